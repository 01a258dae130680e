// Stand-in for the host's remote file transfer wizard page that creates an element (a connection):
// its name, the kind from a table, the pages that edit it after this one; Finish saves it as
// <name>.<extension> in the container.
package com.ibm.etools.rft.internal.wizard.page;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.wizard.IWizardPage;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ISelectionValidator;

import com.ibm.etools.rft.RemoteFileTransferPlugin;
import com.ibm.etools.rft.api.IEditableElement;
import com.ibm.etools.rft.internal.core.CopyConnectionData;

/**
 * Creates an element of the kind chosen in the table.
 */
public abstract class CreationWizardPage extends WizardPage implements ISelectionValidator, IActionWizardPage {
	protected Table createMethodTable;
	protected Text nameText;
	/**
	 * Where the element's file goes.
	 */
	protected IContainer container;
	protected String defaultHostAddress;

	private int selectCreateIndex = 0;
	private IEditableElement element;
	private int elementRow = -1;
	private IResource resource;

	public CreationWizardPage(String pageName) {
		super(pageName);
	}

	public abstract IEditableElement createEditableElement(String factoryId);

	public abstract String getExtension();

	/**
	 * The ids of the kinds offered.
	 */
	public abstract List getFactories();

	/**
	 * The pages after this one.
	 */
	protected abstract List getWizardPages();

	public void createControl(Composite parent) {
		Composite contents = new Composite(parent, SWT.NONE);
		contents.setLayout(new GridLayout(2, false));
		new Label(contents, SWT.NONE).setText(RemoteFileTransferPlugin.getResourceStr("L-ConnectionName"));
		nameText = new Text(contents, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addListener(SWT.Modify, e -> setPageComplete(isPageComplete()));
		new Label(contents, SWT.NONE).setText(RemoteFileTransferPlugin.getResourceStr("L-CreationMethod"));
		createMethodTable = new Table(contents, SWT.BORDER | SWT.SINGLE);
		createMethodTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		List factories = getFactories();
		for (int i = 0; i < factories.size(); i++)
			new TableItem(createMethodTable, SWT.NONE).setText(String.valueOf(factories.get(i)));
		createMethodTable.select(0);
		createMethodTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setSelectCreateIndex(0);
				setPageComplete(isPageComplete());
			}
		});
		setControl(contents);
	}

	protected void setSelectCreateIndex(int index) {
		selectCreateIndex = index;
	}

	public void setContainer(IContainer container) {
		this.container = container;
	}

	/**
	 * The element of the kind selected in the table, made once per selection.
	 */
	public IEditableElement getElement() {
		int row = (createMethodTable == null) ? 0 : Math.max(0, createMethodTable.getSelectionIndex());
		if (element == null || row != elementRow) {
			List factories = getFactories();
			element = createEditableElement(factories.isEmpty() ? null : String.valueOf(factories.get(row)));
			elementRow = row;
		}
		return element;
	}

	/**
	 * The element's pages follow once a name is given.
	 */
	public boolean canFlipToNextPage() {
		return nameText != null && nameText.getText().trim().length() > 0 && getNextPage() != null;
	}

	/**
	 * A name is given and the element's pages are complete.
	 */
	public boolean isPageComplete() {
		if (nameText == null || nameText.getText().trim().length() == 0)
			return false;
		List pages = getWizardPages();
		for (int i = 0; pages != null && i < pages.size(); i++) {
			if (!((IWizardPage) pages.get(i)).isPageComplete())
				return false;
		}
		return true;
	}

	public IWizardPage getNextPage() {
		List pages = getWizardPages();
		if (pages == null || pages.isEmpty())
			return null;
		IWizardPage next = (IWizardPage) pages.get(0);
		next.setWizard(getWizard());
		return next;
	}

	/**
	 * The page after the given one among this page's pages, or null.
	 */
	public IWizardPage getParentNextPage(IWizardPage page) {
		List pages = getWizardPages();
		int at = (pages == null) ? -1 : pages.indexOf(page);
		if (at < 0 || at + 1 >= pages.size())
			return null;
		IWizardPage next = (IWizardPage) pages.get(at + 1);
		next.setWizard(getWizard());
		return next;
	}

	/**
	 * The file of the element made on Finish, or null before.
	 */
	public IResource getResource() {
		return resource;
	}

	public String getConnectDataFileName() {
		return (resource == null) ? null : resource.getFullPath().toString();
	}

	/**
	 * Saves the element in the container.
	 */
	public boolean performFinish() {
		IEditableElement element = getElement();
		if (container == null || element == null)
			return false;
		element.setName(nameText.getText().trim());
		IFile file = container.getFile(new org.eclipse.core.runtime.Path(element.getName() + "." + getExtension()));
		try {
			if (!container.exists() && container instanceof org.eclipse.core.resources.IProject) {
				((org.eclipse.core.resources.IProject) container).create(null);
				((org.eclipse.core.resources.IProject) container).open(null);
			} else if (!container.exists() && container instanceof org.eclipse.core.resources.IFolder)
				((org.eclipse.core.resources.IFolder) container).create(true, true, null);
			((CopyConnectionData) element).save(file);
		} catch (Exception e) {
			setErrorMessage(e.getMessage());
			return false;
		}
		resource = file;
		return true;
	}
}
