/*
 * Shiro realm that loads login data and role and permission names through the user, role and
 * permission services. A configured super user skips the database for both. For authentication, it
 * returns the stored username, password and salt, and a credentials matcher then compares them.
 * For authorization, it turns the user's role ids into role names and permission strings. Public
 * methods clear one principal's cached data or the whole authentication and authorization caches.
 */
package com.calrenor.auth.realm;

import com.calrenor.auth.model.Permission;
import com.calrenor.auth.model.Role;
import com.calrenor.auth.model.User;
import com.calrenor.auth.service.PermissionService;
import com.calrenor.auth.service.RoleService;
import com.calrenor.auth.service.UserService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public class UserRealm extends AuthorizingRealm {

    private static final Logger logger = LoggerFactory.getLogger(UserRealm.class);

    @Resource(name = "service-auth-UserService")
    private UserService userService;
    @Resource(name = "service-auth-RoleService")
    private RoleService roleService;
    @Resource(name = "service-auth-PermissionService")
    private PermissionService permissionService;
    /**
     * These are the same three properties the retry matcher reads, so both classes treat the super
     * user alike.
     */
    @Value("${auth.superUserAvailable}")
    private boolean superUserAvailable;
    @Value("${auth.superUser}")
    private String superUser;
    @Value("${auth.superPass}")
    private String superPass;

    /**
     * Shiro calls this when it checks the roles or permissions of a logged-in subject.
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {

        String username = (String) principals.getPrimaryPrincipal();

        SimpleAuthorizationInfo authorizationInfo = new SimpleAuthorizationInfo();

        // When the super user feature is on, both the configured super user and the literal
        // "admin" get every role and permission. If it is off, "admin" goes through the normal
        // lookup.
        if(superUserAvailable && (superUser.equals(username) || "admin".equals(username))){
            authorizationInfo.setRoles(roleService.findAllRoles());
            authorizationInfo.setStringPermissions(permissionService.findAllPermissions());
        } else {
            User user = userService.findByUsername(username);
            // An unknown user gets empty info, not an exception, so every role or permission check
            // returns false.
            if(user == null){
                return authorizationInfo;
            }
            List<Role> roleList = roleService.findRoles(user.getRoleIdList().toArray(new Long[0]));
            Set<String> roleSet = new HashSet<>();
            for (Role r: roleList){
                roleSet.add(r.getName());
            }
            authorizationInfo.setRoles(roleSet);

            // Blank or null permission strings are dropped so they never reach the permission set.
            List<Permission> perList = permissionService.findPermissionsByRoleIds(user.getRoleIdList());
            Set<String> perSet = new HashSet<>();
            for(Permission p: perList){
                if(p.getPermission()!=null&&!"".equals(p.getPermission())){
                    perSet.add(p.getPermission());
                }
            }
            authorizationInfo.setStringPermissions(perSet);
        }

        logger.debug("User:[{}]--Roles:{}",username,authorizationInfo.getRoles());
        logger.debug("User:[{}]--Permissions:{}",username,authorizationInfo.getStringPermissions());

        return authorizationInfo;
    }

    /**
     * Shiro calls this at login. The info it returns is then compared with the token by the
     * credentials matcher.
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {

        String username = (String) token.getPrincipal();

        if(superUser.equals(username) && superUserAvailable){
            // The salt is null here because the super user's password is compared as plain text,
            // not hashed.
            return new SimpleAuthenticationInfo(superUser, superPass, null, getName());
        }

        User user = userService.findByUsername(username);

        if(user == null) {
            logger.error("User {} is not exist!",username);
            throw new UnknownAccountException();//没找到帐号
        }

        // Only an explicit FALSE locks the account; a null available flag lets login go on.
        if(Boolean.FALSE.equals(user.available())) {
            logger.error("User {} is not available!",username);
            throw new LockedAccountException(); //帐号锁定
        }

        //交给 AuthenticatingRealm 使用 CredentialsMatcher 进行密码匹配
        return new SimpleAuthenticationInfo(
                user.getUsername(), //用户名
                user.getPassword(), //密码
                new SerializableByteSource(user.getCredentialsSalt()),
                getName()  //realm name
        );
    }

    /**
     * These overrides only call the parent method, but make it public for outside callers.
     */
    @Override
    public void clearCachedAuthorizationInfo(PrincipalCollection principals) {
        super.clearCachedAuthorizationInfo(principals);
    }

    @Override
    public void clearCachedAuthenticationInfo(PrincipalCollection principals) {
        super.clearCachedAuthenticationInfo(principals);
    }

    @Override
    public void clearCache(PrincipalCollection principals) {
        super.clearCache(principals);
    }

    public void clearAllCachedAuthorizationInfo() {
        getAuthorizationCache().clear();
    }

    public void clearAllCachedAuthenticationInfo() {
        getAuthenticationCache().clear();
    }

    /**
     * Clears authentication data first, then authorization data, so both caches are emptied for
     * every user.
     */
    public void clearAllCache() {
        clearAllCachedAuthenticationInfo();
        clearAllCachedAuthorizationInfo();
    }

}
