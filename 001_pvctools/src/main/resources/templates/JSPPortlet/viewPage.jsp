<%@ page contentType="text/html" %>
<%@ taglib uri="/WEB-INF/tld/portlet.tld" prefix="portletAPI" %>
<portletAPI:init/>
<p>This page is shown for markups that have no page of their own.</p>
