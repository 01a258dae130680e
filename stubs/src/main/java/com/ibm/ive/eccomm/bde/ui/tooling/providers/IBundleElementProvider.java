// Stand-in for the bundle tooling's interface of the same name: reads and saves a bundle file
// (manifest or description) behind an editor input.
package com.ibm.ive.eccomm.bde.ui.tooling.providers;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The model of a bundle file, read on connect and written on save.
 */
public interface IBundleElementProvider {
	public void connect(Object input) throws CoreException;

	public void disconnect(Object input);

	public Object getBundleElement(Object input);

	public void saveBundleElement(IProgressMonitor monitor, Object input, Object element, boolean overwrite) throws CoreException;
}
