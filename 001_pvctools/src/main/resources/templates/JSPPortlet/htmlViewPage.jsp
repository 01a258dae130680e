<%@ page contentType="text/html" %>
<%@ taglib uri="/WEB-INF/tld/portlet.tld" prefix="portletAPI" %>
<portletAPI:init/>
<div>
<p>Welcome to this JSP portlet.</p>
</div>
