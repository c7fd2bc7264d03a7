/*
 * Service over UserDao for user CRUD, password updates, exact and fuzzy listing with optional
 * paging, and login lookups by username, mobile or email; find(String) chooses among those three
 * lookups by the format of the identifier.
 */
package com.calrenor.auth.service;

import com.github.miemiedev.mybatis.paginator.domain.PageBounds;
import com.calrenor.auth.dao.UserDao;
import com.calrenor.auth.model.User;
import com.calrenor.base.utils.EmailFormatCheckUtils;
import com.calrenor.base.utils.PhoneFormatCheckUtils;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("service-auth-UserService")
public class UserService {

    @Resource(name = "service-auth-UserDao")
    private UserDao userDao;

    @Autowired(required = false)
    public int create(User user) {
    	return userDao.create(user);
    }

    public int update(User user) {
    	return userDao.update(user);
    }

    /**
     * Password changes use their own DAO call, separate from update.
     */
    public int updatePassword(User user) {
    	return userDao.updatePassword(user);
    }

    public int delete(Long id) {
    	return userDao.delete(id);
    }

    public int batchDelete(Long[] ids) {
		return userDao.batchDelete(ids);
	}

	public User find(Long id) {
		return userDao.find(id);
	}

	public List<User> list(User user) {
		return userDao.list(user);
	}
	
	public List<User> list(User user, PageBounds page) {
		return userDao.list(user,page);
	}
	
	/**
	 * The keyword goes to the DAO's fuzzy query as given; the PageBounds overload pages the same
	 * query.
	 */
	public List<User> listFuzzy(String keyword) {
		return userDao.listFuzzy(keyword);
	}
	
	public List<User> listFuzzy(String keyword, PageBounds page) {
		return userDao.listFuzzy(keyword,page);
	}

	/**
	 * 功能描述：登录用户名查询
	 * @param username
	 * @return
	 */
	public User findByUsername(String username) {
		return userDao.findByUsername(username);
	}

	/**
	 * 功能描述：登录手机号查询
	 * @param mobile
	 * @return
	 */
	public User findByMobile(String mobile) {
		return userDao.findByMobile(mobile);
	}

	/**
	 * 功能描述：登录邮箱查询
	 * @param email
	 * @return
	 */
	public User findByEmail(String email) {
		return userDao.findByEmail(email);
	}

	/**
	 * 功能描述：登录名、手机、邮箱查询
	 * @param username
	 * @return
	 */
	public User find(String username){
		// Order matters: a value that passes the phone check is looked up only by mobile, one that
		// passes the email check only by email, and anything else by username, so a username
		// shaped like a phone number or email address is never passed to findByUsername.
		if (PhoneFormatCheckUtils.isPhoneLegal(username)){
			return findByMobile(username);
		}
		if (EmailFormatCheckUtils.isEmail(username)){
			return findByEmail(username);
		}
		return findByUsername(username);
	}
	
}
