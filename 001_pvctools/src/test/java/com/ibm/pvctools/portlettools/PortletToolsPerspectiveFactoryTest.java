/*
 * Checks the layout the registered portlet perspective builds. The test creates the factory from
 * the class attribute of the perspective's extension, lets it fill a PageLayout, and then compares
 * the lines that layout records.
 */
package com.ibm.pvctools.portlettools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.internal.PageLayout;
import org.junit.Test;

import com.ibm.pvctools.test.Ui;

/**
 * The portlet perspective as the workbench lays it out.
 */
public class PortletToolsPerspectiveFactoryTest {
	@Test
	public void portletPerspective() throws Exception {
		IConfigurationElement element = Ui.element("org.eclipse.ui.perspectives", "com.ibm.pvctools.portlettools.perspective");
		PageLayout layout = new PageLayout();
		((IPerspectiveFactory) element.createExecutableExtension("class")).createInitialLayout(layout);
		// Order matters here: the first five recorded lines must be exactly these wizard
		// shortcuts, in this sequence.
		assertEquals(Arrays.asList("new wizard shortcut PortletProjectCreation", "new wizard shortcut PortletCreation", "new wizard shortcut com.ibm.pvctools.wml.new", "new wizard shortcut org.eclipse.ui.wizards.new.folder", "new wizard shortcut org.eclipse.ui.wizards.new.file"), layout.getLines().subList(0, 5));
		// The resource navigator must sit left of the editor area at a 0.25 ratio; when this
		// fails, the message prints every line.
		assertTrue(layout.getLines().toString(), layout.getLines().contains("view org.eclipse.ui.views.ResourceNavigator left 0.25 of org.eclipse.ui.editorss"));
	}
}
