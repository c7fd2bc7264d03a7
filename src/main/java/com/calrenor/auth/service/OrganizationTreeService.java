/*
 * Builds and caches the organization hierarchy from OrganizationDao in two static structures
 * shared by every instance: a list of top-level nodes whose child lists form the tree, and a map
 * from id to every loaded node. The tree and map getters build the cache on first use, refresh
 * rebuilds it and cleanOrganizationTree empties it, all under the map's monitor; getOrganization
 * only reads the map and never starts a build.
 */
package com.calrenor.auth.service;

import com.calrenor.auth.dao.OrganizationDao;
import com.calrenor.auth.model.Organization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 功能描述：<br/>
 * 组织机构树Service
 */
@Service("service-auth-OrganizationTreeService")
public class OrganizationTreeService {

	private static final Logger logger = LoggerFactory.getLogger(OrganizationTreeService.class);

    @Resource(name = "service-auth-OrganizationDao")
    private OrganizationDao organizationDao;
    
	private static List<Organization> cache = new ArrayList<Organization>();
	private static ConcurrentHashMap<Long, Organization> cacheMap = new ConcurrentHashMap<Long, Organization>();
	
	/**
	 * 功能描述：取得组织机构树
	 * @return
	 */
	public List<Organization> getOrganizationTree() {
		// An empty list counts as unbuilt, so if there are no top-level rows the database is
		// queried again on every call.
		if (cache == null || cache.size() == 0) {
			init();
		}
		return Collections.unmodifiableList(cache);
	}
	
	/**
	 * 功能描述：取得缓存Map
	 * @return
	 */
	public Map<Long, Organization> getOrganizationMap() {
		if (cache == null || cache.size() == 0) {
			init();
		}
		return Collections.unmodifiableMap(cacheMap);
	}
	
	/**
	 * 功能描述：查找机构by id
	 * @param id
	 * @return
	 */
	public Organization getOrganization(Long id) {
		// Returns null until a getter or refresh has filled the map, and again after the cache is
		// cleaned.
		return cacheMap.get(id);
	}
	
	/**
	 * 功能描述：清理缓存
	 */
	public void cleanOrganizationTree(){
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
			cacheMap.clear();
			List<Organization> dbList = organizationDao.findOrganizationByParentId(0l);
			for (Organization p : dbList) {
				p.setLevel(1);
				load(p);
				cacheMap.put(p.getId(), p);
			}
			// The map is emptied first and refilled node by node, while the list is replaced only
			// once loading ends.
			cache = dbList;
			logger.debug("Organization Tree Init: cacheMap = {}", cacheMap);
		}
	}

	private void load(Organization organization){
		List<Organization> dbList = organizationDao.findOrganizationByParentId(organization.getId());
		organization.setChildList(dbList);
		for (Organization p : dbList) {
			p.setLevel(organization.getLevel() +1);
			cacheMap.put(p.getId(), p);
			// A level-3 node still fetches and maps its children as level 4, but the check fails
			// for it, so the tree is four levels deep and level-4 nodes get no child list.
			if(organization.getLevel() < 3){
				load(p);
			}
		}
	}
	
}
