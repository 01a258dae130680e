// Stand-in for the host's wizard that makes a new server of a server type: the server (named after
// the type when it names itself not) and a new configuration of the type's configuration type, the
// pages of the type wizards (ServerResourceWizards) of the server type, then of the configuration
// type; on Finish both are kept in the Servers project.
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

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/**
 * The type wizards are nested in this one: a page's next page is its type wizard's, and after a
 * type wizard's last page comes the next type wizard's first. Finish is possible when every page is
 * complete and every type wizard can finish.
 */
public class NewServerWizard extends Wizard {
	private final IServer server;
	private final IServerConfiguration configuration;
	private final List typeWizards = new ArrayList();
	private IWizardPage asking;

	public NewServerWizard(String factoryId) {
		IServerFactory factory = ServerCore.getCreationManager().getServerFactory(factoryId);
		if (factory == null)
			throw new IllegalArgumentException("No server type " + factoryId);
		IProgressMonitor monitor = new NullProgressMonitor();
		server = factory.getDelegate().create(monitor);
		if (server.getName() == null || server.getName().length() == 0)
			server.setName(factory.getLabel());
		IServerConfigurationFactory configurationFactory = factory.getDefaultConfigurationFactory();
		configuration = (configurationFactory == null) ? null : configurationFactory.getDelegate().create(monitor);
		if (configurationFactory != null && configuration == null)
			throw new IllegalStateException("No configuration of " + configurationFactory.getId() + " could be made");
		if (configuration != null)
			configuration.setName(server.getName());
		setWindowTitle(factory.getLabel());
		addTypeWizards(factoryId, server);
		if (configuration != null)
			addTypeWizards(configurationFactory.getId(), configuration);
	}

	private void addTypeWizards(String typeId, IServerResource resource) {
		List wizards = ServerResourceWizards.createAll(typeId);
		for (int i = 0; i < wizards.size(); i++) {
			IServerResourceWizard wizard = (IServerResourceWizard) wizards.get(i);
			if (wizard instanceof IWorkbenchWizard)
				((IWorkbenchWizard) wizard).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			wizard.setParent(this);
			wizard.setServerResource(resource);
			typeWizards.add(wizard);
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
	 * The index of the type wizard that holds the page or, for a page a page made, the nearest
	 * page before it; -1 when none.
	 */
	private int owner(IWizardPage page) {
		for (IWizardPage at = page; at != null; at = at.getPreviousPage()) {
			for (int i = 0; i < typeWizards.size(); i++) {
				if (Arrays.asList(((IWizard) typeWizards.get(i)).getPages()).contains(at))
					return i;
			}
		}
		return -1;
	}

	/**
	 * The type wizard's next page; past its last, the first page of the next type wizard (also the
	 * answer to a type wizard that hands the question back to its parent).
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		int index = owner(page);
		if (index < 0)
			return super.getNextPage(page);
		if (page != asking) {
			IWizardPage before = asking;
			asking = page;
			try {
				IWizardPage next = ((IWizard) typeWizards.get(index)).getNextPage(page);
				if (next != null)
					return next;
			} finally {
				asking = before;
			}
		}
		for (int i = index + 1; i < typeWizards.size(); i++) {
			IWizardPage first = ((IWizard) typeWizards.get(i)).getStartingPage();
			if (first != null)
				return first;
		}
		return null;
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

	/**
	 * Whether a type wizard has something to ask; without one, performFinish alone makes the server.
	 */
	public boolean hasTypeWizards() {
		return !typeWizards.isEmpty();
	}

	public IServer getServer() {
		return server;
	}

	public IServerConfiguration getServerConfiguration() {
		return configuration;
	}
}
