package com.ibm.pvctools.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * The two example wizards of plugin.xml, driven through their page, and the names the page refuses.
 */
public class PortletExampleWizardTest {
	private WizardDialog dialog;

	@BeforeClass
	public static void emptyWorkspace() throws Exception {
		PlatformUI.getWorkbench();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++)
			projects[i].delete(true, true, null);
	}

	/**
	 * Opens the new wizard registered under the id, without waiting for it.
	 */
	private void open(String id) throws Exception {
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards");
		for (int i = 0; i < elements.length; i++) {
			if (id.equals(elements[i].getAttribute("id"))) {
				IWorkbenchWizard wizard = (IWorkbenchWizard) elements[i].createExecutableExtension("class");
				wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				dialog.setBlockOnOpen(false);
				dialog.open();
				return;
			}
		}
		throw new AssertionError("no wizard " + id);
	}

	/**
	 * The first control below the parent that is a label with the text (the field after it) or a
	 * button with the text.
	 */
	private static Control find(Composite parent, String text) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Label && text.equals(((Label) children[i]).getText()))
				return children[i + 1];
			if (children[i] instanceof Button && text.equals(((Button) children[i]).getText().replace("&", "")))
				return children[i];
			Control found = (children[i] instanceof Composite) ? find((Composite) children[i], text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private void type(String label, String text) {
		((Text) find(dialog.getShell(), label)).setText(text);
		flush();
	}

	private boolean finishEnabled() {
		return find(dialog.getShell(), "Finish").isEnabled();
	}

	private void finish() {
		assertTrue(finishEnabled());
		find(dialog.getShell(), "Finish").notifyListeners(SWT.Selection, new Event());
		flush();
		assertTrue(dialog.getShell() == null);
	}

	private static void flush() {
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	private static String read(IProject project, String path) throws Exception {
		return new String(Files.readAllBytes(project.getFile(path).getLocation().toFile().toPath()), "UTF-8");
	}

	/**
	 * The example's files, the portal's class path entries and a context root with "/".
	 */
	private static IProject assertExample(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		assertTrue(read(project, "WebContent/WEB-INF/web.xml").contains("<servlet-class>example.HelloPortlet</servlet-class>"));
		assertTrue(read(project, "WebContent/WEB-INF/portlet.xml").contains("href=\"WEB-INF/web.xml#Servlet_1\""));
		assertTrue(project.getFile("JavaSource/example/HelloPortlet.java").exists());
		assertTrue(project.getFile("WebContent/jsp/View.jsp").exists());
		String classpath = read(project, ".classpath");
		assertTrue(classpath, classpath.contains("kind=\"var\" path=\"WPS_V5_PLUGINDIR/portlet-api.jar\"") && classpath.contains("kind=\"var\" path=\"WAS_50_PLUGINDIR/lib/dynacache.jar\""));
		assertEquals("/" + name, J2EEWebNatureRuntime.getRuntime(project).getContextRoot());
		return project;
	}

	@Test
	public void exampleWithTaglib() throws Exception {
		open("PortletExampleCreation");
		assertEquals("Define the Portlet Application Project", dialog.getCurrentPage().getTitle());
		finish();
		IProject project = assertExample("PortletExample");
		assertTrue(read(project, "WebContent/jsp/View.jsp").contains("uri=\"/WEB-INF/tld/portlet.tld\""));
		assertTrue(read(project, "WebContent/WEB-INF/tld/portlet.tld").contains("<shortname>portletAPI</shortname>"));
	}

	@Test
	public void exampleWithoutTaglib() throws Exception {
		open("PortletExampleNoTaglib");
		type("Project name:", "Plain");
		type("Context root:", "/Plain");
		finish();
		IProject project = assertExample("Plain");
		assertFalse(read(project, "WebContent/jsp/View.jsp").contains("taglib"));
		assertFalse(project.getFolder("WebContent/WEB-INF/tld").exists());
	}

	@Test
	public void emptyOrUsedNameKeepsFinishDisabled() throws Exception {
		ResourcesPlugin.getWorkspace().getRoot().getProject("Taken").create(null);
		open("PortletExampleCreation");
		type("Project name:", "");
		assertFalse(finishEnabled());
		type("Project name:", "Taken");
		assertFalse(finishEnabled());
		assertEquals("A project with that name already exists.", dialog.getCurrentPage().getErrorMessage());
		dialog.close();
	}
}
