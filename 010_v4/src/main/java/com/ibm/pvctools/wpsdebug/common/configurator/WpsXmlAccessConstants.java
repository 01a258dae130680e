/*
 * Supplies the fixed strings used to build portal configuration requests and to read the portal's
 * replies. STATUS, RESULT, OK and MESSAGE are matched against reply elements and attributes, so
 * they must equal the portal's names exactly, case included. The request builders take tag names,
 * attribute names and fixed attribute values from here, together with the debug page's title,
 * locale and ordinal and the Home page group's ordinal.
 */
package com.ibm.pvctools.wpsdebug.common.configurator;

public interface WpsXmlAccessConstants
{
	String DEBUG_PAGE_TITLE = "Debug";
	String DEBUG_PAGE_LOCALE = "en";
	/**
	 * Written as the ordinal of the pageref that puts the debug page into the Home page group.
	 */
	String DEBUG_PAGE_ORDINAL = "10";	

	/**
	 * Joined directly to a project's installed directory to form a package's url text; no
	 * separator is added between them.
	 */
	String LOCALHOST = "file://localhost/";

	/**
	 * Put before a running counter to make handles, so a fresh setup builder hands out x1, x2, x3
	 * and so on.
	 */
	String HANDLE_PREFIX = "x";

	String HOME_PAGEGROUP_TITLE = "Home";
	/**
	 * Ordinal attribute of the Home page group.
	 */
	String HOME_PAGEGROUP_ORDINAL = "1000";

	String ACCESS_RIGHT = "access-right";
	String ACTION = "action";
	String ACTIVE = "active";
	String ALLPORTLETSALLOWED = "allportletsallowed";
	String APPLICATION = "application";
	String COLUMN = "column";
	String COMPONENT = "component";
	String CONFIG_PARAM = "config-param";
	String CONTEXT_PARAM = "context-param";
	String CONTEXT_ROOT = "context-root";
	String CONTROL = "control";
	String CONCRETE_PORTLET_APP = "concrete-portlet-app";
	String CONCRETE_PORTLET = "concrete-portlet";
	String DEBUG = "debug";
	String DEFAULT = "default";
	String DEFAULTLOCALE = "defaultlocale";
	String DEFAULT_LOCALE = "default-locale";
	String DELEGATE = "delegate";
	String DELETABLE = "deletable";
	String DELETE = "delete";
	String DESCRIPTION = "description";
	String EDIT = "edit";
	String FALSE = "false";
	String GLOBALID = "globalid";
	String HANDLE = "handle";
	String HOME = "Home";
	String HREF = "href";
	String ID = "id";
    String KEYWORDS = "keywords";
	String LANGUAGE = "language";
	String LOCALE = "locale";
	String LOCALEDATA = "localedata";
	String LOCATE = "locate";
	String MANAGE = "manage";
	String MARKUP = "markup";
	String MESSAGE = "message";
	String NAME = "name";
	String ORDINAL = "ordinal";
	String OWNER = "owner";
	/**
	 * Any result other than exactly this string counts as a failure and sends the parser on to the
	 * message element.
	 */
	String OK = "ok";
	String PACKAGE = "package";
	String PAGEGROUP = "pagegroup";
	String PAGEREF = "pageref";
	String PAGE = "page";
	String PARENTREF = "parentref";
	String PARAMETER = "parameter";
	String PARAM_NAME = "param-name";
	String PARAM_VALUE = "param-value";
	String PERMISSION = "permission";
	String PORTAL = "portal";
	String PORTLET = "portlet";
	String PORTLET_APP = "portlet-app";
	String PORTLET_APP_DEF = "portlet-app-def";
	String PORTLET_APP_NAME = "portlet-app-name";
	String PORTLET_NAME = "portlet-name";
	String PORTLETDEBUG = "PortletDebug";
	String PORTLETINSTANCE = "portletinstance";
	String PORTLETREF = "portletref";
	String PORTLETTEMPLATE = "portlettemplate";
	String REFERENCEID = "referenceid";
	String REMOVABLE = "removable";
	String REQUEST = "request";
	String RESULT = "result";
	String SET = "set";
	String STATUS = "status";
	String STRING = "string";
	String SUBJECTID = "subjectid";
	String SUBJECTTYPE = "subjecttype";
	String SUPPORTED_MARKUP = "supported-markup";	
	String SYSTEM = "system";
	String TITLE = "title";
	String TYPE = "type";
	String TRUE = "true";
	String UID = "uid";
	String UPDATE = "update";
	String URL = "url";
	String USER = "user";
	String VIEW = "view";
	String ROOT_COMPOSITION = "Root.Composition";
	String HOME_COMPONENT = "Home";
	String COMPOSITION = "composition";
	String COMPOSITIONREF = "compositionref";
	String LAYERED = "layered";
	String UNLAYERED = "unlayered";
	String ORIENTATION = "orientation";
	String ORIENTATION_V = "V";
	String ORIENTATION_H = "H";
	String ORDINAL_MINUS_1 = "-1";
	String CREDENTIAL_SEGMENT = "credential-segment";
	String WEB_APP = "web-app";
	String EXPORT = "export";
	/**
	 * The uid that names every object of its kind in an export request.
	 */
	String ALL = "*";
}
