// Stand-in for the host's server editor: one page for each registered editor page factory
// (extension point com.ibm.etools.server.ui.editorPageFactories, <editorPage id name class [order]>,
// by order) that shows for the server and its configuration; a page that shows for the
// configuration alone edits the configuration. Save of its commands; no save while a page reports
// an error.
package com.ibm.etools.server.ui.internal.editor;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate;
import com.ibm.etools.server.ui.editor.ServerResourceEditorPart;
import com.ibm.etools.server.ui.internal.EclipseUtil;

/**
 * Edits a server with its configuration, or a configuration (a ServerEditorInput).
 */
public class ServerEditor extends MultiPageEditorPart {
	public static final String ID = "com.ibm.etools.server.ui.editor";
	public static final String PAGE_POINT = "com.ibm.etools.server.ui.editorPageFactories";

	private ServerEditorInput serverInput;

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof ServerEditorInput))
			throw new PartInitException("Not a server resource: " + input);
		setSite(site);
		setInput(input);
		setTitle(input.getName());
		serverInput = (ServerEditorInput) input;
		serverInput.getManager().addDirtyListener(new CommandManager.IDirtyListener() {
			public void dirtyChanged(boolean dirty) {
				firePropertyChange(PROP_DIRTY);
			}
		});
	}

	protected void createPages() {
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor(PAGE_POINT);
		Arrays.sort(elements, new Comparator() {
			public int compare(Object a, Object b) {
				return order((IConfigurationElement) a) - order((IConfigurationElement) b);
			}
		});
		IServer server = serverInput.getServer();
		IServerConfiguration configuration = serverInput.getServerConfiguration();
		for (int i = 0; i < elements.length; i++) {
			try {
				IServerEditorPartFactoryDelegate factory = (IServerEditorPartFactoryDelegate) elements[i].createExecutableExtension("class");
				if (!factory.shouldDisplay(server, configuration))
					continue;
				boolean configurationPage = server != null && configuration != null && factory.shouldDisplay(null, configuration);
				IEditorPart page = factory.createPage();
				int index = addPage(page, configurationPage ? serverInput.getConfigurationInput() : serverInput);
				setPageText(index, elements[i].getAttribute("name"));
			} catch (Exception e) {
				System.err.println("[com.ibm.etools.server.ui] editor page " + elements[i].getAttribute("id") + ": " + e);
			}
		}
	}

	private static int order(IConfigurationElement element) {
		try {
			return Integer.parseInt(element.getAttribute("order"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getPageCount() {
		return super.getPageCount();
	}

	public boolean isDirty() {
		return serverInput.getManager().isDirty();
	}

	/**
	 * The first error a page reports (a save status or its error message), or null.
	 */
	public String getErrorMessage() {
		for (int i = 0; i < getPageCount(); i++) {
			if (!(getEditor(i) instanceof ServerResourceEditorPart))
				continue;
			ServerResourceEditorPart page = (ServerResourceEditorPart) getEditor(i);
			IStatus[] status = page.getSaveStatus();
			for (int j = 0; status != null && j < status.length; j++) {
				if (status[j].getSeverity() == IStatus.ERROR)
					return status[j].getMessage();
			}
			if (page.getErrorMessage() != null)
				return page.getErrorMessage();
		}
		return null;
	}

	/**
	 * Writes the configuration, and the server, where they are kept; a server is told that its
	 * configuration changed. A page's error is shown instead.
	 */
	public void doSave(IProgressMonitor monitor) {
		String error = getErrorMessage();
		if (error != null) {
			EclipseUtil.openError(error);
			return;
		}
		IServer server = serverInput.getServer();
		IServerConfiguration configuration = serverInput.getServerConfiguration();
		if (monitor == null)
			monitor = new NullProgressMonitor();
		try {
			if (configuration != null)
				ResourceManager.getInstance().save(configuration, ".config", monitor);
			if (server != null) {
				ResourceManager.getInstance().save(server, ".server", monitor);
				if (configuration != null)
					server.updateConfiguration(configuration);
			}
			serverInput.getManager().setDirty(false);
		} catch (ServerException e) {
			EclipseUtil.openError(e.getMessage());
		}
	}
}
