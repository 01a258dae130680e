/*
 * Edits a bundle's description file and manifest file through file-backed bundle element
 * providers, and saves each change back to its file. Both methods follow the same order: connect
 * the provider to the file, load the element, change it, save it, and disconnect in a finally
 * block. A connect failure is logged and rethrown before the try block, so disconnect runs only
 * after a successful connect. Save failures are logged and rethrown, and the finally block still
 * disconnects.
 */
package com.ibm.pvctools.psp.operations;

import com.ibm.ive.eccomm.bde.tooling.BundleDescription;
import com.ibm.ive.eccomm.bde.tooling.BundleInclusionRule;
import com.ibm.ive.eccomm.bde.tooling.BundleManifest;
import com.ibm.ive.eccomm.bde.tooling.IBundleDescriptionRule;
import com.ibm.ive.eccomm.bde.tooling.IKeyValue;
import com.ibm.ive.eccomm.bde.ui.client.editors.KeyValue;
import com.ibm.ive.eccomm.bde.ui.tooling.providers.FileBundleElementProvider;
import com.ibm.ive.eccomm.bde.ui.tooling.providers.IBundleElementProvider;
import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.ProjectUtility;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.ui.part.FileEditorInput;

public class BundleUtils{

	/**
	 * Sets the description of the active BundleDescription, replacing
	 * the inclusion rules with a single inclusion rule for the specified
	 * project
	 */
	public static void setDescription(IFile bundleDescriptionFile, IJavaProject javaProject, IProgressMonitor monitor) throws CoreException{
		monitor.subTask(OperationsMessages.getFormattedString("BundleUtils.Setting_Bundle_Description", bundleDescriptionFile.toString())); //$NON-NLS-1$

		IBundleElementProvider bundleDescriptionProvider = new FileBundleElementProvider(3);
		FileEditorInput input = new FileEditorInput(bundleDescriptionFile);
		try{
			bundleDescriptionProvider.connect(input);
		}
		catch (CoreException e){
			PSPPlugin.logError("Could not connect to BundleDescription Provider", e); //$NON-NLS-1$
			throw e;
		}
		try{
			BundleDescription bundleDescription = (BundleDescription) bundleDescriptionProvider.getBundleElement(input);
			// Every existing inclusion rule is removed first, so after the save the description
			// includes only this project; for example, rules for /A and /B become one rule for
			// /Foo when the project is Foo.
			bundleDescription.remove(bundleDescription.getInclusions());
			bundleDescription.add(new IBundleDescriptionRule[] { BundleInclusionRule.createRule(javaProject.getProject().getFullPath()) });
			monitor.subTask(OperationsMessages.getString("BundleUtils.Saving_Bundle_Description_4")); //$NON-NLS-1$
			try{
				bundleDescriptionProvider.saveBundleElement(monitor, input, bundleDescription, true);
			}
			catch (CoreException e){
				PSPPlugin.logError("Could not save Bundle Description", e); //$NON-NLS-1$
				throw e;
			}
		}
		finally{
			// Runs both on success and on any failure after connecting, so the provider always
			// lets go of the file.
			bundleDescriptionProvider.disconnect(input);
		}
	}

	public static void setBundleNameToProjectName(IJavaProject javaProject, IProgressMonitor monitor) throws CoreException{
		monitor.subTask(OperationsMessages.getFormattedString("BundleUtils.Setting_Bundle_Name", javaProject.getProject().getName())); //$NON-NLS-1$

		String oldBundleName;

		// The manifest is found through the project's bundle and must be a workspace file for this
		// cast to succeed.
		IFile manifestFile = (IFile) ProjectUtility.lookupBundle(javaProject).getManifestStorage();
		IBundleElementProvider bundleManifestProvider;
		FileEditorInput input;
		bundleManifestProvider = new FileBundleElementProvider(0);
		input = new FileEditorInput(manifestFile);

		try{
			bundleManifestProvider.connect(input);
		}
		catch (CoreException e){
			PSPPlugin.logError("Could not connect to BundleManifest Provider", e); //$NON-NLS-1$
			throw e;
		}
		try{
			BundleManifest bundleManifest = (BundleManifest) bundleManifestProvider.getBundleElement(input);

			// Get old version of Bundle-Name
			oldBundleName = bundleManifest.getManifestItem("Bundle-Name").getValue(); //$NON-NLS-1$

			// Removing the item by its current key and value, then adding a new one, replaces
			// Bundle-Name; for example, a bundle named Old in project Foo ends up with Bundle-Name
			// Foo.
			bundleManifest.removeManifestItems(new IKeyValue[] { new KeyValue("Bundle-Name", oldBundleName) }); //$NON-NLS-1$

			// Set Bundle-Name to project name
			bundleManifest.addManifestItem("Bundle-Name", javaProject.getProject().getName()); //$NON-NLS-1$

			monitor.subTask(OperationsMessages.getString("BundleUtils.Saving_Bundle_Manifest_9")); //$NON-NLS-1$
			try{
				// Saving writes the edited manifest back to the file the provider is connected to.
				bundleManifestProvider.saveBundleElement(monitor, input, bundleManifest, true);
			}
			catch (CoreException e){
				PSPPlugin.logError("Could not save Bundle Manifest", e); //$NON-NLS-1$
				throw e;
			}
		}
		finally{
			bundleManifestProvider.disconnect(input);
		}
	}
}
