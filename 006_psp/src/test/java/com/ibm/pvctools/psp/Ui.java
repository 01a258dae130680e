package com.ibm.pvctools.psp;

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
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/**
 * Drives a wizard or property page of the registry as a user would: finds the visible widgets by
 * their label or text, types, ticks and presses.
 */
public class Ui {
	static {
		PlatformUI.getWorkbench();
		clean();
	}

	/**
	 * Deletes every project of the workspace.
	 */
	public static void clean() {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			try {
				projects[i].delete(true, true, null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	final Window dialog;

	private Ui(Window dialog) {
		this.dialog = dialog;
		dialog.setBlockOnOpen(false);
		dialog.open();
		flush();
	}

	static IConfigurationElement element(String point, String id) {
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor(point);
		for (int i = 0; i < elements.length; i++) {
			if (id.equals(elements[i].getAttribute("id")))
				return elements[i];
		}
		throw new AssertionError("no " + id);
	}

	/**
	 * The new wizard of that id in a WizardDialog, on the selected elements.
	 */
	public static Ui wizard(String id, Object... selection) throws Exception {
		IWorkbenchWizard wizard = (IWorkbenchWizard) element("org.eclipse.ui.newWizards", id).createExecutableExtension("class");
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selection));
		return new Ui(new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard));
	}

	/**
	 * The property page of that id on the project, in a PreferenceDialog.
	 */
	public static Ui property(String id, IProject project) throws Exception {
		IConfigurationElement element = element("org.eclipse.ui.propertyPages", id);
		IWorkbenchPropertyPage page = (IWorkbenchPropertyPage) element.createExecutableExtension("class");
		page.setElement(project);
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode(id, page));
		return new Ui(new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), manager));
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
	 * The control that follows the label.
	 */
	public Control field(String label) {
		for (Control control : visible()) {
			if (control instanceof Label && label.equals(((Label) control).getText())) {
				Control[] siblings = control.getParent().getChildren();
				for (int i = 0; i < siblings.length - 1; i++) {
					if (siblings[i] == control)
						return siblings[i + 1];
				}
			}
		}
		throw new AssertionError("no field " + label);
	}

	public Ui type(String label, String text) {
		((Text) field(label)).setText(text);
		return flush();
	}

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
	 * Ticks the check box that follows the label.
	 */
	public Ui tick(String label) {
		Button box = (Button) field(label);
		box.setSelection(true);
		box.notifyListeners(SWT.Selection, new Event());
		return flush();
	}

	/**
	 * The visible table row with that text: selected, and its check box ticked when asked.
	 */
	public TableItem row(String text, boolean check) {
		for (Control control : visible()) {
			if (control instanceof Table) {
				TableItem[] items = ((Table) control).getItems();
				for (int i = 0; i < items.length; i++) {
					if (!items[i].getText().equals(text))
						continue;
					Event event = new Event();
					event.item = items[i];
					if (check) {
						items[i].setChecked(true);
						event.detail = SWT.CHECK;
					} else {
						((Table) control).setSelection(items[i]);
					}
					control.notifyListeners(SWT.Selection, event);
					flush();
					return items[i];
				}
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * The error message of the current page, else its message.
	 */
	public String message() {
		DialogPage page = (DialogPage) ((dialog instanceof WizardDialog) ? ((WizardDialog) dialog).getCurrentPage() : ((PreferenceDialog) dialog).getSelectedPage());
		assertNotNull(page);
		return (page.getErrorMessage() != null) ? page.getErrorMessage() : page.getMessage();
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

	public static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * The text of a file of the project.
	 */
	public static String read(String project, String path) throws Exception {
		return new String(Files.readAllBytes(project(project).getFile(path).getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}

	public static void assertHas(String text, String... parts) {
		for (String part : parts)
			assertTrue(part + " in\n" + text, text.contains(part));
	}

	/**
	 * A new Extension Services project made with the new project wizard and the profile's required
	 * services.
	 */
	public static IProject newProject(String name) throws Exception {
		Ui ui = wizard("com.ibm.pvctools.psp.NewPSPProjectWizard");
		ui.type("Project name:", name).press("Next >").press("Finish");
		assertTrue(!ui.isOpen());
		return project(name);
	}
}
