// Stand-in for the bundle tooling's operation of the same name: makes a workspace folder a bundle.
package com.ibm.ive.eccomm.bde.ui.tooling.operations;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;

import com.ibm.ive.eccomm.bde.tooling.BundleDescription;
import com.ibm.ive.eccomm.bde.tooling.BundleInclusionRule;
import com.ibm.ive.eccomm.bde.tooling.BundleManifest;
import com.ibm.ive.eccomm.bde.tooling.BundleModelManager;
import com.ibm.ive.eccomm.bde.tooling.IBundleDescriptionRule;

/**
 * Writes META-INF/MANIFEST.MF (Manifest-Version, Bundle-Name from the folder's name,
 * Bundle-Version 1.0.0) and a bundle description including the folder, into an existing folder or
 * project given by its workspace path. Files already there are kept.
 */
public class CreateBundleFolderOperation implements IRunnableWithProgress {
	private final IPath folderPath;
	private IFile manifest;
	private IStatus status = new Status(IStatus.OK, "com.ibm.ive.eccomm.bde", 0, "", null);

	/**
	 * The two flags are the caller's options; the stand-in writes the same files either way.
	 */
	public CreateBundleFolderOperation(IPath folderPath, boolean option1, boolean option2) {
		this.folderPath = folderPath;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		IContainer folder = BundleModelManager.getContainer(folderPath);
		try {
			IFolder metaInf = folder.getFolder(new Path("META-INF"));
			if (!metaInf.exists())
				metaInf.create(true, true, monitor);
			manifest = folder.getFile(new Path(BundleModelManager.MANIFEST));
			if (!manifest.exists()) {
				BundleManifest text = new BundleManifest(null);
				text.addManifestItem("Manifest-Version", "1.0");
				text.addManifestItem("Bundle-Name", folderPath.lastSegment());
				text.addManifestItem("Bundle-Version", "1.0.0");
				manifest.create(new ByteArrayInputStream(text.toString().getBytes("UTF-8")), true, monitor);
			}
			IFile description = folder.getFile(new Path(BundleModelManager.DESCRIPTION));
			if (!description.exists()) {
				BundleDescription rules = new BundleDescription();
				rules.add(new IBundleDescriptionRule[] {BundleInclusionRule.createRule(folderPath)});
				description.create(new ByteArrayInputStream(rules.toString().getBytes("UTF-8")), true, monitor);
			}
		} catch (CoreException e) {
			status = e.getStatus();
			throw new InvocationTargetException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new InvocationTargetException(e);
		}
	}

	public IStatus getStatus() {
		return status;
	}

	/**
	 * The manifest file, once run.
	 */
	public IFile getNewManifest() {
		return manifest;
	}
}
