/*
 * Caches the permission hierarchy from PermissionDao as a static top-level list plus an id map,
 * filled by recursive loads down to level 4 under the map's monitor. On top of this cache,
 * getPermissionPath builds a three-level menu path for a permission id, optionally skipping
 * entries the current Shiro subject is not permitted, with findFirstChildPermession choosing
 * default children.
 */
package com.calrenor.auth.service;

import com.calrenor.auth.dao.PermissionDao;
import com.calrenor.auth.model.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 功能描述：<br/>
 * 权限树Service
 */
@Service("service-auth-PermissionTreeService")
public class PermissionTreeService {

	private static final Logger logger = LoggerFactory.getLogger(PermissionTreeService.class);

    @Resource(name = "service-auth-PermissionDao")
    private PermissionDao permissionDao;
	
	private static List<Permission> cache = new ArrayList<Permission>();
	private static ConcurrentHashMap<Long, Permission> cacheMap = new ConcurrentHashMap<Long, Permission>();
	
	/**
	 * 功能描述：取得权限树
	 * @return
	 */
	public List<Permission> getPermissionTree() {
		if (cache == null || cache.size() == 0) {
			init();
		}
		return Collections.unmodifiableList(cache);
	}
	
	/**
	 * 功能描述：取得缓存Map
	 * @return
	 */
	public Map<Long, Permission> getPermissionMap() {
		if (cache == null || cache.size() == 0) {
			init();
		}
		return Collections.unmodifiableMap(cacheMap);
	}
	
	/**
	 * 功能描述：查找权限by id
	 * @param id
	 * @return
	 */
	public Permission getPermission(Long id) {
		return cacheMap.get(id);
	}

	/**
	 * 功能描述：取得路径
	 * @param id
	 * @return
	 */
	public List<Permission> getPermissionPath(Long id, boolean checkPermission) {
		// Stays the immutable empty list when no permission is found or permitted; only a found
		// path yields a mutable list.
		List<Permission> result = Collections.emptyList();
		Subject subject = SecurityUtils.getSubject();
		
		// 未指定id时从第一个顶级权限开始
		Permission perm = cache.size() > 0 ? cache.get(0) : null;
		// This method never builds the cache itself, so before a getter or refresh has run, perm
		// is null and the result is empty.
		if(id != null && id.intValue() != 0) {
			perm = cacheMap.get(id);
		}
		
		// 找到ID的权限
		if(perm != null && (!checkPermission || subject.isPermitted(perm.getPermission()))) {
			result = new ArrayList<Permission>(3);
			List<Long> parentIds = perm.getParentIdList();
			// The size of the parent-id list gives the depth and decides which three entries fill
			// the path: for [0,1,7] the path is nodes 1, 7 and perm. Any other size leaves the
			// list empty, and entries can be null where no permitted child or cached parent
			// exists.
			if(parentIds.size() == 1){
				// pareneIds : 0
				result.add(perm);
				result.add(findFirstChildPermession(perm,subject,checkPermission));
				// Passing the possibly null second entry works because findFirstChildPermession
				// returns null for a null parent.
				result.add(findFirstChildPermession(result.get(1),subject,checkPermission));
			}else if(parentIds.size() == 2){
				// pareneIds : 0,1
				result.add(cacheMap.get(perm.getParentId()));
				result.add(perm);
				result.add(findFirstChildPermession(perm,subject,checkPermission));
			}else if(parentIds.size() == 3){
				// pareneIds : 0,1,7
				result.add(cacheMap.get(parentIds.get(1)));
				result.add(cacheMap.get(parentIds.get(2)));
				result.add(perm);
			}
		}
		return result;
	}
	
	/**
	 * 功能描述：查找第一个子权限
	 * @param perm
	 * @return
	 */
	private Permission findFirstChildPermession(Permission perm,Subject subject,boolean checkPermission){
		// Scans children in childList order and returns the first that is available, a menu
		// permission, and permitted when checkPermission is set.
		if(perm == null || perm.getChildList() == null){
			return null;
		}
		for (Permission p : perm.getChildList()) {
			if(p.available() && p.isMenuPermission() && (!checkPermission || subject.isPermitted(p.getPermission()))){
				return p;
			}
		}
		return null;
	}
	
	/**
	 * 功能描述：清理缓存
	 */
	public void cleanPermissionTree(){
		synchronized (cacheMap) {
			cache.clear();
			cacheMap.clear();
		}
	}
	
	/**
	 * 功能描述：刷新缓存
	 */
	public void refresh(){
		init();
	}

	private void init(){
		synchronized (cacheMap) {
			// The map is emptied first and refilled node by node, while the top-level list is
			// replaced only once loading ends.
			cacheMap.clear();
			List<Permission> dbList = permissionDao.findPermissionsByParentId(0l);
			for (Permission p : dbList) {
				p.setLevel(1);
				load(p);
				cacheMap.put(p.getId(), p);
			}
			cache = dbList;
			logger.debug("Permission Tree Init: cacheMap = {}", cacheMap);
		}
	}

	private void load(Permission permission){
		List<Permission> dbList = permissionDao.findPermissionsByParentId(permission.getId());
		permission.setChildList(dbList);
		for (Permission p : dbList) {
			p.setLevel(permission.getLevel() +1);
			cacheMap.put(p.getId(), p);
			// A level-3 node still loads its children as level 4, but they are not recursed into,
			// so the tree is four levels deep.
			if(permission.getLevel() < 3){
				load(p);
			}
		}
	}

}
