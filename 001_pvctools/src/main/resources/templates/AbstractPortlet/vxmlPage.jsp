<%@ page contentType="text/x-vxml" %>
<%@ taglib uri="/WEB-INF/tld/portlet.tld" prefix="portletAPI" %>
<portletAPI:init/>
<jsp:useBean id="%BEANCLASS%" class="%BEANPACKAGE%.%BEANCLASS%" scope="request"/>
<form>
	<block><%= %BEANCLASS%.getPortletName() %>. This is the %MODE% page for voice.</block>
</form>
