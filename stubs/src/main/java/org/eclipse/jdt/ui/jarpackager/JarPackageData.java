// Stand-in for the Eclipse 2.1 JAR packager class of the same name: what a JAR is written from.
package org.eclipse.jdt.ui.jarpackager;

import java.util.jar.Manifest;

import org.eclipse.core.runtime.IPath;

/**
 * The JAR's location, its manifest provider and whether an existing file is overwritten.
 */
public class JarPackageData {
	private IPath jarLocation;
	private IManifestProvider manifestProvider;
	private boolean overwrite;

	public IPath getJarLocation() {
		return jarLocation;
	}

	public void setJarLocation(IPath location) {
		jarLocation = location;
	}

	/**
	 * The provider set, or one that gives a manifest with only its version.
	 */
	public IManifestProvider getManifestProvider() {
		if (manifestProvider == null) {
			return new IManifestProvider() {
				public Manifest create(JarPackageData jarPackage) {
					return createDefault("1.0");
				}

				public Manifest createDefault(String version) {
					Manifest manifest = new Manifest();
					manifest.getMainAttributes().putValue("Manifest-Version", version);
					return manifest;
				}
			};
		}
		return manifestProvider;
	}

	public void setManifestProvider(IManifestProvider provider) {
		manifestProvider = provider;
	}

	public boolean allowOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}
}
