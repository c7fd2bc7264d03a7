/*
 * Thin service over OrganizationDao for creating, updating, deleting and reading organizations;
 * each method forwards its argument to the DAO and returns the DAO's result.
 */
package com.calrenor.auth.service;

import com.calrenor.auth.dao.OrganizationDao;
import com.calrenor.auth.model.Organization;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能描述：<br/>
 * 组织机构Service
 */
@Service("service-auth-OrganizationService")
public class OrganizationService {

    @Resource(name = "service-auth-OrganizationDao")
    private OrganizationDao organizationDao;
    
    public int create(Organization organization) {
    	return organizationDao.create(organization);
    }

    public int update(Organization organization) {
    	return organizationDao.update(organization);
    }

    /**
     * Both DAO deletes run in one transaction, so a runtime failure in the second undoes the
     * first; the result is the sum of the two counts, e.g. 1 + 3 = 4.
     */
    @Transactional
	public int delete(Long id) {
    	int result = organizationDao.delete(id);
    	result += organizationDao.deleteByParentId(id);
		return result;
	}

	public Organization find(Long id) {
		return organizationDao.find(id);
	}

	public List<Organization> findAll() {
		return organizationDao.findAll();
	}

}
