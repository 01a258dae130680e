/*
 * Builds one request that sets the projects' portlets up for debugging: a package per project
 * holding its portlet templates, applications and their portlets, then a PortletDebug page with
 * one control per portlet, then a Home page group linking that page. create drives the pass and
 * every helper creates its elements from the doc field that create sets, so helpers must not run
 * first. Handles come from a counter giving x1, x2 and so on, component names from one giving 100,
 * 200 and so on; these counters and the collected markup names are never reset by create, so a
 * second call on one instance continues them.
 */
package com.ibm.pvctools.wpsdebug.v4.configurator;

import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WpsPortletSetupXml extends WpsConfigurationXml
{
	protected Document doc;

	/**
	 * Distinct markup names gathered from the portlets while packages are built, in first-seen
	 * order; the page and the page group each get one supported-markup per name.
	 */
	protected List markupNameLst;
	/**
	 * Next number for getHandleAttribute; each drawn handle is distinct for the life of the
	 * instance, while the page and page group use the fixed handles PortletDebug and Home instead.
	 */
	protected int handleIndex = 1;
	protected final int handleIndexAddition = 1; 
	/**
	 * Next component name; in a fresh instance the column component gets 100 and its first control
	 * 200.
	 */
	protected int componentNameIndex = 100;
	protected final int componentNameIndexAddition = 100; 

public WpsPortletSetupXml(UnitTestServer serverInstance, PortalServerConfiguration configuration)
{
	super(serverInstance, configuration);
	
	markupNameLst = new ArrayList();
	handleIndex = 1;
	componentNameIndex = 100;
}

/**
 * Returns null when serverConfiguration or wpsInfo is null or the project list is empty; otherwise
 * the written request.
 */
public ByteArrayOutputStream create()
{
	if ((serverConfiguration == null) || (wpsInfo == null)) return null;
	
	List projectLst = createProjectLst();
	Iterator itr = projectLst.iterator();
	if (! itr.hasNext())
	{
		return null;
	}

	doc = new DocumentImpl();
	Node request = doc.createElement(REQUEST);
	doc.appendChild(request);
	Element portal = doc.createElement(PORTAL);
	portal.setAttribute(ACTION, LOCATE);
	request.appendChild(portal);

 	while (itr.hasNext()) 
 	{
 		IProject project = (IProject)(itr.next());
 		createPackageTree(project, portal);
 	}		

	// Must follow the package loop: the page's controls are found by searching the portal for the
	// portlet elements the loop just added, and its supported markups come from names the loop
	// collected.
	createPageTree(portal);
	// Also reads the markup names collected by the package loop.
	createPageGroupTree(portal);
	
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	new XMLDocumentWriter(doc, out);
	return out;
}

protected void createPackageTree(IProject project, Element portal)
{
	Element root = getRootElement(project);
	// A project whose root element comes back null is skipped entirely and draws no handle.
	if (root == null) return;

	Element _package = doc.createElement(PACKAGE);
	_package.setAttribute(ACTION, UPDATE);
	_package.setAttribute(ACTIVE, TRUE);
	_package.setAttribute(DEBUG, TRUE);
	// The descriptor's portlet-app uid becomes the package's globalid when present.
	String globalid = getAttributeValue(root, PORTLET_APP, UID);
	if (globalid != null)
	{
		_package.setAttribute(GLOBALID, globalid);
	}
	// Drawn before any child, so a package's handle precedes those of its templates and
	// applications: in a fresh instance the package gets x1 and its first template x2.
	_package.setAttribute(HANDLE, getHandleAttribute());
	String name = getTextValue(root, PORTLET_APP_NAME);
	if (name != null)
	{
		_package.setAttribute(NAME, name);
	}
	_package.setAttribute(REMOVABLE, TRUE);
	portal.appendChild(_package);

	Node url = doc.createElement(URL);
	url.appendChild(doc.createTextNode(LOCALHOST + getInstalledDir(project)));
	_package.appendChild(url);

	Node contextRoot = doc.createElement(CONTEXT_ROOT);
	contextRoot.appendChild(doc.createTextNode(serverConfiguration.getProjectContextRoot(project)));
	_package.appendChild(contextRoot);
	
	// The search covers all descendants of the descriptor root, in document order.
	NodeList portletLst = root.getElementsByTagName(PORTLET);
	int portletLstNbr = (portletLst != null) ? portletLst.getLength() : 0;
	// A descriptor with no portlets returns here, before its concrete-portlet-app elements are
	// read, so its package gets no applications and collects no markups.
	if (portletLstNbr == 0) return;
	
	for (int portletIndex = 0; portletIndex < portletLstNbr; portletIndex++)
	{
		Element portlet = (Element)(portletLst.item(portletIndex));
		createPortletTemplate(_package, portlet, globalid);
		// Gathers this portlet's markup names for the debug page and page group.
		pickupMarkup(portlet);
	}
	
	NodeList concretePortletAppLst = root.getElementsByTagName(CONCRETE_PORTLET_APP);
	int concretePortletAppLstNbr = (concretePortletAppLst != null) ? concretePortletAppLst.getLength() : 0;
	if (concretePortletAppLstNbr == 0) return;
	
	for (int concretePortletAppIndex = 0; concretePortletAppIndex < concretePortletAppLstNbr; ++concretePortletAppIndex)
	{
		Element concretePortletApp = (Element)(concretePortletAppLst.item(concretePortletAppIndex));
		createApplicationTree(root, _package, concretePortletApp);
	}
}

protected void createPortletTemplate(Element _package, Element portlet, String globalid)
{
	Element portletTemplate = doc.createElement(PORTLETTEMPLATE);
	portletTemplate.setAttribute(ACTION, UPDATE);
	portletTemplate.setAttribute(ACTIVE, TRUE);
	portletTemplate.setAttribute(HANDLE, getHandleAttribute());
	String name = getTextValue(portlet, PORTLET_NAME);
	if (name != null)
	{
		portletTemplate.setAttribute(NAME, name);
	}
	// A portlet without an id attribute gets an empty referenceid, since DOM getAttribute yields
	// an empty string for an absent attribute.
	String refid = portlet.getAttribute(ID);
	if (refid != null)
	{
		portletTemplate.setAttribute(REFERENCEID, refid);
	}
	_package.appendChild(portletTemplate);
}

protected void createApplicationTree(Element root, Element _package, Element concretePortletApp)
{
	Element application = doc.createElement(APPLICATION);
	application.setAttribute(ACTION, UPDATE);
	application.setAttribute(ACTIVE, TRUE);
	application.setAttribute(HANDLE, getHandleAttribute());
	// The concrete-portlet-app uid becomes the application's globalid and is also handed to each
	// of its portlets.
	String uid = concretePortletApp.getAttribute(UID);
	if (uid != null)
	{
		application.setAttribute(GLOBALID, uid);
	}
	String name = getTextValue(concretePortletApp, PORTLET_APP_NAME);
	if (name != null)
	{
		application.setAttribute(NAME, name);
	}
	application.setAttribute(REMOVABLE, TRUE);
	_package.appendChild(application);

	// Access rights are appended before the portlets, so they come first among the application's
	// children.
	createAccessRight(application);

	NodeList concretePortletLst = concretePortletApp.getElementsByTagName(CONCRETE_PORTLET);
	int concretePortletLstNbr = (concretePortletLst != null) ? concretePortletLst.getLength() : 0;
	if (concretePortletLstNbr == 0) return;
	
	for (int concretePortletIndex = 0; concretePortletIndex < concretePortletLstNbr; ++concretePortletIndex)
	{
		Element concretePortlet = (Element)(concretePortletLst.item(concretePortletIndex));
		createPortletTree(root, application, concretePortlet, uid);
	}
}

/**
 * Turns each descendant of element with the given tag into a parameter under parent; with
 * CONFIG_PARAM every config-param of a concrete portlet is considered.
 */
protected void createParameterTree(Element parent, Element element, String type)
{
	NodeList parameterLst = element.getElementsByTagName(type);
	int parameterLstNbr = (parameterLst != null) ? parameterLst.getLength() : 0;
	if (parameterLstNbr == 0) return;
	
	for (int parameterIndex = 0; parameterIndex < parameterLstNbr; ++parameterIndex)
	{
		Element parameter = (Element)(parameterLst.item(parameterIndex));
		createParameter(parent, parameter);
	}
}

protected void createParameter(Element parent, Element element)
{
	Element parameter = doc.createElement(PARAMETER);
	String name = getTextValue(element, PARAM_NAME);
	if (name != null)
	{
		parameter.setAttribute(NAME, name);
	}
	parameter.setAttribute(TYPE, STRING);
	String value = getTextValue(element, PARAM_VALUE);
	if (value != null)
	{
		Node node = doc.createTextNode(value);
		parameter.appendChild(node);
	}
	parameter.setAttribute(UPDATE, SET);
	
	// The parameter is built in full but appended only when getTextValue returned non-null for
	// both param-name and param-value; otherwise it is dropped from the request.
	if ((name != null) && (value != null))
	{
		parent.appendChild(parameter);
	}
}

protected void createPortletTree(Element root, Element element, Element portlet, String uid)
{
	// element is the application the new portlet is appended to.
	Element element2 = doc.createElement(PORTLET);
	element2.setAttribute(ACTION, UPDATE);
	element2.setAttribute(ACTIVE, TRUE);
	String defaultlocale = getTextValue(portlet, DEFAULT_LOCALE);
	if (defaultlocale != null)
	{
		element2.setAttribute(DEFAULTLOCALE, defaultlocale);
	}
	element2.setAttribute(HANDLE, getHandleAttribute());
	String name2 = getTextValue(portlet, PORTLET_NAME);
	if (name2 != null)
	{
		element2.setAttribute(NAME, name2);
	}
	element.appendChild(element2);

	// Child order stays fixed: localedata first, then config parameters, then access rights.
	createLocaledataTree(element2, portlet);

	createParameterTree(element2, portlet, CONFIG_PARAM);

	
	createAccessRight(element2);
}

protected void createLocaledataTree(Element parent, Element element)
{
	NodeList lst = element.getElementsByTagName(LANGUAGE);
	int lstNbr = (lst != null) ? lst.getLength() : 0;
	// Each language element yields one localedata, carrying its locale attribute, with title,
	// description and keywords children always created and filled from the language's children of
	// the same names.
	for (int index = 0; index < lstNbr; ++index)
	{
		Element languageElement = (Element)(lst.item(index));
		Element localedata = doc.createElement(LOCALEDATA);
		localedata.setAttribute(LOCALE, languageElement.getAttribute(LOCALE));
		parent.appendChild(localedata);

		Node node = doc.createElement(TITLE);
		node.appendChild(doc.createTextNode(getTextValue(languageElement, TITLE)));
		localedata.appendChild(node);

		node = doc.createElement(DESCRIPTION);
		node.appendChild(doc.createTextNode(getTextValue(languageElement, DESCRIPTION)));
		localedata.appendChild(node);

		node = doc.createElement(KEYWORDS);
		node.appendChild(doc.createTextNode(getTextValue(languageElement, KEYWORDS)));
		localedata.appendChild(node);	
	}	
}

protected void createPageTree(Element portal)
{
	Element page = doc.createElement(PAGE);
	page.setAttribute(ACTION, UPDATE);
	page.setAttribute(ACTIVE, TRUE);
	page.setAttribute(ALLPORTLETSALLOWED, TRUE);
	// Handle and name are the fixed PortletDebug rather than counter values, which is what the
	// page group's pageref and the reset request's page delete refer to.
	page.setAttribute(HANDLE, PORTLETDEBUG);
	page.setAttribute(NAME, PORTLETDEBUG);
	page.setAttribute(OWNER, wpsInfo.getAdminId());
	portal.appendChild(page);
	
	createSupportedMarkUp(page);

	Element localedata = doc.createElement(LOCALEDATA);
	localedata.setAttribute(LOCALE, DEBUG_PAGE_LOCALE);
	page.appendChild(localedata);

	Node node = doc.createElement(TITLE);
	node.appendChild(doc.createTextNode(DEBUG_PAGE_TITLE));
	localedata.appendChild(node);
		
	createAccessRight(page);

	// Runs after the packages are under portal, since it looks up their portlet elements there.
	createComponentTree(portal, page);
}

protected void createComponentTree(Element portal, Element page)
{
	Element component = doc.createElement(COMPONENT);
	component.setAttribute(ACTION, UPDATE);
	component.setAttribute(ACTIVE, TRUE);
	component.setAttribute(HANDLE, getHandleAttribute());
	component.setAttribute(NAME, getComponentNameAttribute());
	component.setAttribute(DELETABLE, TRUE);
	component.setAttribute(TYPE, COLUMN);
	page.appendChild(component);	
	
	// In a fresh instance with one project holding one portlet and one concrete portlet: package
	// x1, template x2, application x3, portlet x4, column x5 named 100, then a control x6 named
	// 200 whose portletinstance x7 has portletref x4.
	NodeList portletLst = portal.getElementsByTagName(PORTLET);
	int portletLstNbr = (portletLst != null) ? portletLst.getLength() : 0;
	if (portletLstNbr == 0) return;
	
	for (int portletIndex = 0; portletIndex < portletLstNbr; portletIndex++)
	{
		Element portlet = (Element)(portletLst.item(portletIndex));
		String handle = portlet.getAttribute(HANDLE);
		// Every portlet element found here was made by createPortletTree, which always sets a
		// handle, so each portlet gets a control.
		if (handle != null)
		{
			createComponentTreeComponent(component, handle);
		}
	}
}

protected void createComponentTreeComponent(Element component, String handle)
{
	// Each control draws two handles, one for itself and one for its portletinstance, plus one
	// component name.
	Element component2 = doc.createElement(COMPONENT);
	component2.setAttribute(ACTION, UPDATE);
	component2.setAttribute(ACTIVE, TRUE);
	component2.setAttribute(HANDLE, getHandleAttribute());
	component2.setAttribute(NAME, getComponentNameAttribute());
	component2.setAttribute(DELETABLE, TRUE);
	component2.setAttribute(TYPE, CONTROL);
	component.appendChild(component2);	

	Element portletinstance = doc.createElement(PORTLETINSTANCE);
	portletinstance.setAttribute(ACTION, UPDATE);
	portletinstance.setAttribute(HANDLE, getHandleAttribute());
	portletinstance.setAttribute(PORTLETREF, handle);
	component2.appendChild(portletinstance);
}

protected void createPageGroupTree(Element portal)
{
	Element pageGroup = doc.createElement(PAGEGROUP);
	pageGroup.setAttribute(ACTION, UPDATE);
	pageGroup.setAttribute(ACTIVE, TRUE);
	pageGroup.setAttribute(DEFAULT, TRUE);
	// Handle and name are the fixed Home; ordinal 1000 and default true mark it as the default
	// group.
	pageGroup.setAttribute(HANDLE, HOME);
	pageGroup.setAttribute(ORDINAL, HOME_PAGEGROUP_ORDINAL);
	pageGroup.setAttribute(SYSTEM, FALSE);
	pageGroup.setAttribute(NAME, HOME);
	portal.appendChild(pageGroup);
	
	createSupportedMarkUp(pageGroup);

	Element localedata = doc.createElement(LOCALEDATA);
	localedata.setAttribute(LOCALE, DEBUG_PAGE_LOCALE);
	pageGroup.appendChild(localedata);

	Node node = doc.createElement(TITLE);
	node.appendChild(doc.createTextNode(HOME));
	localedata.appendChild(node);
		
	createAccessRight(pageGroup);
	
	// Links the PortletDebug page into this group at ordinal 10.
	Element pageref = doc.createElement(PAGEREF);
	pageref.setAttribute(PAGE, PORTLETDEBUG);
	pageref.setAttribute(ORDINAL, DEBUG_PAGE_ORDINAL);
	pageref.setAttribute(UPDATE, SET);
	pageGroup.appendChild(pageref);
}

protected void pickupMarkup(Element portlet)
{
	NodeList lst = portlet.getElementsByTagName(MARKUP);
	int lstNbr = (lst != null) ? lst.getLength() : 0;
	for (int index = 0; index < lstNbr; ++index)
	{
		Element element = (Element)(lst.item(index));
		String name = element.getAttribute(NAME);
		// Names repeated across portlets or packages are kept once, in the order first seen.
		if (markupNameLst.contains(name) == false)
		{
			markupNameLst.add(name);
		}
	}
}

protected void createSupportedMarkUp(Element element)
{
	// With no collected names, nothing is appended and the element gets no supported-markup
	// children.
	if (markupNameLst == null) return;
	
	for (Iterator itr = markupNameLst.iterator(); itr.hasNext(); )
	{
		String name = (String)itr.next();
		
		Element supported = doc.createElement(SUPPORTED_MARKUP);
		supported.setAttribute(MARKUP, name);
		supported.setAttribute(UPDATE, SET);
		element.appendChild(supported);
	}
}

/**
 * Returns the prefix with the current counter, then advances it: the first call in a new instance
 * gives x1, the next x2.
 */
protected String getHandleAttribute()
{
	String handle = HANDLE_PREFIX + handleIndex;
	handleIndex += handleIndexAddition;
	return handle;
}

/**
 * Same pattern for component names: the first call gives 100, the next 200.
 */
protected String getComponentNameAttribute()
{
	String name = Integer.toString(componentNameIndex);
	componentNameIndex += componentNameIndexAddition;
	return name;
}

/**
 * The admin always gets four permissions; the debugger gets its own four only when its id differs,
 * so one user is never listed twice. getDebuggerId must not return null, as equals is called on
 * it.
 */
protected void createAccessRight(Element element)
{
	createAccessRightUser(element, wpsInfo.getAdminId());
	if (wpsInfo.getDebuggerId().equals(wpsInfo.getAdminId()) == false)
	{
		createAccessRightUser(element, wpsInfo.getDebuggerId());
	}
}

/**
 * Appends one access right per permission, always in the order delegate, manage, edit, view.
 */
protected void createAccessRightUser(Element element, String uid)
{
	createAccessRightUserPermission(element, uid, DELEGATE);
	createAccessRightUserPermission(element, uid, MANAGE);
	createAccessRightUserPermission(element, uid, EDIT);
	createAccessRightUserPermission(element, uid, VIEW);
}

/**
 * Each access right is for a subject of type user and uses update set.
 */
protected void createAccessRightUserPermission(Element element, String uid, String permission)
{
	Element accessRight = doc.createElement(ACCESS_RIGHT);
	accessRight.setAttribute(PERMISSION, permission);
	accessRight.setAttribute(SUBJECTID, uid);
	accessRight.setAttribute(SUBJECTTYPE, USER);
	accessRight.setAttribute(UPDATE, SET);
	element.appendChild(accessRight);	
}
}
