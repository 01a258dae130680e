// Stand-in for the host's page of a client wizard that sets up the proxy.
package com.ibm.etools.webservice.consumption.ui.wizard.client;

import java.util.Enumeration;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.webservice.consumption.beans.models.BindingInfo;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.consumption.ui.plugin.WebServiceConsumptionUIPlugin;
import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;

/**
 * The proxy of the first binding: whether to generate it, its project and its class. Children of
 * the page: the generate check, a note, the project row (label, combo), the class row (label,
 * text).
 */
public class WebServiceBindingSelectionPage extends TaskWizardPage {
	private Button generateProxy;
	private Combo project;
	private Text proxyClass;

	public WebServiceBindingSelectionPage() {
		super("BindingSelection");
		setTitle(WebServiceConsumptionUIPlugin.getMessage("%PAGE_TITLE_BINDING_SELECTION"));
		setDescription(WebServiceConsumptionUIPlugin.getMessage("%PAGE_DESC_BINDING_SELECTION"));
	}

	public void addControls(Composite parent) {
		generateProxy = new Button(parent, SWT.CHECK);
		generateProxy.setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_GENERATE_PROXY"));
		generateProxy.addListener(SWT.Selection, this);
		new Label(parent, SWT.WRAP).setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_PROXY_NOTE"));
		Composite projectRow = row(parent);
		new Label(projectRow, SWT.NONE).setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_PROJECT"));
		project = new Combo(projectRow, SWT.READ_ONLY);
		project.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite classRow = row(parent);
		new Label(classRow, SWT.NONE).setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_PROXY_CLASS"));
		proxyClass = new Text(classRow, SWT.SINGLE | SWT.BORDER);
		proxyClass.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		proxyClass.addListener(SWT.Modify, this);
	}

	static Composite row(Composite parent) {
		Composite row = new Composite(parent, SWT.NONE);
		row.setLayout(new GridLayout(2, false));
		row.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return row;
	}

	/**
	 * The binding types whose own pages follow: those registered.
	 */
	public WebServiceBindingDescriptor[] getBindingDescriptorsToShow() {
		return WebServiceBindingRegistry.getInstance().getWebServiceBindingDescriptors();
	}

	private BindingInfo binding() {
		Enumeration bindings = WebServiceElement.getWebServiceElement(getModel()).getBindings();
		return bindings.hasMoreElements() ? (BindingInfo) bindings.nextElement() : null;
	}

	public void internalize() {
		IProject proxyProject = WebServiceElement.getWebServiceElement(getModel()).getProxyProject();
		project.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++)
			project.add(projects[i].getName());
		if (proxyProject != null && project.indexOf(proxyProject.getName()) < 0)
			project.add(proxyProject.getName());
		if (proxyProject != null)
			project.select(project.indexOf(proxyProject.getName()));
		BindingInfo binding = binding();
		if (binding != null) {
			generateProxy.setSelection(binding.isProxyCodegenEnabled());
			proxyClass.setText(binding.getProxyBean().getName());
		}
		proxyClass.setEnabled(generateProxy.getSelection());
	}

	public void externalize() {
		if (project.getSelectionIndex() >= 0)
			WebServiceElement.getWebServiceElement(getModel()).setProxyProject(ResourcesPlugin.getWorkspace().getRoot().getProject(project.getText()));
		BindingInfo binding = binding();
		if (binding != null) {
			binding.setProxyCodegenEnabled(generateProxy.getSelection());
			binding.setProxyClassName(proxyClass.getText().trim());
		}
	}

	public void handleEvent(Event event) {
		proxyClass.setEnabled(generateProxy.getSelection());
		super.handleEvent(event);
	}

	/**
	 * The proxy class must be a qualified Java name.
	 */
	protected IStatus getPageStatus() {
		String name = proxyClass.getText().trim();
		boolean valid = name.length() > 0 && !name.startsWith(".") && !name.endsWith(".");
		for (StringTokenizer parts = new StringTokenizer(name, ".", true); valid && parts.hasMoreTokens();) {
			String part = parts.nextToken();
			valid = part.equals(".") || Character.isJavaIdentifierStart(part.charAt(0)) && part.chars().allMatch(Character::isJavaIdentifierPart);
		}
		if (!valid)
			return new org.eclipse.core.runtime.Status(IStatus.ERROR, WebServiceConsumptionUIPlugin.ID, 0, WebServiceConsumptionUIPlugin.getMessage("%MSG_ERROR_PROXY_CLASS", new Object[] {name}), null);
		return super.getPageStatus();
	}
}
