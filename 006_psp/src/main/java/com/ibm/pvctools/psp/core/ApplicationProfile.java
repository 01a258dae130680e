package com.ibm.pvctools.psp.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An <b>ApplicationProfile</b> is the structure that results from merging a
 * {@link PlatformProfile} with a list of {@link ApplicationService}s.
 * <p>
 * The ApplicationProfile must contain all of the required ApplicationServices
 * from its PlatformProfile but may contain other ApplicationServices that are
 * not required.
 */
public class ApplicationProfile {
	protected PlatformProfile platformProfile;
	protected List usesApplicationServices;

	static final String XML_APPLICATION_PROFILE					= "ApplicationProfile";
	private static final String XML_USES_APPLICATION_SERVICE	= "UsesApplicationService";
	
	/**
	 *  Create an <b>ApplicationProfile</b> from a given {@link PlatformProfile}
	 * and a list of {@link ApplicationService}s
	 * @param platformProfile - an base {@link PlatformProfile}.  
	 * @param usesApplicationServices - a List of ApplicationServices.  The
	 * list must contain the required ApplicationServices of the base
	 * PlatformProfile.
	 */
	public ApplicationProfile(PlatformProfile platformProfile, List usesApplicationServices) {
		if (platformProfile==null) {
			throw new RuntimeException("parameter platformProfile cannot be null");
		}
		this.platformProfile = platformProfile;
		// A null list becomes the shared immutable empty list, so the services list is never null.
		this.usesApplicationServices = (usesApplicationServices==null?Collections.EMPTY_LIST:usesApplicationServices);

		
		// Invariant: every required service of the platform profile is in the list. Membership
		// uses ApplicationService.equals, which compares only ID and version.
		if (!this.usesApplicationServices.containsAll(this.platformProfile.getRequiredApplicationServices())) {
			throw new RuntimeException("usesApplicationServices must contain platformProfile.getRequiredApplicationServices()");
		}
	}
	
	/**
	 * Gets the {@link PlatformProfile} used when creating the ApplicationProfile
	 */
	public PlatformProfile getPlatformProfile() {
		return this.platformProfile;
	}
	
	/**
	 * Gets the List of {@link ApplicationService}s used when creating the
	 * ApplicationProfile
	 */
	
	public List getUsesApplicationServices() {
		// Returns the list given to the constructor itself. Changes made through it are not
		// checked against the required services again.
		return this.usesApplicationServices;
	}
	
	/**
	 * Get the {@link Bundle}s for all the ApplicationServices included in this
	 * ApplicationProfile
	 */
	public Set getBundles() {
		// The set drops duplicates that several services share. When nothing is collected, the
		// shared immutable empty set is returned, so callers must not add to the result.
		Set bundles = new HashSet();
		for (int counter = 0 ; counter < this.usesApplicationServices.size() ; counter++) {
			bundles.addAll( ((ApplicationService)this.usesApplicationServices.get(counter)).getBundles() );
		}
		return (bundles.isEmpty()?Collections.EMPTY_SET:bundles);
	}
	
	/**
	 * Get the {@link ClasspathLibrary ClasspathLibraries} for all the ApplicationServices 
	 * included in this ApplicationProfile
	 */
	public Set getClasspathLibraries() {
		Set libraries = new HashSet();
		for (int counter = 0 ; counter < this.usesApplicationServices.size() ; counter++) {
			libraries.addAll( ((ApplicationService)this.usesApplicationServices.get(counter)).getClasspathLibraries() );
		}
		return (libraries.isEmpty()?Collections.EMPTY_SET:libraries);
	}
	
	/**
	 * Get the {@link BootLibrary BootLibraries} for all the ApplicationServices included in this
	 * ApplicationProfile
	 */
	public Set getBootpathLibraries() {
		Set libraries = new HashSet();
		for (int counter = 0 ; counter < this.usesApplicationServices.size() ; counter++) {
			libraries.addAll( ((ApplicationService)this.usesApplicationServices.get(counter)).getBootLibraries() );
		}
		return (libraries.isEmpty()?Collections.EMPTY_SET:libraries);
	}
	
	/**
	 * Get the {@link NativeLibrary NativeLibraries} for all the ApplicationServices included in
	 * this ApplicationProfile
	 */
	public Set getNativeLibraries() {
		Set libraries = new HashSet();
		for (int counter = 0 ; counter < this.usesApplicationServices.size() ; counter++) {
			libraries.addAll( ((ApplicationService)this.usesApplicationServices.get(counter)).getNativeLibraries() );
		}
		return (libraries.isEmpty()?Collections.EMPTY_SET:libraries);
	}

	/**
	 * Get the DynamicImport-Package Java Packages for all the ApplicationServices 
	 * included in this ApplicationProfile
	 */
	public Set getDynamicImportPackage() {
		Set dynamicImportPackage = new HashSet();
		for (int counter = 0 ; counter < this.usesApplicationServices.size() ; counter++) {
			dynamicImportPackage.addAll( ((ApplicationService)this.usesApplicationServices.get(counter)).getDynamicImportPackage() );
		}
		return (dynamicImportPackage.isEmpty()?Collections.EMPTY_SET:dynamicImportPackage);
	}
	
	
	/**
	 * Reads an ApplicationProfile element. It holds one PlatformProfile (the first one found is
	 * used) and any number of UsesApplicationService references, each resolved by ID and version
	 * against the platform profile's services. Throws XMLParseException for a wrong element name,
	 * a missing PlatformProfile or a reference that matches nothing.
	 */
	protected static ApplicationProfile fromXMLElement(Element xmlElement) throws XMLParseException {
		// first check there is an XML element
		if (!xmlElement.getNodeName().equals(XML_APPLICATION_PROFILE)) {
			throw new XMLParseException(new StringBuffer("xmlElement must be ")
					.append(XML_APPLICATION_PROFILE)
					.append("(it was \"").append(xmlElement.getNodeName()).append("\")")
					.toString());
		}

		// getElementsByTagName searches all descendants, not only direct children.
		if (xmlElement.getElementsByTagName("PlatformProfile").getLength()==0) {
			throw new XMLParseException(new StringBuffer("")
				.append(XML_APPLICATION_PROFILE).append(" must have element ").append("PlatformProfile")
				.toString());
		}
					
		/* now parse the various properties */
		
		/* Parse PlatformProfile element */
		PlatformProfile platformProfile = null;
		platformProfile = PlatformProfile.fromXMLElement((Element)xmlElement.getElementsByTagName("PlatformProfile").item(0), null);
		
		
		/* Parse UsesApplicationService elements */
		// find any usesApplicationService elements
		List usesApplicationServices = null;
		NodeList usesApplicationServicesNodeList = xmlElement.getElementsByTagName(XML_USES_APPLICATION_SERVICE);

		// check that usesApplicationService is a subset of the platformProfile's applicationServices if any UsesApplicationServices specified
		if ((usesApplicationServicesNodeList.getLength()!=0) && (platformProfile.getApplicationServices().isEmpty())) {
			throw new XMLParseException("Could not match RequriedApplicationServices with ApplicationServices");
		}
		if (usesApplicationServicesNodeList.getLength()!=0) {
			usesApplicationServices = new ArrayList();
			String usesApplicationServiceID = null;
			String usesApplicationServiceVersion = null;
			ApplicationService usesApplicationService = null;
			for (int counter = 0 ; counter < usesApplicationServicesNodeList.getLength() ; counter++) {
				usesApplicationServiceID = null;
				usesApplicationServiceVersion = null;
				usesApplicationService = null;
				usesApplicationServiceID = ((Element)usesApplicationServicesNodeList.item(counter)).getAttribute(ApplicationService.XML_ID);
				if (usesApplicationServiceID==null) {
					throw new XMLParseException(new StringBuffer("")
						.append(XML_USES_APPLICATION_SERVICE)
						.append(" must have attribute ")
						.append(ApplicationService.XML_ID)
						.toString()); 				
				}
				usesApplicationServiceVersion = ((Element)usesApplicationServicesNodeList.item(counter)).getAttribute(ApplicationService.XML_VERSION);
				// An absent version is compared as "". That is the same default
				// ApplicationService.fromXMLElement gives an unversioned service, so unversioned
				// references match unversioned services.
				usesApplicationServiceVersion = (usesApplicationServiceVersion==null?"":usesApplicationServiceVersion);
				
				
				// check that this usesApplicationService exists
				Iterator applicationServicesIterator = platformProfile.getApplicationServices().iterator();
				while (applicationServicesIterator.hasNext() && usesApplicationService==null) {
					ApplicationService currentApplicationService = (ApplicationService)applicationServicesIterator.next();
					if (	(currentApplicationService.getID().equals(usesApplicationServiceID))
						 && (currentApplicationService.getVersion().equals(usesApplicationServiceVersion)))
					{
						usesApplicationService = currentApplicationService;
						break;
					}
				}
				
				if (usesApplicationService==null) {
					throw new XMLParseException(new StringBuffer("Could not match ")
							.append(XML_USES_APPLICATION_SERVICE)
							.append(" (")
							.append(ApplicationService.XML_ID).append("=").append(usesApplicationServiceID)
							.append(" ")
							.append(ApplicationService.XML_VERSION).append("=").append(usesApplicationServiceVersion).append(") with an ApplicationService in the PlatformProfile")
							.toString()); 				
				} else {
					// Stores the platform profile's own ApplicationService instance rather than a
					// new object.
					usesApplicationServices.add(usesApplicationService);
				}
			}
		} else {
			usesApplicationServices = Collections.EMPTY_LIST;
		}

		
		// The constructor still checks that all required services are used. If not, it throws
		// RuntimeException rather than XMLParseException.
		return new ApplicationProfile(platformProfile, usesApplicationServices);
	}
	
	/**
	 * Inverse of fromXMLElement. Writes the full PlatformProfile, then one reference per used
	 * service carrying only ID and version. An empty version is left out, and fromXMLElement reads
	 * it back as "".
	 */
	protected static Element toXMLElement(ApplicationProfile applicationProfile, Document document) {
		Element applicationProfileXMLElement = document.createElement(XML_APPLICATION_PROFILE);		

		applicationProfileXMLElement.appendChild(PlatformProfile.toXMLElement(applicationProfile.getPlatformProfile(), document));
		List usesApplicationServices = applicationProfile.getUsesApplicationServices();
		for (int counter = 0 ; counter < usesApplicationServices.size() ; counter++) {
			Element usesApplicationServiceXMLElement = document.createElement(XML_USES_APPLICATION_SERVICE);
			usesApplicationServiceXMLElement.setAttribute(ApplicationService.XML_ID, ((ApplicationService)usesApplicationServices.get(counter)).getID());
			if (((ApplicationService)usesApplicationServices.get(counter)).getVersion().length()!=0) {
				usesApplicationServiceXMLElement.setAttribute(ApplicationService.XML_VERSION, ((ApplicationService)usesApplicationServices.get(counter)).getVersion());				
			}
			applicationProfileXMLElement.appendChild(usesApplicationServiceXMLElement);
		}
		
		return applicationProfileXMLElement;
	}

	/**
	 * The used services are compared as Lists, so the same services in a different order make
	 * profiles unequal.
	 */
	public boolean equals(Object obj) {
		if (	(obj instanceof ApplicationProfile)) {
			
			ApplicationProfile applicationProfile = (ApplicationProfile)obj;
			if (	(this.platformProfile.equals(applicationProfile.platformProfile)) &&
					(this.usesApplicationServices.equals(applicationProfile.usesApplicationServices))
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
	 * Sums the hashes of the same two fields equals compares, keeping it consistent with equals.
	 */
	public int hashCode() {
		int hashCode = 0;
	
		hashCode += this.platformProfile.hashCode();
		hashCode += this.usesApplicationServices.hashCode();

		return hashCode;
	}

	public String toString() {
		return new StringBuffer("PlatformProfile = ").append(getPlatformProfile()).append(" ").append(XML_USES_APPLICATION_SERVICE).append("s = ").append(getUsesApplicationServices()).toString();
	}
}
