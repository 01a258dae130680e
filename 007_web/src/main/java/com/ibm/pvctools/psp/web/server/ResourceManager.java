/*
 * Stores and reads PSP server settings in two formats. One is a java.util.Properties file, written
 * and read directly through the local file system. The other is the older XML memento format, read
 * in two steps. save writes the file and then refreshes the workspace, while load returns the
 * parsed Properties. For mementos, loadStart parses the XML and loadFinish copies values into a
 * map supplied by the caller. The two share one progress task, so they must be called in that
 * order with the same monitor.
 */
package com.ibm.pvctools.psp.web.server;

import com.ibm.etools.server.core.IMemento;
import com.ibm.etools.server.core.util.ProgressUtil;
import com.ibm.etools.server.core.util.XMLMemento;
import com.ibm.pvctools.psp.web.WebPSPPlugin;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ResourceManager {
	
	public static void save(String name, Properties toSave, IProject project, IPath path, IProgressMonitor monitor) throws IOException {
		monitor = ProgressUtil.getMonitorFor(monitor);
		String saveMessage = WebPSPPlugin.getDefault().getDescriptor().getResourceString("%savingTask");
		monitor.beginTask(MessageFormat.format(saveMessage, new String[] { name }), 1200);
		
		// Writes to the file's disk location with java.io rather than through the workspace, so
		// the refresh below is needed for the workspace to see the new contents. A refresh failure
		// is only logged, because the data is already written.
		FileOutputStream out = new FileOutputStream(project.getFile(path).getLocation().toOSString());
		try {
			toSave.store(out, "");
		} finally {
			out.close();
		}
		try {
			project.getFile(path).refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
		} catch (CoreException ce) {
			WebPSPPlugin.logWarning("couldn't refresh file in workbench", ce);
		}
		
		monitor.done();
	}
	
	public static Properties load(Object resource, IProgressMonitor monitor) throws IOException, CoreException {
		monitor = ProgressUtil.getMonitorFor(monitor);
		monitor.beginTask(WebPSPPlugin.getDefault().getDescriptor().getResourceString("%loadingTask"), 4);
		
		if (!(resource instanceof IResource))
			throw new IOException("Unsupported resource type " + resource.getClass());
		
		Properties loaded = new Properties();
		// The resource must be an IFile, because it is cast to one and read at its local disk
		// location.
		FileInputStream in = new FileInputStream(((IFile)resource).getLocation().toOSString());
		try {
			loaded.load(in);
		} finally {
			in.close();
		}
		monitor.done();
		return loaded;
	}
	
	/**
	 * Load the initial server memento. This is the first step towards
	 * loading information from a memento stored in a backup or file.
	 * Call the loadFinish method to complete the loading process.
	 *
	 * @param resource either an IResource or a URL
	 * @param monitor IProgressMonitor
	 * @return com.ibm.etools.server.core.IMemento
	 * @exception IOException
	 */
	public static IMemento loadStart(Object resource, IProgressMonitor monitor) throws IOException, CoreException {
		monitor = ProgressUtil.getMonitorFor(monitor);
		monitor.beginTask(WebPSPPlugin.getDefault().getDescriptor().getResourceString("%loadingTask"), 4);

		IMemento memento = null;
		if (resource instanceof IResource)
			memento = getMemento((IResource) resource);
		else if (resource instanceof URL)
			memento = getMemento((URL) resource);
		else
			throw new IOException("Unsupported resource type " + resource.getClass());
		
		// Two of the four units begun above; loadFinish reports the other two and ends the task.
		monitor.worked(2);

		return memento;
	}
	
	private static IMemento getMemento(URL url) throws IOException {
		return XMLMemento.loadMemento(url);
	}
	
	private static IMemento getMemento(IResource resource) throws CoreException {
		IFile file = (IFile) resource;
		InputStream in = file.getContents();
		return XMLMemento.loadMemento(in);
	}
	
	/**
	 * Load information from the given memento. This is the last step towards
	 * loading information from a memento stored in a url resource.
	 *
	 * @param memento com.ibm.etools.server.core.IMemento
	 * @param toFill HashMap
	 * @param monitor IProgressMonitor
	 */
	public static void loadFinish(IMemento memento, HashMap toFill, IProgressMonitor monitor) {
		// Each key's placeholder value decides how that key is read: Integer, Boolean,
		// DeployablesInfo from the child element of that name, or a string otherwise. For example,
		// with NAME mapped to an empty String and DEPLOYABLES to a new DeployablesInfo, NAME is
		// read as a string and DEPLOYABLES from its child element. Replacing the values of
		// existing keys leaves the map's structure unchanged, so putting while iterating the key
		// set is allowed.
		Iterator keys = toFill.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next().toString();
			Object o = toFill.get(key);
			if (o instanceof Integer)
				toFill.put(key, memento.getInteger(key));
			else if (o instanceof Boolean)
				toFill.put(key, memento.getBoolean(key));
			else if (o instanceof DeployablesInfo)
				toFill.put(key, new DeployablesInfo(memento.getChild(key)));
			else
				toFill.put(key, memento.getString(key));
		}
		monitor.worked(2);
		monitor.done();		
	}
}
