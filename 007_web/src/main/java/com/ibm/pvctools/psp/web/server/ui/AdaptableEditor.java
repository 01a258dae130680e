package com.ibm.pvctools.psp.web.server.ui;

import com.ibm.etools.server.ui.editor.FormWidgetFactory;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A composite of settings that looks like a server editor page when it is given the editor's
 * FormWidgetFactory, and like a wizard page without one. It tells its listeners its error status
 * as the property "AModifyStatusNotification" (old and new value an ErrorStatus).
 */
public class AdaptableEditor {
	public static final String ERROR_STATUS_PROPERTY = "AModifyStatusNotification"; //$NON-NLS-1$

	protected FormWidgetFactory factory;
	private Composite composite;
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private ErrorStatus errorStatus = new ErrorStatus(false, ""); //$NON-NLS-1$

	public AdaptableEditor(Composite parent, FormWidgetFactory factory) {
		this.factory = factory;
		composite = (factory == null) ? new Composite(parent, SWT.NONE) : factory.createComposite(parent);
	}

	public Composite getComposite() {
		return composite;
	}

	/**
	 * A heading in one cell; the caller fills the cell beside it.
	 */
	protected Label createTitleLabel(String text) {
		return createLabel(text);
	}

	protected Label createLabel(String text) {
		if (factory != null)
			return factory.createLabel(composite, text);
		Label label = new Label(composite, SWT.NONE);
		label.setText(text);
		return label;
	}

	protected Text createText() {
		if (factory != null)
			return factory.createText(composite, ""); //$NON-NLS-1$
		return new Text(composite, SWT.BORDER);
	}

	protected CCombo createCombo() {
		return new CCombo(composite, SWT.BORDER | SWT.READ_ONLY);
	}

	/**
	 * A horizontal line across both columns.
	 */
	protected Label createSeparator() {
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		separator.setLayoutData(data);
		return separator;
	}

	protected Button createCheckBox(String text) {
		if (factory != null)
			return factory.createButton(composite, text, SWT.CHECK);
		Button button = new Button(composite, SWT.CHECK);
		button.setText(text);
		return button;
	}

	public void addErrorStatusListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	/**
	 * Tells the listeners the new error status; the old one is the status sent last.
	 */
	protected void sendErrorStatusNotification(boolean inError, String message) {
		ErrorStatus old = errorStatus;
		errorStatus = new ErrorStatus(inError, message);
		listeners.firePropertyChange(ERROR_STATUS_PROPERTY, old, errorStatus);
	}
}
