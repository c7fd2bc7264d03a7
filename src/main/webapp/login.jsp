<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Login</title></head>
<body>
<h1>Login</h1>
<%-- the failure that Shiro's form login puts on the request: the exception's class name --%>
<p>${shiroLoginFailure}</p>
<form method="post" action="login.jsp">
    <p>Username <input name="username"></p>
    <p>Password <input type="password" name="password"></p>
    <p><button type="submit">Log in</button></p>
</form>
</body>
</html>
