/*
 * Edits an application element in the property view: the shared display name, its uid attribute,
 * and a table of its context-param elements with add and remove buttons. getControl(Element) loads
 * the uid and hands the element to the table, whose ContextProvider lists the context-param
 * elements and reads and writes their param-name and param-value texts through the page's helpers.
 * Add and remove are wrapped in undo recording and refresh the table afterwards.
 */
package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pvctools.portletapplicationedit.PortletTreeCotentProvider;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConcretePortletAppPage extends BasicPage {
    private static final String copyright = 
    "\n\n" + 
	"Product #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002.\n" +
	"All Rights Reserved * Licensed Materials - Property of Example Corp.\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * The text field for uid.
     */
    protected Text uid ;
    
    /**
     * The table viewers for display the context.
     */
    protected FlatTableViewer contextViewer ;
    
    /**
     * The content provider for the context table.
     */
    protected ContextProvider contextProvider ;
    
    /**
     * Runs from the base constructor before this class's constructor body, so it may use only
     * state the base has already set, here fWidgetFactory.
     */
    protected FixedSection createDetailSection() {
    	return new FixedSection(this.fWidgetFactory, ResourceHandler.getString("DETAILS_UI_"), ResourceHandler.getString("DETAILS_C_APP_UI_"), true);
    }
    
    /**
     * Create an concrete portlet application page for the given portlet property viewer.
     */
    public ConcretePortletAppPage (PortletPropertyViewer parent, WidgetFactory widgetFactory) {
        // The base constructor calls createControl, which sets uid, contextViewer and
        // contextProvider; they keep those values because their declarations have no initializers
        // that would run after super.
        super (parent, widgetFactory) ;
    }

    /**
     * Creates the uid field and the context parameter table.
     */
    protected void createControl (Composite composite) {
        // Created first because the table viewer is bound to it further down.
        contextProvider = new ContextProvider (this) ;

        // Help for the page and the display name.
        WorkbenchHelp.setHelp (getControl (), "com.ibm.pvctools.portletapplicationedit.portletx4000") ;
        WorkbenchHelp.setHelp (displayName, "com.ibm.pvctools.portletapplicationedit.portletx4010") ;

        // The uid row goes into the same two-column container as the display-name row, so its
        // label and field line up with it.
        Composite comp = fDetail.container;

        // The uid
        fWidgetFactory.createLabel (comp, ResourceHandler.getString ("UID__UI_")) ;
        Composite comp2 = getSubChild(comp, GridData.FILL_HORIZONTAL);
        comp2.setLayout (getGridLayout (1)) ;
        WorkbenchHelp.setHelp (comp2, "com.ibm.pvctools.portletapplicationedit.portletx4020") ;
        uid = fWidgetFactory.createText (comp2, "");  //$NON-NLS-1$
        uid.setLayoutData (new GridData (GridData.FILL_HORIZONTAL)) ;
        // The context table lives in its own section under rootComposite, placed after the detail
        // section.
        FixedSection contextSec = new FixedSection(fWidgetFactory, ResourceHandler.getString( "CONTEXT_UI_"), ResourceHandler.getString( "CONTEXT_NOTE_UI_"), true ); 
        Control control = contextSec.createControl(rootComposite);
        Composite comp5 = contextSec.container;
        // Two columns: the table on the left, the button column on the right.
        comp5.setLayout(new GridLayout(2, false));
        WorkbenchHelp.setHelp (comp5, "com.ibm.pvctools.portletapplicationedit.portletx4030") ;        
        contextViewer = new FlatTableViewer(
            fWidgetFactory,
            comp5, 
            SWT.FULL_SELECTION|SWT.V_SCROLL,
            new String [] { ResourceHandler.getString("CONTEXT_NAME_UI_"),
                            ResourceHandler.getString("CONTEXT_VALUE_UI_")},
            new int [] { 2, 3 }) ;
        // Binds the provider to the viewer so it can read the selection and supply rows.
        contextProvider.setViewer (contextViewer) ;

        // Add, remove buttons
        Composite buttonParent = fWidgetFactory.createComposite (comp5) ;
        GridLayout flatLayout = new GridLayout();
        flatLayout.marginHeight = 0;
        flatLayout.marginWidth = 5;        
        buttonParent.setLayout(flatLayout); 
        buttonParent.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING)) ;

        Button addButton = fWidgetFactory.createButton (buttonParent, ResourceHandler.getString("ADD_UI_"), SWT.PUSH);
        addButton.setLayoutData (new GridData (GridData.HORIZONTAL_ALIGN_FILL)) ;
        Button removeButton = fWidgetFactory.createButton (buttonParent, ResourceHandler.getString("REMOVE_UI_"), SWT.PUSH);
        removeButton.setLayoutData (new GridData (GridData.HORIZONTAL_ALIGN_FILL)) ;
        contextSec.setGridData(control);
        contextSec.refresh();
        // Add listener        
        uid.addModifyListener (new ModifyListener () {
            public void modifyText (ModifyEvent theEvent) {
                // Writes on every keystroke; clearing the field removes the uid attribute.
                setAttribute (currentNode, "uid", uid.getText ()) ;
            }
        }) ;
        addButton.addSelectionListener (new SelectionListener () {
            public void widgetDefaultSelected (SelectionEvent theEvent) {
            }
            
            public void widgetSelected (SelectionEvent theEvent) {
                // Recording wraps insert and reformat so one undo removes the new parameter.
                beginRecording (ResourceHandler.getString ("UNDO_CONTEXT_ADD_UI_")) ;
                Element newElement = currentDoc.createElement ("context-param") ;
                // Both children are filled before insertion; context-param has no insertOrder
                // entry, so param-name and param-value are appended in that order.
                setTextNode (newElement, "param-name", ResourceHandler.getString ("NEW_PARAM_UI_")) ;
                setTextNode (newElement, "param-value", ResourceHandler.getString ("NEW_VALUE_UI_")) ;
                // Under the concrete-portlet-app order the new element goes before the first
                // concrete-portlet, or at the end if there is none.
                insertElement (currentNode, newElement) ;
                reformat (newElement) ;
                endRecording () ;
                contextViewer.refresh () ;
                // Opens the name cell of the new row for editing right away.
                contextViewer.editElement (newElement, 0) ;
            }
        }) ;
        removeButton.addSelectionListener (new SelectionListener () {
            public void widgetDefaultSelected (SelectionEvent theEvent) {
            }
            
            public void widgetSelected (SelectionEvent theEvent) {
                Object obj = contextProvider.getSelectedObject () ;
                // The instanceof check also excludes null.
                if (obj!= null && obj instanceof Element) {
                	// Any open cell editor is closed first so it does not write into the element
                	// being removed.
                	contextViewer.cancelEditing () ;
                    beginRecording (ResourceHandler.getString ("UNDO_CONTEXT_REMOVE_UI_")) ;
                    ((Node) obj).getParentNode ().removeChild ((Node) obj) ;
                    endRecording () ;
                    contextViewer.refresh () ;
                }
            }
        }) ;
        
        // Add filters
        addStringFilter (uid, null, INVALID_ID_CHARS) ;
        // The remove button stays disabled until a table row is selected.
        addRemoveStateListener (removeButton, contextViewer) ;
    }

    public Control getControl (Element input) {
        // Must run first: it sets currentNode and currentDoc, which the table and listeners use.
        super.getControl (input);
        
        setTextValue (uid, getAttribute (input, "uid")) ;
        // Closes an open cell editor before the table switches to a different element.
        contextViewer.cancelEditing () ;
        contextViewer.setInput (input) ;
		
        return getControl () ;
    }
    
    /**
     * Supplies the rows and cell texts of the context table to the shared parameter-table base.
     */
    private static class ContextProvider extends ParameterTableContentProvider 
        implements IStructuredContentProvider, ITableLabelProvider, ICellModifier {
        private final ConcretePortletAppPage page ;

        private ContextProvider (ConcretePortletAppPage thePage) {
            super () ;
            page = thePage ;
        }
        
        protected Object [] getParams (Object ip) {
            if (ip instanceof Element) {
                Element input = (Element) ip ;
                // getElementsByTagName matches descendants at any depth in document order; the
                // live list is copied into an array for the table.
                NodeList list = input.getElementsByTagName ("context-param") ;
                Object [] value = new Object [list.getLength ()] ;
                for (int i = 0 ; i < list.getLength () ; i++)
                    value [i] = list.item (i) ;
                return value ;
            }
            // Any input that is not an Element yields null.
            return null ;
        }
        
        protected String getParamText (Object node, int col) {
            if (node instanceof Element) {
                // Column 0 shows param-name; every other column shows param-value.
                return col == 0? PortletTreeCotentProvider.getNodeValue ((Element) node, "param-name"):
                    PortletTreeCotentProvider.getNodeValue ((Element) node, "param-value") ;
            }
            return "" ;
        }
        
        protected void setParamText (Object node, int col, String value) {
            if (node instanceof Element) {
                // setTextNode creates a missing param-name or param-value child before writing the
                // edited value.
                page.setTextNode ((Element) node, col == 0? "param-name":"param-value", value) ;
            }
        }
    }
}
