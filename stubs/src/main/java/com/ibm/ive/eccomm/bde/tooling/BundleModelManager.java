// Stand-in for the bundle tooling's model of the bundles in the workspace. Nothing is cached: a
// bundle is a folder holding META-INF/MANIFEST.MF, read from disk when asked.
package com.ibm.ive.eccomm.bde.tooling;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

import com.ibm.ive.eccomm.bde.base.BundleException;

/**
 * The bundles of the workspace.
 */
public class BundleModelManager {
	public static final String MANIFEST = "META-INF/MANIFEST.MF";
	public static final String DESCRIPTION = ".bndldesc";
	private static BundleModelManager manager;

	public static BundleModelManager getBundleModelManager() {
		if (manager == null)
			manager = new BundleModelManager();
		return manager;
	}

	/**
	 * The model is read from disk on each call, so there is nothing to refresh; a missing project
	 * is an error.
	 */
	public static void recacheProject(IProject project) throws BundleException {
		if (!project.exists())
			throw new BundleException("No project " + project.getName());
	}

	/**
	 * The container of a workspace path: a project or a folder.
	 */
	public static IContainer getContainer(IPath path) {
		if (path.segmentCount() == 1)
			return ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(0));
		return ResourcesPlugin.getWorkspace().getRoot().getFolder(path);
	}

	/**
	 * The entry of the bundle in the folder, or null when the folder holds no manifest.
	 */
	public IBundlepathEntry getBundlepathEntryForSourceFolder(IContainer folder) {
		if (folder == null || !folder.getFile(new org.eclipse.core.runtime.Path(MANIFEST)).exists())
			return null;
		final IResolvedBundle bundle = new ResolvedBundle(folder);
		return new IBundlepathEntry() {
			public IResolvedBundle getResolvedBundle() {
				return bundle;
			}
		};
	}

	/**
	 * The bundles in the source folders of the project.
	 */
	public IResolvedBundle[] getBundles(IProject project) {
		List list = new ArrayList();
		if (project.exists()) {
			try {
				IClasspathEntry[] entries = JavaCore.create(project).getRawClasspath();
				for (int i = 0; i < entries.length; i++) {
					if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE) {
						IBundlepathEntry entry = getBundlepathEntryForSourceFolder(getContainer(entries[i].getPath()));
						if (entry != null)
							list.add(entry.getResolvedBundle());
					}
				}
			} catch (JavaModelException e) {
			}
		}
		return (IResolvedBundle[]) list.toArray(new IResolvedBundle[list.size()]);
	}

	public boolean isBundleProject(IProject project) {
		return getBundles(project).length > 0;
	}

	public VisibleBundles getVisibleBundles(IProject project) {
		return new VisibleBundles(project);
	}

	/**
	 * A bundle in a workspace folder.
	 */
	static class ResolvedBundle implements IResolvedBundle {
		private final IContainer folder;

		ResolvedBundle(IContainer folder) {
			this.folder = folder;
		}

		public IStorage getManifestStorage() {
			return folder.getFile(new org.eclipse.core.runtime.Path(MANIFEST));
		}

		public IStorage getBundleDescriptionStorage() {
			return folder.getFile(new org.eclipse.core.runtime.Path(DESCRIPTION));
		}

		public BundleManifest getBundleManifest() {
			try {
				return BundleManifest.fromStorage(this, getManifestStorage());
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + ((IFile) getManifestStorage()).getFullPath(), e);
			}
		}

		public BundleDescription getBundleDescription() {
			try {
				return BundleDescription.fromStorage(getBundleDescriptionStorage());
			} catch (IOException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}

		public IProject getResolvedProject() {
			return folder.getProject();
		}
	}
}
