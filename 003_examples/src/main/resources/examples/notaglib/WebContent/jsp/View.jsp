<%@ page contentType="text/html" %>
<p>Hello from the example portlet.</p>
