// Stand-in for the host's flat UI widget factory: makes the widgets of flat editor pages on a white
// ground, with header colours by key.
package com.ibm.etools.webtools.flatui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Makes flat widgets.
 */
public class WidgetFactory {
	/**
	 * The key of the colour of section headings.
	 */
	public static final String DEFAULT_HEADER_COLOR = "__default__header__";

	private static final int HEADER_HEIGHT = 15;

	private Font headingFont;

	/**
	 * The colour registered under the key: DEFAULT_HEADER_COLOR is the heading colour; other keys
	 * give the foreground colour.
	 */
	public Color getColor(String key) {
		Display display = Display.getCurrent();
		return display.getSystemColor(DEFAULT_HEADER_COLOR.equals(key) ? SWT.COLOR_DARK_BLUE : SWT.COLOR_LIST_FOREGROUND);
	}

	private Control flat(Control control) {
		control.setBackground(control.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		return control;
	}

	public Button createButton(Composite parent, String text, int style) {
		Button button = new Button(parent, style);
		button.setText(text);
		return button;
	}

	public Composite createComposite(Composite parent) {
		return createComposite(parent, SWT.NONE);
	}

	public Composite createComposite(Composite parent, int style) {
		return (Composite) flat(new Composite(parent, style));
	}

	/**
	 * A thin line in the heading colour; the caller gives it its layout data.
	 */
	public Composite createCompositeSeparator(Composite parent) {
		Composite separator = new Composite(parent, SWT.NONE);
		separator.setBackground(getColor(DEFAULT_HEADER_COLOR));
		return separator;
	}

	/**
	 * A row of column headings over a table: for n columns 2n+1 labels, the headings at even
	 * indexes, separators between them and a filler last. Each label sits in a box of its own and
	 * the boxes in one container; the boxes have no layout, a resizer sets their bounds.
	 */
	public Label[] createFlatHeaderComposite(Composite parent, String[] columns) {
		Composite container = createComposite(parent);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = HEADER_HEIGHT;
		container.setLayoutData(data);
		Label[] labels = new Label[2 * columns.length + 1];
		for (int i = 0; i < labels.length; i++) {
			Composite box = new Composite(container, SWT.NONE);
			boolean heading = i % 2 == 0 && i < labels.length - 1;
			box.setBackground(parent.getDisplay().getSystemColor(heading ? SWT.COLOR_WIDGET_BACKGROUND : SWT.COLOR_WIDGET_NORMAL_SHADOW));
			labels[i] = new Label(box, SWT.NONE);
			labels[i].setBackground(box.getBackground());
			if (heading)
				labels[i].setText(columns[i / 2]);
		}
		return labels;
	}

	/**
	 * A bold label in the colour.
	 */
	public Label createHeadingLabel(Composite parent, String text, Color color) {
		Label label = createLabel(parent, text);
		if (headingFont == null) {
			FontData[] data = label.getFont().getFontData();
			for (int i = 0; i < data.length; i++)
				data[i].setStyle(SWT.BOLD);
			headingFont = new Font(label.getDisplay(), data);
			label.getDisplay().disposeExec(new Runnable() {
				public void run() {
					headingFont.dispose();
				}
			});
		}
		label.setFont(headingFont);
		if (color != null)
			label.setForeground(color);
		return label;
	}

	public Label createLabel(Composite parent, String text) {
		return createLabel(parent, text, SWT.NONE);
	}

	public Label createLabel(Composite parent, String text, int style) {
		Label label = new Label(parent, style);
		if (text != null)
			label.setText(text);
		flat(label);
		return label;
	}

	public Table createTable(Composite parent, int style) {
		return (Table) flat(new Table(parent, style | SWT.BORDER));
	}

	public Text createText(Composite parent, String value) {
		return createText(parent, value, SWT.SINGLE);
	}

	public Text createText(Composite parent, String value, int style) {
		Text text = new Text(parent, style | SWT.BORDER);
		if (value != null)
			text.setText(value);
		return text;
	}

	/**
	 * A separator line (style SWT.HORIZONTAL or SWT.VERTICAL).
	 */
	public Label createSeparator(Composite parent, int style) {
		return (Label) flat(new Label(parent, style | SWT.SEPARATOR));
	}

	/**
	 * The flat look draws borders around the texts and tables of the composite; here they have
	 * borders of their own, so nothing is drawn.
	 */
	public void paintBordersFor(Composite composite) {
	}
}
