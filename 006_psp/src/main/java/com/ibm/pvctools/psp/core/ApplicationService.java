/*
 * Models a service identified by ID and version that lists bundles, boot, classpath and native
 * libraries, imported service names and dynamically imported packages, and converts it to and from
 * a DOM element. fromXMLElement reads attributes and descendant elements, resolves name and
 * description through PlatformProfileReader.resolveNLString, builds the object and only then fills
 * the native library list, which the constructor does not take. toXMLElement writes the same data
 * back and leaves out an empty version or description. equals and hashCode use only ID and
 * version.
 */
package com.ibm.pvctools.psp.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * An <b>ApplicationService</b> is identified by its ID and version and
 * describes a set of {@link Bundle}s, {@link BootLibrary BootLibraries},
 * {@link ClasspathLibrary ClasspathLibraries}, ImportService entries and
 * DynamicImport-Package entries.
 */
public class ApplicationService {
	protected String ID;
	protected String name;
	protected String version;
	protected String description;
	/**
	 * Each list is stored exactly as passed to the constructor, so later changes the caller makes
	 * to its list show through the getters.
	 */
	protected List bundles;
	protected List bootLibraries;
	protected List classpathLibraries;
	protected List importServices;
	protected List dynamicImportPackage;
	/**
	 * Starts as the shared immutable empty list; in the shown code only fromXMLElement replaces
	 * it, and only when at least one NativeLibrary element exists.
	 */
	protected List nativeLibraries = Collections.EMPTY_LIST;

	static final String XML_APPLICATION_SERVICE= "ApplicationService";
	/**
	 * XML_ID and XML_VERSION are package visible because ApplicationProfile reads and writes the
	 * same attribute names on its UsesApplicationService elements.
	 */
	static final String XML_ID					= "ID";
	private static final String XML_NAME				= "Name";
	static final String XML_VERSION			= "Version";
	private static final String XML_DESCRIPTION		= "Description";
	private static final String XML_IMPORT_SERVICE	= "ImportService";
	private static final String XML_DYNAMICIMPORT_PACKAGE = "DynamicImport-Package";
	private static final String XML_BOOT_LIBRARY = "BootLibrary";
	private static final String XML_CLASSPATH_LIBRARY = "ClasspathLibrary";
	private static final String XML_NATIVE_LIBRARY = "NativeLibrary";
	

	/**
	 * Create an <b>ApplicationService</b>
	 * @param description - A broad description of the kinds of behaviors that
	 * the ApplicationService provides 
	 * @param bundles - The List of {@link Bundle}s of the ApplicationService
	 */
	public ApplicationService(String ID, String name, String version, String description, List bundles, List bootLibraries, List classpathLibraries, List importServices, List dynamicImportPackages) {
		// ID, name and version are required; a null description becomes "" and a null list becomes
		// the empty list, so no getter returns null.
		if (ID==null) {
			throw new RuntimeException("parameter ID cannot be null");
		}
		this.ID = ID;
		if (name==null) {
			throw new RuntimeException("parameter name cannot be null");
		}
		this.name = name;
		if (version==null) {
			throw new RuntimeException("parameter version cannot be null");
		}
		this.version = version;
		this.description = (description == null?"":description);
		this.bundles = (bundles==null?Collections.EMPTY_LIST:bundles);
		this.bootLibraries = (bootLibraries==null?Collections.EMPTY_LIST:bootLibraries);
		this.classpathLibraries = (classpathLibraries==null?Collections.EMPTY_LIST:classpathLibraries);
		this.importServices = (importServices==null?Collections.EMPTY_LIST:importServices); 
		this.dynamicImportPackage = (dynamicImportPackages==null?Collections.EMPTY_LIST:dynamicImportPackages);		
	}
	
	public String getID() {
		return this.ID;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getVersion() {
		return this.version;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public List getImportServices() {
		return this.importServices;
	}
	
	public List getDynamicImportPackage() {
		return this.dynamicImportPackage;
	}
	
	public List getBundles() {
		return this.bundles;
	}
	
	public List getBootLibraries() {
		return this.bootLibraries;
	}
	
	/**
	 * The NativeLibrary list of the service.
	 */
	public List getNativeLibraries() {
		return nativeLibraries;
	}

	public List getClasspathLibraries() {
		return this.classpathLibraries;
	}
	
	/**
	 * Parses an ApplicationService element; the element must carry ID and Name attributes, while
	 * Version and Description default to "". Child lists are collected with getElementsByTagName,
	 * which searches all descendants in document order, not only direct children.
	 */
	protected static ApplicationService fromXMLElement(Element xmlElement, ResourceBundle resourceBundle) throws XMLParseException {
		// first check there is an XML element
		if (!xmlElement.getNodeName().equals(XML_APPLICATION_SERVICE)) {
			throw new XMLParseException(new StringBuffer("xmlElement must be an ")
					.append(XML_APPLICATION_SERVICE)
					.append(" (it was \"").append(xmlElement.getNodeName()).append("\")")
					.toString());
		}

		/* now parse the various properties */
		
		/* Parse ID attribute */
		if (xmlElement.getAttributes().getNamedItem(XML_ID)==null) {
			throw new XMLParseException(new StringBuffer(XML_APPLICATION_SERVICE)
					.append(" Attribute ").append(XML_ID).append(" must be present")
					.toString());			
		}
		// Presence was checked on the attribute map first, so a missing ID gives an
		// XMLParseException instead of a NullPointerException here.
		String ID = xmlElement.getAttributes().getNamedItem(XML_ID).getNodeValue();

		/* Parse Name attribute */
		if (xmlElement.getAttributes().getNamedItem(XML_NAME)==null) {
			throw new XMLParseException(new StringBuffer(XML_APPLICATION_SERVICE)
					.append(" Attribute ").append(XML_NAME).append(" must be present")
					.toString());			
		}
		
		String name = xmlElement.getAttributes().getNamedItem(XML_NAME).getNodeValue();
		
		/* Parse Version attribute */
		String version = null;
		// An absent Version becomes "", which the constructor accepts and which toXMLElement omits
		// again, so a round trip keeps the attribute absent.
		if (xmlElement.getAttributes().getNamedItem(XML_VERSION)!=null) {
			version = xmlElement.getAttributes().getNamedItem(XML_VERSION).getNodeValue();
		} else {
			version = "";
		}
		
		/* Parse Description attribute */
		String description = null;
		if (xmlElement.getAttributes().getNamedItem(XML_DESCRIPTION)!=null) {
			description = xmlElement.getAttributes().getNamedItem(XML_DESCRIPTION).getNodeValue();
		} else {
			description = "";
		}
		
		
		// get any Bundle elements
		List bundles = null;
		NodeList bundlesNodeList = xmlElement.getElementsByTagName("Bundle");
		if (bundlesNodeList.getLength()!=0) {
			bundles = new ArrayList();
			for (int counter = 0 ; counter < bundlesNodeList.getLength() ; counter++) {
				// Each Bundle builds itself from its element; list order follows document order.
				bundles.add(new Bundle((Element)bundlesNodeList.item(counter)));
			}
		} else {
			// With no matches the shared empty list is used instead of a fresh ArrayList.
			bundles = Collections.EMPTY_LIST;
		}

		// get any BootLibrary elements
		List bootLibraries = null;
		NodeList bootLibrariesNodeList = xmlElement.getElementsByTagName(XML_BOOT_LIBRARY);
		if (bootLibrariesNodeList.getLength()!=0) {
			bootLibraries = new ArrayList();
			for (int counter = 0 ; counter < bootLibrariesNodeList.getLength() ; counter++) {
				bootLibraries.add(new BootLibrary((Element)bootLibrariesNodeList.item(counter)));
			}
		} else {
			bootLibraries = Collections.EMPTY_LIST;
		}

		// get any ClasspathLibrary elements
		List classpathLibraries = null;
		NodeList classpathLibrariesNodeList = xmlElement.getElementsByTagName(XML_CLASSPATH_LIBRARY);
		if (classpathLibrariesNodeList.getLength()!=0) {
			classpathLibraries = new ArrayList();
			for (int counter = 0 ; counter < classpathLibrariesNodeList.getLength() ; counter++) {
				classpathLibraries.add(new ClasspathLibrary((Element)classpathLibrariesNodeList.item(counter)));
			}
		} else {
			classpathLibraries = Collections.EMPTY_LIST;
		}
		
		
		// get any ImportService elements
		List importServices = null;
		NodeList importServicesNodeList = xmlElement.getElementsByTagName(XML_IMPORT_SERVICE);
		if (importServicesNodeList.getLength()!=0) {
			importServices = new ArrayList();
			for (int counter = 0 ; counter < importServicesNodeList.getLength() ; counter++) {
				// The value is the first child node's text, so an element with no child yields "".
				// Example: an ImportService element holding a.b.Service yields "a.b.Service".
				importServices.add(importServicesNodeList.item(counter).getFirstChild() == null ? "" : importServicesNodeList.item(counter).getFirstChild().getNodeValue());
			}
		} else {
			importServices = Collections.EMPTY_LIST;
		}

		// get any DYNAMICIMPORT_PACKAGE elements
		List dynamicImportPackage = null;
		NodeList dynamicImportPackagesNodeList = xmlElement.getElementsByTagName(XML_DYNAMICIMPORT_PACKAGE);
		if (dynamicImportPackagesNodeList.getLength()!=0) {
			dynamicImportPackage = new ArrayList();
			for (int counter = 0 ; counter < dynamicImportPackagesNodeList.getLength() ; counter++) {
				// Same rule as ImportService: the first child's text, or "" for an empty element.
				dynamicImportPackage.add(dynamicImportPackagesNodeList.item(counter).getFirstChild() == null ? "" : dynamicImportPackagesNodeList.item(counter).getFirstChild().getNodeValue());
			}
		} else {
			dynamicImportPackage = Collections.EMPTY_LIST;
		}

		
		// Resolution happens before construction, so the object stores the resolved text and
		// toXMLElement later writes that text, not the original value.
		name = PlatformProfileReader.resolveNLString(name, resourceBundle);
		description = PlatformProfileReader.resolveNLString(description, resourceBundle);
		
		// Native libraries are attached after construction because the constructor has no
		// parameter for them; with none found the field keeps its empty default.
		ApplicationService applicationService = new ApplicationService(ID, name, version, description, bundles, bootLibraries, classpathLibraries, importServices, dynamicImportPackage);
		NodeList nativeLibrariesNodeList = xmlElement.getElementsByTagName(XML_NATIVE_LIBRARY);
		if (nativeLibrariesNodeList.getLength()!=0) {
			applicationService.nativeLibraries = new ArrayList();
			for (int counter = 0 ; counter < nativeLibrariesNodeList.getLength() ; counter++) {
				applicationService.nativeLibraries.add(new NativeLibrary((Element)nativeLibrariesNodeList.item(counter)));
			}
		}
		return applicationService;
	}
	
	/**
	 * Writes attributes first, then children in a fixed order: bundles, boot, classpath and native
	 * libraries, ImportService and DynamicImport-Package elements. fromXMLElement looks up each
	 * kind by tag name, so this order does not affect reading the element back.
	 */
	protected static Element toXMLElement(ApplicationService applicationService, Document document) {
		Element applicationServiceXMLElement = document.createElement(XML_APPLICATION_SERVICE);
		
		applicationServiceXMLElement.setAttribute(XML_ID, applicationService.getID());
		applicationServiceXMLElement.setAttribute(XML_NAME, applicationService.getName());
		// An empty version or description is left out, matching the "" default that fromXMLElement
		// applies when the attribute is absent.
		if (!applicationService.getVersion().equals("")) {
			applicationServiceXMLElement.setAttribute(XML_VERSION, applicationService.getVersion());
		}
		if (!applicationService.getDescription().equals("")) {
			applicationServiceXMLElement.setAttribute(XML_DESCRIPTION, applicationService.getDescription());
		}

		List bundles = applicationService.getBundles();
		Iterator bundlesIterator = bundles.iterator();
		while (bundlesIterator.hasNext()) {
			applicationServiceXMLElement.appendChild(	
					((Bundle)bundlesIterator.next()).toXMLElement(document));			
		}
		
		List bootLibraries = applicationService.getBootLibraries();
		Iterator bootIterator = bootLibraries.iterator();
		while (bootIterator.hasNext()) {
			applicationServiceXMLElement.appendChild(	
					((BootLibrary)bootIterator.next()).toXMLElement(document));			
		}
		
		List classpathLibraries = applicationService.getClasspathLibraries();
		Iterator classpathIterator = classpathLibraries.iterator();
		while (classpathIterator.hasNext()) {
			applicationServiceXMLElement.appendChild(	
					((ClasspathLibrary)classpathIterator.next()).toXMLElement(document));			
		}
		
		Iterator nativeIterator = applicationService.getNativeLibraries().iterator();
		while (nativeIterator.hasNext()) {
			applicationServiceXMLElement.appendChild(
					((NativeLibrary)nativeIterator.next()).toXMLElement(document));
		}

		List importServices = applicationService.getImportServices();
		for (int counter = 0 ; counter < importServices.size() ; counter++) {
			Element importServiceXMLElement = document.createElement(XML_IMPORT_SERVICE);
			// Each service name becomes the sole text child of its element, which is the first
			// child fromXMLElement reads back.
			Text importServiceXMLElementText = document.createTextNode((String)importServices.get(counter));
			importServiceXMLElement.appendChild(importServiceXMLElementText);
			applicationServiceXMLElement.appendChild(importServiceXMLElement);
		}


		List dynamicImportPackage = applicationService.getDynamicImportPackage();
		for (int counter = 0 ; counter < dynamicImportPackage.size() ; counter++) {
			Element dynamicImportPackageXMLElement = document.createElement(XML_DYNAMICIMPORT_PACKAGE);
			Text dynamicImportPackageXMLElementText = document.createTextNode((String)dynamicImportPackage.get(counter));
			dynamicImportPackageXMLElement.appendChild(dynamicImportPackageXMLElementText);
			applicationServiceXMLElement.appendChild(dynamicImportPackageXMLElement);
		}

		return applicationServiceXMLElement;
	}

	/**
	 * Two services are equal when ID and version match, whatever their name, description or lists
	 * hold. Example: ID "log" version "1.0" with different bundles compare equal.
	 * ApplicationProfile's containsAll check on required services relies on this.
	 */
	public boolean equals(Object obj) {
		if (	(obj instanceof ApplicationService)) {
			
			ApplicationService applicationService = (ApplicationService)obj;
			if (	(this.ID.equals(applicationService.ID)) &&
					(this.version.equals(applicationService.version))
				)
			{
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Sums the ID and version hashes, so equal services always hash alike, as equals requires.
	 */
	public int hashCode() {
		int hashCode = 0;
		
		hashCode += this.ID.hashCode();
		hashCode += this.version.hashCode();

		return hashCode;
	}

	/**
	 * Lists ID, name, version, description, imported services, dynamic imports and bundles; boot,
	 * classpath and native libraries are not printed.
	 */
	public String toString() {
		return new StringBuffer(XML_ID).append("=")
				.append(this.ID)
				.append(" ")
				.append(
						XML_NAME).append("=").append(this.name)
					.append(" ")
				.append(XML_VERSION).append(" = ").append(this.version)
					.append(" ")
				.append(XML_DESCRIPTION).append(" = ").append(this.description)
					.append(" ")
				.append(XML_IMPORT_SERVICE).append("s = ").append(this.importServices)
				.append(" ")
				.append(XML_DYNAMICIMPORT_PACKAGE).append(" = ").append(this.dynamicImportPackage)
				.append(" ")
				.append("Bundle").append("s = ").append(this.bundles)
				.toString();
	}
}
