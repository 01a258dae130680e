package com.ibm.pvctools.deviceemulator;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * Plays the user and the workbench: a web project, emulator scripts, actions from the registry
 * run on a resource, and dialogs answered when they open.
 */
public class Workbench {
	static {
		PlatformUI.getWorkbench();
		// each run starts without projects, kept servers and server settings
		try {
			IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			for (int i = 0; i < projects.length; i++)
				projects[i].delete(true, true, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		File[] state = Platform.getLocation().append(".metadata/.plugins/com.ibm.etools.server.core").toFile().listFiles();
		for (int i = 0; state != null && i < state.length; i++)
			state[i].delete();
	}

	/**
	 * A web project with WebContent/index.html.
	 */
	public static IFile webPage(String projectName) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists()) {
			project.create(null);
			project.open(null);
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] {J2EEWebNatureRuntime.WEB_NATURE_ID});
			project.setDescription(description, null);
			project.getFolder("WebContent").create(true, true, null);
			project.getFile("WebContent/index.html").create(new ByteArrayInputStream("<html/>".getBytes()), true, null);
		}
		return project.getFile("WebContent/index.html");
	}

	/**
	 * An executable script that appends its arguments as one line to the file &lt;name&gt;.args.
	 */
	public static File emulator(String name) throws Exception {
		File folder = new File(System.getProperty("workspace")).getParentFile();
		File script = new File(folder, name + ".sh");
		args(name).delete();
		Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" >> " + args(name).getAbsolutePath() + "\n").getBytes());
		script.setExecutable(true);
		return script;
	}

	/**
	 * The file the emulator script writes.
	 */
	public static File args(String name) {
		return new File(new File(System.getProperty("workspace")).getParentFile(), name + ".args");
	}

	/**
	 * The lines the emulator script wrote, after waiting up to 10 s for the first.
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

	/**
	 * The delegate of the pop-up or action set action with the id, created by the registry, after
	 * the window and the selection of the resource; the action it enabled or disabled.
	 */
	public static IActionDelegate action(String id, Object resource, Action action) throws Exception {
		for (String point : new String[] {"org.eclipse.ui.popupMenus", "org.eclipse.ui.actionSets"}) {
			for (IConfigurationElement parent : Platform.getPluginRegistry().getConfigurationElementsFor(point)) {
				for (IConfigurationElement element : parent.getChildren("action")) {
					if (!id.equals(element.getAttribute("id")))
						continue;
					IActionDelegate delegate = (IActionDelegate) element.createExecutableExtension("class");
					if (delegate instanceof IWorkbenchWindowActionDelegate)
						((IWorkbenchWindowActionDelegate) delegate).init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
					action.setText(element.getAttribute("label"));
					delegate.selectionChanged(action, new StructuredSelection(resource));
					return delegate;
				}
			}
		}
		throw new AssertionError("no action " + id);
	}

	/**
	 * Runs the action on the resource as the workbench would.
	 */
	public static void run(String id, Object resource) throws Exception {
		Action action = new Action() {
		};
		IActionDelegate delegate = action(id, resource, action);
		assertTrue(id + " is enabled", action.isEnabled());
		delegate.run(action);
		flush();
	}

	/**
	 * Answers the dialog with the title when it opens (within 20 s).
	 */
	public static void whenOpen(final String title, final Consumer<Shell> answer) {
		final Display display = Display.getCurrent();
		final long end = System.currentTimeMillis() + 20000;
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && title.equals(shell.getText())) {
						answer.accept(shell);
						return;
					}
				}
				if (System.currentTimeMillis() < end)
					display.timerExec(100, this);
			}
		});
	}

	private static void collect(Control control, List<Control> list) {
		list.add(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				collect(child, list);
	}

	public static List<Control> controls(Composite parent) {
		List<Control> list = new ArrayList<Control>();
		collect(parent, list);
		return list;
	}

	public static Button button(Composite parent, String text) {
		for (Control control : controls(parent))
			if (control instanceof Button && control.isVisible() && text.equals(((Button) control).getText().replace("&", "")))
				return (Button) control;
		throw new AssertionError("no button " + text);
	}

	public static void press(Composite parent, String text) {
		Button button = button(parent, text);
		assertTrue(text + " is enabled", button.isEnabled());
		if ((button.getStyle() & SWT.CHECK) != 0)
			button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	/**
	 * The text field after the label.
	 */
	public static Text field(Composite parent, String label) {
		List<Control> all = controls(parent);
		for (int i = 0; i < all.size() - 1; i++)
			if (all.get(i) instanceof Label && label.equals(((Label) all.get(i)).getText()))
				return (Text) all.get(i + 1);
		throw new AssertionError("no field " + label);
	}

	public static Table table(Composite parent) {
		for (Control control : controls(parent))
			if (control instanceof Table)
				return (Table) control;
		throw new AssertionError("no table");
	}

	public static List<String> rows(Table table) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getItemCount(); i++)
			rows.add(table.getItem(i).getText());
		return rows;
	}

	/**
	 * Selects the row with the text.
	 */
	public static void select(Table table, String row) {
		int index = rows(table).indexOf(row);
		assertTrue(row + " in " + rows(table), index >= 0);
		table.setSelection(index);
		table.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	public static void flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
	}

	/**
	 * The emulators of the preference store, as the preference page writes them.
	 */
	public static void emulators(Entry... entries) {
		Platform.getPlugin(DeviceEmulatorConstants.DEVICE_EMULATOR_PLUGIN_ID);
		DeviceEmulatorPreference.setEntries(new ArrayList<Entry>(Arrays.asList(entries)));
	}
}
