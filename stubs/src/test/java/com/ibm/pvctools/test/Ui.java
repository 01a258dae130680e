// Not a stand-in: the test helper every module's tests share, published in stubs' test-jar; it drives
// the stand-in workbench's widgets as a user would.
package com.ibm.pvctools.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogPage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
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
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * Drives the stand-in workbench as a user would: opens a contribution of the registry (a wizard, a
 * property or preference page, an action), finds the visible widgets of a shell by their label or
 * text, types, presses, selects, and answers the dialogs that open; reads back what the jobs wrote
 * to the workspace.
 */
public class Ui {
	static {
		PlatformUI.getWorkbench();
	}

	/**
	 * The titles of the question dialogs answered since the last answer(...), in order.
	 */
	public static final List<String> questions = new ArrayList<String>();
	private static final LinkedList<String> answers = new LinkedList<String>();
	/**
	 * A failure of the steps run on a dialog, thrown by the next flush.
	 */
	private static Throwable failure;

	public final Shell shell;
	private final Window window;

	public Ui(Shell shell) {
		this(shell, null);
	}

	private Ui(Shell shell, Window window) {
		this.shell = shell;
		this.window = window;
	}

	private static Ui open(Window window) {
		window.setBlockOnOpen(false);
		window.open();
		flush();
		return new Ui(window.getShell(), window);
	}

	private static Shell workbenchShell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	/**
	 * The element of the extension point whose id attribute is the id, or null.
	 */
	public static IConfigurationElement element(String point, String id) {
		for (IConfigurationElement element : Platform.getPluginRegistry().getConfigurationElementsFor(point)) {
			if (id.equals(element.getAttribute("id")))
				return element;
		}
		return null;
	}

	private static Object create(String point, String id) throws Exception {
		IConfigurationElement element = element(point, id);
		if (element == null)
			throw new AssertionError("no " + id);
		return element.createExecutableExtension("class");
	}

	/**
	 * The new, import or export wizard of that id in a WizardDialog, on the selected elements.
	 */
	public static Ui wizard(String id, Object... selection) throws Exception {
		String[] points = {"org.eclipse.ui.newWizards", "org.eclipse.ui.importWizards", "org.eclipse.ui.exportWizards"};
		for (String point : points) {
			if (element(point, id) != null) {
				IWorkbenchWizard wizard = (IWorkbenchWizard) create(point, id);
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selection));
				return open(wizard);
			}
		}
		throw new AssertionError("no wizard " + id);
	}

	public static Ui open(IWizard wizard) {
		return open(new WizardDialog(workbenchShell(), wizard));
	}

	/**
	 * The property page of that id on the element, in a PreferenceDialog.
	 */
	public static Ui property(String id, IAdaptable element) throws Exception {
		IWorkbenchPropertyPage page = (IWorkbenchPropertyPage) create("org.eclipse.ui.propertyPages", id);
		page.setElement(element);
		return open(id, page);
	}

	/**
	 * The preference page of that id, in a PreferenceDialog.
	 */
	public static Ui preference(String id) throws Exception {
		IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) create("org.eclipse.ui.preferencePages", id);
		page.init(PlatformUI.getWorkbench());
		return open(id, page);
	}

	private static Ui open(String id, IPreferencePage page) {
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode(id, page));
		return open(new PreferenceDialog(workbenchShell(), manager));
	}

	/**
	 * The delegate of the pop-up or action set action with the id, made by the registry, after
	 * the window and the selection of the element; the action it enabled or disabled.
	 */
	public static IActionDelegate action(String id, Object element, IAction action) throws Exception {
		for (String point : new String[] {"org.eclipse.ui.popupMenus", "org.eclipse.ui.actionSets"}) {
			for (IConfigurationElement parent : Platform.getPluginRegistry().getConfigurationElementsFor(point)) {
				for (IConfigurationElement child : parent.getChildren("action")) {
					if (!id.equals(child.getAttribute("id")))
						continue;
					IActionDelegate delegate = (IActionDelegate) child.createExecutableExtension("class");
					if (delegate instanceof IWorkbenchWindowActionDelegate)
						((IWorkbenchWindowActionDelegate) delegate).init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
					action.setText(child.getAttribute("label"));
					delegate.selectionChanged(action, new StructuredSelection(element));
					return delegate;
				}
			}
		}
		throw new AssertionError("no action " + id);
	}

	/**
	 * Runs the action on the element as the workbench would.
	 */
	public static void run(String id, Object element) throws Exception {
		Action action = new Action() {
		};
		IActionDelegate delegate = action(id, element, action);
		assertTrue(id + " is enabled", action.isEnabled());
		delegate.run(action);
		flush();
	}

	public static WorkbenchPage page() {
		return (WorkbenchPage) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * The editor open on the file of the project, opened as the editor registered for its name
	 * when not yet open.
	 */
	public static Ui openEditor(String project, String path) throws Exception {
		Ui ui = new Ui(page().getEditorShell(page().openEditor(project(project).getFile(path))));
		flush();
		return ui;
	}

	/**
	 * The editor whose Shell this is.
	 */
	public IEditorPart editor() {
		for (IEditorPart part : page().getEditors()) {
			if (page().getEditorShell(part) == shell)
				return part;
		}
		throw new AssertionError("no editor");
	}

	public Ui save() {
		editor().doSave(null);
		flush();
		return this;
	}

	/**
	 * The visible controls of the shell, parents before their children.
	 */
	public List<Control> visible() {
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
	 * The visible controls of the type, in order.
	 */
	public <T> List<T> controls(Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Control control : visible()) {
			if (type.isInstance(control))
				list.add(type.cast(control));
		}
		return list;
	}

	public <T> T first(Class<T> type) {
		List<T> list = controls(type);
		if (list.isEmpty())
			throw new AssertionError("no " + type.getSimpleName());
		return list.get(0);
	}

	public <T> T last(Class<T> type) {
		List<T> list = controls(type);
		if (list.isEmpty())
			throw new AssertionError("no " + type.getSimpleName());
		return list.get(list.size() - 1);
	}

	public Control field(String label) {
		return field(label, 0);
	}

	/**
	 * The field of the n-th label with that text: the control that follows the label (its first
	 * child when that is a plain composite), or precedes it when the label comes last; or the first
	 * control in the group of that title.
	 */
	public Control field(String label, int n) {
		for (Control control : visible()) {
			if (control instanceof Group && label.equals(((Group) control).getText()) && n-- == 0)
				return ((Group) control).getChildren()[0];
			if (control instanceof Label && label.equals(((Label) control).getText()) && n-- == 0) {
				List<Control> siblings = Arrays.asList(control.getParent().getChildren());
				int i = siblings.indexOf(control);
				if (i == siblings.size() - 1)
					return siblings.get(i - 1);
				Control next = siblings.get(i + 1);
				return (next.getClass() == Composite.class) ? ((Composite) next).getChildren()[0] : next;
			}
		}
		throw new AssertionError("no field " + label);
	}

	/**
	 * The text of the text field or combo of the label.
	 */
	public String text(String label) {
		Control field = field(label);
		return (field instanceof Combo) ? ((Combo) field).getText() : ((Text) field).getText();
	}

	public Ui type(String label, String text) {
		return type(field(label), text);
	}

	public Ui type(String label, int n, String text) {
		return type(field(label, n), text);
	}

	/**
	 * Types into the field that follows the button (e.g. a radio button's own field).
	 */
	public Ui typeAfter(String button, String text) {
		List<Control> siblings = Arrays.asList(button(button).getParent().getChildren());
		return type(siblings.get(siblings.indexOf(button(button)) + 1), text);
	}

	private Ui type(Control field, String text) {
		if (field instanceof Combo)
			((Combo) field).setText(text);
		else
			((Text) field).setText(text);
		flush();
		return this;
	}

	/**
	 * Chooses the item in the combo of the label.
	 */
	public Ui choose(String label, String item) {
		Combo combo = (Combo) field(label);
		combo.select(Arrays.asList(combo.getItems()).indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
		flush();
		return this;
	}

	/**
	 * The visible button with that text, mnemonics left out.
	 */
	public Button button(String text) {
		return button(text, shell);
	}

	/**
	 * The visible button with that text inside the scope; the last one where there are more.
	 */
	public Button button(String text, Control scope) {
		List<Button> found = new ArrayList<Button>();
		for (Button button : controls(Button.class)) {
			if (text.equals(button.getText().replace("&", "")) && inside(button, scope))
				found.add(button);
		}
		if (found.isEmpty())
			throw new AssertionError("no button " + text);
		return found.get(found.size() - 1);
	}

	private static boolean inside(Control control, Control scope) {
		for (Control c = control; c != null; c = c.getParent()) {
			if (c == scope)
				return true;
		}
		return false;
	}

	public boolean enabled(String text) {
		return button(text).isEnabled();
	}

	public Ui press(String text) {
		return press(button(text));
	}

	/**
	 * Presses the enabled button: a radio button is selected and the others of its group cleared,
	 * a check box toggled.
	 */
	public Ui press(Button button) {
		assertTrue(button.getText() + " is enabled", button.isEnabled());
		if ((button.getStyle() & SWT.RADIO) != 0) {
			for (Control sibling : button.getParent().getChildren()) {
				if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0)
					((Button) sibling).setSelection(sibling == button);
			}
		} else if ((button.getStyle() & SWT.CHECK) != 0)
			button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
		flush();
		return this;
	}

	/**
	 * Presses the button beside the table, e.g. the Add of a table of parameters.
	 */
	public Ui press(String text, Table beside) {
		return press(button(text, beside.getParent().getParent()));
	}

	/**
	 * Ticks the check box that follows the label.
	 */
	public Ui tick(String label) {
		return press((Button) field(label));
	}

	/**
	 * Shows the tab with that text.
	 */
	public Ui tab(String text) {
		for (CTabFolder folder : controls(CTabFolder.class)) {
			for (CTabItem item : folder.getItems()) {
				if (item.getText().equals(text)) {
					folder.setSelection(item);
					flush();
					return this;
				}
			}
		}
		throw new AssertionError("no tab " + text);
	}

	/**
	 * The visible table row with that text.
	 */
	private TableItem item(String text) {
		List<String> seen = new ArrayList<String>();
		for (Table table : controls(Table.class)) {
			for (TableItem item : table.getItems()) {
				seen.add(item.getText());
				if (item.getText().equals(text))
					return item;
			}
		}
		throw new AssertionError("no row " + text + " in " + seen);
	}

	/**
	 * The visible table under the column heading (a label of the heading after a space).
	 */
	public Table table(String heading) {
		for (Label label : controls(Label.class)) {
			if ((" " + heading).equals(label.getText())) {
				Control[] rows = label.getParent().getParent().getParent().getChildren();
				return (Table) rows[rows.length - 1];
			}
		}
		throw new AssertionError("no table " + heading);
	}

	/**
	 * Selects the visible table row with that text.
	 */
	public TableItem row(String text) {
		TableItem item = item(text);
		item.getParent().setSelection(item);
		return notify(item, SWT.NONE);
	}

	/**
	 * Ticks the check box of the visible table row with that text.
	 */
	public TableItem check(String text) {
		TableItem item = item(text);
		item.setChecked(true);
		return notify(item, SWT.CHECK);
	}

	private static TableItem notify(TableItem item, int detail) {
		Event event = new Event();
		event.item = item;
		event.detail = detail;
		item.getParent().notifyListeners(SWT.Selection, event);
		flush();
		return item;
	}

	/**
	 * The rows of the table, cells joined by |.
	 */
	public static List<String> rows(Table table) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getItemCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (int j = 0; j < Math.max(1, table.getColumnCount()); j++)
				row.append(j == 0 ? "" : "|").append(table.getItem(i).getText(j));
			rows.add(row.toString());
		}
		return rows;
	}

	/**
	 * Selects the row and clicks the cell, which opens its cell editor.
	 */
	public Ui click(Table table, int row, int column) {
		table.setSelection(row);
		table.notifyListeners(SWT.Selection, new Event());
		Rectangle bounds = table.getItem(row).getBounds(column);
		Event event = new Event();
		event.button = 1;
		event.x = bounds.x + 2;
		event.y = bounds.y + 2;
		table.notifyListeners(SWT.MouseDown, event);
		flush();
		return this;
	}

	/**
	 * Types into the open text cell editor and presses Enter.
	 */
	public Ui enter(Table table, String text) {
		for (Control child : table.getChildren()) {
			if (child instanceof Text && child.isVisible()) {
				((Text) child).setText(text);
				child.notifyListeners(SWT.DefaultSelection, new Event());
				flush();
				return this;
			}
		}
		throw new AssertionError("no cell editor");
	}

	/**
	 * Picks the entry in the open combo cell editor.
	 */
	public Ui pick(Table table, String entry) {
		for (Control child : table.getChildren()) {
			if (child instanceof CCombo && child.isVisible()) {
				((CCombo) child).select(((CCombo) child).indexOf(entry));
				child.notifyListeners(SWT.DefaultSelection, new Event());
				flush();
				return this;
			}
		}
		throw new AssertionError("no combo cell editor");
	}

	/**
	 * The labels of the first visible tree, one line a node, indented by depth.
	 */
	public String treeText() {
		StringBuilder text = new StringBuilder();
		for (TreeItem item : first(Tree.class).getItems())
			treeText(item, "", text);
		return text.toString();
	}

	private static void treeText(TreeItem item, String indent, StringBuilder text) {
		text.append(indent).append(item.getText()).append('\n');
		for (TreeItem child : item.getItems())
			treeText(child, indent + "  ", text);
	}

	/**
	 * Selects the node of the first visible tree found by the labels from the top.
	 */
	public Ui select(String... path) {
		Tree tree = first(Tree.class);
		TreeItem[] items = tree.getItems();
		TreeItem found = null;
		for (String label : path) {
			found = null;
			for (TreeItem item : items) {
				if (item.getText().equals(label))
					found = item;
			}
			if (found == null)
				throw new AssertionError("no node " + label + " in\n" + treeText());
			items = found.getItems();
		}
		tree.setSelection(found);
		Event event = new Event();
		event.item = found;
		tree.notifyListeners(SWT.Selection, event);
		flush();
		return this;
	}

	/**
	 * The current page of the wizard or preference dialog.
	 */
	public IDialogPage dialogPage() {
		return (window instanceof WizardDialog) ? ((WizardDialog) window).getCurrentPage() : (IDialogPage) ((PreferenceDialog) window).getSelectedPage();
	}

	/**
	 * The error message of the current page, else its message.
	 */
	public String message() {
		IDialogPage page = dialogPage();
		return (page.getErrorMessage() != null) ? page.getErrorMessage() : page.getMessage();
	}

	public boolean isOpen() {
		return shell != null && !shell.isDisposed();
	}

	public void close() {
		shell.close();
		flush();
	}

	/**
	 * Runs the pending events; throws the failure of steps run on a dialog meanwhile.
	 */
	public static void flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
		Throwable thrown = failure;
		failure = null;
		if (thrown instanceof Error)
			throw (Error) thrown;
		if (thrown != null)
			throw new AssertionError(thrown);
	}

	/**
	 * Presses the button that opens a dialog with that title, and drives the dialog's widgets with
	 * the steps once it is open. The steps end by pressing OK or Cancel.
	 */
	public Ui dialog(String opener, String title, Consumer<Ui> steps) {
		return dialog(button(opener), title, steps);
	}

	public Ui dialog(Button opener, String title, Consumer<Ui> steps) {
		boolean[] done = new boolean[1];
		whenOpen(title, dialog -> {
			steps.accept(dialog);
			done[0] = true;
		});
		press(opener);
		assertTrue("no dialog " + title, done[0]);
		return this;
	}

	/**
	 * Drives the dialog with the title with the steps when it opens (within 20 s). A failure closes
	 * the dialog and is thrown by the next flush.
	 */
	public static void whenOpen(String title, Consumer<Ui> steps) {
		poll(() -> {
			for (Shell open : Display.getCurrent().getShells()) {
				if (open.isVisible() && title.equals(open.getText())) {
					drive(open, steps);
					return false;
				}
			}
			return true;
		});
	}

	/**
	 * Answers each question dialog that opens from now on with the next of the button labels.
	 */
	public static void answer(String... labels) {
		answers.clear();
		questions.clear();
		answers.addAll(Arrays.asList(labels));
		poll(() -> {
			for (Shell open : Display.getCurrent().getShells()) {
				if (!answers.isEmpty() && open.isVisible() && open.getData() instanceof MessageDialog) {
					questions.add(open.getText());
					drive(open, dialog -> dialog.press(answers.removeFirst()));
				}
			}
			return !answers.isEmpty();
		});
	}

	private static void drive(Shell dialog, Consumer<Ui> steps) {
		try {
			steps.accept(new Ui(dialog));
		} catch (Throwable e) {
			failure = e;
			if (!dialog.isDisposed())
				dialog.close();
		}
	}

	/**
	 * Runs the step every 50 ms while it asks for more, for up to 20 s.
	 */
	private static void poll(BooleanSupplier step) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 20000;
		display.timerExec(50, new Runnable() {
			public void run() {
				if (step.getAsBoolean() && System.currentTimeMillis() < end)
					display.timerExec(50, this);
			}
		});
	}

	/**
	 * Deletes every project of the workspace.
	 */
	public static void clean() {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			try {
				project.delete(true, null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * A new open project with the web nature.
	 */
	public static IProject webProject(String name) throws Exception {
		IProject project = project(name);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] {J2EEWebNatureRuntime.WEB_NATURE_ID});
		project.setDescription(description, null);
		return project;
	}

	/**
	 * The text of a file of the project.
	 */
	public static String read(String project, String path) throws Exception {
		return new String(Files.readAllBytes(project(project).getFile(path).getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Writes the text to a file of the project, making its folders.
	 */
	public static void write(String project, String path, String text) throws Exception {
		Path file = project(project).getFile(path).getLocation().toFile().toPath();
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	public static boolean exists(String project, String path) {
		return project(project).getFile(path).exists();
	}

	/**
	 * An executable script beside the workspace that appends its arguments as one line to the file
	 * args(name); a test points the executable that the code launches at it.
	 */
	public static File script(String name) throws Exception {
		File script = new File(new File(System.getProperty("workspace")).getParentFile(), name + ".sh");
		args(name).delete();
		Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" >> " + args(name).getAbsolutePath() + "\n").getBytes());
		script.setExecutable(true);
		return script;
	}

	/**
	 * The file the script writes.
	 */
	public static File args(String name) {
		return new File(new File(System.getProperty("workspace")).getParentFile(), name + ".args");
	}

	/**
	 * The lines the script wrote, after waiting up to 10 s for the first.
	 */
	public static List<String> calls(String name) throws Exception {
		File args = args(name);
		for (int i = 0; i < 100 && !args.exists(); i++) {
			flush();
			Thread.sleep(100);
		}
		Thread.sleep(200);
		return args.exists() ? Files.readAllLines(args.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
	}

	public static void assertHas(String text, String... parts) {
		for (String part : parts)
			assertTrue(part + " in\n" + text, text.contains(part));
	}

	/**
	 * How often the part stands in the text.
	 */
	public static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
}
