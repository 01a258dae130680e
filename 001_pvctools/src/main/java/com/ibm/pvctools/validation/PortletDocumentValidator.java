/*
 * Checks a parsed portlet.xml DOM against structural rules and the web.xml model, reporting each
 * finding through the owning PortletApplicationValidator as an error, warning or info message ID.
 * validate requires one portlet-app-def element, then walks two branches: portlet-app entries with
 * their portlets, and concrete-portlet-app entries with their context params, concrete portlets,
 * languages and config params. Duplicate checks use a Hashtable of seen keys that is local to one
 * list, so duplicates are caught only within that list. Past the root check, findings are reported
 * and the walk goes on. A static table of markup names is read from the plugin registry when the
 * class loads.
 */
package com.ibm.pvctools.validation;

import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.WebApp;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PortletDocumentValidator {
	private final static String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002, 2003.\n"
			+"All Rights Reserved * Licensed Materials - Property of Example Corp.\n"
			+"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    /**
     * Prefix a portlet href must start with; the text after it is matched against servlet IDs in
     * web.xml.
     */
    private static final String WEBXML_REF = "WEB-INF/web.xml#";

	/**
	 * Receives every message; it and doc are dereferenced without null checks, so both must be
	 * set. webDD is read only by validateServletRef.
	 */
	protected PortletApplicationValidator validator = null;
	protected Document doc = null;
	protected WebApp webDD = null;
	
	/**
	 * Creates a validator for a portlet.xml document.
	 */
	public PortletDocumentValidator( PortletApplicationValidator validator_, Document doc_, WebApp webDD_ ) {
		super();
		validator = validator_;
		doc = doc_;
		webDD = webDD_;
	}
	
	protected void validate() {
		// getElementsByTagName matches at any depth, so zero or several portlet-app-def elements
		// anywhere make validation return with nothing reported.
		NodeList nodes = doc.getElementsByTagName("portlet-app-def");
		if ( nodes.getLength() != 1)
			return;
		
		Element app = (Element)nodes.item(0);
		// Also a descendant search, so every portlet-app under the root is validated, nested ones
		// included.
		NodeList portletAppNodes = app.getElementsByTagName("portlet-app");
		validatePortletApp( portletAppNodes );
		NodeList concreteAppNodes = app.getElementsByTagName("concrete-portlet-app");
		validateConcretePortletApp( concreteAppNodes );
	}

	protected void validatePortletApp( NodeList nodes ) {
		for (int i=0; i<nodes.getLength(); i++) { 
			Element node = (Element)nodes.item( i );
			// getAttribute gives an empty string for a missing attribute, which validateUid
			// reports as an error.
			validateUid( node.getAttribute("uid") );
			validateVersion( node.getAttribute("major-version") );
			validateVersion( node.getAttribute("minor-version") );
			validateWarning( getChildText( node, "portlet-app-name" ), "VALIDATION_WARNING_EMPTY_APP_NAME" );
			
			NodeList portletNodes = node.getElementsByTagName("portlet");
			validatePortlet( portletNodes );
		}
	}
	
	/**
	 * The uid must occur exactly once in the whole document, compared case-insensitively against
	 * every element's uid, the owning element included. Example: "App1" here and "app1" on a
	 * concrete app give a count of 2 and an error; an empty uid leaves the count at 0 and also
	 * errors.
	 */
	protected void validateUid(String uid) {
		int matchCount = 0;
		if( uid != null && uid.length() > 0 ) {
			NodeList nodes = doc.getElementsByTagName("*");
			for (int nLoop = 0; nLoop < nodes.getLength(); nLoop++) {
				Element e = (Element)nodes.item(nLoop);
				String u = e.getAttribute("uid");
				if( uid.equalsIgnoreCase( u ) ) {
					matchCount++;
				}
			}
		}
		
		if( matchCount != 1 ) {
			validator.addError( "VALIDATION_ERROR_UID" );
		}
	}
	
	/**
	 * Missing or empty values pass. Otherwise the text must parse as an int of zero or more: "3"
	 * passes, "-1" fails, and "1.0" or "x" throw, leave the -1 sentinel and fail too.
	 */
	protected void validateVersion( String strValue ) {
		if( strValue != null && strValue.length() > 0 ) {
			int version = -1;
			try {
				version = Integer.parseInt( strValue );
			} catch( NumberFormatException ex ) { }
			if( version < 0 ) {
				validator.addError( "VALIDATION_ERROR_VERSION_NUMBER" );
			}
		}
	}
	
	/**
	 * Null covers both an absent child element and one whose first child is not a text node.
	 */
	protected void validateWarning( String value, String msgId ) {
		if( value == null || value.length() == 0 ) {
			validator.addWarning( msgId );
		}
	}
	
	protected void validateError( String value, String msgId ) {
		if( value == null || value.length() == 0 ) {
			validator.addError( msgId );
		}
	}
	
	protected void validatePortlet( NodeList nodes ) {
		// No portlets gives only an info message; the loop below then does nothing.
		if( nodes.getLength() == 0 ) {
			validator.addInfo( "VALIDATION_INFO_NEED_PORTLET" );
		}
		
		// Scoped to one portlet-app, so the same id or servlet reference in two different
		// portlet-apps is not flagged.
		Hashtable portletIds = new Hashtable();
		Hashtable servletRefs = new Hashtable();
		for( int i=0; i<nodes.getLength(); i++ ) {
			Element node = (Element)nodes.item( i );
			
			// Check potlet id
			String id = node.getAttribute("id");
			validatePortletId( id, portletIds );
			
			// Get portlet href 
			String href = node.getAttribute("href");
			validateServletRef(href, servletRefs);
			
//			 Validate version numbers
			validateVersion( node.getAttribute("major-version") );
			validateVersion( node.getAttribute("minor-version") );
			
			// Validate portlet-name
			validateWarning( getChildText( node, "portlet-name"), "VALIDATION_WARNING_EMPTY_PORTLET_NAME" );
			
			// Validate cache element
			Element cacheElement = getElement(node, "cache");
			// getElement looks only at direct children; when the element is absent its check is
			// skipped.
			validateCache( cacheElement );
			
			// Validate allows element
			Element allowsElement = getElement(node, "allows");
			validateAllows( allowsElement );
			
			// Validate supports element
			Element supportsElement = getElement(node, "supports");
			validateSupports( supportsElement );

		}
	}
	
	/**
	 * A duplicate is reported before the id is recorded, so the second and later uses each get an
	 * error and the first does not. Over 64 characters is a separate error, so a long duplicate
	 * gets both. A missing id gets VALIDATION_ERROR_PORTLET_ID. "Yea" is only a presence marker.
	 */
	protected void validatePortletId( String idValue, Hashtable ids ) {
		if( idValue != null && idValue.length() > 0 ) {
			Object idFound = ids.get( idValue );
			if( idFound != null ) {
				validator.addError( "VALIDATION_ERROR_DUPLICATE_PORTLET_ID", new String[] {idValue} );
			}
			
			// The id value must not be longer than 64 characters
			if( idValue.length() > 64 ) {
				validator.addError( "VALIDATION_ERROR_PORTLET_ID_IS_TOO_LONG", new String[] {idValue} );
			}
			
			ids.put( idValue, "Yea" );
		} else {
			validator.addError( "VALIDATION_ERROR_PORTLET_ID" );
		}
	}

	/**
	 * Found only when the href is the prefix plus a name equal to the XMI ID of a servlet in the
	 * web.xml resource. Example: "WEB-INF/web.xml#Servlet_1" matches a servlet whose ID is
	 * "Servlet_1"; "web.xml#Servlet_1" or an unknown name gives VALIDATION_ERROR_SERVLET_HREF. An
	 * empty href gives the info message and, since found stays false, the error too.
	 */
	protected void validateServletRef(String href,Hashtable servletRefs) {
		boolean found = false;
		String servletName = null;
		if (href != null && href.length() != 0) {
			if (href.startsWith(WEBXML_REF)) {
				servletName = href.substring(WEBXML_REF.length());
				List servlets = webDD.getServlets();
				Iterator iterator = servlets.iterator();
				while (iterator.hasNext()) {
					Servlet servlet = (Servlet) iterator.next();
					if (servlet != null) {
						// The ID comes from the servlet's containing XMLResource, not from its
						// servlet-name element.
						String name = ((XMLResource) servlet.eResource()).getID(servlet);
						if (servletName.equals(name)) {
							found = true;
							break;
						}
					}
				}
			}
		}
		else {
			validator.addInfo( "VALIDATION_INFO_NEED_SERVLET" );
		}
		
		if (found) {
			// Report-then-record, as in validatePortletId, so when two portlets name one servlet
			// the second is flagged.
			Object refFound = servletRefs.get( servletName );
			if( refFound != null ) {
				validator.addError( "VALIDATION_ERROR_DUPLICATE_SERVLET_REF", new String[] {servletName} );
			}
			
			servletRefs.put( servletName, "Yea" );
		} else {
			validator.addError( "VALIDATION_ERROR_SERVLET_HREF" );
		}
	}
		
	protected void validateCache( Element element ) {
		if( element != null ) {
			// Validate expires
			String expires = getChildText( element, "expires" );
			if( expires != null && expires.length() > 0 ) {
				// -2 is the sentinel for unparsable text: -1 and values of zero or more pass,
				// while "-5" or "never" end below -1 and are rejected.
				int expiresValue = -2;
				try {
					expiresValue = Integer.parseInt( expires );
				} catch( NumberFormatException ex ) {}
				if( expiresValue < -1 ) {
					validator.addError( "VALIDATION_ERROR_EXPIRES" );
				}
			}
			
			// Validate shared
			String shared = getChildText( element, "shared" );
			if( shared != null && shared.length() > 0 ) {
				// Compared case-insensitively, so "YES" passes and "true" fails.
				if( !shared.equalsIgnoreCase("yes") && !shared.equalsIgnoreCase("no") ) {
					validator.addError( "VALIDATION_ERROR_SHARED" );
				}
			}
		}
	}

	protected void validateAllows( Element element ) {
		if( element != null ) {
			boolean hasMaximized = getElement( element, "maximized" ) != null;
			boolean hasMinimized = getElement( element, "minimized" ) != null;
		}
	}

	/**
	 * Markup names must be unique within one supports element. A missing name attribute reads as
	 * an empty string, so two unnamed markups count as duplicates.
	 */
	protected void validateSupports( Element element ) {
		if( element != null ) {
			// Validate markup elements
			Hashtable markups = new Hashtable();
			NodeList nodes = element.getElementsByTagName("markup");
			for( int i=0; i<nodes.getLength(); i++ ) {
				Element node = (Element)nodes.item( i );
				
				// Get markup name
				String name = node.getAttribute( "name" );
				
				// Validate modes
				final String views = "view";
				final String configures = "configure";
				final String edits = "edit";
				final String helps = "help";
				
				final String markupModes[] = new String[] {views,configures,edits,helps};
				// Each of the four modes is looked up as a direct child of the markup element;
				// absent modes are skipped.
				for( int m=0; m<markupModes.length; m++ ) {
					validateMode( node, markupModes[m] );
				}
				
				// Check for duplicates
				Object markupFound = markups.get( name );
				if( markupFound != null ) {
					validator.addError( "VALIDATION_ERROR_DUPLICATE_MARKUP_ENTRY", new String[] {name} );
				}
				
				markups.put( name, "Yea" );
			} 
		}
	}

	protected void validateMode( Element parent, String modeName ) {
		Element modeElement = getElement( parent, modeName );
		if( modeElement != null ) {
			
			// Read the output attribute of the mode
			String output = modeElement.getAttribute( "output" );
	/**
	 * @todo Fill in validate modes	
	 */
		}
	}
	
	protected void validateConcretePortletApp( NodeList nodes ) {
		if( nodes.getLength() == 0 ) {
			validator.addInfo( "VALIDATION_INFO_NEED_CONCRETE_APP" );	
		}

		// Validate uid's
		for (int i=0; i<nodes.getLength(); i++) {
			Element node = (Element)nodes.item( i );		
			String uidValue = node.getAttribute( "uid" );
			// validateUid searches the whole document, so a concrete app's uid must also differ
			// from every portlet-app uid.
			validateUid( uidValue );
			validateWarning( getChildText( node, "portlet-app-name" ), "VALIDATION_WARNING_EMPTY_CONCRETE_APP_NAME" );
			
			// Descendant searches, so nested context-param or concrete-portlet elements are
			// included.
			NodeList paramNodes = node.getElementsByTagName("context-param");
			validateContextParam( paramNodes );
			NodeList concreteNodes = node.getElementsByTagName("concrete-portlet");
			validateConcretePortlet( concreteNodes );
		}
	}
	
	/**
	 * A name is recorded even when its value is missing, so a later complete entry with that name
	 * warns as a duplicate. Example: (a, empty) warns empty, then (a, "1") warns duplicate.
	 * Entries with no name text are not recorded. Only warnings are raised.
	 */
	protected void validateContextParam( NodeList nodes ) {
		Hashtable nameTable = new Hashtable();
		for( int i=0; i<nodes.getLength(); i++ ) {
			Element node = (Element)nodes.item( i );
			
			// Warn if a param name or value is missing
			String name = getChildText( node, "param-name" );
			String value = getChildText( node, "param-value" );
			
			if( name == null || name.length() ==0 ||
			    value == null || value.length() == 0 ) {
				// Name or value is missing
				validator.addWarning( "VALIDATION_WARNING_EMPTY_CONTEXT_ENTRY" );
			} else {
				// both name and value have values
				// Check for duplicates
				Object nameFound = nameTable.get( name );
				if( nameFound != null ) {
					// The param name is a duplicate
					validator.addWarning( "VALIDATION_WARNING_DUPLICATE_CONTEXT_ENTRY", new String[] {name} );
				}				
			}
			
			if( name != null ) {
				nameTable.put( name, "Yea" );
			}
		}
	}
	
	protected void validateConcretePortlet( NodeList nodes ) {
		if( nodes.getLength() == 0 ) {
			validator.addInfo( "VALIDATION_INFO_NEED_CONCRETE_PORTLET" );	
		}
		
		// Scoped to one concrete-portlet-app, so two apps may reference the same portlet.
		Hashtable portletRefs = new Hashtable();
		for( int i=0; i<nodes.getLength(); i++ ) {
			Element node = (Element)nodes.item( i );

			// Get concrete portlet href 
			String href = node.getAttribute("href");
			validatePortletRef( href, portletRefs );
			
			// Validate portlet name
			validateWarning ( getChildText( node, "portlet-name"), "VALIDATION_WARNING_EMPTY_CONCRETE_PORTLET_NAME" );

			// Check languages
			NodeList languageNodes = node.getElementsByTagName("language");
			// Passed on even when null so validateLanguage can report the missing default.
			String defaultLocale = getChildText( node, "default-locale" );
			validateLanguage( languageNodes, defaultLocale );
			
			// Check config parameters
			NodeList configParamNodes = node.getElementsByTagName("config-param");
			validateConfigParam( configParamNodes );
			
			
		}
	}
	
	/**
	 * A leading '#' is optional: "#Portlet_1" and "Portlet_1" both look up "Portlet_1". The
	 * element found must be named "portlet". A null href, an empty one or a lone "#" gives
	 * VALIDATION_ERROR_PORTLET_HREF.
	 */
	protected void validatePortletRef( String href, Hashtable portletRefs ) {
		boolean found = false;
		String id = null;
		
		if( href != null ) {		
			// The port reference value starts with #
			// We start looking after this
			int startIndex = href.startsWith("#")?1:0;
			id = href.substring( startIndex );		
			if( id.length() > 0 ) {
				Node portletDeclaration = doc.getElementById( id );
				if( portletDeclaration != null ) {
					if( portletDeclaration.getNodeName().equals("portlet") ) {
						found = true;
					}
				}
			}
		}
		if( found ) {
			Object refFound = portletRefs.get( id );
			if( refFound != null ) {
				validator.addError( "VALIDATION_ERROR_DUPLICATE_PORTLET_REF", new String[] {id} );
			}
			
			portletRefs.put( id, "Yea" );
		} else {
			validator.addError( "VALIDATION_ERROR_PORTLET_HREF" );
		}
	}
		
	/**
	 * An empty or missing default-locale gives VALIDATION_ERROR_EMPTY_DEFAULT_LOCALE and then,
	 * since no language locale can equal it, VALIDATION_ERROR_NO_DEFAULT_LANGUAGE as well.
	 * Languages with an empty locale skip the duplicate, title and default checks.
	 */
	protected void validateLanguage( NodeList nodes, String defaultLocale ) {	
		if( nodes.getLength() == 0 ) {
			validator.addInfo( "VALIDATION_INFO_NEED_LANGUAGE" );
		}
	
		// Validate default locale
		if( defaultLocale == null || defaultLocale.length() == 0 ) {
			validator.addError( "VALIDATION_ERROR_EMPTY_DEFAULT_LOCALE" );
		} else {
			validateLocale( defaultLocale );	
		}
		
		boolean isDefaultFound = false;
		Hashtable locales = new Hashtable();
		for( int i=0; i<nodes.getLength(); i++ ) {
			Element node = (Element)nodes.item( i );
				
			// Check valid locale
			String locale = node.getAttribute("locale");
			
			// Check title
			String title = getChildText( node, "title" );
			String shortTitle = getChildText( node, "title-short" );
			String description = getChildText( node, "description" );
			String keywords = getChildText( node, "keywords" );
						
			if( locale == null || locale.length() == 0 ) {
				validator.addError( "VALIDATION_ERROR_EMPTY_LOCALE" );
			} else {
				// Locale is not empty			
				validateLocale( locale );
				
				// Check for duplicate locales
				Object foundLocale = locales.get( locale );
				if( foundLocale !=  null ) {
					validator.addError( "VALIDATION_ERROR_DUPLICATE_LOCALE", new String[] {locale} );
				}
				
				// Report-then-record: only the second and later uses of a locale are flagged.
				locales.put( locale, "Yea" );
				
				// Check for valid title
				if( title == null || title.length() == 0 ) {
					validator.addWarning( "VALIDATION_WARNING_EMPTY_LANGUAGE_TITLE", new String[] {locale} );
				}
				
				// Exact, case-sensitive match, so a language "en_us" does not satisfy a default of
				// "en_US".
				if( locale.equals( defaultLocale ) ) {
					isDefaultFound = true;
				}
			}
	 	}
		
		if( !isDefaultFound ) {
			validator.addError( "VALIDATION_ERROR_NO_DEFAULT_LANGUAGE" );
		}
	}
	
	/**
	 * Same rules as validateContextParam, with the setting message IDs.
	 */
	protected void validateConfigParam( NodeList nodes ) {
		Hashtable nameTable = new Hashtable();
		for( int i=0; i<nodes.getLength(); i++ ) {
			Element node = (Element)nodes.item( i );
			
			String name = getChildText( node, "param-name" );
			String value = getChildText( node, "param-value" );
			
			if( name == null || name.length() ==0 ||
			    value == null || value.length() == 0 ) {
				// Name or value is missing
				validator.addWarning( "VALIDATION_WARNING_EMPTY_SETTING_ENTRY" );
			} else {
				// both name and value have values
				// Check for duplicates
				Object nameFound = nameTable.get( name );
				if( nameFound != null ) {
					// The param name is a duplicate
					validator.addWarning( "VALIDATION_WARNING_DUPLICATE_SETTING_ENTRY", new String[] {name} );
				}				
			}
			
			if( name != null ) {
				nameTable.put( name, "Yea" );
			}
		}
	}
	
	/**
	 * Validate a locale
	 * @param locale - a string representation of the locale
	 */
	protected void validateLocale( String locale ) {
		// Passes only text equal to Locale.toString() of a locale installed in the running JVM,
		// which uses underscores: "en_US" can pass while "en-US" or "EN_us" is reported unknown.
		if( locale != null ) {
			Locale[] validLocales = Locale.getAvailableLocales();
			boolean localeFound = false;
			for( int i=0; i<validLocales.length; i++ ) {
				String validLocale = validLocales[i].toString();
				if( validLocale.equals( locale ) ) {
					localeFound = true;
					break;
				}			
			}
			
			if( ! localeFound ) {
				// The locale is not recognized
				validator.addError( "VALIDATION_ERROR_UNKNOWN_LOCALE", new String[] {locale} );
			}
		}
	}
	
	/**
	 * Returns the first child node of the first direct child element with that name, and only if
	 * it is a text node; a leading comment or CDATA section gives null. Text is not trimmed, so
	 * whitespace alone counts as non-empty.
	 */
	public static String getChildText( Node parent, String name ) {
		String foundValue = null;
		
		Node child = getElement( parent, name );
		if( child != null ) {
			child = child.getFirstChild();
			if( child != null && child.getNodeType() == Node.TEXT_NODE ) {
				foundValue = child.getNodeValue();
			}
		}
		
		return foundValue;
	}
	
	public static String getAttrText( Element parent, String name ) {
		return parent.getAttribute( name );
	}
	
	/**
	 * Returns the first direct child element whose node name equals name exactly; deeper
	 * descendants are not searched, and null means none.
	 */
	public static Element getElement( Node parent, String name ){
		NodeList list = parent.getChildNodes();
		for( int i=0; i<list.getLength(); i++ ) {
			Node child = list.item( i );
			if( child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals( name ) ) {
				return (Element)child;
			}
		}
		
		return null;
	}
	
    private final static String MARKUP_EXTENSION_POINT = "com.ibm.etools.portal.markupinfo.MarkupInformation";
    
    /**
     * Filled once, during class initialization.
     */
    static final HashMap allMarkups = loadMarkupList(); 
    
    /**
     * One entry per extension: the key is the text of the first "name" child of its first
     * configuration element. Extensions without configuration elements are skipped, a missing name
     * adds a null key, which HashMap permits, and an unregistered extension point gives an empty
     * map.
     */
    private static HashMap loadMarkupList() {
    	final HashMap list = new HashMap();
    	
		IPluginRegistry registry = Platform.getPluginRegistry();
		IExtensionPoint point = registry.getExtensionPoint(MARKUP_EXTENSION_POINT);
		if((null == point) ) { return list; }
    	
		IExtension[] extensions = point.getExtensions();
		if( (null == extensions) || (0 >= extensions.length) ) { return list; }
    	
		for(int i = 0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			IConfigurationElement[] elements = ext.getConfigurationElements();
			if( (null == elements) || (0 >= elements.length) ) { continue; }
    		    		
			list.put(getString(elements[0],"name"),"Yea");
		}
    
		return list;
    }
        
	/**
	 * Returns the value of the first child element with that name, or null if there is none.
	 */
	private static String getString(IConfigurationElement elem, String name)
	{
		IConfigurationElement[] prop = elem.getChildren(name);
		if((null == prop) || (0 >= prop.length)) { return null; }
		return prop[0].getValue();
	}
    
}
