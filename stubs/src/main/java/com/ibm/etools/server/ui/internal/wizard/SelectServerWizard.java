// Stand-in for the host's server tooling UI class of the same name: choose the server to run a
// deployable on, an existing one or a new one of a server type.
package com.ibm.etools.server.ui.internal.wizard;

import com.ibm.etools.server.core.IServerConfigurationFactory;
import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.server.ui.internal.ServerUIPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * One page: a table of the kept servers whose type starts in the mode and whose configuration
 * holds or takes the deployable, then "New &lt;type&gt;" for each server type that does; and
 * "Set server as project default". Finish makes a new server (with a new configuration of its
 * type's default configuration type) in the Servers project and puts the deployable into the
 * chosen server's configuration.
 */
public class SelectServerWizard extends Wizard {
	protected IDeployable deployable;
	protected byte startMode;
	protected List choices = new ArrayList();
	protected Object choice;
	protected boolean preferred;
	protected IServer server;

	public SelectServerWizard(IDeployable deployable, byte startMode) {
		this.deployable = deployable;
		this.startMode = startMode;
		setWindowTitle(ServerUIPlugin.getResource("%wizSelectServerWizardTitle"));
		for (Iterator it = ServerCore.getResourceManager().getServers().iterator(); it.hasNext();) {
			IServer kept = (IServer) it.next();
			IServerFactory factory = ServerCore.getCreationManager().getServerFactory(kept.getFactoryId());
			IServerConfiguration configuration = Reference.getServerConfigurationByRef(kept.getConfigurationRef());
			if (factory != null && factory.supportsStartMode(startMode) && (configuration == null || Arrays.asList(configuration.getDeployables()).contains(deployable) || configuration.canAddDeployable(deployable)))
				choices.add(kept);
		}
		for (Iterator it = ServerCore.getCreationManager().getServerFactories().iterator(); it.hasNext();) {
			IServerFactory factory = (IServerFactory) it.next();
			if (factory.supportsStartMode(startMode) && !getParents(factory).isEmpty())
				choices.add(factory);
		}
	}

	private List getParents(IServerFactory factory) {
		try {
			IServerConfigurationFactory configurationFactory = factory.getDefaultConfigurationFactory();
			return (configurationFactory == null) ? new ArrayList() : configurationFactory.getParentDeployables(deployable);
		} catch (Exception e) {
			return new ArrayList();
		}
	}

	public void addPages() {
		addPage(new WizardPage("selectServer") {
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout());
				new Label(composite, SWT.NONE).setText(ServerUIPlugin.getResource("%wizSelectServerMessage"));
				final Table table = new Table(composite, SWT.SINGLE | SWT.BORDER);
				table.setLayoutData(new GridData(GridData.FILL_BOTH));
				for (int i = 0; i < choices.size(); i++) {
					Object item = choices.get(i);
					new TableItem(table, SWT.NONE).setText((item instanceof IServer) ? ((IServer) item).getName() : ServerUIPlugin.getResource("%wizSelectServerNew") + " " + ((IServerFactory) item).getLabel());
				}
				table.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						int index = table.getSelectionIndex();
						choice = (index < 0) ? null : choices.get(index);
						setPageComplete(choice != null);
					}
				});
				final Button preferredButton = new Button(composite, SWT.CHECK);
				preferredButton.setText(ServerUIPlugin.getResource("%wizSelectServerPreferred"));
				preferredButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						preferred = preferredButton.getSelection();
					}
				});
				setTitle(ServerUIPlugin.getResource("%wizSelectServerTitle"));
				setPageComplete(false);
				setControl(composite);
			}
		});
	}

	public boolean performFinish() {
		IProgressMonitor monitor = new NullProgressMonitor();
		try {
			IServer chosen;
			IServerConfigurationFactory configurationFactory;
			if (choice instanceof IServer) {
				chosen = (IServer) choice;
				configurationFactory = ServerCore.getCreationManager().getServerFactory(chosen.getFactoryId()).getDefaultConfigurationFactory();
			} else {
				IServerFactory factory = (IServerFactory) choice;
				chosen = factory.getDelegate().create(monitor);
				chosen.setName(uniqueName(chosen.getName().length() > 0 ? chosen.getName() : factory.getLabel()));
				configurationFactory = factory.getDefaultConfigurationFactory();
				IServerConfiguration configuration = (configurationFactory == null) ? null : configurationFactory.getDelegate().create(monitor);
				if (configuration != null) {
					configuration.setName(chosen.getName());
					ResourceManager.getInstance().save(configuration, ".config", monitor);
					if (chosen instanceof Server)
						((Server) chosen).setConfigurationRef(ResourceManager.getInstance().getRef(configuration));
				}
				ResourceManager.getInstance().save(chosen, ".server", monitor);
			}
			IServerConfiguration configuration = Reference.getServerConfigurationByRef(chosen.getConfigurationRef());
			if (configuration != null && configurationFactory != null && !Arrays.asList(configuration.getDeployables()).contains(deployable)) {
				for (Iterator it = configurationFactory.getParentDeployables(deployable).iterator(); it.hasNext();)
					configuration.addDeployable((IDeployable) it.next());
				ResourceManager.getInstance().save(configuration, ".config", monitor);
				chosen.updateConfiguration(configuration);
			}
			server = chosen;
			return true;
		} catch (ServerException e) {
			ErrorDialog.openError(getShell(), ServerUIPlugin.getResource("%errorDialogTitle"), e.getMessage(), e.getStatus());
			return false;
		}
	}

	private String uniqueName(String base) {
		List names = new ArrayList();
		for (Iterator it = ServerCore.getResourceManager().getServers().iterator(); it.hasNext();)
			names.add(((IServer) it.next()).getName());
		String name = base;
		for (int i = 2; names.contains(name); i++)
			name = base + " (" + i + ")";
		return name;
	}

	/**
	 * The chosen server after Finish, else null.
	 */
	public IServer getServer() {
		return server;
	}

	/**
	 * Whether the user ticked "Set server as project default".
	 */
	public boolean isPreferredServer() {
		return preferred;
	}
}
