/*
 * Clears the cached authentication and authorization data held by UserRealm instances in Shiro's
 * current security manager, either for all users or for one subject. Every method follows the same
 * steps: fetch the security manager from SecurityUtils, cast it to RealmSecurityManager, walk its
 * realms, and call the matching clear method on each realm that is a UserRealm, skipping all
 * others.
 */
package com.calrenor.auth.service;

import com.calrenor.auth.realm.UserRealm;

import java.util.Collection;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.RealmSecurityManager;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.subject.Subject;
import org.springframework.stereotype.Service;

@Service("service-auth-ShiroService")
public class ShiroService {

    /**
     * 功能描述：清理缓存权限
     */
    @SuppressWarnings("unused")
	public void clearAllCache() {
    	// The cast throws ClassCastException if the configured security manager is not a
    	// RealmSecurityManager.
    	RealmSecurityManager securityManager = (RealmSecurityManager) SecurityUtils.getSecurityManager();
    	Collection<Realm> list = securityManager.getRealms();
    	// A null or empty realm collection makes the call do nothing.
    	if(list != null && list.size() > 0) {
	    	for(Realm r : list){
	    		if(r instanceof UserRealm)
	    		((UserRealm)r).clearAllCache();
	    	}
    	}
    }
    
    @SuppressWarnings("unused")
	public void clearAllCachedAuthenticationInfo() {
    	RealmSecurityManager securityManager = (RealmSecurityManager) SecurityUtils.getSecurityManager();
    	Collection<Realm> list = securityManager.getRealms();
    	if(list != null && list.size() > 0) {
	    	for(Realm r : list){
	    		if(r instanceof UserRealm)
	    		((UserRealm)r).clearAllCachedAuthenticationInfo();
	    	}
    	}
    }

    @SuppressWarnings("unused")
	public void clearAllCachedAuthorizationInfo() {
    	RealmSecurityManager securityManager = (RealmSecurityManager) SecurityUtils.getSecurityManager();
    	Collection<Realm> list = securityManager.getRealms();
    	if(list != null && list.size() > 0) {
	    	for(Realm r : list){
	    		if(r instanceof UserRealm)
	    		((UserRealm)r).clearAllCachedAuthorizationInfo();
	    	}
    	}
    }
    
    @SuppressWarnings("unused")
	public void clearCache(Subject subject) {
    	// The per-subject variants pass the subject's principals to the realm; the subject is
    	// dereferenced only once a UserRealm is found.
    	RealmSecurityManager securityManager = (RealmSecurityManager) SecurityUtils.getSecurityManager();
    	Collection<Realm> list = securityManager.getRealms();
    	if(list != null && list.size() > 0) {
	    	for(Realm r : list){
	    		if(r instanceof UserRealm)
	    		((UserRealm)r).clearCache(subject.getPrincipals());
	    	}
    	}
    }
    
    @SuppressWarnings("unused")
	public void clearCachedAuthenticationInfo(Subject subject) {
    	 RealmSecurityManager securityManager = (RealmSecurityManager) SecurityUtils.getSecurityManager();
         Collection<Realm> list = securityManager.getRealms();
         if(list != null && list.size() > 0) {
        	 for(Realm r : list){
        		 if(r instanceof UserRealm)
        		 ((UserRealm)r).clearCachedAuthenticationInfo(subject.getPrincipals());
        	 }
         }
    }

    @SuppressWarnings("unused")
	public void clearCachedAuthorizationInfo(Subject subject) {
    	RealmSecurityManager securityManager = (RealmSecurityManager) SecurityUtils.getSecurityManager();
    	Collection<Realm> list = securityManager.getRealms();
    	if(list != null && list.size() > 0) {
	    	for(Realm r : list){
	    		if(r instanceof UserRealm)
	    		((UserRealm)r).clearCachedAuthorizationInfo(subject.getPrincipals());
	    	}
    	}
    }
}
