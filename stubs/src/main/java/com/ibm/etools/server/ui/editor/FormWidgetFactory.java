// Stand-in for the host's server editor class of the same name: the flat white widgets of server
// editor pages.
package com.ibm.etools.server.ui.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Each widget but buttons gets the white background (a coloured button hides its check mark under GTK 3);
 * composites have a one-column GridLayout.
 */
public class FormWidgetFactory {
	private static FormWidgetFactory instance;

	public static FormWidgetFactory getInstance() {
		if (instance == null)
			instance = new FormWidgetFactory();
		return instance;
	}

	private Control white(Control control) {
		Color background = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		control.setBackground(background);
		return control;
	}

	public Composite createComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		return (Composite) white(composite);
	}

	/**
	 * A page with its title as the first row.
	 */
	public Composite createTitleComposite(Composite parent, String title) {
		Composite composite = createComposite(parent);
		createLabel(composite, title);
		return composite;
	}

	/**
	 * A section with its title and description, filling the page's width.
	 */
	public Composite createSectionComposite(Composite parent, String title, String description) {
		Composite composite = createComposite(parent);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createLabel(composite, title);
		createLabel(composite, description);
		return composite;
	}

	public Label createLabel(Composite parent, String text) {
		return createLabel(parent, text, SWT.NONE);
	}

	public Label createLabel(Composite parent, String text, int style) {
		Label label = new Label(parent, style);
		label.setText(text);
		return (Label) white(label);
	}

	public Text createText(Composite parent, String value) {
		return createText(parent, value, SWT.SINGLE);
	}

	public Text createText(Composite parent, String value, int style) {
		Text text = new Text(parent, style | SWT.BORDER);
		text.setText(value);
		return (Text) white(text);
	}

	public Button createButton(Composite parent, String text, int style) {
		Button button = new Button(parent, style);
		button.setText(text);
		return button;
	}

	/**
	 * The stand-in's widgets have their own borders.
	 */
	public void paintBordersFor(Composite composite) {
	}
}
