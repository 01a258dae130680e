package com.ibm.pvctools.psp.web;

import com.ibm.etools.j2ee.j2eeproject.IJ2EENature;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.etools.validate.ValidatorManager;
import com.ibm.etools.validate.internal.attribute.ConfigurationManager;
import com.ibm.etools.validate.internal.attribute.ProjectConfiguration;
import com.ibm.etools.validate.internal.attribute.ValidationConfiguration;
import com.ibm.etools.validate.registry.ValidatorMetaData;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.IJ2EEWebNature;
import com.ibm.itp.wt.nature.ILibModule;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.nature.WebNatureRuntimeUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * This is a utility class that provides information about web projects in the workspace. 
 */
public class WebProjectUtility {

	private static final String MANIFEST_FILE = "META-INF/MANIFEST.MF";

	private static final String LIB_FOLDER = "WEB-INF/lib";

	/**
	 * Returns the web content folder for the project.
	 * 
	 * @param project
	 * @return
	 */
	public static IContainer getWebContentFolder(IProject project) {
		// The project must have a web nature; the runtime is used without a null check.
		IBaseWebNature nature = WebNatureRuntimeUtilities.getRuntime(project);
		return nature.getRootPublishableFolder(); 
	}

	/**
	 * Returns whether this is a J2EE 1.3 project or not.
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isJ2EE13(IProject project) {
		IJ2EEWebNature nature = WebNatureRuntimeUtilities.getJ2EERuntime(project);
		// Projects without a J2EE web nature report false.
		if (nature != null)
			return ( (IJ2EENature) nature).isJ2EE1_3();
		else
			return false;
	}

	/**
	 * Returns the source folders (ppossibly multiple).
	 * 
	 * @param project
	 * @return The source folders in the data workspace, or empty array if an error 
	 */
	public static IFolder[] getSourceFolders(IProject project) {
		IJavaProject javaProject = JavaCore.create(project);
		IClasspathEntry[] entries;
		try {
			// If the classpath cannot be read, the result is an empty array rather than an
			// exception.
			entries = javaProject.getRawClasspath();
		} catch (JavaModelException e) {
			return new IFolder[0];
		}

		ArrayList sourceFolders = new ArrayList();
		for (int i = 0; i < entries.length; i++) {
			IClasspathEntry entry = entries[i];

			if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
				// Source entry paths include the project segment, so they are resolved against the
				// workspace root, not the project. Entries whose folder does not exist are left
				// out.
				IFolder folder = ((IContainer) WebPSPPlugin.getWorkspace().getRoot()).getFolder(entry.getPath());
				if (folder.exists()) {
					sourceFolders.add(folder);
				}
			}
		}
		return (IFolder[]) sourceFolders.toArray(new IFolder[sourceFolders.size()]);
	}

	/**
	 * Returns the source folder for the project.
	 * 
	 * @param project
	 * @return The source folder
	 */
	public static IFolder getSourceFolder(IProject project) {
		J2EEWebNatureRuntime runtime = J2EEWebNatureRuntime.getRuntime(project);
		// Assumes the project's web runtime is also a J2EENature; otherwise the cast throws
		// ClassCastException.
		return ((J2EENature) runtime).getSourceFolder();
	}

	/**
	 * Returns the manifest file.
	 * 
	 * @param project The project
	 * @return The file
	 */
	public static IFile getManifestFile(IProject project) {
		// The manifest lives under the web content folder, not the project root.
		return getWebContentFolder(project).getFile(new Path(MANIFEST_FILE));
	}

	/**
	 * Returns the manifest.
	 * 
	 * @param project The project
	 * @return The manifest, or 'null' if it could not be determined
	 */
	public static Manifest getManifest(IProject project) {
		IFile file = getManifestFile(project);
		// A folder at this path, a missing file, or any read or parse failure all yield null.
		if (file.exists() && file.getType() == IResource.FILE) {
			InputStream in = null;
			try {
				in = file.getContents();
				return new Manifest(in);
			} catch (Exception e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * Sets the manifest.
	 * 
	 * @param project The project
	 * @param manifest The manifest
	 * @throws CoreException
	 */
	public static void setManifest(IProject project, Manifest manifest) throws CoreException {
		// The manifest is serialized in memory first, so a write failure surfaces as a
		// CoreException before the workspace file is touched.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			manifest.write(out);
		} catch (IOException e) {
			throw new CoreException(
					new Status(
							IStatus.ERROR, 
							WebPSPPlugin.getUniqueIdentifier(), 
							IStatus.OK, 
							e.getMessage(), 
							e)
					);
		}
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		
		IFile file = getManifestFile(project);
		// Both calls force the write even if the workspace is out of sync with the file system.
		// setContents also keeps local history. create needs the META-INF folder to exist.
		if (file.exists())
			file.setContents(in, true, true, null);
		else
			file.create(in, true, null);
	}

	/**
	 * Returns the context root.
	 * 
	 * @param project
	 * @return
	 */
	public static String getContextRoot(IProject project) {
		IBaseWebNature nature = WebNatureRuntimeUtilities.getRuntime(project);
		return nature.getContextRoot(); 
	}

	/**
	 * Returns the array of files currently in the WEB-INF/lib folder.
	 * 
	 * @param project
	 * @return
	 */
	public static IFile[] getLibFiles(IProject project) {
		IContainer webContent = getWebContentFolder(project);
		// WEB-INF/lib is taken relative to the web content folder.
		IFolder folder = webContent.getFolder(new Path(LIB_FOLDER));
		if (folder.exists()) {
			try {
				IResource[] members = ((IContainer) folder).members();
				ArrayList libFiles = new ArrayList();
				for (int i = 0; i < members.length; i++) {
					// Only direct file members count; subfolders are skipped and not searched. A
					// missing folder or a listing failure gives an empty array.
					if (members[i].getType() == IResource.FILE)
						libFiles.add(members[i]);
				}
				return (IFile[]) libFiles.toArray(new IFile[libFiles.size()]);
			} catch (CoreException e) {
			}
		}
		return new IFile[0];
	}

	/**
	 * Returns the array of lib modules.
	 * 
	 * @param project
	 * @return
	 */
	public static LibModule[] getLibModules(IProject project) {
		IJ2EEWebNature nature = WebNatureRuntimeUtilities.getJ2EERuntime(project);
		ArrayList libModuleList = new ArrayList(); 
		if (nature != null) {
			ILibModule[] libModules = nature.getLibModules();
			for (int i = 0; i < libModules.length; i++) {
				ILibModule lib = libModules[i];
				
				// Lib URIs may or may not start at the root; strip a leading slash
				// so they are always relative.
				String uriName = lib.getURI();
				// For example, "/lib/a.jar" becomes "lib/a.jar".
				if (uriName.startsWith("/"))
					uriName = uriName.substring(1);
				
				libModuleList.add(new LibModule(new Path(uriName), lib.getProject()));
			}
		}
		return (LibModule[]) libModuleList.toArray(new LibModule[libModuleList.size()]);
	}

	/**
	 * Pairs a lib module's relative URI with the project that supplies it; both are set once in
	 * the constructor.
	 */
	public static class LibModule {
		
		private IPath uri;
		
		private IProject project;

		public LibModule(IPath uri, IProject project) {
			this.uri = uri;
			this.project = project;
		}

		public IPath getUri() {
			return uri;
		}

		public IProject getProject() {
			return project;
		}
	}

	
	/**
	 * Disables the JSP validator for a project.
	 * 
	 * @param project The project
	 * @param monitor A monitor
	 */
	public static void disableJspValidator(IProject project, IProgressMonitor monitor) {
		ConfigurationManager prefMgr = ConfigurationManager.getManager();
		ProjectConfiguration pagePreferences;
		ValidatorMetaData[] vmds;
		try {
			pagePreferences = new ProjectConfiguration(prefMgr.getProjectConfiguration(project));
			vmds = pagePreferences.getEnabledValidators();
		} catch (InvocationTargetException e) {
			WebPSPPlugin.logError("Error disabling JSP validator for project " + project.getName(), e);
			return;
		}
		
		ArrayList vmdList = new ArrayList(Arrays.asList(vmds));
		Iterator iter = vmdList.iterator();
		boolean found = false;
		ValidatorMetaData vmd = null;
		// The loop stops at the first match, so vmd holds the JSP validator when found is true.
		// Only that one entry is removed.
		while (iter.hasNext() && !found) {
			vmd = (ValidatorMetaData) iter.next();
			found = vmd.getValidatorUniqueName().equals("com.ibm.etools.validation.jsp.JspValidator");
		}
		// If the JSP validator is not enabled, nothing is changed or saved.
		if (found) {
			// Set before passivate so the override flag is saved together with the reduced
			// validator list.
			pagePreferences.setDoesProjectOverride(true);
			vmdList.remove(vmd);
			pagePreferences.setEnabledValidators((ValidatorMetaData[]) vmdList.toArray(new ValidatorMetaData[vmdList.size()]));
			
			// If saving fails, the error is logged and the task list is not updated.
			try {
				((ValidationConfiguration) pagePreferences).passivate();
			} catch (InvocationTargetException e) {
				WebPSPPlugin.logError("Error disabling JSP validator for project " + project.getName(), e);
				return;
			}
			// The task list is refreshed only after the new configuration has been saved.
			ValidatorManager.getManager().updateTaskList(project); 
		}	
	}
}
