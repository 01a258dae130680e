package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.web.WebProjectUtility;
import com.ibm.pvctools.psp.web.jsp.JspCore;
import com.ibm.pvctools.psp.web.jsp.JspTranslate;
import com.ibm.pvctools.psp.core.ProjectUtility;

import java.util.HashSet;
import java.util.Set;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;

/**
 * This model class is the core of encapsulating the details of a Web Application
 * Bundle.
 * 
 * This class provides the basic functionality needed for generating a WAB.  The
 * resources that ultimately make up the bundle are gathered from the various 
 * locations in the project using a traversal API.  
 * 
 * Most of the resources are retrieved directly from a simple walk over the WAB project.
 * However, some resources are artificially generated or retrieved to account 
 * for resources that aren't present in the normal WAB project.
 * 
 */
public class WabProject implements IProjectTraversal {
	
	// files and directories of importance
	public static final String MANIFEST_FILE ="META-INF/MANIFEST.MF";  //$NON-NLS-1$
	public static final String PORTLET_DESCRIPTOR = "WEB-INF/portlet.xml"; //$NON-NLS-1$
	public static final String RESOURCE_LIST = "WEB-INF/resource.lst"; //$NON-NLS-1$
	public static final String WEB_XML = "WEB-INF/web.xml"; //$NON-NLS-1$
	public static final String WEB_ORIGINAL_XML = "WEB-INF/web.original.xml"; //$NON-NLS-1$
	public static final String WAB_PROPERTIES = "WEB-INF/wab.properties"; //$NON-NLS-1$

	public static final IPath WEB_INF_PATH = new Path("WEB-INF"); //$NON-NLS-1$
	public static final IPath META_INF_PATH = new Path("META-INF"); //$NON-NLS-1$
	public static final IPath WEB_DATA_PATH = new Path("WEB-DATA"); //$NON-NLS-1$
	public final static IPath WEB_INF_CLASSES_PATH = new Path("WEB-INF/classes");  //$NON-NLS-1$
	public final static IPath WEB_SOURCE_PATH = new Path("WEB-INF/source"); //$NON-NLS-1$
	public final static IPath WEB_PSP_SOURCE_PATH = new Path("WEB-INF/ESsource"); //$NON-NLS-1$
	public static final IPath WEB_XML_PATH = new Path(WEB_XML);
	public static final IPath WEB_ORIGINAL_XML_PATH = new Path(WEB_ORIGINAL_XML);	
	public static final IPath BNDLDESC_PATH = new Path("META-INF/.bndldesc"); //$NON-NLS-1$
	
	

	private IProject project;
	private IProjectVisitor projectVisitor;
	private IContainer webContentFolder;
	private boolean sourceTraversal = false;  // if true (full WAR file traversal) include source and extraneous web.xml
	private boolean opened = false;  // visiting the project, project is in open state
	private boolean isPSPFolder;
	
	private WabResourceList wabResourceList;
	private WabManifest wabManifest;
	private WabProperties wabProperties;
	private WabWebXml webXml;
	private WabLibModules wabLibModules;
	private WabTLDFiles wabTLDFiles;

	/**
	 * Resources generated or read from files that exist to support the special
	 * processing requirements of an WAB project.
	 */
	private static String wabSpecificResourceNames[] = {
		MANIFEST_FILE,	
		RESOURCE_LIST,
		WEB_XML,
		WAB_PROPERTIES
	};

	/**
	 * Resources fetched from a WAB project that are WAB specific and all to be ignored
	 */
	private static Set wabSpecificResources = new HashSet(wabSpecificResourceNames.length);
	static {
		// The entries are compared as strings against web-content-relative paths such as
		// "WEB-INF/web.xml".
		for (int i = 0; i < wabSpecificResourceNames.length; i++) {
			wabSpecificResources.add(wabSpecificResourceNames[i]);
		}
	}

	/**
	 * Standard constructor.  Sets up the object for visiting the contents of the WAB
	 * project into a war file.
	 * @param project a WAB project
	 */
	public WabProject (IProject project) {
		this.project = project;
		webContentFolder = WebProjectUtility.getWebContentFolder(project);
	}
	
	/**
	 * Determines if the project is a portlet project (as opposed to servlet.)  A portlet
	 * project has a portlet.xml file in the WEB-INF.
	 * @param project a WAB project
	 * @return true if the project is a web portlet with a portlet.xml descriptor, otherwise false
	 */
	public static boolean isPortlet (IProject project) {
		// The descriptor is looked up under the web content folder, not the project root.
		IFile portletxml = WebProjectUtility.getWebContentFolder(project).getFile(new Path(PORTLET_DESCRIPTOR));
		return portletxml.exists();
	}

	
	/**
	 * Public interface to the traversal process.  Calls the supplied visitor once per each project
	 * resource encapsulating the content
	 * @exception WabException if a file cannot be accessed such as the web.xml, source resource, portlet.xml, ....
	 */
	public void accept(IProjectVisitor projVisitor) throws CoreException, WabException {

		// if the project was already open, then just use it, if not, then need to close it.
		boolean weOpened = !isOpen();
		if (weOpened) {
			open();
		}
		
		try {
			this.projectVisitor = projVisitor;
			
			// visit the resources in a web/war project in a specified order
			visitWabSpecificContent();
			visitWebContent();
			if (sourceTraversal) {
				visitSource();
				visitMetaData();
			}
		} finally {
			if (weOpened) {
				close();
			}
		}
	}
	
	public Manifest getManifest () {
		if (wabManifest == null) {
			wabManifest = new WabManifest(project);
		}
		
		return wabManifest.getManifest();
	}
						
	/**
	 * Controls what stuff gets traversed.
	 * @param b if true, then include the source and extraneous ./web.xml in traversal, default is false.
	 */
	public void setSourceTraversal (boolean b) {
		sourceTraversal = b;
	}

	/**
	 * Traverse the WAB specific resources
	 */
	private void visitWabSpecificContent () throws CoreException, WabException {

		// These models exist only after open(). accept guarantees that by opening when needed.
		wabTLDFiles.accept(projectVisitor);
		wabResourceList.accept(projectVisitor);
		wabProperties.accept(projectVisitor);
		visitWebXml();
		wabLibModules.accept(projectVisitor);
	}

	/**
	 * Builds the web.xml file from the project resources and context.
	 */
	private void visitWebXml () throws CoreException, WabException {

		IFile webXmlFile = WebProjectUtility.getWebContentFolder(project).getFile(WEB_XML_PATH);
		// A project without web.xml cannot be exported, because the generated web.xml is built
		// from it.
		if (!webXmlFile.exists()) {
			throw new WabException(WabMessages.getString("WabProject.webXmlOpenError")); //$NON-NLS-1$
		}
		
		// A full traversal also stores the unmodified file as WEB-INF/web.original.xml. The import
		// maps that entry back to web.xml and drops the generated one.
		if (sourceTraversal) {
			// record the original web.xml (which doesn't include the portlet or
			// servlet mappings.)
			projectVisitor.visit(webXmlFile, WEB_ORIGINAL_XML_PATH);
		}

		// open up the transformer (function)
		webXml.open(webXmlFile.getContents(true));

		// do a quick recursive traversal of the webContentFolder, skipping WEB-INF and
		//  META-INF, and map every JSP to its servlet class in the web.xml.
		webContentFolder.accept(new IResourceVisitor() {
			public boolean visit (IResource resource) throws CoreException {
				IPath thisPath = getWebAppResourceUri(resource);
				if (resource.getType() == IResource.FOLDER) {
					// Returning false prunes WEB-INF and META-INF, so no JSP below them is mapped.
					// The content folder itself maps to an empty path and is still descended.
					return (!thisPath.equals(WEB_INF_PATH) && !thisPath.equals(META_INF_PATH));
				}	
				// The extension test ignores case, so "Index.JSP" is mapped too.
				if ((thisPath.getFileExtension() != null) && thisPath.getFileExtension().equalsIgnoreCase("jsp")) { //$NON-NLS-1$
					webXml.mapJspToServlet(thisPath.toString(), JspTranslate.getServletClassFromJspPath(thisPath));
				}
				return true;
			}
		});
		// The file must be saved before accept, so the visitor receives the content that includes
		// the JSP mappings.
		webXml.save(); 	// save it down into memory
		webXml.accept(projectVisitor);
	}


	/**
	 * Recursive traversal of the base web content.
	 */
	private void visitWebContent () throws CoreException {
		webContentFolder.accept(new IResourceVisitor() {
			public boolean visit (IResource resource) throws CoreException {
				
				// no need to do anything with special content
				if (isWabSpecificResource(resource)) {
					// WAB-specific files are skipped here because visitWabSpecificContent already
					// supplied their generated versions. This avoids duplicate archive entries.
					return true;
				}
				
				// Do we need to skip JSPs (since they are translated into Servlets)?
				if (sourceTraversal || !JspCore.isJspFile(resource)) {
					IPath uri = getWabResourceUri(resource);
					projectVisitor.visit(resource, uri);				
				}
				
				return true;			
			}		
		});		
	}
	
	/**
	 * process the portlet and servlet mapped source for this project.
	 */
	private void visitSource () throws CoreException {
		
		// now walk through the project's source folders.  Resources in the PSP
		// source folder are mapped to their own location and its bundle
		// descriptor is skipped.
		IFolder[] sourceFolders = WebProjectUtility.getSourceFolders(project);
		IFolder pspSourceFolder = (IFolder)ProjectUtility.getPSPFolder(JavaCore.create(project));
		for (int i = 0; i < sourceFolders.length; i++) {
			// This field is read by both the anonymous visitor and skipSource, so it must be set
			// before each folder's traversal starts.
			isPSPFolder = sourceFolders[i].equals(pspSourceFolder);
			sourceFolders[i].accept(new IResourceVisitor() {
				public boolean visit (IResource resource) throws CoreException {
					if (!skipSource(resource)) {
						projectVisitor.visit(resource, getWebSourceUri(resource, isPSPFolder));
					}					
					return true;
				}
			});
		}
	}
	
	private boolean skipSource (IResource resource) {
		// Dropping the first segment removes the source folder name, so
		// "<folder>/META-INF/.bndldesc" compares equal to BNDLDESC_PATH. Only the PSP folder's
		// descriptor is skipped.
		boolean skip = isPSPFolder && resource.getProjectRelativePath().removeFirstSegments(1).equals(BNDLDESC_PATH);

		return skip;
	}
	
	private void visitMetaData () throws CoreException {
		// The profile is optional. When it is absent, nothing is visited.
		IResource appProfile = ((IContainer)project).findMember(".applicationProfile"); //$NON-NLS-1$
		if (appProfile != null) {
			projectVisitor.visit(appProfile, META_INF_PATH.append(".applicationProfile")); //$NON-NLS-1$
		}
	}

	
	/**
	 * Translates a WAB project resource path into the uri that would be used inside a WAR file. 
	 * @param resource a project resource
	 * @return the uri of the resource relative to the web content folder
	 */ 
	public static IPath getWebAppResourceUri(IResource resource) {
		// The resource is assumed to lie one folder below the project. For example,
		// "WebContent/a/index.html" becomes "a/index.html".
		return resource.getProjectRelativePath().removeFirstSegments(1);
	}
	
	/**
	 * Translate the raw file path into the file path appropriate for a WAR, this is accomplished in 2 ways,
	 *  one, by removing the WEB-INF/classes portion of paths below the classes directory,
	 *  and two, all of the directories that are NOT part 
	 *  of the WAR context need to be stuck into clean off into a "data" directory so they don't mingle with
	 *  the WEB-INF or META-INF.  Therefore /<context>/WEB-INF/... goes to /WEB-INF/..., /<context>/META-INF goes to /META-INF
	 *  and all else goes to /WEB-DATA/...
	 * @param resource resource to be mapped into its uri used in the archive.
	 * @return the path to the supplied resource in the archive
	 */
	public static IPath getWabResourceUri (IResource resource) {
		// grab the project relative path and remove the context root piece,  
		//  e.g. /myproject/MyContent/index.html --> /MyContent/index.html.
		IPath uriPath = resource.getProjectRelativePath().removeFirstSegments(1);
		// Examples: "WebContent/WEB-INF/classes/com/A.class" becomes "com/A.class".
		// "WebContent/WEB-INF/classes" itself keeps its path. "WebContent/img/a.gif" becomes
		// "WEB-DATA/img/a.gif", which the import maps back under web content.
		if (WEB_INF_PATH.isPrefixOf(uriPath) || META_INF_PATH.isPrefixOf(uriPath)) {
			// strip WEB-INF/classes from resources below it, META-INF stays as is
			if (WEB_INF_CLASSES_PATH.isPrefixOf(uriPath) && (uriPath.segmentCount() > 2)) {
				uriPath = uriPath.removeFirstSegments(2);
			}			
		}
		else {
			// only data under WEB-DATA
			uriPath = WEB_DATA_PATH.append(uriPath);
		}
		return uriPath;
	}
		
	/**
	 * Translates a WAB project resource path into the uri that would be used inside a WAR file.
	 * @param resource a project resource
	 * @param isPSPFolder if true then the returned path will have WEB-INF/ESsource
	 *        instead of WEB-INF/source.
	 * @return the WEB-INF/source/... uri of the resource
	 */
	public static IPath getWebSourceUri(IResource resource, boolean isPSPFolder) {
		
		IPath uriPath = resource.getProjectRelativePath().removeFirstSegments(1);
		if (isPSPFolder) {
			return WEB_PSP_SOURCE_PATH.append(uriPath);
		}
		// Example: "src/com/A.java" becomes "WEB-INF/source/com/A.java", and the PSP folder uses
		// WEB-INF/ESsource instead. The import strips these prefixes again.
		return WEB_SOURCE_PATH.append(uriPath);
	}
	
	
	/**
	 * Determine if the resource supplied is a resource that's specific to the WAB generation
	 * requiring special handling.
	 * @param resource the resource being tested
	 * @return true if it's WAB specific, otherwise false.
	 */
	public static boolean isWabSpecificResource (IResource resource) {
		// This is an exact string match on the web-content-relative path, so only the listed files
		// match, not their folders or look-alikes.
		return wabSpecificResources.contains(getWebAppResourceUri(resource).toString());
	}
	
	/**
	 * @return a list of WAB specific resources
	 */
	public static String[] getWabSpecificResourceNames () {
		return wabSpecificResourceNames;
	}
	
	/**
	 * Opens the project for access
	 */
	public void open () {
		// Existing models are reused, and close only clears their caches. Reopening therefore
		// needs no new objects.
		openWabSpecificResources();
		opened = true;
	}
	
	public void close () {
		// Calling close when not open does nothing, so a second close is harmless.
		if (opened) {
			closeWabSpecificResources();
			opened = false;
		}
	}
	
	public boolean isOpen () {
		return opened;
	}

	private void openWabSpecificResources () {
		// create the models for access during the traversal
		if (wabTLDFiles == null) {
			wabTLDFiles = new WabTLDFiles(project);
		}
		if (wabManifest == null) {
			wabManifest = new WabManifest(project);
		}
		if (wabResourceList == null) {
			wabResourceList = new WabResourceList(project);
		}
		if (wabProperties == null) {
			wabProperties = new WabProperties(project);
		}
		if (webXml == null) {
			webXml = new WabWebXml();
		}
		if (wabLibModules == null) {
			wabLibModules = new WabLibModules(project);
		}
	}
	
	
	private void closeWabSpecificResources () {
		// free resources from all of the wab objects
		wabTLDFiles.close();
		wabManifest.close();
		wabResourceList.close();
		wabProperties.close();
		webXml.close();
		wabLibModules.close();		
	}

}
