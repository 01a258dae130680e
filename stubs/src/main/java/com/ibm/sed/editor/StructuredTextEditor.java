// Stand-in for the host's structured text editor: shows the text of a file's shared structured
// model (read only; edits are made through the model) and saves the model to the file.
package com.ibm.sed.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

import com.ibm.sed.model.IModelStateListener;
import com.ibm.sed.model.ModelManagerPlugin;
import com.ibm.sed.model.StructuredModel;

/**
 * An editor on a structured model.
 */
public class StructuredTextEditor extends TextEditor {
	private StructuredModel model;
	private StyledText text;
	private final ViewerSelectionManager selectionManager = new ViewerSelectionManager();
	private IContentOutlinePage outline;

	private final IModelStateListener modelListener = new IModelStateListener() {
		public void modelAboutToBeChanged(StructuredModel changed) {
		}

		public void modelChanged(StructuredModel changed) {
			showText();
		}

		public void modelDirtyStateChanged(StructuredModel changed, boolean isDirty) {
			firePropertyChange(PROP_DIRTY);
		}
	};

	public StructuredTextEditor(boolean showOutline) {
	}

	public void createPartControl(Composite parent) {
		text = new StyledText(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY);
		showText();
	}

	private void showText() {
		if (text != null && !text.isDisposed() && model != null)
			text.setText(model.getFlatModel().getText());
	}

	public void dispose() {
		setModel(null, null);
		super.dispose();
	}

	/**
	 * Writes the model to its file.
	 */
	public void doSave(IProgressMonitor monitor) {
		try {
			if (model != null)
				model.save();
		} catch (Exception e) {
			System.err.println("Cannot save " + getEditorInput().getName() + ": " + e);
		}
	}

	/**
	 * The outline page, a selection holder.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IContentOutlinePage.class) {
			if (outline == null)
				outline = new OutlinePage();
			return outline;
		}
		return super.getAdapter(adapter);
	}

	public StructuredModel getModel() {
		return model;
	}

	public ViewerSelectionManager getViewerSelectionManager() {
		return selectionManager;
	}

	/**
	 * Keeps the site and input; the model of a file input is read unless set already.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		if (model == null && input instanceof IFileEditorInput)
			setModel((IFileEditorInput) input);
		setInput(input);
	}

	public boolean isDirty() {
		return model != null && model.isDirty();
	}

	/**
	 * The multi-page editor holding this one; the stand-in needs no link to it.
	 */
	public void setEditorPart(IEditorPart part) {
	}

	public void setFocus() {
		if (text != null)
			text.setFocus();
	}

	/**
	 * The stand-in has no help system.
	 */
	public void setHelpContextId(String id) {
	}

	/**
	 * The stand-in's workspace sends no resource changes to follow.
	 */
	public void setManageResourceChanges(boolean value) {
	}

	/**
	 * Edits the shared model of the input's file.
	 */
	public void setModel(IFileEditorInput input) {
		try {
			ModelManagerPlugin plugin = (ModelManagerPlugin) Platform.getPlugin("com.ibm.sed.model");
			setModel(plugin.getModelManager().getModelForEdit(input.getFile()), input);
		} catch (Exception e) {
			System.err.println("Cannot read " + input.getName() + ": " + e);
		}
	}

	/**
	 * Edits the model, releasing the one edited before.
	 */
	public void setModel(StructuredModel value, IFileEditorInput input) {
		if (value != model) {
			if (model != null) {
				model.removeModelStateListener(modelListener);
				model.releaseFromEdit();
			}
			model = value;
			if (model != null)
				model.addModelStateListener(modelListener);
		}
		if (input != null)
			setInput(input);
		showText();
	}

	/**
	 * The outline of the source: keeps the selection it is given.
	 */
	private static class OutlinePage implements IContentOutlinePage {
		private ISelection selection = StructuredSelection.EMPTY;

		public void addSelectionChangedListener(ISelectionChangedListener listener) {
		}

		public ISelection getSelection() {
			return selection;
		}

		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		}

		public void setSelection(ISelection value) {
			selection = value;
		}
	}
}
