package com.ibm.pvctools.portletapplicationedit;

import com.ibm.etools.actionhandler.ActionHandlerPlugin;
import com.ibm.etools.common.mof2dom.XMLDOMResource;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.etools.j2ee.workbench.AbstractEditModel;
import com.ibm.etools.j2ee.workbench.J2EEEditModel;
import com.ibm.etools.j2ee.workbench.J2EEEditModelEvent;
import com.ibm.etools.j2ee.workbench.J2EEEditModelListener;
import com.ibm.etools.logger.proxy.Logger;
import com.ibm.etools.portal.project.wizard.PortletProjectInfo;
import com.ibm.etools.sed.tabletree.util.XMLEditorState;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.etools.webtools.flatui.IFlatPage;
import com.ibm.etools.webtools.flatui.MultiPageKeyBindingEditorPart;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.nature.WebEditModel;
import com.ibm.sed.edit.ui.SourcePageActionContributor;
import com.ibm.sed.edit.ui.XMLEditorActionContributor;
import com.ibm.sed.editor.StructuredTextEditor;
import com.ibm.sed.editor.ViewerSelectionManager;
import com.ibm.sed.flatmodel.events.IFlatModelListener;
import com.ibm.sed.flatmodel.events.NewModelEvent;
import com.ibm.sed.flatmodel.events.NoChangeEvent;
import com.ibm.sed.flatmodel.events.NodesReplacedEvent;
import com.ibm.sed.flatmodel.events.RegionChangedEvent;
import com.ibm.sed.flatmodel.events.RegionsReplacedEvent;
import com.ibm.sed.model.IModelStateListener;
import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLModel;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
* PortletApplicationMultiEdit
*/
public class PortletApplicationMultiEdit extends MultiPageKeyBindingEditorPart
	implements ISelectionProvider, ISelectionChangedListener, J2EEEditModelListener, IModelStateListener,IFlatModelListener {
	
	
	/**
	 * Our StructuredTextEditor page
	 */
	protected StructuredTextEditor sourcePage;


	
	protected PortletViewer portletViewer;

	/**
	 * A Vector of this editor's <code>PortletActionBarContributor</code>s.
	 * Because proper ordering of editors and action bar contributors is not guaranteed
	 * (i.e. the rule that we can expect
	 * init() -> contributeToCoolBar() -> contributeToMenu() -> contributeToToolbar() -> dispose() to be followed)
	 * we can't be sure which our <code>PortletActionBarContributor</code>
	 * is fully populated and hooked up. This Vector is used to keep a list of contributors that need to be initialized with
	 * the active editor. Anytime an editor is activated/deactivated, or this editor in it's entirety is, each of the
	 * <code>PortletActionBarContributor</code>s in the vector is updated. When
	 * a contributor is disposed of it is removed from this vector, as is the case whenever an editor is closed. Without this
	 * "central console", there is no way for the editor to tell the active contributor about PropertyChanges telling the editor
	 * to become dirty or some other scenario where the changes resulted from an action on the <code>PortletActionBarContributor</code>.
	 *
	 */
	protected Vector actionBarContributors;
	
		/**
	 * Our editor
	 */
	protected TextEditor sourceText;

	/**
	 * Its webapplication
	 */
	protected WebApp webApp;
	

	public static final int HBAR_INCREMENT = 10;
	public static final int HPAGE_INCREMENT = 40;
	public static final int VBAR_INCREMENT = 10;
	public static final int VPAGE_INCREMENT = 40;
	

	protected WebEditModel webEditModel = null;
	protected J2EEWebNatureRuntime nature = null;
	private boolean selectionOccurring = false;
	protected IContentOutlinePage sourceContentOutliner = null;
	
	/**
	 * Responsible for reading and modifying the editor state (dirty or not) of the
	 * file represented by this editor.
	 */
	protected XMLEditorState xmlEditorState = new XMLEditorState();

	protected ISelectionProvider fSelectionProvider = null;

	private int fCurrentPage = 0;
/**
 * Creates the editor with an empty list of action bar contributors.
 */
public PortletApplicationMultiEdit() {
	super();
	actionBarContributors = new Vector();
}
/* org.eclipse.ui.ISaveablePart */
	/**
	 * Returns whether the "save as" operation is supported by this part.
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}


		
	
	public void gotoMarker(IMarker marker) {
		((AbstractTextEditor)sourcePage).gotoMarker(marker);
	}

	public void doSaveAs() {
	}
	/*
	 * @see WorkbenchPart#doSave
	 */
	public void doSave(IProgressMonitor monitor) {
		// The shared web edit model is saved only if it has changes, and the source text is always
		// saved. A cancelled monitor re-fires PROP_DIRTY so the dirty marker is read again.
		if (((J2EEEditModel)webEditModel).isDirty())
			((AbstractEditModel)webEditModel).save(monitor);
		sourcePage.doSave(monitor);
		if (monitor != null && monitor.isCanceled())
			firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	/**
	 * Create the pages of this editor.
	 * For each page, we create a Control
	 * Note that the SourcePage is created before the portlet page, which uses its model.
	 */
	protected void createPages() {
		// nature stays null when init returned early for the project type or the project has no
		// web nature runtime. No pages are created then, and setActivePage ignores calls.
		if (nature != null) {
			initializeWidgetFactory();
			// The source page must be created first: createPortletPage builds the viewer from
			// getModel(), which stays null until sourcePage exists.
			createSourcePage();
			createPortletPage();
			// add the source page
			IWorkbenchSite site = getSite();
			try {
				// The portlet page was added inside createPortletPage, so it holds index 0 and the
				// source page takes index 1.
				int index =
					addPage(sourcePage, getEditorInput());
				setPageText(index, ResourceHandler.getString("Source_UI_")); //$NON-NLS-1$
			} catch (PartInitException e) {
				ErrorDialog.openError(site.getShell(), ResourceHandler.getString("Error_creating_nested_text"), null, e.getStatus()); //$NON-NLS-1$
			}
			// Selections in the portlet viewer are forwarded to the source outline, and model
			// state and flat model changes are listened to only after both pages exist.
			portletViewer.addSelectionChangedListener(this);
			this.getModel().addModelStateListener(this);
			this.getModel().getFlatModel().addModelChangedListener(this);
			
			// Support viewer selection listener
			ViewerSelectionManager viewerSelectionManager = sourcePage.getViewerSelectionManager();
			if(null != viewerSelectionManager)
			{
				// Lets the portlet viewer follow node selections made in the source page.
				viewerSelectionManager.addNodeSelectionListener(portletViewer);
			}
			// Index 0 is the portlet page, so the editor opens on it.
			setActivePage(0);
			setSectionFocus();
			update();
		}
	}

	/**
	 * Creates the portlet page of the multipage editor.
	 */
	protected void createPortletPage() {
		portletViewer = new PortletViewer(getModel(),fWf,getProject());
		portletViewer.createControl(getContainer());
		addPage(portletViewer);
	}

	protected IProject getProject() {
		return ((IFileEditorInput)getEditorInput()).getFile().getProject();
	}

	
	
	/**
	 * Create our StructuredTextEditor.
	 */
	protected void createSourcePage() {
		sourcePage = new StructuredTextEditor(false);
		// Make sure that the source page doesn't have bad state after external changes/deletes to it
		sourcePage.setManageResourceChanges(true);
		sourcePage.setEditorPart(this);
		sourcePage.setModel((IFileEditorInput) getEditorInput());
		sourcePage.setHelpContextId("com.ibm.pvctools.portletapplicationedit.portletx6000");
	}

	
	protected final void setSectionFocus() {
		// Guards the index: fPages may hold fewer entries than fCurrentPage, for example before
		// createPages has added any.
		if ((fPages != null) && fPages.size() > fCurrentPage) {
			((IFlatPage)fPages.get(fCurrentPage)).setSectionFocus();
		}
	}


	public void update() {
		XMLModel model = null;
		XMLModel sourceModel = (XMLModel) sourcePage.getModel();

		// get the shared model from the web edit model
		try {
			// Any exception here leaves model null, and the portlet viewer is then given null as
			// the shared model.
			model = (XMLModel)((XMLDOMResource)getWebEditModel().getWebXmiResource()).getXMLModel();
		} catch (Exception e) {
		}
		
		
		IFileEditorInput input = (IFileEditorInput) getEditorInput();
		// The source page keeps its own model; the editor state and the portlet viewer are pointed
		// at that same model and the file of the input.
		sourcePage.setModel(sourceModel, input);
		xmlEditorState.setModel(sourceModel);
		xmlEditorState.setModelFile(input.getFile());
		portletViewer.setModel(sourceModel, model, getWebEditModel());
	}

	


	/* org.eclipse.ui.part.WorkbenchPart */
	public Object getAdapter(Class adapter) {
		Object result = null;

		if (sourcePage != null) {
			result = sourcePage.getAdapter(adapter);
			// remember the source page's content outline page
			if (adapter.equals(IContentOutlinePage.class)) {
				sourceContentOutliner = (IContentOutlinePage)result;
			}
		}

		return result;
	}
	
	/**
	 * Return the StructuredModel
	 */
	protected StructuredModel getModel() {
		StructuredModel result = null;
		if (sourcePage != null)
			result = sourcePage.getModel();
		return result;
	}

	
	/**
	 * @return the StructuredTextEditor of the source page
	 */
	public StructuredTextEditor getTextEditor(){
		return sourcePage;
	}
	
	
		public WebEditModel getWebEditModel() {
			return webEditModel;
		}
	
	
	public String getTitle() {
		if (getEditorInput() != null)
			return getEditorInput().getName();
		else
			return null;
	}
	/**
	 * Ignore if nature is not yet set
	 */
	protected void setActivePage(int pageIndex) {
		if (nature != null)
			super.setActivePage(pageIndex);
	}
	/**
	 * Initializes this multi-page editor and its web edit model.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		// The site's provider is replaced with one that tracks the portlet page selection. This
		// editor's ISelectionProvider methods all delegate to the instance kept in
		// fSelectionProvider.
		site.setSelectionProvider(new PortletApplicationMultiEditSelectionProvider(this));
		fSelectionProvider = site.getSelectionProvider();
		
		
		// IBM_ACTION_HANDLER
		ActionHandlerPlugin.connectPart(this);
		
		
		// The input must be a FileEditorInput; any other input fails this cast.
		IResource file = ((FileEditorInput) input).getFile();
		
		String wpType = PortletProjectInfo.getProjectType(file.getProject());
		if(wpType != "WP4"){
			 //redirect to the structured text editor
			Display.getDefault().asyncExec(new Runnable(){
				public void run(){
				getEditorSite().getPage().closeEditor(PortletApplicationMultiEdit.this,false);
			   	MessageDialog.openInformation(null,ResourceHandler.getString("Editor_Redirection"),ResourceHandler.getString("Unsupported_Project"));
			  
				try {
				 WorkbenchPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(getEditorInput(),"com.ibm.sed.editor.StructuredTextMultiPageEditorPart");
				} catch (Exception e) {}
			   }
			});
			// Returning here leaves nature null, so createPages builds nothing.
			return;
		}		

		nature = (J2EEWebNatureRuntime) J2EEWebNatureRuntime.getRuntime(file.getProject());
		if (nature != null) {
			try {
				// The edit model is acquired for write and must be given back in dispose. This
				// editor is registered as its listener for editModelChanged.
				webEditModel = (WebEditModel) nature.getWebAppEditModelForWrite();
				webApp = webEditModel.getWebApp();
				((AbstractEditModel)webEditModel).addListener(this);
			} catch (Exception e) {
				Logger.getLogger().logError(e);
			}
		}
	}


	public void dispose() {
		StructuredModel model = getModel();
		if (model != null) {
			model.removeModelStateListener(this);
			model.getFlatModel().removeModelChangedListener(this);
		}
		super.dispose();
		// Only an edit model that was acquired is unhooked and released. Exceptions during release
		// are ignored, and the field is cleared either way.
		if (webEditModel != null) {
			try {
				((AbstractEditModel)webEditModel).removeListener(this);
				((J2EENature) nature).releaseEditModel(webEditModel);
			} catch (Exception ex) {
			}
			webEditModel = null;
		}
		if (actionBarContributors.size() > 0) {
			// Iterate over a copy. setActiveEditor(null) on a contributor whose active editor is
			// this one calls removeActionBarContributor, which removes from actionBarContributors
			// while it is being enumerated.
			Vector temp = (Vector) actionBarContributors.clone();
			for (Enumeration e = temp.elements(); e.hasMoreElements();) {
				Object contributor = e.nextElement();
				if (contributor instanceof PortletActionBarContributor)
					((PortletActionBarContributor) contributor).setActiveEditor(null);
			}
		}
	}


	public void newModel(NewModelEvent changeEvent) {
	}
	public void noChange(NoChangeEvent changeEvent) {
	}
	public void nodesReplaced(NodesReplacedEvent changeEvent) {
		// Structural changes to the flat model ask the portlet viewer to update; newModel and
		// noChange events are ignored.
		portletViewer.requestUpdate();
	}
	
	public void regionsReplaced(RegionsReplacedEvent changeEvent) {
    		portletViewer.requestUpdate();
    }
    
    public void regionChanged(RegionChangedEvent changeEvent) {
    		portletViewer.requestUpdate();
    }
    
    public void modelResourceDeleted(StructuredModel model) {
    }
    
    public void modelAboutToBeChanged(StructuredModel model) {
    }
    
    public void modelDirtyStateChanged(StructuredModel model, boolean isDirty) {
    }
    
    public void modelResourceMoved(StructuredModel oldModel, StructuredModel newModel) {
    }
    
    public void modelChanged(StructuredModel model) {
    		// The refresh is queued on the display instead of running inside the model
    		// notification.
    		Display.getDefault().asyncExec(new Runnable() {
    			public void run() {
    				portletViewer.refresh();
    			}
    		});
    }
	
	public void editModelChanged(J2EEEditModelEvent event) {
		int code = event.getEventCode();
		// Events with codes 3 and 4 are passed over. Every other code re-fires PROP_DIRTY, so the
		// workbench asks isDirty() again, and the portlet page is refreshed.
		if (code != 3 && code != 4) {
			firePropertyChange(IEditorPart.PROP_DIRTY);
			portletViewer.refresh();
		}
	}

	
	/**
	 * @see ISelectionChangedListener#selectionChanged
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection newSelection = event.getSelection();

		// selectionOccurring blocks re-entry: setting the outline selection can raise a selection
		// event that comes back here.
		if (!selectionOccurring) {
			selectionOccurring = true;
			((ISelectionProvider) getSourceContentOutliner()).setSelection(newSelection);
			selectionOccurring = false;
		}
	}
	
	protected IContentOutlinePage getSourceContentOutliner() {
		if (sourceContentOutliner == null) {
			this.getAdapter(IContentOutlinePage.class);
		}

		return sourceContentOutliner;
	}
	
	public boolean isDirty() {
		boolean result = false;
		if(null != webEditModel && null != sourcePage)
		{
			// Dirty when either the source text or the shared web edit model has unsaved changes.
			// Always false until both exist.
			result = sourcePage.isDirty() || ((J2EEEditModel)webEditModel).isDirty();
		}
		return result;
	}

	
	protected void firePropertyChange(int code) {
		super.firePropertyChange(code);
	}


	/**
	 * Synchronized together with removeActionBarContributor, since contributors register and
	 * unregister as editors are activated.
	 */
	public synchronized void addActionBarContributor(
		PortletActionBarContributor contributor) {
		actionBarContributors.add(contributor);
	}

	
	public synchronized void removeActionBarContributor(
		PortletActionBarContributor contributor) {
		actionBarContributors.remove(contributor);
	}
	
	/**
	 * Overriden to connect actoin handler part when multi page changes pages.
	 */
	protected void pageChange(int newPageIndex) {
		// The index is recorded before super.pageChange runs, so getCurrentPage and
		// setSectionFocus already see the new page.
		fCurrentPage = newPageIndex;
		super.pageChange(newPageIndex);
		
		// Because of the getEditor override this is never null. For the portlet page the action
		// handler is connected to this editor.
		IEditorPart editorPart = getEditor(newPageIndex);
		if (editorPart != null)
		{
			// IBM_ACTION_HANDLER - connect action handler
			ActionHandlerPlugin.connectPart(editorPart);
		}
	}
	
	
	protected int getCurrentPage() {
		return fCurrentPage;
	}
	
	/**
	 * Overriden to supply self if no child editor is in place for case where a page is inactive but still want to gives actions back to multi text
	 */
	protected IEditorPart getEditor(int pageNum) {
		IEditorPart editor = super.getEditor(pageNum);
		// A page added as a plain control, such as the portlet page, has no nested editor. This
		// editor stands in, so callers of getEditor never get null.
		if (editor == null)
			editor = this;
		return editor;
	}
	/**
	 * Returns whether or not the Source Page is visible.
	 */
	public boolean isSourcePageVisible() {
		boolean result = false;
		// True only while the source page is the active nested editor. On the portlet page
		// getActiveEditor returns this editor.
		if (getActiveEditor() == sourcePage)
			result = true;
		return result;
	}
	
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		fSelectionProvider.addSelectionChangedListener(listener);
	}
	/**
	 * @see ISelectionProvider
	 */
	public ISelection getSelection() {
		return fSelectionProvider.getSelection();
	}
	/**
	 * @see ISelectionProvider
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		fSelectionProvider.removeSelectionChangedListener(listener);
	}
	/**
	 * Note that lastSelection is recorded by fSelectionProvider.
	 * 
	 * @see ISelectionProvider
	 */
	public void setSelection(ISelection selection) {
		fSelectionProvider.setSelection(selection);
	}
	/**
	 * Overriden to NOT pass focus on when this editor itself is the active editor, so that focus
	 * does not jump to the first page tab.
	 */
	public void setFocus() {
		// For the portlet page getEditor returns this editor, so getActiveEditor() == this there.
		// Focus is then not passed on, and only the source page gets the default focus handling.
		if (getActiveEditor() != this)
			super.setFocus();
	}

	
	
	/**
	 * This class needs to acts like a router for action events directed to the top level multipage Editor.
	 * It must be assigned as the ActionBarContributor for the project who's editor(s) are represented by Eclipse's
	 * multipage container.
	 */
	public static class PortletActionBarContributor extends MultiPageEditorActionBarContributor {
		/**
		 * A toolbar manager to which to add contributions from our children as each of
		 * their children becomes active (they won't be unless we're the active editor)
		 */
		protected IToolBarManager toolBarManager;
		/**
		 * Our sourcePage action bar contributor.
		 */
		protected SourcePageActionContributor sourcePageContributor;
		/**
		 * Our current active part
		 */
		protected IEditorPart activeEditor;
		/**
		 * Our design page Undo action
		 */
		protected IAction designUndoAction;
		/**
		 * Our design page Redo action
		 */
		protected IAction designRedoAction;

		/**
		 * The source page of the active PortletApplicationMultiEdit
		 */
		protected StructuredTextEditor sourceEditor = null;

		public PortletActionBarContributor() {
			sourcePageContributor = new SourcePageActionContributor();
		}
		
		/**
		 * Method declared on IEditorActionBarContributor.
		 */
		public void init(IActionBars bars) {
			super.init(bars);
			sourcePageContributor.init(bars);
		}
		
		/**
		 * Toolbar additions are ignored for this contributor; the manager is only remembered.
		 */
		public void contributeToToolBar(IToolBarManager toolBarManager) {
			this.toolBarManager = toolBarManager;
		}
		
		public void contributeToMenu(IMenuManager menuMgr) {
			super.contributeToMenu(menuMgr);
		}

		/**
		 * The source contributor is always told. null or this editor (the portlet page) gets
		 * portlet page actions, and any nested editor gets source page actions.
		 */
		public void setActivePage(IEditorPart activeEditor) {
		
			((XMLEditorActionContributor) sourcePageContributor).setActiveEditor(activeEditor);
			if (activeEditor == null || activeEditor instanceof PortletApplicationMultiEdit ) {
				setPortletPageActions(activeEditor);
			} else {
				setSourcePageActions(activeEditor);
			}
		}
		
		/**
		 * Setup the source page action contributions
		 */
		protected void setSourcePageActions(IEditorPart activeEditor) {
			IActionBars bars = getActionBars();
			if (bars != null) {
				// The edit and navigate menus are emptied before the source contributor adds to
				// the menu, so entries from an earlier page switch do not stay.
				removeAllContributionItems(bars);
				((XMLEditorActionContributor) sourcePageContributor).contributeToMenu(bars.getMenuManager());
				bars.updateActionBars();
			}
		}
		/**
		 * Cleans up the edit and navigate menus
		 */
		protected void removeAllContributionItems(IActionBars bars) {
			if (bars != null) {
				//Clear out all edit menu contributions	
				IMenuManager menuMgr = bars.getMenuManager();
				IContributionManager contMgr = (IContributionManager) menuMgr.findMenuUsingPath("edit");//$NON-NLS-1$
				if (contMgr != null)
					contMgr.removeAll();
				//Clear out all navigate menu contributions	
				contMgr = (IContributionManager) menuMgr.findMenuUsingPath("navigate");//$NON-NLS-1$
				if (contMgr != null)
					contMgr.removeAll();
			}
		}

		
		/**
		 * Setup the portlet page's action contributions
		 */

		protected void setPortletPageActions(IEditorPart activeEditor) {
			IActionBars bars = getActionBars();
			if (bars != null) {
				//Clean out any contributions from sources like if sourcePage had been active previously
				IMenuManager menuMgr = bars.getMenuManager();
				IContributionManager contMgr = (IContributionManager) menuMgr.findMenuUsingPath("edit");//$NON-NLS-1$
				if (contMgr != null)
					contMgr.removeAll();
				//Needed to disable sourcePage's delete action if it had delete enabled
				bars.setGlobalActionHandler("delete", null);
				//Needed to disable sourcePage's cut action if was enabled
				bars.setGlobalActionHandler("cut", null);
				//Needed to disable sourcePage's copy action if it was enabled
				bars.setGlobalActionHandler("copy", null);
				//Needed to disable sourcePage's paste action if it was enabled
				bars.setGlobalActionHandler("paste", null);
				//disable select all
				bars.setGlobalActionHandler("selectAll", null);
				//disable find/replace
				bars.setGlobalActionHandler("find", null);
				//disable add bookmark
				bars.setGlobalActionHandler("bookmark", null);
				// On the portlet page, print, undo and redo come from the source editor and act on
				// the shared text model. With no multi-edit active all three handlers become null.
				IAction printAction = sourceEditor == null ? null : sourceEditor.getAction("print");
				IAction undoAction = sourceEditor == null ? null : sourceEditor.getAction("undo");
				IAction redoAction = sourceEditor == null ? null : sourceEditor.getAction("redo");
				bars.setGlobalActionHandler("print",printAction);
				bars.setGlobalActionHandler("undo", undoAction);
				bars.setGlobalActionHandler("redo", redoAction);

				bars.updateActionBars();
			}
		}
		
		/**
		 * Called by the multiedit when toggle which editor is active.
		 */
		public void setActiveEditor(IEditorPart part) {
			// On a change of part, the old multi-edit unregisters this contributor and
			// sourceEditor is dropped. The new one registers it and supplies its source page.
			if (part != activeEditor) {
				if (activeEditor != null) {
					deactivate();
					if (activeEditor instanceof PortletApplicationMultiEdit) {
						((PortletApplicationMultiEdit) activeEditor).removeActionBarContributor(this);
						sourceEditor = null;
					}
				}
				activeEditor = part;
				if (activeEditor != null) {
					activate();
					if (activeEditor instanceof PortletApplicationMultiEdit) {
						((PortletApplicationMultiEdit) activeEditor).addActionBarContributor(this);
						sourceEditor = ((PortletApplicationMultiEdit) activeEditor).getTextEditor();
					}
				}
			}
			// Called last, even when the part is unchanged, so sourceEditor is already set when
			// the superclass goes on to set the active page.
			super.setActiveEditor(part);
		}

		public void activate() {
		}

		public void deactivate() {
		}

	}
}
