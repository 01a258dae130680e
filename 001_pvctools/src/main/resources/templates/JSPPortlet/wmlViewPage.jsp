<%@ page contentType="text/vnd.wap.wml" %>
<%@ taglib uri="/WEB-INF/tld/portlet.tld" prefix="portletAPI" %>
<portletAPI:init/>
<p>Welcome to this JSP portlet.</p>
