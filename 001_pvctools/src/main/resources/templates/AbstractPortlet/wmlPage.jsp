<%@ page contentType="text/vnd.wap.wml" %>
<%@ taglib uri="/WEB-INF/tld/portlet.tld" prefix="portletAPI" %>
<portletAPI:init/>
<jsp:useBean id="%BEANCLASS%" class="%BEANPACKAGE%.%BEANCLASS%" scope="request"/>
<p><%= %BEANCLASS%.getPortletName() %><br/>
This is the %MODE% page for WML.</p>
