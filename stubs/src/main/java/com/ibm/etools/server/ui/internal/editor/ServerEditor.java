// Stand-in for the host's server editor: one page for each registered editor page factory
// (extension point com.ibm.etools.server.ui.editorPageFactories, <editorPage id name class>) that
// shows for the resource; undo, redo and save of its commands.
package com.ibm.etools.server.ui.internal.editor;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate;
import com.ibm.etools.server.ui.internal.EclipseUtil;

/**
 * Edits a server or a configuration (a ServerEditorInput).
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
		IServer server = serverInput.getServer();
		for (int i = 0; i < elements.length; i++) {
			try {
				IServerEditorPartFactoryDelegate factory = (IServerEditorPartFactoryDelegate) elements[i].createExecutableExtension("class");
				if (!factory.shouldDisplay(server, serverInput.getServerConfiguration()))
					continue;
				IEditorPart page = factory.createPage();
				int index = addPage(page, serverInput);
				setPageText(index, elements[i].getAttribute("name"));
			} catch (Exception e) {
				System.err.println("[com.ibm.etools.server.ui] editor page " + elements[i].getAttribute("id") + ": " + e);
			}
		}
	}

	public IEditorPart getPage(int index) {
		return getEditor(index);
	}

	public int getPageCount() {
		return super.getPageCount();
	}

	public void undo() {
		serverInput.getManager().undo();
	}

	public void redo() {
		serverInput.getManager().redo();
	}

	public boolean isDirty() {
		return serverInput.getManager().isDirty();
	}

	/**
	 * Writes the resource where it is kept.
	 */
	public void doSave(IProgressMonitor monitor) {
		try {
			ResourceManager.getInstance().save(serverInput.getServerResource(), (serverInput.getServer() != null) ? ".server" : ".config", monitor);
			serverInput.getManager().setDirty(false);
		} catch (ServerException e) {
			EclipseUtil.openError(e.getMessage());
		}
	}

	public void doSaveAs() {
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
}
