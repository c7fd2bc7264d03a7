/*
 * Service for permission records: plain DAO pass-throughs plus two lookups that aggregate across
 * records, one collecting every permission string and one resolving the permissions granted to a
 * set of roles through RoleDao.
 */
package com.calrenor.auth.service;

import com.calrenor.auth.dao.PermissionDao;
import com.calrenor.auth.dao.RoleDao;
import com.calrenor.auth.model.Permission;
import com.calrenor.auth.model.Role;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能描述：<br/>
 * 权限Service
 */
@Service("service-auth-PermissionService")
public class PermissionService {
	
    @Resource(name = "service-auth-PermissionDao")
    private PermissionDao permissionDao;

    @Resource(name = "service-auth-RoleDao")
    private RoleDao roleDao;
    
	public int save(Permission permission) {
		return permissionDao.create(permission);
	}

	public int update(Permission permission) {
		return permissionDao.update(permission);
	}

	/**
	 * Runs both deletes in one transaction and returns the sum of their counts.
	 */
	@Transactional
	public int delete(Long id) {
    	int result = permissionDao.delete(id);
    	result += permissionDao.deleteByParentId(id);
		return result;
	}

	public int deleteByParentId(Long parentId) {
		return permissionDao.deleteByParentId(parentId);
	}
	
	public Permission find(Long id) {
		return permissionDao.find(id);
	}
	
	public List<Permission> findAll() {
		return permissionDao.findAll();
	}

	public Set<String> findAllPermissions() {
		List<Permission> res = findAll();
		// Duplicate permission strings collapse, so the set can be smaller than the row count.
		Set<String> result = new HashSet<String>(res.size());
		for (Permission r : res) {
			result.add(r.getPermission());
		}
		return result;
	}

	public List<Permission> findPermissions(Long[] ids) {
		return permissionDao.findPermissions(ids);
	}

	/**
	 * Unions the permission ids of each role, e.g. roles with [1,2] and [2,3] give {1,2,3}, then
	 * fetches those permissions in one query; with no ids at all, including for an empty roleIds,
	 * it returns an immutable empty list without querying.
	 */
	public List<Permission> findPermissionsByRoleIds(List<Long> roleIds) {
		
		Set<Long> pIds = new HashSet<Long>();
		Role r = null;
		for(Long rid : roleIds) {
			r = roleDao.find(rid);
			pIds.addAll(r.getPermissionIdList());
		}
		if(!pIds.isEmpty()) {
			return findPermissions(pIds.toArray(new Long[]{}));
		}else {			
			return Collections.emptyList();			
		}
		
	}

}
