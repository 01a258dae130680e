package com.ibm.pvctools.psp.core;

import com.ibm.ive.eccomm.bde.tooling.BundleModelManager;
import com.ibm.ive.eccomm.bde.tooling.IBundlepathEntry;
import com.ibm.ive.eccomm.bde.tooling.IResolvedBundle;
import com.ibm.pvctools.psp.PSPPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class contains a collection of utility methods that perform useful functions for the back end model.
 * It is divided into two primary components. The first are utility methods that do not use the eclipse workspace and
 * may be used by non-workspace applications. The second set of methods perform functions that use the eclipse workspace and
 * are therefore held to a higher standard: these methods should also be in this class and marked by grouping together and commenting
 * accordingly. Additionally, these methods should be added to the list at the end of this header so that the programmer
 * carefully considers their placing into this class.
 * 
 * Methods that use the workspace for PSP:
 *  lookupBundle(IJavaProject)
 * 
 */
public class ProjectUtility 
{
	public static final String APPLICATION_PROFILE_FILE_NAME = ".applicationProfile";
	public static final String PSP_BUNDLE_FOLDER_NAME = "Extension Services Content";


  /*****************************************   NON WORKSPACE METHODS   **************************************************
   *													
   *	MUST NOT USE WORKSPACE FUNCTIONS!!!!
   * 
   *  Documented methods below.										*
   *													*
   *
   *****************************************   NON WORKSPACE METHODS   **************************************************/

	  /**
	   * This utility file loads an Application Profile from the file/project as per the .applicationProfile default name for
	   * ApplicationProfile files.
	   * 
	   * @param IProject project - The project from which to load the application profile
	   * @return ApplicationProfile - The loaded and deserialized ApplicationProfile
	   * @throws CoreException
	   * @throws XMLParseException
	   */
	public static ApplicationProfile loadApplicationProfile(IProject project)
    throws CoreException, XMLParseException
	{
		// Projects without the PSP nature are rejected with an unchecked exception, not one of the
		// declared checked ones.
		if ( project.getNature("com.ibm.pvctools.psp.PSPNature") == null )
		{
			throw new RuntimeException("param project must have Extension Services nature");
		}
		
		// Always the fixed file name at the project root. A missing file surfaces from getContents
		// as a CoreException.
		IFile xmlIFile = project.getFile(APPLICATION_PROFILE_FILE_NAME);
		
		return loadApplicationProfile(xmlIFile);
	}
	
	  /**
	   * Load an <code>ApplicationProfile</code> from a given stream. This method should not be used 
	   * to load from a workspace <code>IFile</code>. For those cases, please use a method with  
	   * an <code>IFile</code> parameter.
	   * 
	   * @param in - <code>InputStream</code> to load from 
	   */
	public static ApplicationProfile loadApplicationProfile(InputStream in)
	  throws CoreException, XMLParseException
	{
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        docBuilderFactory.setIgnoringComments(true);
        docBuilderFactory.setIgnoringElementContentWhitespace(true);
        
        Document xmlDocument = null;
		try
		{
			// do not resolve external entities
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Parse, I/O and parser set-up failures are logged and rethrown as XMLParseException.
			xmlDocument = docBuilderFactory.newDocumentBuilder().parse(in);
		}
		catch (SAXException e)
		{
			PSPPlugin.logError("", e);
			throw new XMLParseException(e.getMessage());
		}
		catch (IOException e)
		{
			PSPPlugin.logError("", e);
			throw new XMLParseException(e.getMessage());
		}
		catch (ParserConfigurationException e)
		{
			PSPPlugin.logError("", e);
			throw new XMLParseException(e.getMessage());
		}finally
		{
		  try
		  {
			// The stream is always closed here, even on success, so callers must not use it
			// afterwards.
			if ( in != null ) in.close();
		  }
		  catch(IOException ex)
		  {
			// intentionlly left blank
		  }
		}
		
		return ApplicationProfile.fromXMLElement((Element) xmlDocument.getElementsByTagName(
							"ApplicationProfile").item(0));

	}
	
	  /**
	   * This utility file loads an ApplicationProfile from the contents of the given workspace file.
	   * 
	   * @param IFile file - The file from which to load the application profile
	   * @return ApplicationProfile - The loaded and deserialized ApplicationProfile
	   * @throws CoreException
	   * @throws XMLParseException
	   */
	public static ApplicationProfile loadApplicationProfile(IFile file)
    throws CoreException, XMLParseException
	{
		// The stream opened here is closed by the stream-based overload.
		return loadApplicationProfile(file.getContents());
	}
	
	
/************************************** WORKSPACE METHODS *********************************************************/

	/**
	 * This method performs look up of the bundle.xml file that the PSP plug-in
	 * must be configured to use with BDE. If not found, this method will return
	 * <code>null</code>. If the PSP plug-in fails to have its source folder's parent
	 * added to bundle.xml, this method may unexpectedly return null. 
	 * 
	 * Please refer to <code>getPSPFolder(IJavaProject)</code>
	 * 
	 * @param javaProject
	 * @return IResolvedBundle - if found in the BDE, otherwise null.
	 */
	public static IResolvedBundle lookupBundle(IJavaProject javaProject)
	{
        //Logic:
        //try a bundle look up using the folder returned by psp folder. If no
        //bundlepath entry is found for it, null is returned.
	    IContainer bundleFolder = getPSPFolder(javaProject);
		IBundlepathEntry bundlePathEntry = BundleModelManager.getBundleModelManager().getBundlepathEntryForSourceFolder(bundleFolder);
		// Null when the PSP folder is not registered as a bundlepath source folder.
		return bundlePathEntry != null ? bundlePathEntry.getResolvedBundle() : null;
	}
	
    /**
     * This method returns the container of PSP folder in the provided java project.
     * The PSP folder is the project itself if the project root is a source folder,
     * otherwise it is the folder PSP_BUNDLE_FOLDER_NAME inside the project.
     * 
     * 
     * @return IContainer - The container that holds the PSP plug-in - Could be a Project instead of a folder.
     */
	public static IContainer getPSPFolder(IJavaProject javaProject) 
	{
	    // Note that the container may be the IProject itself or a folder inside it.
		IContainer container = null;
		IClasspathEntry[] cpes = ( IClasspathEntry[] ) null;
		try 
		{
			cpes = javaProject.getRawClasspath();
		} 
		catch ( JavaModelException ex ) 
		{
			PSPPlugin.logError("Could not read classpath Entries", ex);
		}
		
		if ( cpes != null ) 
		{
			for ( int i = 0; i < cpes.length; i++ ) 
			{
				if ( cpes[i].getEntryKind() == IClasspathEntry.CPE_SOURCE ) 
				{
					// A source entry whose path equals the project path means the project root
					// itself is the source folder.
					if ( cpes[i].getPath().equals( ((IJavaElement)javaProject).getPath() ) ) 
					{
						container = javaProject.getProject();
						break;
					}
				}
			}
		}
		
		// This is also the result when the classpath cannot be read. The returned folder is a
		// handle and may not exist.
		if ( container == null)
		{
		    container = javaProject.getProject().getFolder(PSP_BUNDLE_FOLDER_NAME);
		}
		return container;
	}

	/**
	 * Retrieves a list of dirty editors in this workbench that are in of the given 
	 * projects.
	 * 
	 * @param projects - List of IProjects for which to lookup editors
	 * @return List an editable list containing all the saveableParts that are in and are dirty.
	 */
	public static List getDirtyEditors(List projects)
	{
		List dirtyEditors = new ArrayList(0);
		
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++)
		{
			IWorkbenchPage[] pages = windows[i].getPages();
			for (int j = 0; j < pages.length; j++)
			{
				IWorkbenchPage page = pages[j];
				IEditorPart editors[] = page.getDirtyEditors();
    	    
				for (int k = 0; k < editors.length; k++)
				{
					IEditorPart editor = editors[k];
					IEditorInput input = editor.getEditorInput();
					if ( input instanceof IFileEditorInput )
					{
						IFile inputFile = ((IFileEditorInput)input).getFile();
						if ( projects.contains(inputFile.getProject()) )
						{
							// Every IEditorPart is an ISaveablePart, so this cast cannot fail.
							// isDirty is checked again before the editor is added.
							if ( ((ISaveablePart)editor).isDirty() )
							{
								dirtyEditors.add(editor);
							}
						}
					}  
				}
			}
		}
		
		return dirtyEditors;
	}
	
	
	
	/**
	 * Used to save an ApplicationProfile as xml to the given file,
	 * creating the file if it does not exist yet.
	 * 
	 * @param ApplicationProfile - application profile to serialize to xml
	 * @param file - File to save to in xml format
	 * @param progressMonitor
	 */
	public static void saveApplicationProfile ( ApplicationProfile applicationProfile, IFile file, IProgressMonitor progressMonitor )
	{	  
		progressMonitor.subTask( CoreMessages.getString("ProjectUtility.Saving_Application_Profile_5") ); //$NON-NLS-1$

		Document document = null;
		try
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException ex)
		{
			PSPPlugin.logError("", ex);
		}
		catch ( FactoryConfigurationError ex)
		{
			PSPPlugin.logError("", ex);
		}

		// The whole document is serialized to memory first. The file is then written in a single
		// call.
		document.appendChild( ApplicationProfile.toXMLElement(applicationProfile, document) );
		OutputFormat format = new OutputFormat(document);
		format.setIndenting(true);
		// Output uses the line separator of the machine that saves, so the file differs between
		// platforms.
		format.setLineSeparator(System.getProperty("line.separator"));

		ByteArrayOutputStream xmlOutput = new ByteArrayOutputStream();
		XMLSerializer serializer = new XMLSerializer(xmlOutput, format);

		try
		{
			serializer.serialize(document);
		} catch (IOException e)
		{
			PSPPlugin.logError("Could not serialize ApplicationProfile xml document", e);
		}

		try
		{
		    if ( file.exists() )
		    {
		        // force=true writes even when the resource is out of sync with the file system.
		        // keepHistory=true keeps a local history entry.
		        file.setContents(new ByteArrayInputStream( xmlOutput.toByteArray() ), true, true, progressMonitor);
		    }
		    else
		    {
		        file.create(new ByteArrayInputStream( xmlOutput.toByteArray() ), true, progressMonitor);
		    }
		} catch (CoreException e)
		{
			PSPPlugin.logError("Could not write ApplicationProfile to file: " + file, e);
		}
	}
	
	/**
	 * This method returns the Java classpath (ie, classes and jar files), that is resolved for a project.
	 * If the project depends on other projects containing Java code, then the classpath of the other projects
	 * will also be returned.
	 */
	public static IPath[] getJavaClasspath(IJavaProject javaProject)
	{
	  // The visited set stops infinite recursion on cyclic project references and processes each
	  // project only once.
	  Set visited = new HashSet();
	  ArrayList pathList = new ArrayList();
	  // Paths come depth-first: each project's output folder, then its libraries, then the
	  // projects it references. For example, A depending on B, which exports L1 but not L2, gives
	  // A's output, A's libraries, B's output and L1.
	  resolveJavaClasspath(javaProject, visited, pathList, true);
	  return (IPath[])pathList.toArray(new IPath[pathList.size()]);
	}

	private static void resolveJavaClasspath(IJavaProject javaProject, Set visited, List paths, boolean primaryProject)
	{
	  if( visited.contains(javaProject) )
	    return;
	  visited.add(javaProject);
	  IWorkspace ws = javaProject.getProject().getWorkspace();
	  IClasspathEntry[] classpath = ( IClasspathEntry[] ) null;
	  try{
	    // add the absolute location of the project's output folder
	    IResource outputFolder = ws.getRoot().findMember(javaProject.getOutputLocation());
	    // A missing output folder is skipped, not reported.
	    if ( outputFolder != null )
	    {
	        paths.add(outputFolder.getLocation());
	    }
	    // true ignores unresolvable entries, so this never fails because of one bad entry.
	    classpath = javaProject.getResolvedClasspath(true);
	  }catch (JavaModelException e){
        PSPPlugin.logError("Exception resolving Java Classpath for project " + javaProject.getElementName(), e);
        // The output folder may already have been added. The project's libraries and referenced
        // projects are then skipped.
        return;
	  }
	  for(int i = 0; i < classpath.length; i++){
	    IClasspathEntry entry = classpath[i];
	    // Only append exported paths from projects other than the primary project
	    if( (!primaryProject) && (!entry.isExported()) )
	      continue;
	    // Source entries are not added. Library paths are added as the classpath states them, not
	    // converted to file system locations.
	    if( entry.getEntryKind() == IClasspathEntry.CPE_LIBRARY ){
	      paths.add(entry.getPath());
	    }else if( entry.getEntryKind() == IClasspathEntry.CPE_PROJECT ){
	      IResource member = ws.getRoot().findMember(entry.getPath());
	      if( member != null && member.getType() == IResource.PROJECT ){
	         IJavaProject proj = JavaCore.create((IProject)member);
	         resolveJavaClasspath(proj, visited, paths, false);
	      }
	    }
	  }
	}
}
