<%@ page contentType="text/html" %>
<%@ taglib uri="/WEB-INF/tld/portlet.tld" prefix="portletAPI" %>
<portletAPI:init/>
<p>Hello from the example portlet.</p>
