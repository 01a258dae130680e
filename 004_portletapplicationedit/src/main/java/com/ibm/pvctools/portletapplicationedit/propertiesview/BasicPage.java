/*
 * Edits one element of a portlet XML DOM document as a page inside the property viewer's page
 * book, and serves as the base that concrete pages extend. The constructor builds a scrollable
 * root area, asks the subclass for its detail section, adds the shared display-name row, then
 * calls the subclass's createControl, and finally sizes the scroll area, so rootComposite and
 * fDetail already exist when createControl runs. getControl(Element) binds the page to an element
 * and its document; the helpers then read and write that element's attributes and child text
 * nodes, inserting new children in the order kept in insertOrder. Edits can be grouped for undo
 * through the recording calls forwarded to the parent viewer.
 */
package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pvctools.portletapplicationedit.CommonPortletConstants;
import com.ibm.pvctools.portletapplicationedit.PortletTreeCotentProvider;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;

import java.util.Hashtable;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class BasicPage implements CommonPortletConstants {
    private static final String copyright = 
    	"\n\n" + 
		"Product #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002.\n" +
		"All Rights Reserved * Licensed Materials - Property of Example Corp.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    // The Control for this page
    // Child classes need to add their controls as children of this Control.
    //
    protected Composite myControl = null ;
    /**
     * Supplies the page book, the XML model, the child-section registry, the needUpdate flag,
     * reformatting and undo recording.
     */
    protected PortletPropertyViewer parentViewer ;

    // Some field used by this class
    protected Text displayName ;
    /**
     * Null until getControl(Element) runs; the modify listeners write through whatever element it
     * holds.
     */
    protected Node currentNode = null ;
    /**
     * Refreshed from the viewer's XML model on each getControl(Element) call; findElement and
     * getTextNode create nodes from it, so they need getControl to have run first.
     */
    protected Document currentDoc = null ;

    /**
     * Blacklist for addStringFilter: space, ampersand, both angle brackets and both quote
     * characters.
     */
    protected static final String INVALID_ID_CHARS = " &<>\"'" ;
    /**
     * Digits only, meant as the whitelist argument of addStringFilter.
     */
    protected static final String VALID_NUMERIC_CHARS = "0123456789" ;
    
    /**
     * Maps a parent element name to the order its child elements must keep; insertElement reads
     * it.
     */
    protected Hashtable insertOrder = new Hashtable() ;
    
    // Flat UI
    protected WidgetFactory fWidgetFactory;
    /**
     * Content composite inside the scrolled composite; every section of the page is created in it.
     */
    protected Composite rootComposite;
    protected FixedSection fDetail;
    protected Control secDetail;

    
    
    // Abstract methods
    //
    // This method should create the control for the sub class and 
    // initialize the widgets for the page.
    //
    // The composite passed to the method is the container returned 
    // by the create some sort of containers.
    //
    protected abstract void createControl (Composite composite) ;
    /**
     * Called by the constructor before createControl; the returned section's container receives
     * the display-name row.
     */
    protected abstract FixedSection createDetailSection();
    
    // Create a page for the viewer.
    // The widget factory is passed in from the sub class 
    public BasicPage(PortletPropertyViewer parent, WidgetFactory widgetFactory) {
        // saves the parent and create the control for this page.
        parentViewer = parent ;
        fWidgetFactory = widgetFactory;    	
        // The page's composite is a child of the viewer's page book, so the viewer can switch
        // pages by showing this control.
        myControl = fWidgetFactory.createComposite (parentViewer.getPageBook (), SWT.NONE) ;
        myControl.setLayoutData (new GridData (GridData.FILL_BOTH));
        GridLayout layout = new GridLayout ();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        myControl.setLayout (layout);
        // Zero margins above let the scrolled area fill the whole page.
        rootComposite = createFlatScrollableSection (myControl);
        fDetail  = createDetailSection();
        parentViewer.myViewer.registerChildSection(fDetail);
        secDetail = fDetail.createControl(rootComposite);
        // createBaseControl fills fDetail.container, so it must follow fDetail.createControl.
        createBaseControl(rootComposite);
        // Subclass controls are added after the display name, so the display-name row always comes
        // first in the detail section.
        createControl (rootComposite) ;
        fDetail.setGridData(secDetail);
        fDetail.refresh();
        // The scroll minimum is computed only after all controls exist; controls added later are
        // not counted.
        setScrollDimensiion() ;

        // Filled only after createControl returns, so an insertElement call during construction
        // would find no order and append at the end.
        insertOrder.put ("portlet-app", 
            new String [] { 
                "portlet-app-name", 
                "portlet" }) ;
        insertOrder.put ("portlet", 
            new String [] { 
                "portlet-name", 
                "cache", 
                "allows", 
                "supports" }) ;
        insertOrder.put ("concrete-portlet-app", 
            new String [] { 
                "portlet-app-name", 
                "context-param", 
                "concrete-portlet" }) ;
        insertOrder.put ("concrete-portlet", 
            new String [] { 
                "portlet-name", 
                "default-locale", 
                "language", 
                "config-param" }) ;
        insertOrder.put ("language", 
            new String [] { 
                "title", 
                "title-short", 
                "description", 
                "keywords" }) ;
        insertOrder.put ("markup", 
            new String [] { 
                "view", 
                "configure", 
                "edit", 
                "help" }) ;
        insertOrder.put ("allows", 
            new String [] { 
                "maximized", 
                "minimized", 
                "detached", 
                "moving", 
                "resizing", 
                "closed" }) ;
        insertOrder.put ("cache", 
            new String [] { 
                "expires", 
                "shared" }) ;
    }
    
    /**
     * Lays out the detail section's container as a two-column grid of label and field rows, then
     * adds the display-name row.
     */
    protected void createBaseControl(Composite control) {
    	Composite baseComp = fDetail.container;
    	baseComp.setLayoutData(new GridData(GridData.FILL_BOTH));
    	GridLayout layout = new GridLayout();
    	layout.numColumns = 2;
    	baseComp.setLayout(layout);
    	
        // The display name 
        fWidgetFactory.createLabel (baseComp, ResourceHandler.getString ("Display_name__UI_")) ;
        // The text field sits in a bordered sub-composite so the widget factory paints a border
        // around it.
        Composite comp2 = getSubChild(baseComp, GridData.FILL_HORIZONTAL);
        comp2.setLayout (getGridLayout (1)) ;
        displayName = fWidgetFactory.createText (comp2, "");  //$NON-NLS-1$
        displayName.setLayoutData (new GridData (GridData.FILL_HORIZONTAL)) ;
        // Add listener
        displayName.addModifyListener (new ModifyListener () {
            public void modifyText (ModifyEvent e) {
                // Passes createOne true, so typing creates the missing name element; the write is
                // skipped unless the viewer's needUpdate flag is set.
                Node node = getDisplayNode (currentNode, true) ;
                if (node!= null && parentViewer.needUpdate)
                    node.setNodeValue (displayName.getText ()) ;
            }
        }) ;
    }
    
    protected void setScrollDimensiion() {
    	// Preferred size with no hints, used as the minimum below which the scrolled composite
    	// shows its scrollbar.
    	Point size = rootComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    	setFlatScrollableSectionDimensions(size);
    }
    // This method will be called the put the input element on this page.
    public Control getControl (Element input) {
        currentNode = input ;
        currentDoc = parentViewer.myXMLModel.getDocument() ;
        // Reads with create false so that showing a page never adds a name element; a missing name
        // shows as empty text.
        Node displayNode = getDisplayNode (currentNode, false) ;
        String text = displayNode!= null? displayNode.getNodeValue().trim(): "";
        // setTextValue skips setText when the text is unchanged, so no modify event fires in that
        // case.
        setTextValue (displayName, text) ;
        return getControl () ;
    }
    
    // Returns the control for this BasicPage.
    // Sub-class that has to switch out the controls will need to override this.
    public Control getControl () {
        return myControl ;
    }
    
    protected Node getCurrentNode () {
        return currentNode ;
    }
    
    //
    // Helper methods
    //
    
    // Returns a GridLayout with a number of columns and default margin
    protected GridLayout getGridLayout (int nbColumns) {
        // Default margins of 2 wide and 3 high.
        return getGridLayout (nbColumns, 2, 3) ;
    }
    
    // Returns a GridLayout with a number of columns, margin width and margin height specified.
    protected GridLayout getGridLayout (int nbColumns, int marginWidth, int marginHeight) {
        GridLayout layout = new GridLayout () ;
        layout.numColumns = nbColumns ;
        layout.marginWidth = marginWidth ;
        layout.marginHeight = marginHeight ;
        return layout ;
    }
    
    // Returns composite with border in it.
    protected Composite getSubChild (Composite parent, int hintStyle) {
        Composite comp = fWidgetFactory.createComposite(parent);
        comp.setLayoutData (new GridData (hintStyle));
        fWidgetFactory.paintBordersFor(comp);
        return comp ;
    }
    
    protected String getAttribute (Node node, String attributeName) {
        return PortletTreeCotentProvider.getAttrValue (node, attributeName) ;
    }

    /**
     * A null or empty value removes the attribute instead of leaving it empty; a non-null node
     * must be an Element or the cast fails.
     */
    protected void setAttribute (Node node, String attributeName, String value) {
        if (node!= null) {
            if (value== null || value.length () <= 0)
                ((Element) node).removeAttribute (attributeName) ;
            else
                ((Element) node).setAttribute (attributeName, value) ;
        }
    }
    
    protected Node findElement (Node parent, String name) {
        return findElement (parent, name, false) ;
    }
    
    // Finds an element of name name that is a child of the node.
    // If the element does not exists, but createOne is true, 
    // then the method will create one.
    protected Node findElement (Node parent, String name, boolean createOne) {
        // Only a newly created element goes through insertElement, so schema order is kept for
        // additions only.
        Node child = PortletTreeCotentProvider.findElement (parent, name) ;
        if (child== null && createOne) {
            child = currentDoc.createElement (name) ;
            if (child!= null)
                insertElement (parent, child) ;
        }
        return child ;
    }
    
    // Insert an element into a parent by taking into account of the schema order
    protected void insertElement (Node parent, Node child) {
        // Example: a portlet holding portlet-name, cache and supports gets a new allows (index 2);
        // the scan passes portlet-name and cache, matches supports at index 3 and inserts before
        // it. No parent entry, an unlisted name or a non-element child falls through to append.
        String [] order = (String[]) insertOrder.get (parent.getNodeName ()) ;
        if (order!= null && child.getNodeType () == Node.ELEMENT_NODE) {
            String name = child.getNodeName () ;
            for (int i = 0 ; i < order.length ; i++) {
                if (name.equals (order [i])) {
                    // Only element children are compared, so whitespace text nodes before the
                    // insertion point stay where they are.
                    for (Node node = parent.getFirstChild () ; node!= null ; node = node.getNextSibling ()) {
                        if (node.getNodeType () == Node.ELEMENT_NODE) {
                            for (int j = i+1 ; j < order.length ; j++) {
                                if (node.getNodeName ().equals (order [j])) {
                                    // found a correct insertion
                                    parent.insertBefore (child, node) ;
                                    return ;
                                }
                            }
                        }
                    }
                    // The name matched but no later sibling was found, so the loop stops and the
                    // child is appended.
                    break ;
                }
            }
        }
        parent.appendChild (child) ;
    }
    
    /**
     * Finds, or with create makes, the named child and returns its text node; even with create
     * false, an existing empty element gets an empty text node appended.
     */
    protected Node getTextNode (Node node, String name, boolean create) {
        Node child = findElement (node, name, create) ;
        if (child!= null) {
            Node payload = child.getFirstChild () ;
            if (payload == null) {
                payload = currentDoc.createTextNode ("") ;
                if (payload != null)
                    child.appendChild (payload) ;
            }
            
            // Null when the first child is not text, such as a nested element or a comment.
            if (payload != null && payload.getNodeType () == Node.TEXT_NODE)
                return payload ;
        }
        return null ;
    }

    protected void setTextNode (Node node, String name, String value) {
        // Always passes create true, so a missing element and text node are made before the value
        // is set.
        Node payload = getTextNode (node, name, true) ;
        if (payload!= null)
            payload.setNodeValue (value) ;
    }
    
    /**
     * Only portlet-app and concrete-portlet-app (via portlet-app-name) or portlet and
     * concrete-portlet (via portlet-name) have a display node; any other element yields null, and
     * the display-name field is then not written.
     */
    protected Node getDisplayNode (Object node, boolean createFlag) {
        String name = ((Node) node).getNodeName () ;
        if (name.equals ("portlet-app") || name.equals ("concrete-portlet-app"))
            return getTextNode ((Node) node, "portlet-app-name", createFlag) ;
        if (name.equals ("portlet") || name.equals ("concrete-portlet"))
            return getTextNode ((Node) node, "portlet-name", createFlag) ;
        return null ;
    }
    
    // Removes the children of a node.
    protected void removeChildren (Node node) {
        // Walks backwards because the NodeList is live; removing front to back would shift indices
        // and skip every second child.
        NodeList list = node.getChildNodes () ;
        for (int i = list.getLength ()-1 ; i >= 0 ; i--)
            node.removeChild (list.item (i)) ;
    }

    protected void reformat (Node node) {
        parentViewer.reformat (node) ;
    }
    
    // Sets the text value only if it differs from the current one.
    protected void setTextValue (Text field, String value) {
        // Comparing first avoids firing the field's modify listeners when nothing changed.
        if (!field.getText ().equals (value))
            field.setText (value) ;
    }
    
    // Add a listener to the table viewer so if there are selection, 
    // the removeButton is enabled.
    protected void addRemoveStateListener (Button removeButton, StructuredViewer viewer) {
        // Starts disabled because the viewer has no selection yet.
        removeButton.setEnabled (false) ;
        viewer.addSelectionChangedListener (new ISelectionChangedListener () {
            public void selectionChanged (SelectionChangedEvent theEvent) {
                boolean nameVal = false ;

                ISelection sel = theEvent.getSelection () ;
                // Only a non-empty structured selection enables the button; any other selection
                // type disables it.
                if (sel instanceof StructuredSelection && ((StructuredSelection) sel).size () > 0)
                    nameVal = true ;
                else
                    nameVal = false ;
                
                removeButton.setEnabled (nameVal) ;
            }
        }) ;
    }

    // Add a verify listener to the text field for checking valid token.
    // Characters not in validValue, or in invalidValue, are rejected with a beep.
    protected void addStringFilter (Text field, final String validValue, final String invalidValue) {
        field.addVerifyListener (new VerifyListener () {
            public void verifyText (VerifyEvent event) {
                // event.text holds the whole inserted text, typed or pasted; one bad character
                // rejects all of it, so pasting "a b" under INVALID_ID_CHARS is refused because of
                // the space. A null validValue means no whitelist.
                char [] chars = event.text.toCharArray () ;
                for (int i= 0 ; i < chars.length ; i++) {
                    if ((validValue != null && validValue.indexOf (chars [i]) == -1) ||
                        (invalidValue != null && invalidValue.indexOf (chars [i]) != -1)) {
                        beep () ;
                        event.doit = false ;
                        break ;
                    }
                }
            }
        });
    }
    
    //
    // Record Undo actions
    // If there are no beginRecording/endRecording used.  The execute and undo will be used
    // for all actions
    //
    void beginRecording (String desc) {
        // Recording calls do nothing without a parent viewer; each begin must be paired with an
        // end around the edit.
        if (parentViewer != null)
            parentViewer.beginRecording (desc) ;
    }
    
    void endRecording () {
        if (parentViewer != null)
            parentViewer.endRecording () ;
    }
    
    /**
     * Same pairing rule as beginRecording, forwarded to the viewer's web recording.
     */
    void beginWebRecording (String desc) {
        if (parentViewer != null)
            parentViewer.beginWebRecording (desc) ;
    }
    
    void endWebRecording () {
        if (parentViewer != null)
            parentViewer. endWebRecording () ;
    }

    protected void beep () {
        myControl.getDisplay ().beep () ;
    }
    
    /**
     * Creates a vertical-only scrolled composite that expands its content to fill the viewport
     * until the viewport falls below the minimum size set later.
     */
    public  Composite createFlatScrollableSection(Composite sectionContainer) {
	    	GridLayout layout = new GridLayout();
	    	GridData gd = new GridData(GridData.FILL_BOTH);
	    	fFlatScrolledComposite = new ScrolledComposite(sectionContainer, SWT.V_SCROLL); 
	    	fFlatScrolledComposite.setLayout(layout);  
	    	fFlatScrolledComposite.setLayoutData(gd);
	    	fFlatScrolledComposite.setBackground(sectionContainer.getBackground()); 
	    	fFlatScrolledComposite.setExpandHorizontal(true);
	    	fFlatScrolledComposite.setExpandVertical(true); 
	    	fRootComposite = new Composite(fFlatScrolledComposite,SWT.NONE); 
	    	fRootComposite.setBackground(sectionContainer.getBackground());
	    	fFlatScrolledComposite.setContent(fRootComposite); 
	    	fRootComposite.setLayout(layout); 
	    	fRootComposite.setLayoutData(gd);
	    	return  fRootComposite;
    }
	    
    /**
     * Sets the minimum content size that triggers scrolling and makes the vertical bar move 20
     * units per line and per page.
     */
    public void setFlatScrollableSectionDimensions(org.eclipse.swt.graphics.Point size) {
	    	if (fFlatScrolledComposite != null && size != null) {
	    		fFlatScrolledComposite.setMinWidth(size.x);
	    		fFlatScrolledComposite.setMinHeight(size.y);
            }
	        ScrollBar vbar = fFlatScrolledComposite.getVerticalBar();
	    	if( vbar != null ) {
	            vbar.setEnabled( true );
	    	    vbar.setIncrement(20);
	    	    vbar.setPageIncrement(20);
	    	}
    }
    
    /**
     * Both fields are set by createFlatScrollableSection, which the constructor calls before any
     * sizing.
     */
    private Composite fRootComposite;
    private org.eclipse.swt.custom.ScrolledComposite fFlatScrolledComposite;
}
