// Stand-in for the Eclipse 2.1 JAR packager interface of the same name: gives a JAR's manifest.
package org.eclipse.jdt.ui.jarpackager;

import java.util.jar.Manifest;

import org.eclipse.core.runtime.CoreException;

/**
 * Makes the manifest of a JAR.
 */
public interface IManifestProvider {
	public Manifest create(JarPackageData jarPackage) throws CoreException;
}
