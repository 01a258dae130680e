// Stand-in for the bundle tooling's provider of the same name: a bundle manifest or bundle
// description in a workspace file.
package com.ibm.ive.eccomm.bde.ui.tooling.providers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IFileEditorInput;

import com.ibm.ive.eccomm.bde.tooling.BundleDescription;
import com.ibm.ive.eccomm.bde.tooling.BundleManifest;
import com.ibm.ive.eccomm.bde.tooling.BundleModelManager;
import com.ibm.ive.eccomm.bde.tooling.IBundlepathEntry;

/**
 * Reads the file of a file editor input as a {@link BundleManifest} (kind MANIFEST) or a
 * {@link BundleDescription} (kind DESCRIPTION), and writes it back.
 */
public class FileBundleElementProvider implements IBundleElementProvider {
	public static final int MANIFEST = 0;
	public static final int DESCRIPTION = 3;
	private final int kind;
	private final Map elements = new HashMap();

	public FileBundleElementProvider(int kind) {
		this.kind = kind;
	}

	private static CoreException failure(String message, Exception e) {
		return new CoreException(new Status(IStatus.ERROR, "com.ibm.ive.eccomm.bde", 1, message, e));
	}

	public void connect(Object input) throws CoreException {
		IFile file = ((IFileEditorInput) input).getFile();
		try {
			if (kind == DESCRIPTION) {
				elements.put(input, BundleDescription.fromStorage(file));
			} else {
				IBundlepathEntry entry = BundleModelManager.getBundleModelManager().getBundlepathEntryForSourceFolder(file.getParent().getParent());
				elements.put(input, BundleManifest.fromStorage((entry == null) ? null : entry.getResolvedBundle(), file));
			}
		} catch (IOException e) {
			throw failure("Cannot read " + file.getFullPath(), e);
		}
	}

	/**
	 * Forgets the element read by connect.
	 */
	public void disconnect(Object input) {
		elements.remove(input);
	}

	/**
	 * The element read by connect, or null.
	 */
	public Object getBundleElement(Object input) {
		return elements.get(input);
	}

	public void saveBundleElement(IProgressMonitor monitor, Object input, Object element, boolean overwrite) throws CoreException {
		IFile file = ((IFileEditorInput) input).getFile();
		if (file.exists() && !overwrite)
			throw failure(file.getFullPath() + " exists", null);
		ByteArrayInputStream contents = new ByteArrayInputStream(element.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		if (file.exists())
			file.setContents(contents, true, true, monitor);
		else
			file.create(contents, true, monitor);
		elements.put(input, element);
	}
}
