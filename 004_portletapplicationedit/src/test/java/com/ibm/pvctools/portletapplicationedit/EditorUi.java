package com.ibm.pvctools.portletapplicationedit;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;

import com.ibm.pvctools.test.Ui;

/**
 * Drives the portlet application editor as a user would: its Shell's widgets through the shared
 * helper, its editor part, and the tables of its pages found by their column heading.
 */
public class EditorUi extends Ui {
	EditorUi(Shell shell) {
		super(shell);
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * The editor open on the file, opened as the editor registered for its name when not yet open.
	 */
	static EditorUi open(String project, String path) throws Exception {
		EditorUi ui = new EditorUi(((WorkbenchPage) page()).getEditorShell(page().openEditor(project(project).getFile(path))));
		flush();
		return ui;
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
		flush();
		return this;
	}

	/**
	 * A web project holding the two descriptors.
	 */
	static IProject writeProject(String name, String webXml, String portletXml) throws Exception {
		IProject project = webProject(name);
		Path webInf = project.getLocation().toFile().toPath().resolve("WebContent/WEB-INF");
		Files.createDirectories(webInf);
		Files.write(webInf.resolve("web.xml"), webXml.getBytes(StandardCharsets.UTF_8));
		Files.write(webInf.resolve("portlet.xml"), portletXml.getBytes(StandardCharsets.UTF_8));
		return project;
	}

	/**
	 * The visible table under the column heading.
	 */
	Table table(String heading) {
		for (Label label : controls(Label.class)) {
			if ((" " + heading).equals(label.getText())) {
				Control[] rows = label.getParent().getParent().getParent().getChildren();
				return (Table) rows[rows.length - 1];
			}
		}
		throw new AssertionError("no table " + heading);
	}

	/**
	 * Presses the button beside the table, e.g. the Add of the markups.
	 */
	EditorUi press(String text, Table beside) {
		press(button(text, beside.getParent().getParent()));
		return this;
	}
}
