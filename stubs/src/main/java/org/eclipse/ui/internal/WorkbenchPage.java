// Stand-in for the Eclipse 2.1 workbench page: opens each editor registered under
// org.eclipse.ui.editors in a Shell of its own.
package org.eclipse.ui.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The page of the workbench window.
 */
public class WorkbenchPage implements IWorkbenchPage {
	public static final String EDITORS = "org.eclipse.ui.editors";
	private final WorkbenchWindow window;
	private final List editors = new ArrayList();
	private final List shells = new ArrayList();
	private IWorkbenchPart activePart;

	WorkbenchPage(WorkbenchWindow window) {
		this.window = window;
	}

	public boolean closeEditor(IEditorPart editor, boolean save) {
		int index = editors.indexOf(editor);
		if (index < 0)
			return false;
		// Saves straight away with a null progress monitor, without giving the user the choice the
		// workbench gives.
		if (save && editor.isDirty())
			editor.doSave(null);
		((Shell) shells.get(index)).dispose();
		return true;
	}

	void closeAllEditors(boolean save) {
		Object[] list = editors.toArray();
		for (int i = 0; i < list.length; i++)
			closeEditor((IEditorPart) list[i], save);
	}

	public IWorkbenchPart getActivePart() {
		return activePart;
	}

	public IEditorPart[] getDirtyEditors() {
		List list = new ArrayList();
		for (int i = 0; i < editors.size(); i++) {
			if (((IEditorPart) editors.get(i)).isDirty())
				list.add(editors.get(i));
		}
		return (IEditorPart[]) list.toArray(new IEditorPart[list.size()]);
	}

	public IEditorPart[] getEditors() {
		return (IEditorPart[]) editors.toArray(new IEditorPart[editors.size()]);
	}

	/**
	 * The Shell an open editor sits in.
	 */
	public Shell getEditorShell(IEditorPart editor) {
		int index = editors.indexOf(editor);
		return (index < 0) ? null : (Shell) shells.get(index);
	}

	public IEditorPart openEditor(IFile input) throws PartInitException {
		IConfigurationElement element = findEditor(input.getName());
		if (element == null)
			throw new PartInitException("No editor is registered for " + input.getName());
		return openEditor(new FileEditorInput(input), element.getAttribute("id"));
	}

	public IEditorPart openEditor(IFile input, String editorId) throws PartInitException {
		return openEditor(new FileEditorInput(input), editorId);
	}

	public IEditorPart openEditor(IEditorInput input, String editorId) throws PartInitException {
		return openEditor(input, editorId, true);
	}

	/**
	 * Returns the editor already open on the input with that id, else creates the registered editor,
	 * inits it and builds its controls in a new Shell.
	 */
	public IEditorPart openEditor(IEditorInput input, String editorId, boolean activate) throws PartInitException {
		// The activate argument plays no part here: an editor found open, or a new one made below,
		// always becomes the active part, whereas the workbench activates it only when the flag is
		// true.
		for (int i = 0; i < editors.size(); i++) {
			IEditorPart open = (IEditorPart) editors.get(i);
			if (input.equals(open.getEditorInput()) && editorId.equals(open.getEditorSite().getId())) {
				activePart = open;
				return open;
			}
		}
		IConfigurationElement element = getEditor(editorId);
		if (element == null)
			throw new PartInitException("No editor is registered under id " + editorId);
		final IEditorPart part;
		IEditorActionBarContributor contributor = null;
		try {
			part = (IEditorPart) element.createExecutableExtension("class");
			if (element.getAttribute("contributorClass") != null)
				contributor = (IEditorActionBarContributor) element.createExecutableExtension("contributorClass");
		} catch (CoreException e) {
			throw new PartInitException(e.getStatus());
		}
		final Shell shell = new Shell(window.getWorkbench().getDisplay());
		shell.setLayout(new FillLayout());
		EditorSite site = new EditorSite(this, element, contributor, shell);
		if (contributor != null)
			contributor.init(site.getActionBars(), this);
		part.init(site, input);
		part.createPartControl(shell);
		shell.setText(part.getTitle());
		// Each editor gets a fixed 800 by 600 Shell rather than a place in the window's editor
		// area as in the workbench.
		shell.setSize(800, 600);
		editors.add(part);
		shells.add(shell);
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				int index = editors.indexOf(part);
				editors.remove(index);
				shells.remove(index);
				if (activePart == part)
					activePart = null;
				part.dispose();
			}
		});
		shell.open();
		if (contributor != null)
			contributor.setActiveEditor(part);
		activePart = part;
		return part;
	}

	/**
	 * The &lt;editor&gt; registered with that id, or null.
	 */
	public static IConfigurationElement getEditor(String editorId) {
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor(EDITORS);
		for (int i = 0; i < elements.length; i++) {
			if (editorId.equals(elements[i].getAttribute("id")))
				return elements[i];
		}
		return null;
	}

	/**
	 * The first &lt;editor&gt; whose filenames name the file or whose extensions hold its extension.
	 */
	public static IConfigurationElement findEditor(String fileName) {
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor(EDITORS);
		String extension = (fileName.lastIndexOf('.') < 0) ? "" : fileName.substring(fileName.lastIndexOf('.') + 1);
		for (int i = 0; i < elements.length; i++) {
			if (contains(elements[i].getAttribute("filenames"), fileName) || contains(elements[i].getAttribute("extensions"), extension))
				return elements[i];
		}
		return null;
	}

	private static boolean contains(String list, String name) {
		if (list == null)
			return false;
		String[] names = list.split(",");
		for (int i = 0; i < names.length; i++) {
			if (names[i].trim().equals(name))
				return true;
		}
		return false;
	}
}
