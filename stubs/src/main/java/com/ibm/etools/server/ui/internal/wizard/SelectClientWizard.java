// Stand-in for the host's server tooling UI class of the same name: choose the client that opens
// what runs.
package com.ibm.etools.server.ui.internal.wizard;

import com.ibm.etools.server.core.ILaunchableClient;
import com.ibm.etools.server.ui.internal.ServerUIPlugin;

import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * One page with a table of the clients by label; Finish needs one selected.
 */
public class SelectClientWizard extends Wizard {
	protected List clients;
	protected ILaunchableClient selectedClient;

	public SelectClientWizard(List clients) {
		this.clients = clients;
		setWindowTitle(ServerUIPlugin.getResource("%wizSelectClientWizardTitle"));
	}

	public void addPages() {
		addPage(new WizardPage("selectClient") {
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout());
				new Label(composite, SWT.NONE).setText(ServerUIPlugin.getResource("%wizSelectClientMessage"));
				final Table table = new Table(composite, SWT.SINGLE | SWT.BORDER);
				table.setLayoutData(new GridData(GridData.FILL_BOTH));
				for (int i = 0; i < clients.size(); i++)
					new TableItem(table, SWT.NONE).setText(((ILaunchableClient) clients.get(i)).getLabel());
				table.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						int index = table.getSelectionIndex();
						selectedClient = (index < 0) ? null : (ILaunchableClient) clients.get(index);
						setPageComplete(selectedClient != null);
					}
				});
				setTitle(ServerUIPlugin.getResource("%wizSelectClientTitle"));
				setPageComplete(false);
				setControl(composite);
			}
		});
	}

	public boolean performFinish() {
		return selectedClient != null;
	}

	public boolean performCancel() {
		selectedClient = null;
		return true;
	}

	/**
	 * The chosen client; null when cancelled.
	 */
	public ILaunchableClient getSelectedClient() {
		return selectedClient;
	}
}
