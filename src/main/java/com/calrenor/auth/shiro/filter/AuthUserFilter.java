/*
 * After Shiro authentication succeeds, this filter resolves the current principal to a User and
 * stores it on the request. The configured super user gets a bare User holding only the username;
 * anyone else is looked up through the user service. It then attaches the full permission tree to
 * the request. A request parameter can update the session's selected permission and its id path.
 * Finally, the first ids of the stored path are resolved into request attributes. Returning true
 * always lets the filter chain continue.
 */
package com.calrenor.auth.shiro.filter;

import com.calrenor.auth.Constants;
import com.calrenor.auth.model.Permission;
import com.calrenor.auth.model.User;
import com.calrenor.auth.service.PermissionTreeService;
import com.calrenor.auth.service.ProductService;
import com.calrenor.auth.service.RoleService;
import com.calrenor.auth.service.UserService;
import com.calrenor.auth.utils.AuthUtils;
import com.calrenor.base.utils.ParamUtils;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.web.filter.PathMatchingFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * Shiro过滤器： 认证通过之后，从用户模块加载用户信息，保存在ServletRequest中
 */
public class AuthUserFilter extends PathMatchingFilter {
    private static final Logger logger = LoggerFactory.getLogger(AuthUserFilter.class);

    @Resource(name = "service-auth-UserService")
    private UserService         userService;
    @Resource(name = "service-auth-ProductService")
    private ProductService      productService;
    @Resource(name = "service-auth-RoleService")
    private RoleService         roleService;
    @Resource(name = "service-auth-PermissionTreeService")
    private PermissionTreeService permissionTreeService;
    
    /**
     * Username treated as the super user, which receives a synthetic User instead of a service
     * lookup.
     */
    @Value("${auth.superUser}")
    private String superUser;

    @Override
    protected boolean onPreHandle(ServletRequest request, ServletResponse response, Object mappedValue) throws Exception {
        String username = (String) SecurityUtils.getSubject().getPrincipal();
        User user = null;
        // The comparison is called on superUser, so a null principal falls through to the service
        // lookup.
        if (superUser.equals(username)) {
        	user = new User();
        	user.setUsername(superUser);
        } else {
        	user = userService.findByUsername(username);
        }
        	
        logger.debug("AuthUserFilter:set loginUser [{}]", user);
        // The user is stored before initUserAuth runs, so later code can read it through
        // AuthUtils.getLoginUser.
        AuthUtils.setLoginUser(request, user);

        initUserAuth(request, user);
        
        return true;
    }

	private void initUserAuth(ServletRequest request, User user) {
		HttpServletRequest req = (HttpServletRequest) request;
		logger.debug("initAuht:url={}", req.getRequestURI()); 
        
        // get auth permissionTree && set into request
        List<Permission> treeList = permissionTreeService.getPermissionTree();
        // The tree is fetched and attached on every request, whatever the selection below does.
        request.setAttribute(Constants.AUTH_PERMISSION_LIST, treeList);
        
        // get auth permission && set into session
        String permissionId = ParamUtils.getParameter(req, "AUTH_PERM_ID", "");
        // Only a request carrying a numeric AUTH_PERM_ID changes the session selection; any other
        // value is ignored.
        if (StringUtils.isNumeric(permissionId)) { // set session if 'permissionId' is a number
        	// A null path leaves both session attributes as they were.
        	List<Permission> path = permissionTreeService.getPermissionPath(Long.parseLong(permissionId), true);
        	if (path != null) {
    			// Null entries are skipped, so the id path holds only real permission ids.
    			LinkedList<Long> idPath = new LinkedList<>();
            	for (Permission p : path) {
					if (p != null) {
						idPath.add(p.getId());
					}
				}
            	// The selected id is the last id collected, or an empty string when none remain;
            	// for example, ids 3, 7, 12 store 12.
            	req.getSession().setAttribute(Constants.SESSION_AUTH_PERMISSION_ID, idPath.size()>0? idPath.getLast(): "");
            	logger.debug("setAuthPermSessionId:{}", idPath.size()>0? idPath.getLast(): "");
            	
            	// The path is kept in the session as a string and parsed back below, so the
            	// selection carries over to later requests that lack the parameter.
            	req.getSession().setAttribute(Constants.SESSION_AUTH_PERMISSION_PATH, com.calrenor.base.utils.StringUtils.parseId2String(idPath));
            	logger.debug("setAuthPermSessionIdPath:{}", com.calrenor.base.utils.StringUtils.parseId2String(idPath));
            }
        }
        
    	// expose the first three levels of the session's permission path on the request
    	String permissionPath = (String) req.getSession().getAttribute(Constants.SESSION_AUTH_PERMISSION_PATH);
    	List<Long> idPath = com.calrenor.base.utils.StringUtils.parseId2List(permissionPath);
    	for (int i=0; i<idPath.size(); i++) {
    		// With four ids, indices 0 to 2 fill AUTH_PERMISSION_1 to AUTH_PERMISSION_3 and the
    		// fourth falls to default; with fewer ids, the higher attributes are not set.
    		switch (i) {
			case 0:
				request.setAttribute(Constants.AUTH_PERMISSION_1, permissionTreeService.getPermission(idPath.get(i)));
				break;
			case 1:
				request.setAttribute(Constants.AUTH_PERMISSION_2, permissionTreeService.getPermission(idPath.get(i)));
				break;
			case 2:
				request.setAttribute(Constants.AUTH_PERMISSION_3, permissionTreeService.getPermission(idPath.get(i)));
				break;

			default:
				break;
			}
    	}
	}
}
