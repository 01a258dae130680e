/*
 * Turns a Java project into a PSP project, working either on the project itself or on a renamed
 * copy of it. run copies the project when a copy name is given and adds the PSP nature. It then
 * makes sure a source folder holds a bundle folder, points the bundle description at the project,
 * sets the bundle name to the project name and puts the PSP builder first in the build spec. Last,
 * it hands off to UpdatePSPProjectOperation with the chosen flags. Only a failed copy stops the
 * run early; failures in the description, name and builder steps are logged and the run goes on.
 */
package com.ibm.pvctools.psp.operations;

import com.ibm.ive.eccomm.bde.ui.tooling.operations.CreateBundleFolderOperation;
import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.nature.PSPNature;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ConvertJavaToPSPProjectOperation implements IRunnableWithProgress{

	private static final String TRACING_STRING = "com.ibm.pvctools.psp/convertprojectoperation"; //$NON-NLS-1$
	/**
	 * Tracing is on only when the debug option is set to true; an unset option gives false.
	 */
	private static final boolean TRACING = Boolean.valueOf(Platform.getDebugOption(TRACING_STRING)).booleanValue();

	private IJavaProject javaProject;
	private ApplicationProfile applicationProfile;
	private String copyName;
	private boolean setClasspath;
	private boolean resetActivator;
	private boolean setManifest;

	/**
	 * With no copy name, the given project itself is converted.
	 */
	public ConvertJavaToPSPProjectOperation(IJavaProject javaProject, ApplicationProfile applicationProfile){
		this(javaProject, applicationProfile, null);
	}

	public ConvertJavaToPSPProjectOperation(IJavaProject javaProject, ApplicationProfile applicationProfile, String copyName){
		// By default the classpath and manifest are set, but the bundle activator is left as it
		// is.
		this(javaProject, applicationProfile, true, false, true, copyName);
	}

	/**
	 * The three flags choose the steps of the final UpdatePSPProjectOperation: set the classpath,
	 * regenerate the bundle activator, rewrite the manifest.
	 */
	public ConvertJavaToPSPProjectOperation(IJavaProject javaProject, ApplicationProfile applicationProfile, boolean setClasspath, boolean resetActivator, boolean setManifest, String copyName){
		if (javaProject == null){
			throw new RuntimeException("param javaProject must not be null"); //$NON-NLS-1$
		}
		if (applicationProfile == null){
			throw new RuntimeException("param applicationProfile must not be null"); //$NON-NLS-1$
		}
		this.javaProject = javaProject;
		this.applicationProfile = applicationProfile;
		this.copyName = copyName;
		this.setClasspath = setClasspath;
		this.resetActivator = resetActivator;
		this.setManifest = setManifest;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException{
		// javaProject is replaced by the copy, so every later step changes the copy and the
		// original project stays as it was.
		if (copyName != null){
			try{
				IProjectDescription projectDescription = javaProject.getProject().getDescription();
				projectDescription.setName(copyName);
				javaProject.getProject().copy(projectDescription, true, monitor);
				javaProject = JavaCore.create(PSPPlugin.getWorkspace().getRoot().getProject(copyName));
			}
			catch (CoreException e){
				PSPPlugin.logError("Unable to make copy of project, exiting operation", e); //$NON-NLS-1$
				// If the copy fails, nothing else runs and the caller is told through the exception.
				throw new InvocationTargetException(e);
			}
		}

		PSPNature.addPSPNature(javaProject.getProject());

		// The returned manifest is not used here; this step is run for its effect on the project.
		createBundleFolder(javaProject, monitor);

		try{
			// Each of the next three steps logs its CoreException and lets the conversion
			// continue.
			BundleUtils.setDescription((IFile) ProjectUtility.lookupBundle(javaProject).getBundleDescriptionStorage(), javaProject, monitor);
		}
		catch (CoreException e){
			PSPPlugin.logError("Unable to set Bundle Description file (.bndldesc)", e); //$NON-NLS-1$
		}

		try{
			BundleUtils.setBundleNameToProjectName(javaProject, monitor);
		}
		catch (CoreException e){
			PSPPlugin.logError("Unable to set Bundle Name", e);//$NON-NLS-1$
		}

		try{
			IProjectDescription description = javaProject.getProject().getDescription();
			ICommand[] prevCommands = description.getBuildSpec();
			// put the PSP builder first, ahead of the existing builders
			ICommand[] newCommands = new ICommand[prevCommands.length + 1];
			newCommands[0] = description.newCommand();
			newCommands[0].setBuilderName("com.ibm.pvctools.psp.CorePSPBuilder"); //$NON-NLS-1$
			System.arraycopy(prevCommands, 0, newCommands, 1, prevCommands.length);
			description.setBuildSpec(newCommands);
			javaProject.getProject().setDescription(description, monitor);
		}
		catch (CoreException e){
			PSPPlugin.logError("Unable to add Extension Services web project builders", e);//$NON-NLS-1$
		}

		// The final update runs on the project as it now stands, possibly the copy, with the three
		// flags set in the constructor, and its exceptions reach the caller.
		new UpdatePSPProjectOperation(javaProject, applicationProfile, setClasspath, resetActivator, setManifest).run(monitor);
	}

	/**
	 * Picks a bundle folder path and creates the bundle folder there. If a raw source entry is the
	 * project root itself, that root is used; otherwise an "Extension Services Content" folder is
	 * created if it is missing and added to the classpath as a new source entry. For example,
	 * project Foo with source entry /Foo uses /Foo, while one with /Foo/src uses /Foo/Extension
	 * Services Content.
	 */
	private static IFile createBundleFolder(IJavaProject javaProject, IProgressMonitor monitor) throws InvocationTargetException, InterruptedException{
		monitor.subTask(OperationsMessages.getString("ConvertJavaToPSPProjectOperation.Creating_Bundle_Folder_8")); //$NON-NLS-1$
		final IPath bundleFolderPath;
		// Look up bundle folder path

		IPath tempPathHolder = null;

		try{
			IClasspathEntry[] classpathEntries = javaProject.getRawClasspath();
			for (int counter = 0; counter < classpathEntries.length; counter++){
				if (classpathEntries[counter].getEntryKind() == IClasspathEntry.CPE_SOURCE && classpathEntries[counter].getPath().equals(((IJavaElement)javaProject).getPath())){
					tempPathHolder = classpathEntries[counter].getPath();
					break;
				}
			}
		}
		catch (JavaModelException e){
			// A read failure is logged only when tracing is on, and it leaves the path null, so
			// the fallback folder is used.
			if (TRACING){
				PSPPlugin.logWarning("Could not read old Classpath Entries", e);//$NON-NLS-1$
			}
		}
		if (tempPathHolder == null){
			IFolder pspFolder = javaProject.getProject().getFolder(new Path("Extension Services Content")); //$NON-NLS-1$
			if (!pspFolder.exists()){
				try{
					pspFolder.create(true, true, monitor);
				}
				catch (CoreException e){
					PSPPlugin.logError("Could not create folder: " + pspFolder, e); //$NON-NLS-1$
				}
			}

			tempPathHolder = pspFolder.getFullPath();

			try{
				// The new source entry goes after the existing entries, which keep their order.
				List classpath = new ArrayList(Arrays.asList(javaProject.getRawClasspath()));
				classpath.add(JavaCore.newSourceEntry(tempPathHolder));
				javaProject.setRawClasspath((IClasspathEntry[]) classpath.toArray(new IClasspathEntry[0]), monitor);
			}
			catch (JavaModelException e){
				PSPPlugin.logError("Could not add source classpath entry: " + tempPathHolder, e); //$NON-NLS-1$
			}
		}
		bundleFolderPath = tempPathHolder;

		if (TRACING) PSPPlugin.logOK("Creating Bundle Folder in " + bundleFolderPath, null); //$NON-NLS-1$
		CreateBundleFolderOperation createBundleFolderOperation = new CreateBundleFolderOperation(bundleFolderPath, false, false);
		try{
			createBundleFolderOperation.run(monitor);
		}
		catch (InvocationTargetException e){
			// A failed bundle folder creation is logged with the operation's status and is not
			// rethrown.
			PSPPlugin.logError("Exception during CreateBundleFolderOperation: Status: " + createBundleFolderOperation.getStatus(), e.getTargetException()); //$NON-NLS-1$
		}
		// The manifest is returned even when the operation failed.
		return createBundleFolderOperation.getNewManifest();
	}
}
