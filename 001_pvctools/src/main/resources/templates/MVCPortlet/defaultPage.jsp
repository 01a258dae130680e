<%@ page contentType="text/html" %>
<%@ taglib uri="/WEB-INF/tld/portlet.tld" prefix="portletAPI" %>
<portletAPI:init/>
<jsp:useBean id="%BEANCLASS%" class="%BEANPACKAGE%.%BEANCLASS%" scope="request"/>
<p>%MODE%: <%= %BEANCLASS%.getPortletName() %></p>
