/*
 * Each test binds the security manager to the thread, then logs in through SecurityUtils with a
 * fresh subject for every call. The clear step empties the retry-count cache and the realm's
 * caches, which the transaction rollback does not reach, so no attempt count or cached login leaks
 * into the next test. loginError turns a failed login into its exception class. setRoleIds changes
 * a user's roles through UserService, so the tests can see when the cached authorization info is
 * used and when it is reloaded.
 */
package com.calrenor.auth.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrenor.auth.credentials.RetryLimitHashedCredentialsMatcher;
import com.calrenor.auth.model.Permission;
import com.calrenor.auth.model.User;
import com.calrenor.auth.service.PermissionTreeService;
import com.calrenor.auth.service.ShiroService;
import com.calrenor.auth.service.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * Logins and checks through the security manager that spring-auth.xml creates; each test rolls back
 * its database changes and ends with empty Shiro caches.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:spring-auth.xml")
@Transactional
public class ShiroTest {

    @Resource
    private SecurityManager securityManager;
    @Resource
    private CacheManager shiroCacheManager;
    @Resource
    private UserRealm userRealm;
    /**
     * Its superUserAvailable field is switched by reflection together with the realm's.
     */
    @Resource
    private RetryLimitHashedCredentialsMatcher credentialsMatcher;
    @Resource(name = "service-auth-ShiroService")
    private ShiroService shiroService;
    @Resource(name = "service-auth-UserService")
    private UserService userService;
    @Resource(name = "service-auth-PermissionTreeService")
    private PermissionTreeService permissionTreeService;
    /**
     * Failures allowed before the account is locked out; retryLimit assumes it is at least 1.
     */
    @Value("${auth.retryNums}")
    private int retryNums;
    @Value("${auth.superUser}")
    private String superUser;
    @Value("${auth.superPass}")
    private String superPass;

    @Before
    public void bindSecurityManager() {
        // SecurityUtils.getSubject finds the manager on the thread, so it must be bound before any
        // login helper runs.
        ThreadContext.bind(securityManager);
    }

    @After
    public void clear() {
        // Failed-attempt counts live in this cache; emptying it keeps one test's wrong passwords
        // from locking an account in the next.
        shiroCacheManager.getCache("shiro_cache_passwordRetry").clear();
        // Cached login and authorization info outlives the rollback and would otherwise be served
        // to later tests.
        userRealm.clearAllCache();
        // Unbinds the manager and any subject so the thread is left as it was found.
        ThreadContext.remove();
    }

    @Test
    public void login() {
        assertEquals("user", login("user", "user123").getPrincipal());
        assertEquals(IncorrectCredentialsException.class, loginError("user", "wrong"));
        assertEquals(UnknownAccountException.class, loginError("nobody", "user123"));
        // locked is the seed user that is not available, which the list filter in DataServicesTest
        // also shows.
        assertEquals(LockedAccountException.class, loginError("locked", "locked123"));
    }

    @Test
    public void retryLimit() {
        // With retryNums 5: four wrong passwords, then the right one still logs in.
        for (int i = 1; i < retryNums; i++) {
            assertEquals(IncorrectCredentialsException.class, loginError("user", "wrong"));
        }
        // The successful login must reset the count, or the next loop would reach the limit early.
        login("user", "user123");
        for (int i = 0; i < retryNums; i++) {
            assertEquals(IncorrectCredentialsException.class, loginError("user", "wrong"));
        }
        // After retryNums failures in a row, even the right password is refused.
        assertEquals(ExcessiveAttemptsException.class, loginError("user", "user123"));
    }

    @Test
    public void superUser() {
        // The configured super user logs in with its configured password, and with no other.
        assertTrue(login(superUser, superPass).isAuthenticated());
        assertEquals(IncorrectCredentialsException.class, loginError(superUser, "user123"));

        // Cleared first so the super user's cached login info from above is not reused once the
        // flag is off.
        userRealm.clearAllCache();
        // The realm and the matcher each read superUserAvailable, so both flags are turned off
        // together.
        ReflectionTestUtils.setField(userRealm, "superUserAvailable", false);
        ReflectionTestUtils.setField(credentialsMatcher, "superUserAvailable", false);
        try {
            assertEquals(UnknownAccountException.class, loginError(superUser, superPass));
            // admin then holds only what its roles give
            setRoleIds("admin", "2");
            // Role 2 is the role named user (see the roles test in DataServicesTest), so admin
            // lacks the admin role here.
            assertFalse(login("admin", "admin123").hasRole("admin"));
        } finally {
            ReflectionTestUtils.setField(userRealm, "superUserAvailable", true);
            ReflectionTestUtils.setField(credentialsMatcher, "superUserAvailable", true);
        }
    }

    @Test
    public void rolesAndPermissions() {
        // while the super user is on, admin holds everything by its name, whatever its roles say
        setRoleIds("admin", "2");
        for (Subject subject : Arrays.asList(login(superUser, superPass), login("admin", "admin123"))) {
            assertTrue(subject.hasAllRoles(Arrays.asList("admin", "user")));
            assertTrue(subject.isPermittedAll("user:create", "organization:old"));
        }

        Subject user = login("user", "user123");
        assertTrue(user.hasRole("user"));
        assertFalse(user.hasRole("admin"));
        // Role 2 grants role:list but not user:view.
        assertTrue(user.isPermitted("role:list"));
        assertFalse(user.isPermitted("user:view"));

        Subject guest = login("guest", "guest123");
        assertFalse(guest.hasRole("user"));
        assertFalse(guest.isPermitted("system:view"));
    }

    @Test
    public void shiroServiceClearsCaches() {
        Subject guest = login("guest", "guest123");
        // This first check caches guest's authorization info.
        assertFalse(guest.hasRole("user"));
        setRoleIds("guest", "2");
        // Still false: the info cached before the role change is served.
        assertFalse(guest.hasRole("user"));
        // Clearing only this subject's entry makes the next check load roles from the database
        // again.
        shiroService.clearCachedAuthorizationInfo(guest);
        assertTrue(guest.hasRole("user"));
        setRoleIds("guest", null);
        // With guest's roles set back to none, clearing every cached authorization entry drops the
        // user role again.
        shiroService.clearAllCachedAuthorizationInfo();
        assertFalse(guest.hasRole("user"));
        setRoleIds("guest", "2");
        // clearAllCache drops authorization entries too, so the restored role 2 shows.
        shiroService.clearAllCache();
        assertTrue(guest.hasRole("user"));

        Subject user = login("user", "user123");
        login("guest", "guest123");
        // Login info is cached under the username.
        assertNotNull(userRealm.getAuthenticationCache().get("guest"));
        shiroService.clearCachedAuthenticationInfo(guest);
        assertNull(userRealm.getAuthenticationCache().get("guest"));
        assertTrue(user.hasRole("user"));
        // clearCache removes both the login and the authorization entry of one subject, while
        // guest's authorization entry stays.
        shiroService.clearCache(user);
        assertNull(userRealm.getAuthenticationCache().get("user"));
        assertNull(userRealm.getAuthorizationCache().get(user.getPrincipals()));
        assertNotNull(userRealm.getAuthorizationCache().get(guest.getPrincipals()));
        // Logs guest in again so the clear-all call below has an entry to remove.
        login("guest", "guest123");
        shiroService.clearAllCachedAuthenticationInfo();
        assertEquals(0, userRealm.getAuthenticationCache().size());
    }

    @Test
    public void permissionPath() {
        permissionTreeService.cleanPermissionTree();
        // After a clean, a null id gives an empty path.
        assertTrue(permissionTreeService.getPermissionPath(null, false).isEmpty());
        // Builds the tree again so the lookups below have nodes to walk.
        permissionTreeService.getPermissionTree();
        // The true checks test the current subject's permissions, so user must be logged in.
        login("user", "user123");
        // the first available, menu and permitted child fills each level below the id
        assertEquals(Arrays.asList(1L, 5L, 6L), ids(permissionTreeService.getPermissionPath(1L, true)));
        assertEquals(Arrays.asList(1L, 5L, 6L), ids(permissionTreeService.getPermissionPath(5L, true)));
        assertEquals(Arrays.asList(1L, 5L, 6L), ids(permissionTreeService.getPermissionPath(6L, true)));
        // No child of 9 passes, so the third level holds null rather than shortening the path.
        assertEquals(Arrays.asList(7L, 9L, null), ids(permissionTreeService.getPermissionPath(7L, true)));
        // With the permission check on, user is not permitted 2, so the path is empty.
        assertTrue(permissionTreeService.getPermissionPath(2L, true).isEmpty());
        // With false the permission check is skipped, so 2 is kept and 4 fills the third level.
        assertEquals(Arrays.asList(1L, 2L, 4L), ids(permissionTreeService.getPermissionPath(2L, false)));
    }

    /**
     * Unbinding the old subject makes SecurityUtils build a new one, so each call is a fresh login
     * and not an act on the previous subject.
     */
    private Subject login(String username, String password) {
        ThreadContext.unbindSubject();
        Subject subject = SecurityUtils.getSubject();
        subject.login(new UsernamePasswordToken(username, password));
        return subject;
    }

    /**
     * Returns the exception class so one assertEquals covers each failure kind; null means the
     * login succeeded.
     */
    private Class<?> loginError(String username, String password) {
        try {
            login(username, password);
            return null;
        } catch (AuthenticationException e) {
            return e.getClass();
        }
    }

    /**
     * The change is not seen by a subject until its cached authorization entry is cleared, as the
     * checks in shiroServiceClearsCaches show.
     */
    private void setRoleIds(String username, String roleIds) {
        User user = userService.findByUsername(username);
        user.setRoleIds(roleIds);
        userService.update(user);
    }

    /**
     * Keeps null entries as null so a path with an empty level compares, e.g. [7, 9, null].
     */
    private static List<Long> ids(List<Permission> path) {
        List<Long> result = new ArrayList<Long>();
        for (Permission p : path) {
            result.add(p == null ? null : p.getId());
        }
        return result;
    }
}
