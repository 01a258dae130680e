// Stand-in for the bundle tooling's class of the same name: the rule that puts a workspace path's
// resources into a bundle.
package com.ibm.ive.eccomm.bde.tooling;

import org.eclipse.core.runtime.IPath;

/**
 * Includes the resources under a workspace path.
 */
public class BundleInclusionRule implements IBundleDescriptionRule {
	private final IPath path;

	private BundleInclusionRule(IPath path) {
		this.path = path;
	}

	public static BundleInclusionRule createRule(IPath path) {
		return new BundleInclusionRule(path);
	}

	public IPath getFullPath() {
		return path;
	}

	public boolean equals(Object other) {
		return other instanceof BundleInclusionRule && ((BundleInclusionRule) other).path.equals(path);
	}

	public int hashCode() {
		return path.hashCode();
	}
}
