package com.ibm.pvctools.psp.web;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/**
 * Drives a wizard of the registry as a user would: finds the visible widgets of a shell by their
 * label or text, types, selects and presses; answers the question dialogs that come up.
 */
public class Ui {
	static {
		PlatformUI.getWorkbench();
	}

	/**
	 * Deletes every project of the workspace.
	 */
	public static void clean() {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			try {
				project.delete(true, true, null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	final WizardDialog dialog;
	private Shell shell;
	/**
	 * The button labels to press in the next question dialogs, in order, and the questions seen.
	 */
	static final LinkedList<String> answers = new LinkedList<String>();
	static final List<String> questions = new ArrayList<String>();

	private Ui(WizardDialog dialog) {
		this.dialog = dialog;
		dialog.setBlockOnOpen(false);
		dialog.open();
		shell = dialog.getShell();
		flush();
	}

	Ui(Shell shell) {
		this.dialog = null;
		this.shell = shell;
	}

	/**
	 * The wizard of that id (a new, import or export wizard) in a WizardDialog.
	 */
	public static Ui wizard(String id, Object... selection) throws Exception {
		String[] points = {"org.eclipse.ui.newWizards", "org.eclipse.ui.importWizards", "org.eclipse.ui.exportWizards"};
		for (String point : points) {
			for (IConfigurationElement element : Platform.getPluginRegistry().getConfigurationElementsFor(point)) {
				if (id.equals(element.getAttribute("id"))) {
					IWorkbenchWizard wizard = (IWorkbenchWizard) element.createExecutableExtension("class");
					wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selection));
					return open(wizard);
				}
			}
		}
		throw new AssertionError("no " + id);
	}

	public static Ui open(IWizard wizard) {
		return new Ui(new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard));
	}

	private List<Control> visible() {
		List<Control> list = new ArrayList<Control>();
		collect(shell, list);
		return list;
	}

	private static void collect(Control control, List<Control> list) {
		if (!control.isVisible())
			return;
		list.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren())
				collect(child, list);
		}
	}

	/**
	 * The control that follows the label (the n-th such label).
	 */
	public Control field(String label, int n) {
		for (Control control : visible()) {
			if (control instanceof Label && label.equals(((Label) control).getText()) && n-- == 0) {
				List<Control> siblings = Arrays.asList(control.getParent().getChildren());
				return siblings.get(siblings.indexOf(control) + 1);
			}
		}
		throw new AssertionError("no field " + label);
	}

	public Ui type(String label, String text) {
		return type(label, 0, text);
	}

	/**
	 * Types into the field that follows the button (e.g. a radio button's own field).
	 */
	public Ui typeAfter(String button, String text) {
		List<Control> siblings = Arrays.asList(button(button).getParent().getChildren());
		Control field = siblings.get(siblings.indexOf(button(button)) + 1);
		if (field instanceof Combo)
			((Combo) field).setText(text);
		else
			((Text) field).setText(text);
		return flush();
	}

	public Ui type(String label, int n, String text) {
		Control field = field(label, n);
		if (field instanceof Combo)
			((Combo) field).setText(text);
		else
			((Text) field).setText(text);
		return flush();
	}

	/**
	 * Chooses the item in the combo that follows the label.
	 */
	public Ui choose(String label, String item) {
		Combo combo = (Combo) field(label, 0);
		combo.select(Arrays.asList(combo.getItems()).indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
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
		if ((button.getStyle() & SWT.RADIO) != 0) {
			for (Control sibling : button.getParent().getChildren()) {
				if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0 && ((Button) sibling).getSelection()) {
					((Button) sibling).setSelection(false);
					sibling.notifyListeners(SWT.Selection, new Event());
				}
			}
			button.setSelection(true);
		} else if ((button.getStyle() & SWT.CHECK) != 0)
			button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
		return flush();
	}

	/**
	 * Shows the tab with that text.
	 */
	public Ui tab(String text) {
		for (Control control : visible()) {
			if (control instanceof org.eclipse.swt.custom.CTabFolder) {
				for (org.eclipse.swt.custom.CTabItem item : ((org.eclipse.swt.custom.CTabFolder) control).getItems()) {
					if (item.getText().equals(text)) {
						((org.eclipse.swt.custom.CTabFolder) control).setSelection(item);
						return flush();
					}
				}
			}
		}
		throw new AssertionError("no tab " + text);
	}

	/**
	 * Selects the visible table row with that text.
	 */
	public Ui row(String text) {
		List<String> seen = new ArrayList<String>();
		for (Control control : visible()) {
			if (control instanceof Table) {
				for (TableItem item : ((Table) control).getItems()) {
					seen.add(item.getText());
					if (item.getText().equals(text)) {
						((Table) control).setSelection(item);
						Event event = new Event();
						event.item = item;
						control.notifyListeners(SWT.Selection, event);
						return flush();
					}
				}
			}
		}
		throw new AssertionError("no row " + text + " in " + seen);
	}

	/**
	 * The error message of the current page, else its message.
	 */
	public String message() {
		DialogPage page = (DialogPage) dialog.getCurrentPage();
		return (page.getErrorMessage() != null) ? page.getErrorMessage() : page.getMessage();
	}

	public boolean isOpen() {
		return shell != null && !shell.isDisposed();
	}

	/**
	 * Runs the events; a question dialog that is open gets the next answer pressed.
	 */
	public Ui flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
		return this;
	}

	/**
	 * Answers each question dialog that opens from now on with the next of the answers.
	 */
	public static void answer(String... labels) {
		answers.clear();
		questions.clear();
		answers.addAll(Arrays.asList(labels));
		final Display display = Display.getCurrent();
		display.timerExec(50, new Runnable() {
			public void run() {
				for (Shell open : display.getShells()) {
					if (!answers.isEmpty() && open.isVisible() && open.getData() instanceof org.eclipse.jface.dialogs.MessageDialog) {
						questions.add(open.getText());
						new Ui(open).press(answers.removeFirst());
					}
				}
				if (!answers.isEmpty())
					display.timerExec(50, this);
			}
		});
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
}
