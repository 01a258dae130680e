// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableObject;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.util.NullDeployableObject;
import com.ibm.etools.server.j2ee.WebResource;
import com.ibm.etools.webtools.server.J2EEWebDeployable;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Deployables of the selection, launchables and start modes. The deployables here are the web
 * modules of projects with the web nature (memento: the project name).
 */
public class ServerUtil {
	/**
	 * The IDeployableObject list of a selected resource: a file under the web content folder of a
	 * web project is a WebResource by its path there; the project or another resource of it is
	 * the module as a whole. Empty for anything else.
	 */
	public static List getDeployableObjects(Object selection) {
		List list = new ArrayList();
		if (!(selection instanceof IResource))
			return list;
		IResource resource = (IResource) selection;
		J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(resource.getProject());
		if (nature == null)
			return list;
		IDeployable module = new J2EEWebDeployable(resource.getProject());
		IContainer root = nature.getRootPublishableFolder();
		if (resource.getType() == IResource.FILE && root.getFullPath().isPrefixOf(resource.getFullPath()))
			list.add(new WebResource(module, resource.getFullPath().removeFirstSegments(root.getFullPath().segmentCount())));
		else
			list.add(new NullDeployableObject(module));
		return list;
	}

	/**
	 * The deployable a factory id and memento name, or null when it no longer exists.
	 */
	public static IDeployable getDeployable(String factoryId, String memento) {
		if (!J2EEWebDeployable.FACTORY_ID.equals(factoryId) || memento == null || memento.length() == 0)
			return null;
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(memento);
		return (J2EEWebNatureRuntime.getRuntime(project) == null) ? null : new J2EEWebDeployable(project);
	}

	/**
	 * The launchable of the first launchable adapter that gives one, or null.
	 */
	public static ILaunchable getLaunchable(IServer server, IDeployableObject object) {
		for (Iterator it = ServerCore.getLaunchableAdapters().iterator(); it.hasNext();) {
			try {
				ILaunchable launchable = ((ILaunchableAdapter) it.next()).getLaunchable(server, object);
				if (launchable != null)
					return launchable;
			} catch (Exception e) {
				// the next adapter may know
			}
		}
		return null;
	}

	/**
	 * Whether the server can run something in the start mode as it is now: stopped (or unknown),
	 * or started in that mode.
	 */
	public static boolean isCompatibleWithStartMode(IServer server, byte startMode) {
		byte state = server.getServerState();
		if (state == IServer.SERVER_STOPPED || state == IServer.SERVER_UNKNOWN)
			return true;
		return (state == IServer.SERVER_STARTED && startMode == 0) || (state == IServer.SERVER_STARTED_DEBUG && startMode == 1) || (state == IServer.SERVER_STARTED_PROFILE && startMode == 2);
	}
}
