package com.ibm.pvctools;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/**
 * Drives a wizard of the registry as a user would: finds the visible widgets by their label or
 * text, types, ticks and presses.
 */
public class Ui {
	static {
		// each test run starts from an empty workspace
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			try {
				projects[i].delete(true, true, null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	final WizardDialog dialog;

	/**
	 * Opens the new wizard registered under the id in a WizardDialog, without waiting for it.
	 */
	public Ui(String wizardId) throws Exception {
		PlatformUI.getWorkbench();
		IConfigurationElement found = null;
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards");
		for (int i = 0; i < elements.length; i++) {
			if (wizardId.equals(elements[i].getAttribute("id")))
				found = elements[i];
		}
		assertNotNull(wizardId, found);
		IWorkbenchWizard wizard = (IWorkbenchWizard) found.createExecutableExtension("class");
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	private List<Control> visible() {
		List<Control> list = new ArrayList<Control>();
		collect(dialog.getShell(), list);
		return list;
	}

	private static void collect(Control control, List<Control> list) {
		if (!control.isVisible())
			return;
		list.add(control);
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++)
				collect(children[i], list);
		}
	}

	/**
	 * The field that follows the label.
	 */
	public Control field(String label) {
		for (Control control : visible()) {
			if (control instanceof Label && label.equals(((Label) control).getText())) {
				Control[] siblings = control.getParent().getChildren();
				for (int i = 0; i < siblings.length - 1; i++) {
					if (siblings[i] == control)
						return (siblings[i + 1].getClass() == Composite.class) ? ((Composite) siblings[i + 1]).getChildren()[0] : siblings[i + 1];
				}
			}
		}
		throw new AssertionError("no field " + label);
	}

	public Ui type(String label, String text) {
		Control field = field(label);
		if (field instanceof Combo)
			((Combo) field).setText(text);
		else
			((Text) field).setText(text);
		return flush();
	}

	/**
	 * The visible button with that text, mnemonics left out.
	 */
	public Button button(String text) {
		for (Control control : visible()) {
			if (control instanceof Button && text.equals(((Button) control).getText().replace("&", "")))
				return (Button) control;
		}
		throw new AssertionError("no button " + text);
	}

	public boolean enabled(String text) {
		return button(text).isEnabled();
	}

	public Ui press(String text) {
		Button button = button(text);
		assertTrue(text + " is enabled", button.isEnabled());
		button.notifyListeners(SWT.Selection, new Event());
		return flush();
	}

	/**
	 * Selects the radio button and clears the others of its group.
	 */
	public Ui choose(String text) {
		Button chosen = button(text);
		Control[] siblings = chosen.getParent().getChildren();
		for (int i = 0; i < siblings.length; i++) {
			if (siblings[i] instanceof Button && (siblings[i].getStyle() & SWT.RADIO) != 0)
				((Button) siblings[i]).setSelection(siblings[i] == chosen);
		}
		chosen.notifyListeners(SWT.Selection, new Event());
		return flush();
	}

	public Ui tick(String text, boolean on) {
		button(text).setSelection(on);
		button(text).notifyListeners(SWT.Selection, new Event());
		return flush();
	}

	/**
	 * The error message of the current page, else its message.
	 */
	public String message() {
		String error = dialog.getCurrentPage().getErrorMessage();
		return (error != null) ? error : ((org.eclipse.jface.dialogs.DialogPage) dialog.getCurrentPage()).getMessage();
	}

	public boolean isOpen() {
		return dialog.getShell() != null && !dialog.getShell().isDisposed();
	}

	public Ui flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
		return this;
	}

	/**
	 * Makes a portlet project with the new portlet project wizard: the name, the portlet type,
	 * and markups ticked beside HTML.
	 */
	public static IProject newPortletProject(String name, String type, String... markups) throws Exception {
		Ui ui = new Ui("PortletProjectCreation");
		ui.type("Project name:", name).press("Next >").choose(type);
		if (ui.enabled("Next >"))
			ui.press("Next >");
		for (String markup : markups)
			ui.tick(markup, true);
		ui.press("Finish");
		assertTrue(!ui.isOpen());
		return project(name);
	}

	public static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * The text of a file of the project.
	 */
	public static String read(String project, String path) throws Exception {
		return new String(Files.readAllBytes(project(project).getFile(path).getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}

	public static boolean exists(String project, String path) {
		return project(project).getFile(path).exists();
	}
}
