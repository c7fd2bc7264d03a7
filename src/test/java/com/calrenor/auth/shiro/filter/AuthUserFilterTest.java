/*
 * Drives the Shiro filter with mock requests that share one session: a POST login, then a request
 * choosing a permission through the AUTH_PERM_ID parameter, then one without it. The filter is
 * expected to put the logged-in user and permission data into request attributes, and to keep the
 * chosen path and id in the session, which the third request reads back. No transaction wraps this
 * test.
 */
package com.calrenor.auth.shiro.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calrenor.auth.model.Permission;
import com.calrenor.auth.model.User;

import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;

/**
 * The shiroFilter bean of spring-auth.xml behind a DelegatingFilterProxy, as web.xml joins it.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:spring-auth.xml")
public class AuthUserFilterTest {

    @Resource
    private WebApplicationContext context;

    @Test
    public void loginThenSelectPermissionPath() throws Exception {
        DelegatingFilterProxy shiroFilter = new DelegatingFilterProxy("shiroFilter", context);
        // Makes the proxy forward init and destroy to the target filter bean as well.
        shiroFilter.setTargetFilterLifecycle(true);
        shiroFilter.init(new MockFilterConfig(context.getServletContext(), "shiroFilter"));
        // One session for all requests, so the login carries over to the later ones.
        MockHttpSession session = new MockHttpSession(context.getServletContext());

        MockHttpServletRequest login = request("POST", "/login.jsp", session);
        login.addParameter("username", "user");
        login.addParameter("password", "user123");
        MockHttpServletResponse response = new MockHttpServletResponse();
        shiroFilter.doFilter(login, response, new MockFilterChain());
        // A successful form login redirects to the root path.
        assertEquals("/", response.getRedirectedUrl());

        MockHttpServletRequest select = request("GET", "/index.jsp", session);
        // For user, choosing 1 expands to the path 1, 5, 6 seen in ShiroTest, and the last id, 6,
        // becomes the chosen one.
        select.addParameter("AUTH_PERM_ID", "1");
        MockFilterChain chain = new MockFilterChain();
        shiroFilter.doFilter(select, new MockHttpServletResponse(), chain);
        // A request on the chain means the filter let it through.
        assertNotNull(chain.getRequest());
        assertEquals("user", ((User) select.getAttribute("AUTH_LOGIN_USER")).getUsername());
        assertEquals(2, ((List<?>) select.getAttribute("AUTH_PERMISSION_LIST")).size());
        // The path is kept as a comma-joined id string.
        assertEquals("1,5,6", session.getAttribute("AUTH_PERMISSION_PATH"));
        assertEquals(6L, session.getAttribute("AUTH_PERMISSION_ID"));

        // the session keeps the selection for a request without AUTH_PERM_ID
        MockHttpServletRequest next = request("GET", "/index.jsp", session);
        shiroFilter.doFilter(next, new MockHttpServletResponse(), new MockFilterChain());
        // Each level of the kept path appears as its own request attribute: AUTH_PERMISSION1 to 3
        // hold permissions 1, 5 and 6.
        assertEquals("System", name(next, "AUTH_PERMISSION1"));
        assertEquals("Roles", name(next, "AUTH_PERMISSION2"));
        assertEquals("Role list", name(next, "AUTH_PERMISSION3"));
        // destroy reaches the target filter too, since lifecycle forwarding is on.
        shiroFilter.destroy();
    }

    /**
     * Every request shares the given session and the test's servlet context.
     */
    private MockHttpServletRequest request(String method, String path, MockHttpSession session) {
        MockHttpServletRequest request = new MockHttpServletRequest(context.getServletContext(), method, path);
        request.setServletPath(path);
        request.setSession(session);
        return request;
    }

    private static String name(MockHttpServletRequest request, String attribute) {
        return ((Permission) request.getAttribute(attribute)).getName();
    }
}
