// Stand-in for the bundle tooling's interface of the same name: a bundle in a workspace folder.
package com.ibm.ive.eccomm.bde.tooling;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IStorage;

/**
 * A bundle the tooling found in the workspace: its manifest and description files.
 */
public interface IResolvedBundle {
	public IStorage getManifestStorage();

	public IStorage getBundleDescriptionStorage();

	public BundleManifest getBundleManifest();

	public BundleDescription getBundleDescription();

	public IProject getResolvedProject();
}
