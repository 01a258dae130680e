package com.ibm.pvctools.portletapplicationedit;

import com.ibm.etools.common.mof2dom.XMLDOMResource;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.etools.j2ee.workbench.AbstractEditModel;
import com.ibm.etools.j2ee.workbench.J2EEEditModel;
import com.ibm.etools.j2ee.workbench.J2EEEditModelEvent;
import com.ibm.etools.j2ee.workbench.J2EEEditModelListener;
import com.ibm.etools.logger.proxy.Logger;
import com.ibm.etools.sed.tabletree.util.XMLEditorState;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.etools.webtools.flatui.FlatEditor;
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

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Editor to create and modify a PortletApplication.
 */
public class PortletApplicationMultiEdit extends FlatEditor
implements ISelectionChangedListener, J2EEEditModelListener, IModelStateListener, IFlatModelListener {

    private static final String copyright = CommonPortletConstants._copyright_;

    /** The source page */
    protected StructuredTextEditor sourcePage;

    /** The PortletViewer page */
    protected PortletViewer portletViewer;

    /**
     * Vector of PortletActionBarContributors that we act as a proxy for.
     */
    protected Vector actionBarContributors = new Vector();

    /** The source text editor which is showing the XML source */
    protected TextEditor sourceText;

    /** The underlying WebApplication object */
    protected WebApp webApp;

    /** The HBAR increment */
    public static final int HBAR_INCREMENT = 10;

    /** The HPAGE increment */
    public static final int HPAGE_INCREMENT = 40;

    /** The VBAR increment */
    public static final int VBAR_INCREMENT = 10;

    /** The VPAGE increment */
    public static final int VPAGE_INCREMENT = 40;

    /** The webAppEditModel */
    protected WebEditModel webEditModel = null;

    /** The nature */
    protected J2EEWebNatureRuntime nature = null;

    // Used to prevent reentrant loops by selectionChanged().
    private boolean selectionOccurring = false;

    /** The sourceContentOutlinePage */
    protected IContentOutlinePage sourceContentOutliner = null;

    /** The XMLEditorState object */
    protected XMLEditorState xmlEditorState = new XMLEditorState();

    /** The current page */
    private int fCurrentPage = 0;


    /**
     * For guidelines see MultiPageEditorPart
     */
    public boolean isSaveAsAllowed() {
        // Save As is not offered, and doSaveAs below does nothing.
        return false;
    }

    /**
     * Markers always open in the source page, whichever page is active.
     */
    public void gotoMarker(IMarker marker) {    	
        ((AbstractTextEditor) sourcePage).gotoMarker(marker);
    }

    /**
     * For guidelines see MultiPageEditorPart
     */
    public void doSaveAs() {
    }

    /**
     * The edit model is saved first and only when dirty. The text page is saved after it.
     */
    public void doSave(IProgressMonitor monitor) {
        // save the edit model resource
        if (((J2EEEditModel)webEditModel).isDirty()) {
        	((AbstractEditModel)webEditModel).save(monitor);
        }
    	
    	
        // save text page
        sourcePage.doSave(monitor);
        // After a cancelled save the dirty state is fired again so the workbench re-reads
        // isDirty().
        if (monitor != null && monitor.isCanceled())
            firePropertyChange(PROP_DIRTY);
    }

    /**
     * Creates the pages of the multi-page editor. This method is
     * called from the <code>MultiPageEditorPart</code> superclass.
     */
    protected void createPages() {

        // Pages are built only when init found a J2EE web nature. Otherwise the editor stays
        // empty.
        if (nature!=null) {
            // creates the widget factory
            super.initializeWidgetFactory();
            // create actual pages
            createSourcePage();
            // The source page is created first because createPortletPage() passes getModel(),
            // which is null until sourcePage exists.
            createPortletPage();
            // Configure nested text page
            try
            {
                // The PortletViewer was added first, so it is page 0 and this page follows it.
                // setActivePage(0) below therefore selects the viewer.
                int sourcePageIndex = addPage(sourcePage, getEditorInput());
                setPageText(sourcePageIndex, ResourceHandler.getString("Source_UI_"));
            }
            catch (PartInitException e)
            {
                ErrorDialog.openError(
                    ((IWorkbenchSite) getSite()).getShell(),
                    ResourceHandler.getString("Error_creating_nested_text"),
                    null,
                    ((CoreException) e).getStatus());
            }

            // Listener on selections in the Portlet Viewer.
            // Selections in the Portlet Viewer are passed on to the source outline page.
            portletViewer.addSelectionChangedListener(this);

            // Listeners are registered only after both pages exist, because every callback touches
            // portletViewer.
            getModel().addModelStateListener(this);
            ((StructuredModel) getModel()).getFlatModel().addModelChangedListener(this);

            // let the Portlet Viewer follow node selections in the source page
            ViewerSelectionManager viewerSelectionManager = sourcePage.getViewerSelectionManager();
            // Without a selection manager, the viewer does not follow source selections.
            if (viewerSelectionManager != null) {
                viewerSelectionManager.addNodeSelectionListener(portletViewer);
            }

            // select PortletViewer page
            setActivePage(0);
            // perform an initial update
            update();
        }
    }

    /**
     * Creates the PortletViewer page.
     * Used in createPages().
     */
    protected void createPortletPage()
    {
        // super.fWf is set by initializeWidgetFactory(), so this must run after it.
        portletViewer = new PortletViewer(
                getModel(),
                super.fWf,
                getProject());
        portletViewer.createControl(getContainer());
        addPage(portletViewer);
    }

    /**
     * Retrieves the IProject to which this editor content belongs.
     */
    protected IProject getProject() {
        // Assumes a file-based input; any other input fails the cast.
        IFile file = ((IFileEditorInput) getEditorInput()).getFile();
        return file.getProject();
    }

    protected void createSourcePage() {
        //decided to use our own text editor which now support selectionProviders
        sourcePage = new StructuredTextEditor();
        // setEditorPart must come before the configuration and model are set, as the existing note
        // explains.
        sourcePage.setManageResourceChanges(true);
        //This awkward step is to make sure that the source page can access
        //this editor's model provider service and can use it.
        sourcePage.setEditorPart(this);
        sourcePage.setSourceViewerConfiguration();
        sourcePage.setModel((IFileEditorInput) getEditorInput());
        sourcePage.setHelpContextId("com.ibm.pvctools.portletapplicationedit.portletx6000");
    }
    /**
     * Update this multi-page editor from our resources.
     *
     * Resets the models of the source page, the editor state and the
     * PortletViewer page.
     *
     */
    public void update() {
        // Source model.
        XMLModel sourceModel = (XMLModel)sourcePage.getModel();

        // XMI model
        XMLModel xmiModel = null;
        try
        {
        // If the XMI model cannot be obtained, xmiModel stays null and the viewer is given null
        // for it.
        xmiModel = (XMLModel)((XMLDOMResource)webEditModel.getWebXmiResource()).getXMLModel();
        }
        catch(Exception e)
        {
        	
        }
        
        // Reset models.
        IFileEditorInput input = (IFileEditorInput) getEditorInput();
        // Re-binds the source page to its current model and the editor input.
        sourcePage.setModel(sourceModel, input);
        xmlEditorState.setModel(sourceModel);
        xmlEditorState.setModelFile(input.getFile());
        // Reset the page.
        portletViewer.setModel(sourceModel, xmiModel, getWebEditModel());
    }

	/*
	 * @see IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapterClass){
		Object result=null;
		if ( sourcePage!=null ){
			result = sourcePage.getAdapter(adapterClass);
			// When the outline page is requested, it is also kept in sourceContentOutliner for
			// selectionChanged().
			if (adapterClass.equals(IContentOutlinePage.class)) {
				sourceContentOutliner = (IContentOutlinePage)result;
			}
		}
		// Null when no source page exists yet.
		return result;
	}


    /**
     * Returns the current model of this editor.
     * @return null or a valid model
     */
    protected StructuredModel getModel()
    {
        // Stays null until createSourcePage() has run.
        StructuredModel model = null;

        if (sourcePage != null)
        {
            model = sourcePage.getModel();
        }
        return model;
    }

    /**
     * @return the source page editor
     */
    public StructuredTextEditor getTextEditor() {
        return sourcePage;
    }

    /**
     * @return the WebEditModel for the web project
     */
    public WebEditModel getWebEditModel() {
        return webEditModel;
    }

    /**
     * getTitle()
     * @return String the title for this editor
     */
    public String getTitle(){
        // Null when the editor has no input.
        String title;
        if (getEditorInput() != null) {
            title = getEditorInput().getName();
        }
        else {
            title = null;
        }
        return title;
    }

    /**
     * For guidelines see MultiPageEditorPart
     */
    public void init(IEditorSite site, IEditorInput input) throws
        PartInitException {
        super.init(site, input);
        // Nature is null for projects without the J2EE web nature. In that case no edit model is
        // taken and createPages() builds nothing.
        nature = J2EEWebNatureRuntime.getRuntime(((FileEditorInput)input).getFile().getProject());
        if (nature!=null) {
            try {
                // Taken for write, so dispose() must release it through the nature.
                webEditModel = nature.getWebAppEditModelForWrite();
                webApp = webEditModel.getWebApp();
            	((AbstractEditModel)webEditModel).addListener(this);
            }
            catch (Exception e) {
                //handle whatever exceptions come through
                Logger.getLogger().logError(e);
            }
        }
    }

    /*
     * @see IEditorPart#dispose()
     */
    public void dispose() {
        // The listener is removed before the model is released, so no events arrive afterwards.
        // Release errors are ignored.
        StructuredModel model = getModel();
        if (model != null) {
            model.removeModelStateListener(this);
            model.getFlatModel().removeModelChangedListener(this);
        }
        super.dispose();
        if (webEditModel != null) {
            try {
            	((AbstractEditModel)webEditModel).removeListener(this);
                ((J2EENature)nature).releaseEditModel(webEditModel);
            }
            catch (Exception ex) {
            }
            // Nulling the model makes isDirty() report false after dispose.
            webEditModel = null;
        }
        if (actionBarContributors.size() > 0) {
            // Iterates over a copy because setActiveEditor(null) calls
            // removeActionBarContributor(), which changes the vector during the loop.
            Enumeration e = ((Vector) actionBarContributors.clone()).elements();
            while (e.hasMoreElements()) {
                Object contributor = e.nextElement();
                if (contributor instanceof PortletActionBarContributor)
                    ((PortletActionBarContributor) contributor)
                        .setActiveEditor(null);
            }
        }
    }

    /**
     * @see com.ibm.sed.flatmodel.events.IFlatModelListener#newModel(NewModelEvent)
     */
    public void newModel(NewModelEvent e) {
    }

    /*
     * @see com.ibm.sed.flatmodel.events.IFlatModelListener#noChange(
     *     NoChangeEvent)
     */
    public void noChange(NoChangeEvent e) {
    }

    /*
     * @see com.ibm.sed.flatmodel.events.IFlatModelListener#
     *     nodesReplaced(NodesReplacedEvent)
     */
    public void nodesReplaced(NodesReplacedEvent e) {
        // Text changes only mark the viewer for update instead of rebuilding it here.
        portletViewer.requestUpdate();
    }

    /*
     * @see com.ibm.sed.flatmodel.events.IFlatModelListener#
     *     regionsReplaced(RegionsReplacedEvent)
     */
    public void regionsReplaced(RegionsReplacedEvent e) {
        portletViewer.requestUpdate();
    }

    /*
     * @see com.ibm.sed.flatmodel.events.IFlatModelListener#
     *     regionChanged(RegionChangedEvent)
     */
    public void regionChanged(RegionChangedEvent e) {
        portletViewer.requestUpdate();
    }


    /**
     * Method declared on IModelStateListener
     */
    public void modelResourceDeleted(StructuredModel model) {
        // don't care about
    }

    /**
     * Method declared on IModelStateListener
     */
    public void modelAboutToBeChanged(StructuredModel model) {
        // don't care about anymore
    }

    /**
     * Method declared on IModelStateListener
     */
    public void modelDirtyStateChanged(StructuredModel model, boolean isDirty) {
        // don't care about anymore
    }

    /**
     * Method declared on IModelStateListener
     */
    public void modelResourceMoved(StructuredModel oldModel, StructuredModel newModel) {
        // don't care about
    }

    /**
     * Method declared on IModelStateListener
     * Refreshes the PortletViewer page asynchronously on the UI thread.
     */
    public void modelChanged(StructuredModel model) {
        // May be called from any thread; the refresh is posted to the UI thread and runs
        // later, after the current event is handled.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                portletViewer.refresh();
            }
        });
    }

    public void editModelChanged( J2EEEditModelEvent  event ) {
        int code = event.getEventCode();
        // event codes 3 and 4 are ignored
        if (code != 3 && code != 4) {
            // Any other code fires the dirty property, since isDirty() includes the edit model's
            // state.
            this.firePropertyChange(PROP_DIRTY);
            portletViewer.refresh();
        }
    }

    /**
     * Method declared by ISelectionChangedListener.
     * Passes a selection made in the Portlet Viewer on to the
     * source outline page.
     */
    public void selectionChanged(SelectionChangedEvent event) {

        ISelection portletViewerSelection = event.getSelection();
        // The following condition is needed to prevent reentrant calls.
        // As setSelection() cause selectionChanged() to be invoked,
        // which then causes setSelection() again, ad infinitum.
        if ( !selectionOccurring )
        {
            // The flag is set before setSelection, so the selectionChanged() that setSelection
            // triggers returns without forwarding again.
            selectionOccurring = true;

            getSourceContentOutliner().setSelection(portletViewerSelection);

            selectionOccurring = false;
        }
    }

    /**
     * Answer the source outline page;
     * look it up if necessary.
     */
    protected IContentOutlinePage getSourceContentOutliner() {
        // The lookup goes through getAdapter(), which also stores the page it finds. Both stay
        // null while there is no source page.
        if (sourceContentOutliner == null) {
            sourceContentOutliner =
                (IContentOutlinePage) getAdapter(IContentOutlinePage.class);
        }
        return sourceContentOutliner;
    }

    public boolean isDirty()
    {
        // Reports not dirty until both the edit model and the source page exist.
        if (webEditModel == null || sourcePage == null)
        {
            return false;
        }
        // Dirty if either side has unsaved changes. doSave() writes both.
        return sourcePage.isDirty() || ((J2EEEditModel)webEditModel).isDirty();
    }

    /**
     * Overriding here lets classes in this package call it.
     */
    protected void firePropertyChange(int property) {
        super.firePropertyChange(property);
    }


    /* ********************************************************
     *           PortletActionBarContributor support          *
     **********************************************************/
    
    /*
     * Action bar contributor for the pages of this editor.
     */
    public static class PortletActionBarContributor
        extends MultiPageEditorActionBarContributor {

    	
        protected IToolBarManager toolBarManager;

        protected SourcePageActionContributor stmpeabc = null;

        protected IEditorPart activeEditor;

        protected IAction designUndoAction;

        protected IAction designRedoAction;
        
        public PortletActionBarContributor() {
        	super();
        	// One source contributor per instance. init() hands it the same action bars.
        	stmpeabc = new SourcePageActionContributor();
        }
        
        public void init(IActionBars bars) {
        	 super.init(bars);
        	 stmpeabc.init(bars);
        }

        public void contributeToToolBar(IToolBarManager toolBarManager) {
            // The tool bar is only remembered; nothing is added to it.
            this.toolBarManager = toolBarManager;
        }

        public void contributeToMenu(IMenuManager menubar){
        	super.contributeToMenu(menubar);
        }

        /**
         * @see MultiPageEditorActionBarContributor#setActivePage(
         *     IEditorPart)
         */
       public void setActivePage(IEditorPart activePage) {

         ((XMLEditorActionContributor)stmpeabc).setActiveEditor(activePage);
          
         // A nested text editor gets source actions. The multi-page editor itself or null, which
         // is what a control page such as the viewer yields, gets the portlet page actions.
         if (activePage !=null && !(activePage instanceof PortletApplicationMultiEdit)) {
               setSourcePageActions(activePage);
         }
         else{
           setPortletPageActions(activePage);
        }
       }

        /**
         * Removes previous source page contributions and installs the current
         * source page contributions.
         */
        protected void setSourcePageActions(IEditorPart activePage) {
        	// Before init there are no action bars, and nothing changes.
        	IActionBars actionBars = this.getActionBars();
            if(actionBars!=null){
            	removeAllContributionItems(actionBars);
            	((XMLEditorActionContributor)stmpeabc).contributeToMenu(actionBars.getMenuManager());
            	actionBars.updateActionBars();
            }
        }

        protected void removeAllContributionItems(IActionBars bars){
        	if(bars!=null){
        		// Only the "edit" menu is emptied, and only if it exists.
        		String menuPath="edit";
        		IMenuManager pluginMenu=null;
        		
        		pluginMenu = (IMenuManager) bars.getMenuManager();
				pluginMenu = (IMenuManager) pluginMenu
					.findMenuUsingPath(menuPath);
				if (pluginMenu != null) {
					pluginMenu.removeAll();
				}
        	}
        }

        /**
         * Clears the edit menu, the tool bar and the global action handlers,
         * and installs the source editor's print, undo and redo actions.
         */
        protected void setPortletPageActions(IEditorPart activePage) {
            // On the viewer page, editing handlers are cleared. Print, undo and redo are taken
            // from the source editor so they stay usable.
            IActionBars actionBars = this.getActionBars();
        
        if (actionBars != null) {
            ((IContributionManager) actionBars.getMenuManager().findMenuUsingPath(IWorkbenchActionConstants.M_EDIT))
                .removeAll();
        
        actionBars.setGlobalActionHandler(IWorkbenchActionConstants.DELETE, null);
        actionBars.setGlobalActionHandler(IWorkbenchActionConstants.CUT, null);
        actionBars.setGlobalActionHandler(IWorkbenchActionConstants.COPY, null);
        actionBars.setGlobalActionHandler(IWorkbenchActionConstants.PASTE, null);
        actionBars.setGlobalActionHandler(IWorkbenchActionConstants.SELECT_ALL, null);
        actionBars.setGlobalActionHandler(IWorkbenchActionConstants.FIND, null);
        actionBars.setGlobalActionHandler(IWorkbenchActionConstants.BOOKMARK, null);

        // sourceEditor is null until setActiveEditor() has seen a PortletApplicationMultiEdit.
        // Then these handlers are cleared.
        IAction action = sourceEditor == null ? null : ((StructuredTextEditor) sourceEditor).getAction("print");
        IAction undoAction = sourceEditor == null ? null : ((StructuredTextEditor) sourceEditor).getAction("undo");
        IAction redoAction = sourceEditor == null ? null : ((StructuredTextEditor) sourceEditor).getAction("redo");
        actionBars.setGlobalActionHandler(IWorkbenchActionConstants.PRINT, action);
            actionBars.setGlobalActionHandler(IWorkbenchActionConstants.UNDO, undoAction);
        actionBars.setGlobalActionHandler(IWorkbenchActionConstants.REDO, redoAction);
        ((IContributionManager) actionBars.getToolBarManager()).removeAll();
        actionBars.updateActionBars();
        }
        }
        
        // Target editor.
        protected StructuredTextEditor sourceEditor = null;
        
        /**
         * Sets the active editor for the contributor.
         */
        public void setActiveEditor(IEditorPart targetEditor) {

            // Only tear down and rebuild the contribution when the editor
            // really changes; we act as a proxy for each "real" editor.
            if (targetEditor != activeEditor) {

                // Delete current contribution
                if (activeEditor != null) {
                    // The old editor is deregistered and loses its source editor link before the
                    // new one is attached.
                    deactivate();
                    if (activeEditor instanceof PortletApplicationMultiEdit) {
                        // Tell the "real" editor that his/her
                        // action bar contributor is going away.
                        ((PortletApplicationMultiEdit) activeEditor)
                            .removeActionBarContributor(this);
                        sourceEditor = null;
                    }
                }

                // Add the new contribution
                activeEditor = targetEditor;
                if (activeEditor != null) {
                    activate();
                    if (activeEditor instanceof PortletApplicationMultiEdit) {
                        // Tell the "real" editor to add us to his/her
                        // list of contributors (thus inverting
                        // the normal flow of responsibility).
                        ((PortletApplicationMultiEdit) activeEditor)
                            .addActionBarContributor(this);
                        // Records the active editor's source page for setPortletPageActions().
                        sourceEditor =
                            ((PortletApplicationMultiEdit) activeEditor)
                                .getTextEditor();
                    }
                }
            }
            // Perform the equivalent of setActivePage.
            super.setActiveEditor(targetEditor);
        }

        public void activate() {
        }

        public void deactivate() {
        }
    }

    /**
     * Registers a PortletActionBarContributor with this editor.
     */
    public synchronized void addActionBarContributor(PortletActionBarContributor actionBarContributor) {
        // Synchronized with removal. dispose() iterates a clone of this vector.
        actionBarContributors.add(actionBarContributor);
    }

    public synchronized void removeActionBarContributor(PortletActionBarContributor
        actionBarContributor) {
        actionBarContributors.remove(actionBarContributor);
    }

    protected void pageChange(int newPageIndex) {
        // Stored before super.pageChange so code run during the switch sees the new index.
        fCurrentPage = newPageIndex;
        super.pageChange(newPageIndex);
    }

    protected int getCurrentPage() {
        return fCurrentPage;
    }
}
