/*
 * Defines the element names, attribute names, attribute values and a web.xml reference prefix that
 * portlet application descriptor DOM code matches against. They are declared as interface fields,
 * so they are implicitly public, static and final. Any implementing class can use them
 * unqualified.
 */
package com.ibm.pvctools.portletapplicationedit;

public interface CommonPortletConstants
{
    static final String _copyright_  ="\n" +
"\n" +
"Product #5724-C94, #5724-B88, (C) COPYRIGHT Example Tools Corp., 2002.\n" +
"All Rights Reserved * Licensed Materials - Property of Example Tools\n" +
"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Tools Corp.\n" +
"\n";

    //
    // DOM node names
    //
    static final String PORTLET_APP_DEF = "portlet-app-def";
    static final String PORTLET = "portlet";
    static final String PORTLET_NAME = "portlet-name";
    static final String PORTLET_APP = "portlet-app";
    static final String PORTLET_APP_NAME = "portlet-app-name";

    /**
     * These concrete names are distinct strings from portlet and portlet-app, so a lookup must use
     * the matching constant for the kind of node it wants.
     */
    static final String CONCRETE_PORTLET = "concrete-portlet";
    static final String CONCRETE_PORTLET_APP = "concrete-portlet-app";

    static final String SUPPORTS = "supports";
    static final String SUPPORTS_VIEW = "view";
    /**
     * The constant named SUPPORTS_CONFIG holds configure, not config, so compare against the
     * constant rather than a literal.
     */
    static final String SUPPORTS_CONFIG = "configure";
    static final String SUPPORTS_EDIT = "edit";
    static final String SUPPORTS_HELP = "help";
    static final String MARKUP = "markup";
    static final String NAME_ATTR = "name";
    static final String OUTPUT_ATTR = "output";
    static final String DOCUMENT_STR = "document";

    static final String CACHE = "cache";

    static final String CACHE_EXPIRES = "expires";
    static final String CACHE_SHARED = "shared";
    /**
     * The shared values are lowercase literals, so a case-sensitive equals check on yes or no
     * matches only exactly these strings.
     */
    static final String CACHE_SHARED_YES = "yes";
    static final String CACHE_SHARED_NO  = "no";

    static final String ALLOWS = "allows";
    static final String ALLOW_MAXIMIZED = "maximized";
    static final String ALLOW_MINIMIZED = "minimized";
    static final String ALLOW_DETACHED  = "detached";
    static final String ALLOW_MOVING  = "moving";
    static final String ALLOW_RESIZING  = "resizing";
    static final String ALLOW_CLOSED  = "closed";


    static final String UID = "uid";
    static final String MAJOR_VERSION = "major-version";
    static final String MINOR_VERSION = "minor-version";

    static final String CONTEXT_PARAM = "context-param";
    static final String CONFIG_PARAM = "config-param";

    static final String PARAM_NAME = "param-name";
    static final String PARAM_VALUE = "param-value";

    static final String DEFAULT_LOCALE = "default-locale";
    static final String LANGUAGE = "language";
    static final String LOCALE_ATTR = "locale";

    static final String TITLE = "title";
    static final String TITLE_SHORT = "title-short";

    static final String DESCRIPTION = "description";
    static final String KEYWORDS = "keywords";
    static final String HREF = "href";
    static final String ID = "id";

    /**
     * The trailing # makes this a fragment prefix: appending an id such as Servlet_1 gives
     * WEB-INF/web.xml#Servlet_1.
     */
    static final String WEBXML_REF = "WEB-INF/web.xml#";
}
