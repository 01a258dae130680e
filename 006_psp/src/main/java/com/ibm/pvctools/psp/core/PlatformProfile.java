package com.ibm.pvctools.psp.core;

import com.ibm.pvctools.psp.PSPPlugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.LibraryLocation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>This class represents the configuration information that a Platform Provider
 * specifies for a given application Platform.</p>
 * 
 * <p>An application Platform is identified by its unique URI.</p>
 *
 * <p>The PlatformProfile contains the following:
 * <ul> 
 * <li> ID (the unique URI for this Platform)
 * <li> Provider (the name of the company/organization providing this Platform)
 * <li> Name (the human-readable name of this Platform)
 * <li> Description (a human-readable description of this Platform)
 * <li> JCL (the JCL that this Platform can be bound to, contained in a JCL object)
 * <li> ApplicationServices (a list of services provided by this Platform, which may
 * be required by the application in order for it to run)
 * <li> RequiredApplicationServices (a list of services that this Platform provides
 * that the application must have if this Platform is to be used)
 * <li> RequiredRuntimeServices (a list of services that this Platform provides that
 * the application must be able to access at runtime)
 * </ul>
 *
 */
public class PlatformProfile {
	/**
	 * Prefix for the install IDs of VM installs this class creates.
	 */
	private static final String PSP_GENERATED_JCL_ID = "PSP_GENERATED_JCL_ID";
	/**
	 * Base display name of the created VM installs. The JCL spec is appended in parentheses.
	 */
	private static final String PSP_GENERATED_JCL_NAME = "Extension Services Generated JRE";
	
	/**
	 * This is a unique identification mechanism for this Platform, given as a URL.
	 */
	protected URL uri;
	
	/**
	 * Provider of this Platform (generally a company name).  Optional.
	 */
	protected String provider;
	
	/**
	 * The human-readable name for this Platform
	 */
	protected String name;
	
	/**
	 * The human-readable description of this Platform
	 */
	protected String description;
	
	/**
	 * The JCL that this Platform can be bound to
	 */
	protected JCL jcl;
	
	/**
	 * The set of services that this Platform provides (optional)
	 */
	protected List applicationServices;
	
	/**
	 * A set of services that this Platform provides that the application
	 * requires in order for the application to perform as expected
	 */
	protected List requiredApplicationServices;
	
	/**
	 * A set of services that this Platform provides which the application
	 * requires will be accessible at runtime
	 */
	protected List requiredRuntimeServices;
	
	/**
	 * Indicates whether or not the JCL specified in this Platform is installed.
	 */
	protected boolean jclExists = true;
	
	protected static final String XML_PLATFORM_PROFILE = "PlatformProfile";
	private static final String XML_ID = "ID";
	private static final String XML_PROVIDER = "Provider";
	private static final String XML_NAME = "Name";
	private static final String XML_DESCRIPTION = "Description";
	private static final String XML_REQUIRED_APPLICATION_SERVICE = "RequiredApplicationService";
	private static final String XML_REQUIRED_RUNTIME_SERVICE = "RequiredRuntimeService";
	
	/**
	 * Creates a new PlatformProfile
	 */
	public PlatformProfile(URL uri, String provider, String name, String description,
			JCL jcl, List applicationServices, List requiredApplicationServices, List requiredRuntimeServices) {
		// The URI, name and jcl are mandatory, so each null is rejected with a RuntimeException
		// before any state is used.
		if (uri == null)
			throw new RuntimeException("parameter uri cannot be null");
		this.uri = uri;
		// Null becomes "", so getProvider never returns null. toXMLElement calls length() on it.
		this.provider = provider == null ? "" : provider;
		if (name == null)
			throw new RuntimeException("parameter name cannot be null");
		this.name = name;
		// As with provider, a null description becomes "", and toXMLElement omits the attribute
		// when it is empty.
		this.description = description == null ? "" : description;
		if (jcl == null)
			throw new RuntimeException( "parameter jcl can not be null");
		PSPPlugin.logOK(new StringBuffer("PlatformProfile constructor with jcl ").append(jcl.getName()).toString(), null);
		this.jcl = jcl;
		// This runs before the service lists are assigned, and it may only rely on jcl. It sets
		// jclExists, which isInError and getErrorMessage report.
		createVMifNeeded(this);
		// Null lists become the shared immutable empty list. Lists passed in are stored by
		// reference, so later changes by the caller show through the getters.
		this.applicationServices = applicationServices == null ? Collections.EMPTY_LIST : applicationServices;
		this.requiredApplicationServices = requiredApplicationServices == null ? Collections.EMPTY_LIST : requiredApplicationServices;
		// Checked after defaulting, so a null required list always passes. Each required entry
		// must be equal to some entry of applicationServices.
		if (!this.applicationServices.containsAll(this.requiredApplicationServices))
			throw new RuntimeException("requiredApplicationServices must all be contained in applicationServices");
		this.requiredRuntimeServices = requiredRuntimeServices == null ? Collections.EMPTY_LIST : requiredRuntimeServices;
		if (!this.applicationServices.containsAll(this.requiredRuntimeServices))
			throw new RuntimeException("requiredRuntimeServices must all be contained in applicationServices");
	}
	
	public URL getURI() {
		return uri;
	}

	public String getProvider() {
		return provider;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * The name with the profile's ID, e.g. "Extension Services (http://example.com/p/1.0)".
	 */
	public String getDisplayNameAndVersion() {
		return new StringBuffer(name).append(" (").append(uri).append(")").toString();
	}

	public String getDescription() {
		return description;
	}
	
	public JCL getJCL() {
		return jcl;
	}
	
	public List getApplicationServices() {
		return applicationServices;
	}

	public List getRequiredApplicationServices() {
		return requiredApplicationServices;
	}

	public List getRequiredRuntimeServices() {
		return requiredRuntimeServices;
	}
	
	/**
	 * Returns a set containing all of the bundles
	 * required by this Platform
	 * @return a set containing all the bundles
	 * required by this Platform
	 */
	public Set getAllBundles() {
		// The union of bundles from all application services. Duplicates collapse in the set.
		Set bundles = new HashSet(); 
		
		for (int counter = 0; counter < applicationServices.size(); counter++)
			bundles.addAll(((ApplicationService)applicationServices.get(counter)).getBundles());
		// With no bundles the shared immutable empty set is returned, so callers must not add to
		// the result.
		return bundles.isEmpty() ? Collections.EMPTY_SET : bundles;
	}
	
	/**
	 * Creates a new PlatformProfile from the XML Element <b>xmlElement</b>
	 * 
	 * <p>Looks for a PlatformProfile element, which must have an ID attribute,
	 * a Name attribute, and a JCL subelement.
	 * A Provider and Description are optional.
	 * <br>PlatformProfile may also contain 0 or more ApplicationService subelements,
	 * as well as 0 or more RequiredApplicationService and RequiredRuntimeService
	 * subelements</p>
	 * @param xmlElement the PlatformProfile Element
	 * @return the equivalent PlatformProfile
	 * @exception XMLParseException if <b>xmlElement</b> is invalid
	 */
	protected static PlatformProfile fromXMLElement(Element xmlElement, ResourceBundle resourceBundle) throws XMLParseException {
		String uriString, provider, name, description;
		JCL jcl;
		URL uri;
		List applicationServices, requiredApplicationServices, requiredRuntimeServices;
		
		if (!xmlElement.getNodeName().equals(XML_PLATFORM_PROFILE))
			throw new XMLParseException(new StringBuffer("xmlElement must be ").append(XML_PLATFORM_PROFILE).append(" (it was \"").append(xmlElement.getNodeName()).append("\")").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		//----- Mandatory ID (URI)
		if (xmlElement.getAttributes().getNamedItem(XML_ID) == null)
			throw new XMLParseException(new StringBuffer(XML_PLATFORM_PROFILE).append(" must have attribute ").append(XML_ID).toString()); //$NON-NLS-1$
		uriString = xmlElement.getAttributes().getNamedItem(XML_ID).getNodeValue(); 
		try {
			uri = new URL(uriString);
		} catch (MalformedURLException mue) {
			throw new XMLParseException(new StringBuffer(XML_PLATFORM_PROFILE).append(" attribute ").append(XML_ID).append(" could not be parsed as a URI").toString()); //$NON-NLS-1$
		}
		
		//----- Optional Provider
		provider = null;
		if (xmlElement.getAttributes().getNamedItem(XML_PROVIDER) != null)
			provider = xmlElement.getAttributes().getNamedItem(XML_PROVIDER).getNodeValue();
		else
			provider = ""; //$NON-NLS-1$
		
		//----- Mandatory Name
		if (xmlElement.getAttributes().getNamedItem(XML_NAME) == null)
			throw new XMLParseException(new StringBuffer(XML_PLATFORM_PROFILE).append(" must have attribute ").append(XML_NAME).toString()); //$NON-NLS-1$
		name = xmlElement.getAttributes().getNamedItem(XML_NAME).getNodeValue();
		
		//----- Optional Description
		description = null;
		if (xmlElement.getAttributes().getNamedItem(XML_DESCRIPTION) != null)
			description = xmlElement.getAttributes().getNamedItem(XML_DESCRIPTION).getNodeValue();
		else
			description = ""; //$NON-NLS-1$
		
		// getElementsByTagName searches all descendants in document order, not only direct
		// children. Only the first JCL found is used.
		NodeList jclNodeList = xmlElement.getElementsByTagName("JCL");
		if ((jclNodeList == null) || (jclNodeList.getLength() == 0))
			throw new XMLParseException( new StringBuffer(XML_PLATFORM_PROFILE).append(" must have element ").append("JCL").toString()); //$NON-NLS-1$
		
		jcl = JCL.fromXMLElement((Element)jclNodeList.item(0), resourceBundle);
		
		//----- Optional ApplicationServices
		applicationServices = null;
		// As with JCL, ApplicationService elements nested at any depth are collected.
		NodeList applicationServicesNodeList = xmlElement.getElementsByTagName("ApplicationService");
		if (applicationServicesNodeList.getLength() != 0) {
			applicationServices = new ArrayList();
			for (int counter = 0; counter < applicationServicesNodeList.getLength(); counter++)
				applicationServices.add(ApplicationService.fromXMLElement((Element)applicationServicesNodeList.item(counter), resourceBundle));
		} else {
			applicationServices = Collections.EMPTY_LIST;
		}
		
		//----- All the RequiredApplicationService and RequiredRuntimeService subelements must match one
		//----- of the ApplicationService subelements (if there are any)
		
		//----- Optional RequiredApplicationServices
		requiredApplicationServices = null;
		NodeList requiredApplicationServicesNodeList = xmlElement.getElementsByTagName(XML_REQUIRED_APPLICATION_SERVICE);
		
		// References with no ApplicationService to match fail here with a single message, before
		// any lookup is tried.
		if ((requiredApplicationServicesNodeList.getLength() != 0) &&
			((applicationServices == null) || (applicationServices.size() == 0)))
			throw new XMLParseException("Could not match RequriedApplicationServices with ApplicationServices");
		
		if (requiredApplicationServicesNodeList.getLength() != 0) {
 			requiredApplicationServices = new ArrayList();
			for (int counter = 0; counter < requiredApplicationServicesNodeList.getLength(); counter++) {
				Element requiredApplicationServiceElement = (Element)requiredApplicationServicesNodeList.item(counter);
				ApplicationService requiredApplicationService =
					resolveApplicationServiceReference(applicationServices, requiredApplicationServiceElement, resourceBundle);
				requiredApplicationServices.add(requiredApplicationService);
			}
		} else {
			requiredApplicationServices = Collections.EMPTY_LIST;
		}
		
		//----- Optional RequiredRuntimeServices
		requiredRuntimeServices = null;
		NodeList requiredRuntimeServicesNodeList = xmlElement.getElementsByTagName(XML_REQUIRED_RUNTIME_SERVICE);
		
		if ((requiredRuntimeServicesNodeList.getLength() != 0) &&
			((applicationServices == null) || (applicationServices.size() == 0)))
			throw new XMLParseException("Could not match RequriedRuntimeServices with ApplicationServices");
		
		if (requiredRuntimeServicesNodeList.getLength() != 0) {
 			requiredRuntimeServices = new ArrayList();
			for (int counter = 0; counter < requiredRuntimeServicesNodeList.getLength(); counter++) {
				Element requiredRuntimeServiceElement = (Element)requiredRuntimeServicesNodeList.item(counter);
				ApplicationService requiredRuntimeService =
					resolveApplicationServiceReference(applicationServices, requiredRuntimeServiceElement, resourceBundle);
				requiredRuntimeServices.add(requiredRuntimeService);
			}
		} else {
			requiredRuntimeServices = Collections.EMPTY_LIST;
		}

		// Resource keys are resolved only after all parsing succeeds. The profile stores the
		// resolved text, so toXMLElement writes that text back, not the original key.
		name = PlatformProfileReader.resolveNLString(name,resourceBundle);
		provider = PlatformProfileReader.resolveNLString(provider,resourceBundle);
		description = PlatformProfileReader.resolveNLString(description,resourceBundle);

		return new PlatformProfile(uri, provider, name, description, jcl, applicationServices, requiredApplicationServices, requiredRuntimeServices);
	}

	protected static ApplicationService resolveApplicationServiceReference(List applicationServices, Element applicationServiceReferenceElement, ResourceBundle resourceBundle) throws XMLParseException {
		// An absent ID or Version attribute reads as an empty string, not null.
		String applicationServiceID = applicationServiceReferenceElement.getAttribute(XML_ID);
		String applicationServiceVersion = applicationServiceReferenceElement.getAttribute("Version");
		ApplicationService applicationService = null;
		Iterator applicationServicesIterator = applicationServices.iterator();
		
		// Returns the first service with an equal ID and version. No match is a parse error, not a
		// null result. The result is the same object held in applicationServices, which keeps the
		// constructor's containment checks satisfied.
		while (applicationServicesIterator.hasNext() && (applicationService == null)) {
			ApplicationService currentApplicationService = (ApplicationService)applicationServicesIterator.next();
			if (currentApplicationService.getID().equals(applicationServiceID) &&
				((currentApplicationService.getVersion() == null && applicationServiceVersion == null) ||
				(currentApplicationService.getVersion() != null && currentApplicationService.getVersion().equals(applicationServiceVersion))))
				applicationService = currentApplicationService;
		}
		
		if (applicationService == null)
			throw new XMLParseException(new StringBuffer("Could not match ApplicationService reference (")
				.append(XML_ID).append("=").append(applicationServiceID).append(" ")
				.append("Version").append("=").append(applicationServiceVersion)
				.append(") with an ApplicationService").toString());
		return applicationService;
	}
	
	/**
	 * Creates an Element from a PlatformProfile object
	 * 
	 * @param platformProfile the PlatformProfile object
	 * @return the PlatformProfile Element
	 */
	protected static Element toXMLElement(PlatformProfile platformProfile, Document document) {
		Element platformProfileXMLElement, requiredApplicationServiceXMLElement, requiredRuntimeServiceXMLElement;
		
		platformProfileXMLElement = document.createElement(XML_PLATFORM_PROFILE);
		
		//----- ID (URI)
		platformProfileXMLElement.setAttribute(XML_ID, platformProfile.getURI().toString());
		
		//----- Provider
		if (platformProfile.getProvider().length() != 0)
			platformProfileXMLElement.setAttribute(XML_PROVIDER, platformProfile.getProvider());
		
		//----- Name
		platformProfileXMLElement.setAttribute(XML_NAME, platformProfile.getName());
		
		//----- Optional Description
		if (platformProfile.getDescription().length() != 0)
			platformProfileXMLElement.setAttribute(XML_DESCRIPTION, platformProfile.getDescription());
		
		//----- JCL
		platformProfileXMLElement.appendChild(JCL.toXMLElement(platformProfile.jcl, document));
		
		//----- Zero or more ApplicationServices
		List applicationServices = platformProfile.getApplicationServices();
		Iterator applicationServicesIterator = applicationServices.iterator();
		while (applicationServicesIterator.hasNext())
			platformProfileXMLElement.appendChild(ApplicationService.toXMLElement((ApplicationService)applicationServicesIterator.next(), document));
		
		//----- Zero or more RequiredApplicationServices
		List requiredApplicationServices = platformProfile.getRequiredApplicationServices();
		for (int counter = 0; counter < requiredApplicationServices.size(); counter++) {
			requiredApplicationServiceXMLElement = document.createElement(XML_REQUIRED_APPLICATION_SERVICE);
			requiredApplicationServiceXMLElement.setAttribute(XML_ID, ((ApplicationService)requiredApplicationServices.get(counter)).getID());
			requiredApplicationServiceXMLElement.setAttribute("Version", ((ApplicationService)requiredApplicationServices.get(counter)).getVersion());
			platformProfileXMLElement.appendChild(requiredApplicationServiceXMLElement);
		}
		
		//----- Zero or more RequiredRuntimeServices
		List requiredRuntimeServices = platformProfile.getRequiredRuntimeServices();
		for (int counter = 0; counter < requiredRuntimeServices.size(); counter++) {
			requiredRuntimeServiceXMLElement = document.createElement(XML_REQUIRED_RUNTIME_SERVICE);
			requiredRuntimeServiceXMLElement.setAttribute(XML_ID, ((ApplicationService)requiredRuntimeServices.get(counter)).getID());
			requiredRuntimeServiceXMLElement.setAttribute("Version", ((ApplicationService)requiredRuntimeServices.get(counter)).getVersion());
			platformProfileXMLElement.appendChild(requiredRuntimeServiceXMLElement);
		}
		return platformProfileXMLElement;
	}

	/**
	 * Finds or creates the VM install for the JCL of the given PlatformProfile
	 * and records whether that JCL is installed.
	 * @param platformProfile the PlatformProfile whose JCL is used
	 * @return the VM install, or null if the JCL could not be found
	 */
	public static IVMInstall createVMifNeeded(PlatformProfile platformProfile) throws RuntimeException{
		String jclName = platformProfile.getJCL().getSpec();
		IVMInstallType vmInstallType = null;
		IVMInstall vmInstall = null;
		switch(platformProfile.getJCL().getType()){
			case JCL.TYPE_ECLIPSE_JRE:
				//Using default vm
				vmInstall = JavaRuntime.getDefaultVMInstall();
				vmInstallType = vmInstall.getVMInstallType();
				break;
			case JCL.TYPE_J9_WME:
				String vmInstallTypeId = "com.ibm.ive.internal.j9.launcher.J9VMType";
				vmInstallType = JavaRuntime.getVMInstallType(vmInstallTypeId);
				// The generated install ID is the fixed prefix plus the JCL spec, so each spec
				// maps to one install. For spec "abc" the ID is "PSP_GENERATED_JCL_IDabc", and
				// later profiles with that spec find and reuse it instead of creating another.
				if (vmInstallType != null)
					vmInstall = vmInstallType.findVMInstall(PSP_GENERATED_JCL_ID + jclName);
				
				break;
			case JCL.TYPE_J9_WCE:
				// This case looks up the same install type and the same generated ID as the case
				// above.
				vmInstallType = JavaRuntime.getVMInstallType("com.ibm.ive.internal.j9.launcher.J9VMType");
				if (vmInstallType != null)
					vmInstall = vmInstallType.findVMInstall(PSP_GENERATED_JCL_ID + jclName);
				break;
			default:
				// jclExists is cleared before throwing. When called from the constructor, the
				// exception also aborts construction.
				platformProfile.jclExists = false;
				throw new RuntimeException("Unrecognized JCL_TYPE value");
		}
		
		PSPPlugin.logOK(new StringBuffer("Using VM type: ").append(vmInstall).append(" VM install type: ").append(vmInstallType).toString(), null);
		
		if(vmInstallType == null){
			PSPPlugin.logWarning(new StringBuffer("Could not use JCL: ").append(platformProfile.getJCL()).toString(), null);
			platformProfile.jclExists = false;
			return null;
		}
		if(vmInstall == null){
					// The check looks for <install location>/lib/<spec>/classes.zip, the same file
					// later used as the first library location. If it is missing, no VM install is
					// created, jclExists is cleared and null is returned.
					if(vmInstallType.detectInstallLocation() == null){
						PSPPlugin.logError(new StringBuffer("Could not find JCL ").append(jclName).toString(), null);
						platformProfile.jclExists = false;
						return null;
					}
					File classesFile = new Path(vmInstallType.detectInstallLocation().getPath() + "/" + "lib" + "/" + jclName + "/" + "classes.zip").toFile();
					if(!classesFile.exists()){
						PSPPlugin.logError(new StringBuffer("Could not find JCL ").append(jclName).toString(), null);
						platformProfile.jclExists = false;
						return null;
					}
			vmInstall = vmInstallType.createVMInstall(PSP_GENERATED_JCL_ID + jclName);
PSPPlugin.logOK(new StringBuffer("CREATING OUR VM TYPE ").append(jclName).toString(), null);
			File vmInstallLocation = vmInstallType.detectInstallLocation();
			PSPPlugin.logOK(new StringBuffer("Found vm Install location: ").append(vmInstallLocation).toString(), null);
			// For spec "abc" the display name becomes "Extension Services Generated JRE (abc)".
			vmInstall.setName(PSP_GENERATED_JCL_NAME+" ("+jclName+")");
			vmInstall.setInstallLocation(vmInstallLocation);	
			//Library locations are hard coded
			IPath libFolder = new Path(vmInstall.getInstallLocation().getPath() + '/' + "lib");
			IPath jclFolder = libFolder.append(jclName);
			//path is relative to the JRE, not the jcl itself
			List libraryList = new ArrayList(3);
			// classes.zip is always listed first. The optional libraries below are added only if
			// their zip exists on disk.
			LibraryLocation libraryLocation = new LibraryLocation(jclFolder.append("classes.zip"), jclFolder.append("source").append("source.zip"), new Path(""));
			libraryList.add(libraryLocation);
			libraryLocation = new LibraryLocation(jclFolder.append("locale.zip"), jclFolder.append("source").append("locale-src.zip"), new Path(""));
			if (libraryLocation.getSystemLibraryPath().toFile().exists())
				libraryList.add(libraryLocation);
			libraryLocation = new LibraryLocation(jclFolder.append("collx.zip"), jclFolder.append("source").append("src-collx.zip"), new Path(""));
			if (libraryLocation.getSystemLibraryPath().toFile().exists())
				libraryList.add(libraryLocation);
			libraryLocation = new LibraryLocation(jclFolder.append("math.zip"), jclFolder.append("source").append("src-math.zip"), new Path(""));
			if (libraryLocation.getSystemLibraryPath().toFile().exists())
				libraryList.add(libraryLocation);
			libraryLocation = new LibraryLocation(jclFolder.append("timer.zip"), jclFolder.append("source").append("src-timer.zip"), new Path(""));
			if (libraryLocation.getSystemLibraryPath().toFile().exists())
				libraryList.add(libraryLocation);
			// Unlike the others, charconv is looked up directly under lib, not under the spec
			// folder.
			libraryLocation = new LibraryLocation(libFolder.append("charconv.zip"), libFolder.append("charconv-src.zip"), new Path(""));
			if (libraryLocation.getSystemLibraryPath().toFile().exists())
				libraryList.add(libraryLocation);
			vmInstall.setLibraryLocations((LibraryLocation[])libraryList.toArray(new LibraryLocation[libraryList.size()]));	 
		}
		// This is reached both when an existing install is reused and when a new one is created,
		// so both count as installed.
		platformProfile.jclExists = true;
		return vmInstall;
	}

	/**
	 * Identity rests only on the URI. Two profiles with the same ID but different names or
	 * services are equal, and hashCode follows the same rule.
	 */
	public boolean equals(Object obj) {	
		if (obj instanceof PlatformProfile == false)
			return false;
		PlatformProfile platformProfile = (PlatformProfile)obj;
		return uri.toExternalForm().equals(platformProfile.uri.toExternalForm());
	}
	
	public int hashCode() {
		return uri.toExternalForm().hashCode();
	}

	public String toString() {
		return new StringBuffer(XML_ID).append(" (").append("uri").append(")").append(" = ").append(uri).append("\n")
			.append(XML_PROVIDER).append(" = ").append(provider).append("\n")
			.append(XML_NAME).append(" = ").append(name).append("\n")
			.append(XML_DESCRIPTION).append(" = ").append(description).append("\n")
			.append("JCL").append(" = ").append(jcl).append("\n")
			.append("ApplicationService").append("s = ").append(applicationServices).append("\n")
			.append(XML_REQUIRED_APPLICATION_SERVICE).append("s = ").append(requiredApplicationServices).append("\n")
			.append(XML_REQUIRED_RUNTIME_SERVICE).append("s = ").append(requiredRuntimeServices).toString();
	}

	/**
	 * True only when createVMifNeeded last found no usable JCL.
	 */
	public boolean isInError(){
		return !jclExists;
	}

	/**
	 * Returns null when the profile is not in error.
	 */
	public String getErrorMessage(){
		if(isInError())
			return CoreMessages.getFormattedString("PlatformProfile.JCLNotInstalled", jcl.getName());
		else
			return null;
	}


}
