// Stand-in for the Eclipse resources' internal base of builders: what the workspace sets on a builder.
package org.eclipse.core.internal.resources;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The part of a builder the workspace drives.
 */
public abstract class InternalBuilder {
	private IProject project;
	/**
	 * The project's files (path relative to the project to modification time and size) when this
	 * builder last ran, and now.
	 */
	private Map lastState;
	private Map state;

	final void setProject(IProject value) {
		project = value;
	}

	final void setBuilt() {
		lastState = state(project);
	}

	/**
	 * What this builder saw when it last ran, as the workspace keeps it between starts (empty:
	 * it never ran).
	 */
	final Map getLastState() {
		return lastState;
	}

	final void setLastState(Map value) {
		lastState = value.isEmpty() ? null : new TreeMap(value);
	}

	/**
	 * Takes the project's files as they are before a build.
	 */
	final void startBuild() {
		state = state(project);
	}

	private static Map state(IProject project) {
		Map map = new TreeMap();
		if (project.getLocation() != null)
			collect(project.getLocation().toFile(), "", map);
		return map;
	}

	private static void collect(File folder, String prefix, Map map) {
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String path = prefix + files[i].getName();
			if (files[i].isDirectory())
				collect(files[i], path + "/", map);
			else
				map.put(path, files[i].lastModified() + ":" + files[i].length());
		}
	}

	/**
	 * The files of the builder's project added, removed or changed since its last build, as the
	 * children of the project's delta; null before its first build (or for another project).
	 */
	protected IResourceDelta getDelta(IProject value) {
		if (lastState == null || state == null || !value.equals(project))
			return null;
		ResourceDelta root = new ResourceDelta(project, IResourceDelta.CHANGED);
		for (Iterator it = state.keySet().iterator(); it.hasNext();) {
			String path = (String) it.next();
			if (!lastState.containsKey(path))
				root.add(new ResourceDelta(project.getFile(path), IResourceDelta.ADDED));
			else if (!lastState.get(path).equals(state.get(path)))
				root.add(new ResourceDelta(project.getFile(path), IResourceDelta.CHANGED));
		}
		for (Iterator it = lastState.keySet().iterator(); it.hasNext();) {
			String path = (String) it.next();
			if (!state.containsKey(path))
				root.add(new ResourceDelta(project.getFile(path), IResourceDelta.REMOVED));
		}
		return root;
	}

	/**
	 * The project this builder builds.
	 */
	public final IProject getProject() {
		return project;
	}

	protected abstract IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException;
}
