// Stand-in for the bundle tooling's class of the same name: the bundles a bundle project sees.
package com.ibm.ive.eccomm.bde.tooling;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * The bundles on a project's class path: the jars with a manifest and the bundle projects it
 * refers to.
 */
public class VisibleBundles {
	private final IProject project;

	VisibleBundles(IProject project) {
		this.project = project;
	}

	/**
	 * The services that the visible bundles name in Export-Service, each once, sorted by the
	 * comparator.
	 */
	public BundleServiceId[] getExportedServiceIds(Comparator comparator) {
		List list = new ArrayList();
		IClasspathEntry[] entries;
		try {
			entries = JavaCore.create(project).getResolvedClasspath(true);
		} catch (JavaModelException e) {
			entries = new IClasspathEntry[0];
		}
		for (int i = 0; i < entries.length; i++) {
			BundleManifest manifest = new BundleManifest(null);
			if (entries[i].getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
				IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(entries[i].getPath());
				File file = (resource != null) ? resource.getLocation().toFile() : entries[i].getPath().toFile();
				if (!file.isFile())
					continue;
				try {
					JarFile jar = new JarFile(file, false);
					Manifest read = jar.getManifest();
					jar.close();
					String exported = (read == null) ? null : read.getMainAttributes().getValue("Export-Service");
					if (exported != null)
						manifest.addManifestItem("Export-Service", exported);
				} catch (IOException e) {
					continue;
				}
				add(list, manifest.getServices("Export-Service"));
			} else if (entries[i].getEntryKind() == IClasspathEntry.CPE_PROJECT) {
				IResolvedBundle[] bundles = BundleModelManager.getBundleModelManager().getBundles(ResourcesPlugin.getWorkspace().getRoot().getProject(entries[i].getPath().segment(0)));
				for (int j = 0; j < bundles.length; j++)
					add(list, bundles[j].getBundleManifest().getServices("Export-Service"));
			}
		}
		BundleServiceId[] ids = (BundleServiceId[]) list.toArray(new BundleServiceId[list.size()]);
		Arrays.sort(ids, comparator);
		return ids;
	}

	private static void add(List list, BundleServiceId[] ids) {
		for (int i = 0; i < ids.length; i++) {
			if (!list.contains(ids[i]))
				list.add(ids[i]);
		}
	}
}
