// Stand-in for the host's web-service wizard: pages and tasks come from its fragments.
package com.ibm.etools.webservice.consumption.ui.wizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.context.ResourceContext;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * A wizard on a model whose pages are those of its fragment manager. Finish is offered on the last
 * page; a selected WSDL file is the wizard's first WSDL.
 */
public class WebServiceWizard extends Wizard implements INewWizard {
	private final Model model = new Model();
	private final ResourceContext resourceContext = new ResourceContext();
	private WizardFragmentManager fragmentManager;

	public Model getModel() {
		return model;
	}

	public ResourceContext getResourceContext() {
		return resourceContext;
	}

	public WizardFragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public void setFragmentManager(WizardFragmentManager value) {
		fragmentManager = value;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		Object selected = (selection == null) ? null : selection.getFirstElement();
		if (selected instanceof IFile && "wsdl".equals(((IFile) selected).getFileExtension()))
			WebServiceElement.getWebServiceElement(model).setWSDLServicePathname(((IFile) selected).getFullPath().toString());
		setDefaultPageImageDescriptor(getBannerImageDescriptor());
	}

	protected ImageDescriptor getBannerImageDescriptor() {
		return null;
	}

	public IWizardPage getStartingPage() {
		return fragmentManager.getStartingPage();
	}

	public IWizardPage getNextPage(IWizardPage page) {
		return fragmentManager.getNextPage(page);
	}

	public boolean canFinish() {
		IWizardPage page = getContainer().getCurrentPage();
		return page != null && page.isPageComplete() && getNextPage(page) == null;
	}

	/**
	 * Runs the remaining and finish tasks; an error stays on the page and keeps the wizard open.
	 */
	public boolean performFinish() {
		IWizardPage page = getContainer().getCurrentPage();
		IStatus status = fragmentManager.finish(page);
		if (status.matches(IStatus.ERROR)) {
			((WizardPage) page).setErrorMessage(status.getMessage());
			return false;
		}
		return true;
	}
}
