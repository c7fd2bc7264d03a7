/*
 * Thin service over RoleDao for role CRUD, batch deletion by id array and queries; the only method
 * with logic, findAllRoles, turns all roles into a set of names.
 */
package com.calrenor.auth.service;

import com.github.miemiedev.mybatis.paginator.domain.PageBounds;
import com.calrenor.auth.dao.RoleDao;
import com.calrenor.auth.model.Role;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 功能描述：<br/>
 * 角色Service
 */
@Service("service-auth-RoleService")
public class RoleService {
	
    @Resource(name = "service-auth-RoleDao")
    private RoleDao roleDao;
    
	public int create(Role role) {
    	return roleDao.create(role);
    }

    public int update(Role role) {
    	return roleDao.update(role);
    }

    public int delete(Long id) {
    	return roleDao.delete(id);
    }

    public int batchDelete(Long[] ids) {
		return roleDao.batchDelete(ids);
	}

	public Role find(Long id) {
		return roleDao.find(id);
	}

	public List<Role> findAll() {
		return roleDao.findAll();
	}

	public Set<String> findAllRoles() {
		List<Role> roles = findAll();
		// Roles sharing a name collapse into one entry.
		Set<String> result = new HashSet<String>(roles.size());
		for(Role role : roles) {
			result.add(role.getName());
		}
		return result;
	}

	public List<Role> findRoles(Long[] ids) {
		return roleDao.findRoles(ids);
	}

	public List<Role> list(Role role) {
		return roleDao.list(role);
	}
	/**
	 * This overload passes PageBounds to the DAO so the MyBatis paginator can limit the rows,
	 * while the one-argument form returns every match for the example role.
	 */
	public List<Role> list(Role role, PageBounds page) {
		return roleDao.list(role,page);
	}

}
