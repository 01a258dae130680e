// Stand-in for the host's wizard that makes a new server of a server type: the server and a new
// configuration of the type's configuration type, the pages of the serverResourceWizards that name
// either type, and on Finish both kept in the Servers project.
package com.ibm.etools.server.ui.internal.wizard;

import com.ibm.etools.server.core.IServerConfigurationFactory;
import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.server.ui.IServerResourceWizard;
import com.ibm.etools.server.ui.internal.ServerUIPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Finish is possible when every type wizard can finish.
 */
public class NewServerWizard extends Wizard {
	public static final String RESOURCE_WIZARDS = "com.ibm.etools.server.ui.serverResourceWizards";

	private final IServerFactory factory;
	private final IServer server;
	private final IServerConfiguration configuration;
	private final List typeWizards = new ArrayList();

	public NewServerWizard(String factoryId) {
		factory = ServerCore.getCreationManager().getServerFactory(factoryId);
		if (factory == null)
			throw new IllegalArgumentException("No server type " + factoryId);
		IProgressMonitor monitor = new NullProgressMonitor();
		server = factory.getDelegate().create(monitor);
		server.setName(factory.getLabel());
		IServerConfigurationFactory configurationFactory = factory.getDefaultConfigurationFactory();
		configuration = (configurationFactory == null) ? null : configurationFactory.getDelegate().create(monitor);
		if (configuration != null)
			configuration.setName(factory.getLabel());
		setWindowTitle(factory.getLabel());
		addTypeWizards(factoryId, server);
		if (configuration != null)
			addTypeWizards(configurationFactory.getId(), configuration);
	}

	private void addTypeWizards(String typeId, IServerResource resource) {
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor(RESOURCE_WIZARDS);
		for (int i = 0; i < elements.length; i++) {
			String types = elements[i].getAttribute("typeIds");
			if (types == null || !Arrays.asList(types.replace(" ", "").split(",")).contains(typeId))
				continue;
			try {
				IServerResourceWizard wizard = (IServerResourceWizard) elements[i].createExecutableExtension("class");
				wizard.setParent(this);
				wizard.setServerResource(resource);
				typeWizards.add(wizard);
			} catch (CoreException e) {
				System.err.println("[" + ServerUIPlugin.PLUGIN_ID + "] " + e.getMessage());
			}
		}
	}

	public void addPages() {
		for (int i = 0; i < typeWizards.size(); i++) {
			IServerResourceWizard wizard = (IServerResourceWizard) typeWizards.get(i);
			wizard.addPages();
			IWizardPage[] pages = wizard.getPages();
			for (int j = 0; j < pages.length; j++)
				addPage(pages[j]);
		}
	}

	/**
	 * Every page is complete (asked first), and every type wizard can finish.
	 */
	public boolean canFinish() {
		if (!super.canFinish())
			return false;
		for (int i = 0; i < typeWizards.size(); i++) {
			if (!((IServerResourceWizard) typeWizards.get(i)).canFinish())
				return false;
		}
		return true;
	}

	public boolean performFinish() {
		for (int i = 0; i < typeWizards.size(); i++) {
			if (!((IServerResourceWizard) typeWizards.get(i)).performFinish())
				return false;
		}
		IProgressMonitor monitor = new NullProgressMonitor();
		try {
			if (configuration != null) {
				ResourceManager.getInstance().save(configuration, ".config", monitor);
				if (server instanceof Server)
					((Server) server).setConfigurationRef(ResourceManager.getInstance().getRef(configuration));
			}
			ResourceManager.getInstance().save(server, ".server", monitor);
			if (configuration != null)
				server.updateConfiguration(configuration);
			return true;
		} catch (ServerException e) {
			ErrorDialog.openError(getShell(), ServerUIPlugin.getResource("%errorDialogTitle"), e.getMessage(), e.getStatus());
			return false;
		}
	}

	public IServer getServer() {
		return server;
	}

	public IServerConfiguration getServerConfiguration() {
		return configuration;
	}
}
