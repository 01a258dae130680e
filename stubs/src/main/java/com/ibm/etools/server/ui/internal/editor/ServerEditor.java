// Stand-in for the host's server editor: a shell with a tab per serverEditorPages page that wants
// the server and its configuration, and Save and Close buttons. Changes go through the pages' command
// managers; Save (refused while a page reports an error status) writes both back where they are
// kept and tells the server that its configuration changed.
package com.ibm.etools.server.ui.internal.editor;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.etools.server.ui.editor.ICommandManager;
import com.ibm.etools.server.ui.editor.IServerEditorPartFactoryDelegate;
import com.ibm.etools.server.ui.editor.IServerEditorPartInput;
import com.ibm.etools.server.ui.editor.ServerResourceEditorPart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PartInitException;

/**
 * The editor of one server.
 */
public class ServerEditor implements IServerEditorPartInput {
	public static final String PAGES = "com.ibm.etools.server.ui.serverEditorPages";

	private final IServer server;
	private final IServerConfiguration configuration;
	private final List pages = new ArrayList();
	private final List commands = new ArrayList();
	private final ICommandManager commandManager = new ICommandManager() {
		public void executeCommand(ICommand command) {
			if (command.execute())
				commands.add(command);
			updateTitle();
		}
	};
	private Shell shell;
	private Label message;

	public ServerEditor(IServer server) {
		this.server = server;
		configuration = Reference.getServerConfigurationByRef(server.getConfigurationRef());
	}

	/**
	 * Opens the editor's shell with its pages.
	 */
	public Shell open(Shell parent) throws PartInitException, CoreException {
		shell = new Shell(parent, SWT.SHELL_TRIM);
		shell.setLayout(new GridLayout());
		updateTitle();
		TabFolder folder = new TabFolder(shell, SWT.NONE);
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor(PAGES);
		Arrays.sort(elements, new Comparator() {
			public int compare(Object a, Object b) {
				return order((IConfigurationElement) a) - order((IConfigurationElement) b);
			}
		});
		for (int i = 0; i < elements.length; i++) {
			IServerEditorPartFactoryDelegate factory = (IServerEditorPartFactoryDelegate) elements[i].createExecutableExtension("class");
			if (!factory.shouldDisplay(server, configuration))
				continue;
			IEditorPart page = factory.createPage();
			page.init(null, this);
			TabItem item = new TabItem(folder, SWT.NONE);
			item.setText(elements[i].getAttribute("name"));
			Composite composite = new Composite(folder, SWT.NONE);
			composite.setLayout(new FillLayout());
			page.createPartControl(composite);
			item.setControl(composite);
			pages.add(page);
		}
		message = new Label(shell, SWT.NONE);
		message.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button save = new Button(shell, SWT.PUSH);
		save.setText("&Save");
		save.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				save();
			}
		});
		Button close = new Button(shell, SWT.PUSH);
		close.setText("&Close");
		close.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				shell.dispose();
			}
		});
		shell.setSize(600, 500);
		shell.open();
		return shell;
	}

	private static int order(IConfigurationElement element) {
		try {
			return Integer.parseInt(element.getAttribute("order"));
		} catch (Exception e) {
			return 0;
		}
	}

	private void updateTitle() {
		if (shell != null && !shell.isDisposed())
			shell.setText((commands.isEmpty() ? "" : "*") + server.getName());
	}

	/**
	 * The first error message of a page, or null.
	 */
	public String getErrorMessage() {
		for (int i = 0; i < pages.size(); i++) {
			Object page = pages.get(i);
			if (!(page instanceof ServerResourceEditorPart))
				continue;
			IStatus[] status = ((ServerResourceEditorPart) page).getSaveStatus();
			for (int j = 0; status != null && j < status.length; j++) {
				if (status[j].getSeverity() == IStatus.ERROR)
					return status[j].getMessage();
			}
			if (((ServerResourceEditorPart) page).getErrorMessage() != null)
				return ((ServerResourceEditorPart) page).getErrorMessage();
		}
		return null;
	}

	/**
	 * Writes the server and its configuration; false (and the reason shown) when a page is in
	 * error or writing fails.
	 */
	public boolean save() {
		String error = getErrorMessage();
		if (error == null) {
			try {
				NullProgressMonitor monitor = new NullProgressMonitor();
				if (configuration != null)
					ResourceManager.getInstance().save(configuration, ".config", monitor);
				ResourceManager.getInstance().save(server, ".server", monitor);
				if (configuration != null)
					server.updateConfiguration(configuration);
				commands.clear();
			} catch (ServerException e) {
				error = e.getMessage();
			}
		}
		if (message != null && !message.isDisposed())
			message.setText(error == null ? "" : error);
		updateTitle();
		return error == null;
	}

	public boolean isDirty() {
		return !commands.isEmpty();
	}

	public List getPages() {
		return pages;
	}

	public IServer getServer() {
		return server;
	}

	public ICommandManager getServerCommandManager() {
		return commandManager;
	}

	public IServerConfiguration getServerConfiguration() {
		return configuration;
	}

	public ICommandManager getServerConfigurationCommandManager() {
		return commandManager;
	}

	public boolean isServerConfigurationReadOnly() {
		return false;
	}

	public IServerResource getServerResource() {
		return server;
	}

	public ICommandManager getCommandManager() {
		return commandManager;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean exists() {
		return true;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return server.getName();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return server.getName();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}
}
