// Stand-in for the Eclipse 2.1 resources' internal workspace: a real folder (see
// Platform.getLocation()); markers and session properties live in memory, persistent properties,
// project locations, builders' last states and the markers of persistent types in .metadata.
package org.eclipse.core.internal.resources;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;

/**
 * The workspace.
 */
public class Workspace implements IWorkspace {
	private static final String NATURES = "org.eclipse.core.resources.natures";
	private static final String BUILDERS = "org.eclipse.core.resources.builders";
	private static final String MARKERS = "org.eclipse.core.resources.markers";
	private static Workspace workspace;

	private final java.io.File location;
	private final WorkspaceRoot root;
	private final Map markers = new LinkedHashMap();
	private long nextMarkerId = 1;
	private final Map sessionProperties = new HashMap();
	private final Map natures = new HashMap();
	private final Map builders = new HashMap();

	/**
	 * A marker as the workspace keeps it.
	 */
	static class MarkerInfo {
		IPath path;
		int resourceType;
		String type;
		Map attributes = new HashMap();
	}

	public static synchronized Workspace getWorkspace() {
		if (workspace == null)
			workspace = new Workspace(Platform.getLocation().toFile());
		return workspace;
	}

	private Workspace(java.io.File location) {
		this.location = location;
		location.mkdirs();
		root = new WorkspaceRoot(this);
		loadMarkers();
	}

	static CoreException failure(String message) {
		return new CoreException(new Status(IStatus.ERROR, ResourcesPlugin.PI_RESOURCES, 1, message, null));
	}

	/**
	 * The .metadata folder of the workspace.
	 */
	public IPath getMetaArea() {
		return new Path(location.getAbsolutePath()).append(".metadata");
	}

	/**
	 * A new handle: the root, a project, or a file or folder as type says.
	 */
	IResource newResource(IPath path, int type) {
		if (path.segmentCount() == 0)
			return root;
		if (path.segmentCount() == 1)
			return new Project(this, path);
		return (type == IResource.FILE) ? (IResource) new File(this, path) : new Folder(this, path);
	}

	/**
	 * The file or folder on disk for a full workspace path.
	 */
	java.io.File toLocalFile(IPath path) {
		if (path.segmentCount() == 0)
			return location;
		IPath projectLocation = getProjectLocation(path.segment(0));
		java.io.File base = (projectLocation == null) ? new java.io.File(location, path.segment(0)) : projectLocation.toFile();
		return (path.segmentCount() == 1) ? base : new java.io.File(base, path.removeFirstSegments(1).toString());
	}

	IProject[] getProjects() {
		TreeSet names = new TreeSet();
		java.io.File[] folders = location.listFiles();
		for (int i = 0; folders != null && i < folders.length; i++) {
			if (new java.io.File(folders[i], IProjectDescription.DESCRIPTION_FILE_NAME).isFile())
				names.add(folders[i].getName());
		}
		names.addAll(locations().keySet());
		List list = new ArrayList();
		for (Iterator it = names.iterator(); it.hasNext();) {
			IProject project = root.getProject((String) it.next());
			if (project.exists())
				list.add(project);
		}
		return (IProject[]) list.toArray(new IProject[list.size()]);
	}

	private Properties locations() {
		return load("locations.properties");
	}

	/**
	 * The location given when the project was created elsewhere than in the workspace folder, or null.
	 */
	IPath getProjectLocation(String name) {
		String value = locations().getProperty(name);
		return (value == null) ? null : new Path(value);
	}

	void setProjectLocation(String name, IPath value) {
		Properties properties = locations();
		if (value == null)
			properties.remove(name);
		else
			properties.setProperty(name, value.toString());
		store("locations.properties", properties);
	}

	private Properties load(String name) {
		Properties properties = new Properties();
		java.io.File file = getMetaArea().append(name).toFile();
		if (file.isFile()) {
			try {
				InputStream in = new FileInputStream(file);
				properties.load(in);
				in.close();
			} catch (IOException e) {
			}
		}
		return properties;
	}

	private void store(String name, Properties properties) {
		java.io.File file = getMetaArea().append(name).toFile();
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			properties.store(out, null);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file, e);
		}
	}

	/**
	 * Drops what the workspace keeps for the resource and everything below it: in memory, and a
	 * project's builder states.
	 */
	void forget(IPath path) {
		for (Iterator it = markers.values().iterator(); it.hasNext();) {
			if (path.isPrefixOf(((MarkerInfo) it.next()).path))
				it.remove();
		}
		for (Iterator it = sessionProperties.keySet().iterator(); it.hasNext();) {
			if (path.isPrefixOf((IPath) ((Object[]) it.next())[0]))
				it.remove();
		}
		if (path.segmentCount() == 1) {
			String prefix = path.segment(0) + "/";
			natures.keySet().removeIf(key -> ((String) key).startsWith(prefix));
			builders.keySet().removeIf(key -> ((String) key).startsWith(prefix));
			Resource.deleteLocal(getMetaArea().append("builders/" + path.segment(0)).toFile());
		}
		saveMarkers();
	}

	// markers

	IMarker createMarker(Resource resource, String type) {
		MarkerInfo info = new MarkerInfo();
		info.path = resource.getFullPath();
		info.resourceType = resource.getType();
		info.type = type;
		long id = nextMarkerId++;
		markers.put(Long.valueOf(id), info);
		return new Marker(this, resource, id);
	}

	/**
	 * Writes the markers of persistent types (&lt;persistent value="true"/&gt; in their
	 * org.eclipse.core.resources.markers extension) to .metadata/markers.ser.
	 */
	private void saveMarkers() {
		List list = new ArrayList();
		for (Iterator it = markers.values().iterator(); it.hasNext();) {
			MarkerInfo info = (MarkerInfo) it.next();
			IConfigurationElement persistent = runtimeElement(MARKERS, info.type, "persistent");
			if (persistent != null && "true".equals(persistent.getAttribute("value")))
				list.add(new Object[] {info.path.toString(), Integer.valueOf(info.resourceType), info.type, info.attributes});
		}
		getMetaArea().toFile().mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getMetaArea().append("markers.ser").toFile()));
			out.writeObject(list);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write the markers", e);
		}
	}

	/**
	 * Reads the markers that saveMarkers wrote when the workspace last ran, those of resources
	 * that are still there.
	 */
	private void loadMarkers() {
		java.io.File file = getMetaArea().append("markers.ser").toFile();
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			List list = (List) in.readObject();
			in.close();
			for (Iterator it = list.iterator(); it.hasNext();) {
				Object[] saved = (Object[]) it.next();
				MarkerInfo info = new MarkerInfo();
				info.path = new Path((String) saved[0]);
				info.resourceType = ((Integer) saved[1]).intValue();
				info.type = (String) saved[2];
				info.attributes = (Map) saved[3];
				if (toLocalFile(info.path).exists())
					markers.put(Long.valueOf(nextMarkerId++), info);
			}
		} catch (Exception e) {
			// none kept yet
		}
	}

	MarkerInfo getMarkerInfo(long id) {
		return (MarkerInfo) markers.get(Long.valueOf(id));
	}

	void deleteMarker(long id) {
		markers.remove(Long.valueOf(id));
	}

	IMarker[] findMarkers(IPath path, String type, boolean includeSubtypes, int depth) {
		List list = new ArrayList();
		for (Iterator it = markers.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			MarkerInfo info = (MarkerInfo) entry.getValue();
			int below = info.path.segmentCount() - path.segmentCount();
			if (!path.isPrefixOf(info.path) || (depth == IResource.DEPTH_ZERO && below > 0) || (depth == IResource.DEPTH_ONE && below > 1))
				continue;
			if (type != null && !(includeSubtypes ? isSubtype(info.type, type) : type.equals(info.type)))
				continue;
			list.add(new Marker(this, newResource(info.path, info.resourceType), ((Long) entry.getKey()).longValue()));
		}
		return (IMarker[]) list.toArray(new IMarker[list.size()]);
	}

	/**
	 * Whether the marker type is the super type or declares it, directly or not, with a
	 * &lt;super type="..."/&gt; in its org.eclipse.core.resources.markers extension.
	 */
	boolean isSubtype(String type, String superType) {
		if (type == null)
			return false;
		if (type.equals(superType))
			return true;
		IExtension extension = Platform.getPluginRegistry().getExtension(MARKERS, type);
		if (extension == null)
			return false;
		IConfigurationElement[] elements = extension.getConfigurationElements();
		for (int i = 0; i < elements.length; i++) {
			if (elements[i].getName().equals("super") && isSubtype(elements[i].getAttribute("type"), superType))
				return true;
		}
		return false;
	}

	// properties

	String getPersistentProperty(IPath path, QualifiedName key) {
		return load("properties.properties").getProperty(path + "#" + key);
	}

	/**
	 * Deleting a resource here leaves its persistent properties in properties.properties, because
	 * forget never touches that file, whereas Eclipse discards a resource's persistent properties
	 * along with the resource.
	 */
	void setPersistentProperty(IPath path, QualifiedName key, String value) {
		Properties properties = load("properties.properties");
		if (value == null)
			properties.remove(path + "#" + key);
		else
			properties.setProperty(path + "#" + key, value);
		store("properties.properties", properties);
	}

	Object getSessionProperty(IPath path, QualifiedName key) {
		for (Iterator it = sessionProperties.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Object[] pair = (Object[]) entry.getKey();
			if (pair[0].equals(path) && pair[1].equals(key))
				return entry.getValue();
		}
		return null;
	}

	void setSessionProperty(IPath path, QualifiedName key, Object value) {
		for (Iterator it = sessionProperties.keySet().iterator(); it.hasNext();) {
			Object[] pair = (Object[]) it.next();
			if (pair[0].equals(path) && pair[1].equals(key))
				it.remove();
		}
		if (value != null)
			sessionProperties.put(new Object[] {path, key}, value);
	}

	// natures and builders

	/**
	 * The nature object of the project, made once from its org.eclipse.core.resources.natures
	 * extension (&lt;runtime&gt;&lt;run class="..."/&gt;&lt;/runtime&gt;); null if none is registered.
	 */
	IProjectNature getNature(IProject project, String natureId) throws CoreException {
		String key = project.getName() + "/" + natureId;
		IProjectNature nature = (IProjectNature) natures.get(key);
		if (nature == null) {
			IConfigurationElement element = runtimeElement(NATURES, natureId, "runtime");
			if (element == null)
				return null;
			nature = (IProjectNature) element.createExecutableExtension("run");
			nature.setProject(project);
			natures.put(key, nature);
		}
		return nature;
	}

	void deconfigureNature(IProject project, String natureId) throws CoreException {
		IProjectNature nature = getNature(project, natureId);
		if (nature != null)
			nature.deconfigure();
		natures.remove(project.getName() + "/" + natureId);
	}

	private IConfigurationElement runtimeElement(String point, String id, String name) {
		IExtension extension = Platform.getPluginRegistry().getExtension(point, id);
		if (extension == null)
			return null;
		IConfigurationElement[] elements = extension.getConfigurationElements();
		for (int i = 0; i < elements.length; i++) {
			if (elements[i].getName().equals(name))
				return elements[i];
		}
		return null;
	}

	/**
	 * Runs the builder registered under org.eclipse.core.resources.builders with that id
	 * (&lt;builder&gt;&lt;run class="..."/&gt;&lt;/builder&gt;); a builder no plug-in registers is skipped.
	 * What each builder saw when it last ran is kept in .metadata/builders between starts.
	 */
	void runBuilder(IProject project, String builderName, int kind, Map args, IProgressMonitor monitor) throws CoreException {
		String key = project.getName() + "/" + builderName;
		InternalBuilder builder = (InternalBuilder) builders.get(key);
		if (builder == null) {
			IConfigurationElement element = runtimeElement(BUILDERS, builderName, "builder");
			if (element == null)
				return;
			builder = (InternalBuilder) element.createExecutableExtension("run");
			builder.setProject(project);
			builder.setLastState(load("builders/" + key + ".properties"));
			builders.put(key, builder);
		}
		builder.startBuild();
		builder.build(kind, args, (monitor == null) ? new NullProgressMonitor() : monitor);
		builder.setBuilt();
		Properties state = new Properties();
		state.putAll(builder.getLastState());
		store("builders/" + key + ".properties", state);
		saveMarkers();
	}

	// IWorkspace

	public IWorkspaceDescription getDescription() {
		// Auto-building always reads false here, so no build starts when a resource changes; in
		// Eclipse this is a workspace preference that is on by default.
		return new IWorkspaceDescription() {
			public boolean isAutoBuilding() {
				return false;
			}
		};
	}

	public IWorkspaceRoot getRoot() {
		return root;
	}

	public IProjectDescription newProjectDescription(String projectName) {
		ProjectDescription description = new ProjectDescription();
		description.setName(projectName);
		return description;
	}

	/**
	 * The action is simply called. Eclipse also batches the resource change notifications made
	 * inside the action and sends them once the outermost operation ends.
	 */
	public void run(IWorkspaceRunnable action, IProgressMonitor monitor) throws CoreException {
		action.run((monitor == null) ? new NullProgressMonitor() : monitor);
	}

	/**
	 * typeMask is ignored, and the Windows set of forbidden characters and trailing-dot rule apply
	 * on every platform. Eclipse checks against the rules of the platform it runs on, and on
	 * Windows it also rejects reserved device names such as CON.
	 */
	public IStatus validateName(String segment, int typeMask) {
		if (segment == null || segment.length() == 0)
			return new Status(IStatus.ERROR, ResourcesPlugin.PI_RESOURCES, 1, "A name must not be empty.", null);
		if (segment.equals(".") || segment.equals("..") || segment.endsWith("."))
			return new Status(IStatus.ERROR, ResourcesPlugin.PI_RESOURCES, 1, segment + " is an invalid name on this platform.", null);
		for (int i = 0; i < segment.length(); i++) {
			if ("/\\:*?\"<>|".indexOf(segment.charAt(i)) >= 0)
				return new Status(IStatus.ERROR, ResourcesPlugin.PI_RESOURCES, 1, segment.charAt(i) + " is an invalid character in resource name '" + segment + "'.", null);
		}
		return new Status(IStatus.OK, ResourcesPlugin.PI_RESOURCES, 0, "", null);
	}

	public Object getAdapter(Class adapter) {
		return adapter.isInstance(this) ? this : null;
	}
}
