// Stand-in for the host's page of a client wizard that sets up the sample pages.
package com.ibm.etools.webservice.consumption.ui.wizard.client;

import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.webservice.consumption.beans.models.BindingInfo;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.MethodElement;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.consumption.ui.plugin.WebServiceConsumptionUIPlugin;
import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;
import com.ibm.etools.webservice.context.ScenarioContext;

/**
 * The sample of the first binding: whether to generate it, its type, its folder and the methods it
 * shows, and whether to launch it. Children of the page: the generate check, the type row (label,
 * combo), the sample group (methods label, table and a column of select all and deselect all;
 * folder label, text and a browse button that opens nothing here), a separator, the launch row (check).
 */
public class WebServiceSamplePage extends TaskWizardPage {
	private final ScenarioContext context;
	private Button generateSample;
	private Combo sampleType;
	private Text folder;
	private Table methods;
	private Button selectAll;
	private Button deselectAll;
	private Button browse;
	private Button launchSample;

	public WebServiceSamplePage(ScenarioContext context) {
		super("Sample");
		this.context = context;
		setTitle(WebServiceConsumptionUIPlugin.getMessage("%PAGE_TITLE_SAMPLE"));
		setDescription(WebServiceConsumptionUIPlugin.getMessage("%PAGE_DESC_SAMPLE"));
	}

	public void addControls(Composite parent) {
		generateSample = new Button(parent, SWT.CHECK);
		generateSample.setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_GENERATE_SAMPLE"));
		generateSample.addListener(SWT.Selection, this);
		Composite typeRow = WebServiceBindingSelectionPage.row(parent);
		new Label(typeRow, SWT.NONE).setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_SAMPLE_TYPE"));
		sampleType = new Combo(typeRow, SWT.READ_ONLY);
		sampleType.add(context.getWebSampleTypeID());
		sampleType.select(0);
		Composite group = WebServiceBindingSelectionPage.row(parent);
		((GridLayout) group.getLayout()).numColumns = 3;
		new Label(group, SWT.NONE).setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_METHODS"));
		methods = new Table(group, SWT.CHECK | SWT.BORDER);
		GridData list = new GridData(GridData.FILL_BOTH);
		list.heightHint = 80;
		methods.setLayoutData(list);
		Composite buttons = new Composite(group, SWT.NONE);
		buttons.setLayout(new FillLayout(SWT.VERTICAL));
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		selectAll = new Button(buttons, SWT.PUSH);
		selectAll.setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_SELECT_ALL"));
		selectAll.addListener(SWT.Selection, this);
		deselectAll = new Button(buttons, SWT.PUSH);
		deselectAll.setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_DESELECT_ALL"));
		deselectAll.addListener(SWT.Selection, this);
		new Label(group, SWT.NONE).setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_SAMPLE_FOLDER"));
		folder = new Text(group, SWT.SINGLE | SWT.BORDER);
		folder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		folder.addListener(SWT.Modify, this);
		browse = new Button(group, SWT.PUSH);
		browse.setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_BROWSE"));
		new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite launchRow = WebServiceBindingSelectionPage.row(parent);
		launchSample = new Button(launchRow, SWT.CHECK);
		launchSample.setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_LAUNCH_SAMPLE"));
	}

	private BindingInfo binding() {
		Enumeration bindings = WebServiceElement.getWebServiceElement(getModel()).getBindings();
		return bindings.hasMoreElements() ? (BindingInfo) bindings.nextElement() : null;
	}

	public void internalize() {
		BindingInfo binding = binding();
		methods.removeAll();
		if (binding != null) {
			generateSample.setSelection(binding.isSampleCodegenEnabled());
			folder.setText(binding.getSampleFolderPathname() == null ? "" : binding.getSampleFolderPathname());
			List beanMethods = binding.getProxyBean().getMethods();
			for (int i = 0; i < beanMethods.size(); i++) {
				String name = ((MethodElement) beanMethods.get(i)).getName();
				TableItem item = new TableItem(methods, SWT.NONE);
				item.setText(name);
				item.setChecked(!Boolean.FALSE.equals(binding.getMethodsGen().get(name)));
			}
		}
		launchSample.setSelection(context.isLaunchSampleEnabled());
		enable();
	}

	public void externalize() {
		BindingInfo binding = binding();
		if (binding != null) {
			binding.setSampleCodegenEnabled(generateSample.getSelection());
			binding.setSampleFolderPathname(folder.getText().trim());
			TableItem[] items = methods.getItems();
			for (int i = 0; i < items.length; i++)
				binding.getMethodsGen().put(items[i].getText(), Boolean.valueOf(items[i].getChecked()));
		}
		context.setLaunchSampleEnabled(launchSample.getSelection());
	}

	private void enable() {
		boolean on = generateSample.getSelection();
		folder.setEnabled(on);
		methods.setEnabled(on);
		selectAll.setEnabled(on);
		deselectAll.setEnabled(on);
		browse.setEnabled(on);
		launchSample.setEnabled(on);
	}

	public void handleEvent(Event event) {
		if (event.widget == selectAll || event.widget == deselectAll) {
			TableItem[] items = methods.getItems();
			for (int i = 0; i < items.length; i++)
				items[i].setChecked(event.widget == selectAll);
		}
		enable();
		super.handleEvent(event);
	}

	/**
	 * A generated sample needs a folder.
	 */
	protected IStatus getPageStatus() {
		if (generateSample.getSelection() && folder.getText().trim().length() == 0)
			return new org.eclipse.core.runtime.Status(IStatus.ERROR, WebServiceConsumptionUIPlugin.ID, 0, WebServiceConsumptionUIPlugin.getMessage("%MSG_ERROR_NO_SAMPLE_FOLDER"), null);
		return super.getPageStatus();
	}
}
