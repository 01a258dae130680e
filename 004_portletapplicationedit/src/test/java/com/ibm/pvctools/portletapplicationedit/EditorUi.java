package com.ibm.pvctools.portletapplicationedit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * Drives the portlet application editor, or a dialog it opens, as a user would: finds the visible
 * widgets of its Shell by their label or text, types, presses, selects tree nodes and edits table
 * cells.
 */
public class EditorUi {
	static {
		// each test run starts from an empty workspace
		PlatformUI.getWorkbench();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			try {
				project.delete(true, true, null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	final Shell shell;

	EditorUi(Shell shell) {
		this.shell = shell;
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * The editor open on the file, opened as the editor registered for its name when not yet open.
	 */
	static EditorUi open(String project, String path) throws Exception {
		return new EditorUi(((WorkbenchPage) page()).getEditorShell(page().openEditor(project(project).getFile(path)))).flush();
	}

	PortletApplicationMultiEdit editor() {
		for (Object part : page().getEditors()) {
			if (((WorkbenchPage) page()).getEditorShell((PortletApplicationMultiEdit) part) == shell)
				return (PortletApplicationMultiEdit) part;
		}
		throw new AssertionError("no editor");
	}

	EditorUi save() {
		editor().doSave(null);
		return flush();
	}

	void close() {
		shell.close();
		flush();
	}

	/**
	 * A portlet project of the new portlet project wizard with a basic portlet.
	 */
	static IProject newPortletProject(String name) throws Exception {
		IConfigurationElement found = null;
		for (IConfigurationElement element : Platform.getPluginRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards")) {
			if ("PortletProjectCreation".equals(element.getAttribute("id")))
				found = element;
		}
		IWorkbenchWizard wizard = (IWorkbenchWizard) found.createExecutableExtension("class");
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		EditorUi ui = new EditorUi(dialog.getShell());
		ui.type("Project name:", name).press("Next >").choose("Basic portlet").press("Next >").press("Finish");
		return project(name);
	}

	/**
	 * A web project holding the two descriptors.
	 */
	static IProject writeProject(String name, String webXml, String portletXml) throws Exception {
		IProject project = project(name);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] {J2EEWebNatureRuntime.WEB_NATURE_ID});
		project.setDescription(description, null);
		Path webInf = project.getLocation().toFile().toPath().resolve("WebContent/WEB-INF");
		Files.createDirectories(webInf);
		Files.write(webInf.resolve("web.xml"), webXml.getBytes(StandardCharsets.UTF_8));
		Files.write(webInf.resolve("portlet.xml"), portletXml.getBytes(StandardCharsets.UTF_8));
		return project;
	}

	static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	static String read(String project, String path) throws Exception {
		return new String(Files.readAllBytes(project(project).getFile(path).getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}

	List<Control> visible() {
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
	 * The field that follows the label (the first child when it sits in a composite of its own), or
	 * precedes it when the label comes last, or sits in the group of that title.
	 */
	Control field(String label) {
		for (Control control : visible()) {
			if (control instanceof Group && label.equals(((Group) control).getText()))
				return ((Group) control).getChildren()[0];
			if (control instanceof Label && label.equals(((Label) control).getText())) {
				List<Control> siblings = Arrays.asList(control.getParent().getChildren());
				int i = siblings.indexOf(control);
				if (i == siblings.size() - 1)
					return siblings.get(i - 1);
				return (siblings.get(i + 1).getClass() == Composite.class) ? ((Composite) siblings.get(i + 1)).getChildren()[0] : siblings.get(i + 1);
			}
		}
		throw new AssertionError("no field " + label);
	}

	String text(String label) {
		Control field = field(label);
		return (field instanceof Combo) ? ((Combo) field).getText() : ((Text) field).getText();
	}

	EditorUi type(String label, String text) {
		Control field = field(label);
		if (field instanceof Combo)
			((Combo) field).setText(text);
		else
			((Text) field).setText(text);
		return flush();
	}

	/**
	 * The last visible button with that text, mnemonics left out, inside the scope.
	 */
	Button button(String text, Control scope) {
		Button found = null;
		for (Control control : visible()) {
			if (control instanceof Button && text.equals(((Button) control).getText().replace("&", "")) && inside(control, scope))
				found = (Button) control;
		}
		assertNotNull("no button " + text, found);
		return found;
	}

	private static boolean inside(Control control, Control scope) {
		for (Control c = control; c != null; c = c.getParent()) {
			if (c == scope)
				return true;
		}
		return false;
	}

	boolean enabled(String text) {
		return button(text, shell).isEnabled();
	}

	EditorUi press(String text) {
		return press(button(text, shell));
	}

	/**
	 * Presses the button beside the table, e.g. the Add of the markups.
	 */
	EditorUi press(String text, Table beside) {
		return press(button(text, beside.getParent().getParent()));
	}

	private EditorUi press(Button button) {
		assertTrue(button.getText() + " is enabled", button.isEnabled());
		if ((button.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0)
			button.setSelection((button.getStyle() & SWT.RADIO) != 0 || !button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
		return flush();
	}

	/**
	 * Selects the radio button and clears the others of its group.
	 */
	EditorUi choose(String text) {
		Button chosen = button(text, shell);
		for (Control sibling : chosen.getParent().getChildren()) {
			if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0)
				((Button) sibling).setSelection(false);
		}
		return press(chosen);
	}

	Tree tree() {
		for (Control control : visible()) {
			if (control instanceof Tree)
				return (Tree) control;
		}
		throw new AssertionError("no tree");
	}

	/**
	 * The labels of the tree, one line per node, indented by depth.
	 */
	String treeText() {
		StringBuilder text = new StringBuilder();
		for (TreeItem item : tree().getItems())
			treeText(item, "", text);
		return text.toString();
	}

	private static void treeText(TreeItem item, String indent, StringBuilder text) {
		text.append(indent).append(item.getText()).append('\n');
		for (TreeItem child : item.getItems())
			treeText(child, indent + "  ", text);
	}

	/**
	 * Selects the tree node found by the labels from the top.
	 */
	EditorUi select(String... path) {
		TreeItem[] items = tree().getItems();
		TreeItem found = null;
		for (String label : path) {
			found = null;
			for (TreeItem item : items) {
				if (item.getText().equals(label))
					found = item;
			}
			assertNotNull("no node " + label + " in\n" + treeText(), found);
			items = found.getItems();
		}
		tree().setSelection(found);
		Event event = new Event();
		event.item = found;
		tree().notifyListeners(SWT.Selection, event);
		return flush();
	}

	/**
	 * The visible table under the column heading.
	 */
	Table table(String heading) {
		for (Control control : visible()) {
			if (control instanceof Label && (" " + heading).equals(((Label) control).getText())) {
				Control[] rows = control.getParent().getParent().getParent().getChildren();
				return (Table) rows[rows.length - 1];
			}
		}
		throw new AssertionError("no table " + heading);
	}

	/**
	 * Selects the row and clicks the cell, which opens its cell editor.
	 */
	EditorUi click(Table table, int row, int column) {
		table.setSelection(row);
		table.notifyListeners(SWT.Selection, new Event());
		Rectangle bounds = table.getItem(row).getBounds(column);
		Event event = new Event();
		event.button = 1;
		event.x = bounds.x + 2;
		event.y = bounds.y + 2;
		table.notifyListeners(SWT.MouseDown, event);
		return flush();
	}

	/**
	 * Types into the open text cell editor and presses Enter.
	 */
	EditorUi enter(Table table, String text) {
		for (Control child : table.getChildren()) {
			if (child instanceof Text && child.isVisible()) {
				((Text) child).setText(text);
				child.notifyListeners(SWT.DefaultSelection, new Event());
				return flush();
			}
		}
		throw new AssertionError("no cell editor");
	}

	/**
	 * Picks the entry in the open combo cell editor.
	 */
	EditorUi pick(Table table, String entry) {
		for (Control child : table.getChildren()) {
			if (child instanceof CCombo && child.isVisible()) {
				((CCombo) child).select(((CCombo) child).indexOf(entry));
				child.notifyListeners(SWT.DefaultSelection, new Event());
				return flush();
			}
		}
		throw new AssertionError("no combo cell editor");
	}

	/**
	 * The rows of the table, cells joined by |.
	 */
	static List<String> rows(Table table) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getItemCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (int j = 0; j < table.getColumnCount(); j++)
				row.append(j == 0 ? "" : "|").append(table.getItem(i).getText(j));
			rows.add(row.toString());
		}
		return rows;
	}

	/**
	 * Presses the button that opens a dialog with that title, and drives the dialog's widgets
	 * with the steps once it is open. The steps end by pressing OK or Cancel.
	 */
	EditorUi dialog(String opener, String title, Consumer<EditorUi> steps) {
		return dialog(button(opener, shell), title, steps);
	}

	EditorUi dialog(Button opener, String title, Consumer<EditorUi> steps) {
		Display display = shell.getDisplay();
		Throwable[] failure = new Throwable[1];
		display.asyncExec(() -> {
			Shell dialog = null;
			for (Shell open : display.getShells()) {
				if (title.equals(open.getText()) && open.isVisible())
					dialog = open;
			}
			try {
				assertNotNull("no dialog " + title, dialog);
				steps.accept(new EditorUi(dialog));
			} catch (Throwable e) {
				failure[0] = e;
				if (dialog != null)
					dialog.close();
			}
		});
		press(opener);
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
		return this;
	}

	EditorUi flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
		return this;
	}
}
