<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,com.calrenor.auth.model.Permission" %>
<%!
    // the permission tree as nested lists, each name a link that selects it
    private void printTree(List<Permission> list, JspWriter out) throws java.io.IOException {
        if (list == null || list.isEmpty()) {
            return;
        }
        out.print("<ul>");
        for (Permission p : list) {
            out.print("<li><a href=\"?AUTH_PERM_ID=" + p.getId() + "\">" + p.getName() + "</a>");
            printTree(p.getChildList(), out);
            out.print("</li>");
        }
        out.print("</ul>");
    }
%>
<!DOCTYPE html>
<html>
<head><title>Security</title></head>
<body>
<%-- what AuthUserFilter put on the request --%>
<p>Logged in as <b>${AUTH_LOGIN_USER.username}</b></p>
<h2>Permissions</h2>
<% printTree((List<Permission>) request.getAttribute("AUTH_PERMISSION_LIST"), out); %>
<h2>Selected</h2>
<p>Level 1: ${AUTH_PERMISSION1.name}</p>
<p>Level 2: ${AUTH_PERMISSION2.name}</p>
<p>Level 3: ${AUTH_PERMISSION3.name}</p>
</body>
</html>
