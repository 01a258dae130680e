package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.WebProjectUtility;
import com.ibm.pvctools.psp.core.ProjectUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Code for importing resources from a web archive (war) file into a WAB project.
 */
public class WabImportOperation {
	private IProject project;
	private JarFile wabJar;
	private boolean overwrite = false;
	private IProgressMonitor monitor;
	private Shell parent;
	private IPath WebContentPath;
	private IPath JavaSourcePath;
	private IPath PSPContentPath;

	/**
	 * Constructor Specifies the project into which the archive file will be imported.
	 * 
	 * @param projectName
	 *            the name of a WAB project
	 * @param wabFileName
	 *            the full path name of the file being imported
	 * @exception WabException
	 *            if the named WAB project does not exist or the file cannot be read
	 */
	public WabImportOperation(String projectName, String wabFileName)
			throws WabException {
		// getProject only returns a handle, even for a name with no project behind it, so
		// existence has to be checked before anything else touches the project.
		project = WebPSPPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists()) {
			throw new WabException(WabMessages.getFormattedString(
					"WabImportOperation.projectDoesntExist", projectName)); //$NON-NLS-1$
		}

		// access the archive file to make sure it exists and is valid
		try {
			// Opening the archive here means an unreadable or invalid file fails at construction,
			// before any import work starts.
			wabJar = new JarFile(wabFileName);
		} catch (IOException e) {
			throw new WabException(WabMessages.getFormattedString(
					"WabImportOperation.fileReadErr", wabFileName), null, e); //$NON-NLS-1$
		}
		
		// The three target roots are resolved once, so every entry is mapped against the folder
		// layout as it was when this object was built.
		this.WebContentPath = WebProjectUtility.getWebContentFolder(project).getProjectRelativePath();
		this.JavaSourcePath = WebProjectUtility.getSourceFolder(project).getProjectRelativePath();
		this.PSPContentPath = ProjectUtility.getPSPFolder(JavaCore.create(project)).getProjectRelativePath();
	}
	
	/**
	 * Control whether the import process will automatically cause file 
	 * overwrites or not.
	 * @param b The default is false, meaning that during the overwrite process the user will be asked
	 * to confirm the overwrite.  A value of true will cause an overwrite to be forced.
	 */
	public void setOverwrite(boolean b)
	{
		this.overwrite = b;
	}

	/**
	 * Starts the process of importing resources from the named WAR file.  The resources are
	 * written to the project directory.  During the process a progress bar will be up.
	 * The user will have an option of canceling the operation.
	 */
	public void doImport(Shell parent, IProgressMonitor monitor)
			throws WabException, InterruptedException {
		this.parent = parent;
		this.monitor = monitor;

        
		// iterate over every entry within the archive to do an import
		Enumeration entries = wabJar.entries(); 
		
		// The total work is the number of archive entries. Each entry counts one unit whether it
		// is imported or skipped, so the progress bar reaches its total.
		monitor.beginTask(WabMessages.getString("WabImportOperation.importResource"), wabJar.size()); //$NON-NLS-1$
		
		try {	
		while (entries.hasMoreElements()) {
			monitor.worked(1);
			JarEntry entry = (JarEntry)entries.nextElement();
			
			// ignore entries that don't contain content we're interested in
			String name = entry.getName();
			// A null target means the entry is deliberately not imported.
			IPath target = mapResourceToProject(name);
			if (target != null) {
				try {
					monitor.subTask(target.toString());
					importEntry(entry, target);
				} 
				catch (InterruptedException e) {
					// pass the interrupt on out
					throw e;
				}
				catch (Exception e) {
					// Any failure other than a cancel is wrapped with the target path. The earlier
					// InterruptedException catch passes a user cancel up unchanged.
					throw new WabException(WabMessages.getFormattedString(
							"WabImportOperation.importErr", target.toString()), null, e); //$NON-NLS-1$
				}
			}
		}
		}
		finally {
			// The monitor and the archive are closed even when the loop ends through a cancel or an error.
			monitor.done();
			try {
				wabJar.close();
			} catch (IOException e) {
				// nothing more can be done with the archive at this point
			}
		}		
	}
		
	/**
	 * Determines the WAB project relative path into which a WAR resource
	 * should be stored.  Only the needed WAB resources are mapped.  That is,
	 * processed files such as web.xml are skipped.
	 * <p>
	 * Resources destined for folders other than the WEB directory are assumed to contain
	 * a complete path as the first segment in the resource name, example WEB-DATA/... or
	 * META-INF/... etc.
	 */
	private IPath mapResourceToProject (String name) {
				
		// Checks run from most specific to least specific. For example,
		// "WEB-INF/source/com/x/A.java" maps to the Java source folder plus "com/x/A.java", and
		// "WEB-DATA/img/a.gif" maps to the web content folder plus "img/a.gif". Top-level entries
		// outside WEB-INF and WEB-DATA, META-INF included, return null.
		IPath sourcePath = new Path (name);
		
		if (WabProject.WEB_INF_PATH.isPrefixOf(sourcePath)) {
			// this is a resource in the WEB-INF directory.  Handle the special cases
			// first (these are the files that get regenerated by the WAB tool and don't
			// have to be imported from the import file.  Signalled by returning null.
			if (WabProject.WEB_SOURCE_PATH.isPrefixOf(sourcePath)) {
				// Both prefix segments are dropped, so only the package-relative path is appended.
				return this.JavaSourcePath.append(sourcePath.removeFirstSegments(WabProject.WEB_SOURCE_PATH.segmentCount()));
			} else if (WabProject.WEB_PSP_SOURCE_PATH.isPrefixOf(sourcePath)) {
				return this.PSPContentPath.append(sourcePath.removeFirstSegments(WabProject.WEB_PSP_SOURCE_PATH.segmentCount()));
			} else if (sourcePath.equals(WabProject.WEB_ORIGINAL_XML_PATH)) {
				// strip off the web.original portion of name
				return this.WebContentPath.append(WabProject.WEB_XML_PATH);
			} else if (Arrays.asList(WabProject.getWabSpecificResourceNames()).contains(name) || name.matches("WEB-INF/taglib\\d+-\\d+\\.tld")) { //$NON-NLS-1$
				// remove the original entry for web.xml, resource.lst, wab.properties and the
				//  tag libraries taken out of the lib jars since we don't control the content
				//  (they are just built from the other resources by the Export process
				//   against the Project environment)
				return null;
			} else {
				// Any other WEB-INF entry keeps its full "WEB-INF/..." path under the web content
				// folder.
				return this.WebContentPath.append(sourcePath);
			}
		} else if (WabProject.WEB_DATA_PATH.isPrefixOf(sourcePath)) {
			// this is a data file in the WEB-DATA directory, so just remove the 
			//  first segment in the path since the first segment matches the project 
			//  folder name anyway
			return this.WebContentPath.append(sourcePath.removeFirstSegments(WabProject.WEB_DATA_PATH.segmentCount()));
		} else {

			// nothing else needed, skip
			return null;
		}
	}
	
	/**
	 * Write a single WAR file entry to the appropriate location in the project
	 */
	private void importEntry (JarEntry entry, IPath target) throws CoreException, IOException, InterruptedException {
		
		// Directory entries are created without any overwrite prompt. A directory that already
		// exists is accepted as is.
		if (entry.isDirectory()) {
			createFolder(target);
			return;
		}

		// does the file/folder already exist?
		IResource existing = ((IContainer)project).findMember(target);
		// The confirmation prompt is skipped when overwrite is forced, either through setOverwrite
		// or through an earlier "Yes to All".
		if (existing != null) {
			if (!userConfirmOverwrite(target)) {
				// no overwrite allowed
				return;
			}
			else {
				// remove the existing resource.
				if (existing.getType() == IResource.FOLDER) {
					// Only a folder is deleted here. An existing file stays, and createFile
					// replaces its contents.
					existing.delete(true, monitor);
				}
			}
		}
		
		// createFolder returns false when the user refuses to replace a non-folder in the parent
		// chain. In that case the file is not written.
		if (createFolder(target.removeLastSegments(1))) {
			createFile(target, wabJar.getInputStream(entry));
		}
		
		return;
	}
	
	/**
	 * If overwrite is not enabled for this session user prompted for overwrite decision.
	 */
	private boolean userConfirmOverwrite (IPath target) throws InterruptedException {
				
		// Once overwrite is true, no further dialogs are shown for the rest of this operation.
		if (overwrite) {
			return true;
		}
		
		// The label order matters, because open() returns the index of the pressed button: 0 Yes,
		// 1 Yes to All, 2 No, 3 Cancel. The default button is index 2, "No".
		final String labels[]= new String[] {
			WabMessages.getString("WabImportOperation.Yes"), //$NON-NLS-1$
			WabMessages.getString("WabImportOperation.Yes_to_All"), //$NON-NLS-1$
			WabMessages.getString("WabImportOperation.No"), //$NON-NLS-1$
			WabMessages.getString("WabImportOperation.Cancel") //$NON-NLS-1$
		};
		
		MessageDialog dialog = new MessageDialog(parent, 
				WabMessages.getString("WabExportOperation.Question"), //$NON-NLS-1$
				null,  WabMessages.getFormattedString("WabImportOperation.resourceExists", target.toString()), //$NON-NLS-1$
					MessageDialog.QUESTION, labels, 2);
					
		dialog.setBlockOnOpen(true);
		
		switch (dialog.open()) {
			// "Yes to All" turns on overwrite for every later entry and then answers yes for this
			// one.
			case 1 :
				overwrite = true;
				// fall through ...
			case 0 :
				return true;
			case 2 :
				return false;
			// cancelOperation always throws, so the fall-through below is never reached from this
			// case.
			case 3 :
				cancelOperation();
				// fall through ...
			default :
				// Any other return value is treated as a refusal.
				break;
		}
		return false;
	}

	/**
	 * Connect the full tree from value of folderPath (relative to the project)
	 */
	private boolean createFolder (IPath folderPath) throws CoreException, InterruptedException {

		IFolder folder;		
		// Fast path: the whole folder path already exists as a folder.
		IResource res = ((IContainer)project).findMember(folderPath);
		if (res != null) {
			if (res.getType() == IResource.FOLDER) {
				return true;
			}
		}
		
		// removeLastSegments(i), with i counting down, yields ever longer prefixes. For "a/b/c" it
		// yields "a", then "a/b", then "a/b/c", so each parent is created before its child. An
		// empty path runs no iterations and returns true.
		for (int i = (folderPath.segmentCount() -1); i >= 0; i--) {
			
			IPath folderSegment = folderPath.removeLastSegments(i);

			// does this resource exist?
			res = ((IContainer)project).findMember(folderSegment);
			if (res != null) {
				if (res.getType() == IResource.FOLDER) {
					// already exists and is a folder - just continue
					continue;
				}
				else {
					// not a folder, get confirmation to overwrite

					if (!userConfirmOverwrite(folderPath)) {
						// The prompt shows the full requested path, not just the conflicting
						// prefix. A refusal stops folder creation, and the caller then skips the
						// file.
						return false;
					}
					
					// got it, go for it
					res.delete(true, monitor);
				}				
			}
		
		    folder = ((IContainer)project).getFolder(folderSegment);
			folder.create(true, true, monitor);
		}
		
		return true;
	}

	private void createFile (IPath filePath, InputStream sourceStream) throws CoreException {

		// An existing file is overwritten in place with force and history kept. Otherwise a new
		// file is created.
		IFile outputFile = ((IContainer)project).getFile(filePath);
		if (outputFile.exists()) {
			outputFile.setContents(sourceStream, true, true, null);
		}	
		else {
			outputFile.create(sourceStream, true, null);
		}		
	}
	
	/**
	 * Operation was canceled by the user. This operation is immediatly canceled by
	 * throwing an InterruptedException.
	 */
	private void cancelOperation() throws InterruptedException {
		// doImport rethrows InterruptedException unchanged, so this cancel aborts the remaining
		// entries instead of being reported as an import error.
		throw new InterruptedException();
	}

	
}
