// Stand-in for the bundle tooling's interface of the same name: a rule of a bundle description.
package com.ibm.ive.eccomm.bde.tooling;

import org.eclipse.core.runtime.IPath;

/**
 * A rule on the resources under a workspace path.
 */
public interface IBundleDescriptionRule {
	public IPath getFullPath();
}
