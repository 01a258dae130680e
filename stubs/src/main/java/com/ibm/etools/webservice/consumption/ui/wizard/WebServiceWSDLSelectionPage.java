// Stand-in for the host's page that chooses the WSDL of a web-service wizard.
package com.ibm.etools.webservice.consumption.ui.wizard;

import java.io.File;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.consumption.ui.plugin.WebServiceConsumptionUIPlugin;

/**
 * One row, the last of the page: a label and the WSDL field. The WSDL is a URL (text with a scheme,
 * e.g. file:/tmp/a.wsdl), a workspace path or a file system path, and must exist.
 */
public class WebServiceWSDLSelectionPage extends TaskWizardPage {
	private Text wsdlText;

	public WebServiceWSDLSelectionPage() {
		super("WSDLSelection");
		setTitle(WebServiceConsumptionUIPlugin.getMessage("%PAGE_TITLE_WSDL_SELECTION"));
		setDescription(WebServiceConsumptionUIPlugin.getMessage("%PAGE_DESC_WSDL_SELECTION"));
	}

	public void addControls(Composite parent) {
		Composite row = new Composite(parent, SWT.NONE);
		row.setLayout(new GridLayout(2, false));
		row.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(row, SWT.NONE).setText(WebServiceConsumptionUIPlugin.getMessage("%LABEL_WSDL"));
		wsdlText = new Text(row, SWT.SINGLE | SWT.BORDER);
		wsdlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		wsdlText.addListener(SWT.Modify, this);
	}

	private static boolean isURL(String text) {
		return text.indexOf(':') > 1;
	}

	public void internalize() {
		WebServiceElement element = WebServiceElement.getWebServiceElement(getModel());
		String wsdl = (element.getWSDLServiceURL() != null) ? element.getWSDLServiceURL() : element.getWSDLServicePathname();
		if (wsdl != null && !wsdl.equals(wsdlText.getText()))
			wsdlText.setText(wsdl);
	}

	public void externalize() {
		WebServiceElement element = WebServiceElement.getWebServiceElement(getModel());
		String wsdl = wsdlText.getText().trim();
		element.setWSDLServiceURL(isURL(wsdl) ? wsdl : null);
		element.setWSDLServicePathname(isURL(wsdl) ? null : wsdl);
	}

	protected IStatus getPageStatus() {
		String wsdl = wsdlText.getText().trim();
		if (wsdl.length() == 0)
			return error(WebServiceConsumptionUIPlugin.getMessage("%MSG_ERROR_NO_WSDL"));
		boolean found;
		try {
			URL url = isURL(wsdl) ? new URL(wsdl) : null;
			if (url == null)
				found = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(wsdl)) instanceof IFile || new File(wsdl).isFile();
			else
				found = !url.getProtocol().equals("file") || new File(url.toURI()).isFile();
		} catch (Exception e) {
			found = false;
		}
		if (!found)
			return error(WebServiceConsumptionUIPlugin.getMessage("%MSG_ERROR_WSDL_NOT_FOUND", new Object[] {wsdl}));
		return super.getPageStatus();
	}

	static IStatus error(String message) {
		return new Status(IStatus.ERROR, WebServiceConsumptionUIPlugin.ID, 0, message, null);
	}
}
