<%@ page contentType="text/html" %>
<%@ taglib uri="/WEB-INF/tld/portlet.tld" prefix="portletAPI" %>
<portletAPI:init/>
<jsp:useBean id="%BEANCLASS%" class="%BEANPACKAGE%.%BEANCLASS%" scope="request"/>
<div>
<h3><%= %BEANCLASS%.getPortletName() %></h3>
<p>This is the %MODE% page for HTML.</p>
</div>
