package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.etools.webtools.flatui.WidgetFactory;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

/**
 * Section for containing widgets for details page.
 *
 */
public class ScaledSection extends FixedSection {

/**
 * @param widgetFactory
 * @param heading
 * @param description
 * @param style
 */
public ScaledSection(WidgetFactory widgetFactory, String heading, String description, boolean style) {
	super(widgetFactory, heading, description, style);
}

/**
 * Makes the control fill the section both ways, so it grows horizontally and vertically with the
 * section.
 */
public void setGridData(Control controlWidget) {
	controlWidget.setLayoutData(new GridData(GridData.FILL_BOTH));
}

}
