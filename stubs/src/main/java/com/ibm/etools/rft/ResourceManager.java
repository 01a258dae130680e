// Stand-in for the host's registry of saved remote file transfer connections: the .rft files of the
// workspace.
package com.ibm.etools.rft;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

import com.ibm.etools.rft.api.IConnectionData;
import com.ibm.etools.rft.internal.core.CopyConnectionData;

/**
 * Finds and reads connection settings files.
 */
public class ResourceManager {
	public static final String EXTENSION = "rft";

	private static final ResourceManager instance = new ResourceManager();

	public static ResourceManager getInstance() {
		return instance;
	}

	/**
	 * The settings in the file, or null when it holds none.
	 */
	public IConnectionData getConnectionData(IResource resource) {
		if (!(resource instanceof IFile) || !resource.exists())
			return null;
		try {
			return CopyConnectionData.load((IFile) resource);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The settings of every .rft file of the workspace.
	 */
	public List getConnectionDataLst() {
		List list = new ArrayList();
		collect(ResourcesPlugin.getWorkspace().getRoot(), list);
		return list;
	}

	private void collect(IContainer container, List list) {
		try {
			IResource[] members = container.members();
			for (int i = 0; i < members.length; i++) {
				if (members[i] instanceof IContainer)
					collect((IContainer) members[i], list);
				else if (EXTENSION.equals(members[i].getFileExtension())) {
					IConnectionData data = getConnectionData(members[i]);
					if (data != null)
						list.add(data);
				}
			}
		} catch (CoreException e) {
		}
	}
}
