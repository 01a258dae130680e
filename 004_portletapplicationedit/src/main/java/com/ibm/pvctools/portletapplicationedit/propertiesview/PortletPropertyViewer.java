/*
 * Builds the properties pane of the portlet application editor and makes structural edits to the
 * portlet XML document. A PageBook holds one page per element kind. setSelection shows the page
 * for the selected element and records currentNode and currentConcreteNode, and the Remove and Add
 * buttons that addButtons creates then act on those nodes. Each edit changes DOM nodes between
 * beginRecording and endRecording so it becomes one undo step; additions are then reformatted, the
 * PortletViewer is refreshed and the new node is selected. setInput must run before any edit,
 * because edits read myXMLModel, and portlet hrefs are resolved to servlets through the web edit
 * model.
 */
package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.itp.wt.nature.WebEditModel;
import com.ibm.pvctools.portletapplicationedit.CommonPortletConstants;
import com.ibm.pvctools.portletapplicationedit.PortletTreeCotentProvider;
import com.ibm.pvctools.portletapplicationedit.PortletViewer;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;
import com.ibm.pvctools.portletapplicationedit.dialogs.PortletBrowseDialog;
import com.ibm.pvctools.portletapplicationedit.dialogs.ServletBrowseDialog;
import com.ibm.pvctools.portlettools.CommonUtil;
import com.ibm.sed.format.FormatProcessor;
import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLModel;
import com.ibm.sed.model.xml.XMLNode;
import com.ibm.sed.undo.StructuredTextUndoManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.part.PageBook;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Portlet Properties composite
 */
public class PortletPropertyViewer implements CommonPortletConstants {
	private static final String copyright =	"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Software Corp., 2002.\n"
										+ "All Rights Reserved * Licensed Materials - Property of Example Software\n"
										+ "US Government Users Restricted Rights - Use, duplication " +
										"or disclosure restricted by GSA ADP Schedule " +
										"Contract with Example Software Corp.\n\n";


	/**
	 * Root composite returned by createControl and handed out by getControl.
	 */
	protected Control myControl = null;
	protected WebEditModel webEditModel;
	/**
	 * myXMLModel is the portlet document that every edit changes; webXMLModel may be null, and
	 * then no web undo manager is fetched.
	 */
	protected XMLModel myXMLModel, webXMLModel;
	protected ISelection propertySelection;
	protected PageBook pageBook = null;
	protected PortletAppPage portletAppView = null;
	protected PortletPage portletView = null;
	protected ConcretePortletAppPage concretePortletAppView = null;
	protected ConcretePortletPage concretePortletView = null;

	/**
	 * Blank page shown for selected elements that have no properties page of their own.
	 */
	protected Composite empty;
	protected Button removeButton;
	protected Button newPortletButton;
	protected Button addPortletButton;
	protected Button newConcretePortletAppButton;
	protected Button addConcretePortletButton;

	/**
	 * Concrete application that new concrete portlets go into: the selected concrete-portlet-app
	 * itself, or the parent of a selected concrete-portlet, and null otherwise.
	 */
	protected Node currentConcreteNode = null;
	/**
	 * Element last selected through setSelection; the Remove button deletes it.
	 */
	protected Node currentNode = null;
	protected PortletViewer myViewer;
	/**
	 * Kept false while a page is being created or switched, so needUpdateData reports false during
	 * that work.
	 */
	protected boolean needUpdate = false;
	protected boolean isRecording = false;
	protected boolean isWebRecording = false;
	protected StructuredTextUndoManager undoManager,webUndoManager;
	
	private WidgetFactory fWidgetFactory;

	/**
	 * Creates the properties viewer and installs its control into the provided composite
	 */
	public PortletPropertyViewer(Composite parent, XMLModel input, PortletViewer viewer, WidgetFactory factory) {
		super();
		fWidgetFactory = factory;
		myViewer = viewer;
		// Models are not taken here; setInput supplies them and must be called before any method
		// that reads the document.
		myControl = createControl(parent);
	}

	protected Control createControl(Composite parent) {
		// Reset first so needUpdateData reads false while the pages below are built; it is set to
		// true only after all pages exist.
		this.needUpdate = false;
		Composite top = fWidgetFactory.createComposite(parent);
		top.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout topLayout = new GridLayout();
		topLayout.marginHeight = 0;
		topLayout.marginWidth = 0;
		top.setLayout(topLayout);

		pageBook = new PageBook(top, SWT.NONE);
		GridData pageBookData = new GridData(GridData.FILL_BOTH);
		pageBook.setLayoutData(pageBookData);

		// Every page is built now, parented through this viewer, so later selection changes only
		// switch pages with showPage.
		empty = new Composite(pageBook, SWT.NONE);
		portletAppView = new PortletAppPage(this, fWidgetFactory);
		portletView = new PortletPage(this, fWidgetFactory);
		concretePortletAppView = new ConcretePortletAppPage(this, fWidgetFactory);
		concretePortletView = new ConcretePortletPage(this, fWidgetFactory);
		this.update();

		needUpdate = true;
		return top;
	}

	public void setInput(Object newInput) {
		// The argument must be both an XMLModel and a StructuredModel, or the casts throw
		// ClassCastException; the undo manager is taken from the same model.
		this.myXMLModel = (XMLModel) newInput;
		this.undoManager = ((StructuredModel)this.myXMLModel).getUndoManager();			
	}

	public void setInput(XMLModel newInput, XMLModel newWebXMLModel, WebEditModel webEditModel) {
		this.setInput(newInput);
		this.webEditModel = webEditModel;
		this.webXMLModel =	newWebXMLModel;
		// Without a web model, webUndoManager keeps its earlier value, and the web-recording
		// methods cannot be used.
		if(webXMLModel != null)
			webUndoManager = ((StructuredModel)this.webXMLModel).getUndoManager();
	}

	/**
	 * addButtons must have run first, because this method enables and disables its buttons.
	 * Selections that are not structured, or whose first element is not a DOM element, are ignored
	 * and leave the current page shown.
	 */
	public void setSelection(ISelection selection, boolean reveal) {
		if (selection instanceof IStructuredSelection) {
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof Node && ((Node)obj).getNodeType() == Node.ELEMENT_NODE) {
				this.needUpdate = false;
				this.propertySelection = selection;

				// The page is chosen by tag name, so any other element, such as a child of
				// portlet, falls through to the empty page.
				String tag = ((Node)obj).getNodeName();
				boolean isRemoveEnabled = true;
				currentConcreteNode = null;
				currentNode = (Node)obj;
				removeButton.setEnabled(true);

				if (tag.equals("portlet-app")) {
					pageBook.showPage(portletAppView.getControl((Element)obj));
					// The root portlet-app can never be removed, so Remove is turned off for it.
					isRemoveEnabled = false;
				}	
				else if (tag.equals("portlet")) {
					pageBook.showPage(portletView.getControl((Element)obj));
				}
				else if (tag.equals("concrete-portlet-app")) {
					pageBook.showPage(concretePortletAppView.getControl((Element)obj));
					currentConcreteNode = (Node)obj;
				}
				else if (tag.equals("concrete-portlet")) {
					pageBook.showPage(concretePortletView.getControl((Element)obj));
					// For a concrete-portlet, the parent concrete-portlet-app becomes the target,
					// so Add Concrete Portlet adds a sibling.
					currentConcreteNode = ((Node)obj).getParentNode();
				}	
				else {
					pageBook.showPage(empty);				
				}

				removeButton.setEnabled(isRemoveEnabled);			
				// The two add buttons exclude each other: Add Portlet is enabled only outside
				// concrete applications, and Add Concrete Portlet only inside one.
				addPortletButton.setEnabled(currentConcreteNode == null);
				addConcretePortletButton.setEnabled(currentConcreteNode != null);

				this.needUpdate = true;
			}
		}
	}

	public void refresh() {
		update();
	}

	public ISelection getSelection() {
		return propertySelection;
	}

	public Control getControl() {
		return myControl;
	}

	public Composite getPageBook() {
		return pageBook;
	}

	/** Utility properties */
	public boolean needUpdateData() {return needUpdate;}

	/**
	 * Lays out a four-column row: a one-pixel separator spanning all four columns, then the
	 * Remove, New Concrete App, Add Portlet and Add Concrete Portlet buttons, each wired to the
	 * matching edit method.
	 */
	public void addButtons(Composite parent) {
		Composite composite = fWidgetFactory.createComposite(parent);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		GridLayout mainLayout = new GridLayout();
		mainLayout.numColumns = 4;
		mainLayout.marginWidth = 4;
		mainLayout.marginHeight = 2;
		mainLayout.horizontalSpacing = 16;
		mainLayout.verticalSpacing = 2;
		composite.setLayout(mainLayout);

		Control separator = fWidgetFactory.createCompositeSeparator(composite);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 4;
		gridData.heightHint = 1;
		separator.setLayoutData(gridData);

		removeButton = fWidgetFactory.createButton(composite, ResourceHandler.getString("REMOVE_UI_"), SWT.NONE);
		gridData = new GridData();
		gridData.horizontalIndent = 10;
		removeButton.setLayoutData(gridData);
		newConcretePortletAppButton = fWidgetFactory.createButton(composite, ResourceHandler.getString("NEW_CONCRETE_PORTLET_APP_UI_"), SWT.NONE);
		addPortletButton = fWidgetFactory.createButton(composite, ResourceHandler.getString("ADD_PORTLET..._UI_"), SWT.NONE);
		addConcretePortletButton = fWidgetFactory.createButton(composite, ResourceHandler.getString("ADD_CONCRETE_PORTLET..._UI_"), SWT.NONE);

		// Links each button to its workbench help context by id.
		WorkbenchHelp.setHelp(removeButton, "com.ibm.pvctools.portletapplicationedit.portletx1020");
		WorkbenchHelp.setHelp(newConcretePortletAppButton, "com.ibm.pvctools.portletapplicationedit.portletx1030");
		WorkbenchHelp.setHelp(addPortletButton, "com.ibm.pvctools.portletapplicationedit.portletx1040");
		WorkbenchHelp.setHelp(addConcretePortletButton, "com.ibm.pvctools.portletapplicationedit.portletx1050");

		removeButton.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event) { // do nothing
			}

			public void widgetSelected(SelectionEvent event) {
				// Acts on whatever setSelection last stored; removeNode does nothing when no
				// element has been selected.
				PortletPropertyViewer.this.removeNode(currentNode);
			}
		});

		newConcretePortletAppButton.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event) { // do nothing
			}

			public void widgetSelected(SelectionEvent event) {
				PortletPropertyViewer.this.newConcreteApp();
			}
		});

		addPortletButton.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event) { // do nothing
			}

			public void widgetSelected(SelectionEvent event) {
				// Opens the dialog with no servlet preselected; a cancel returns null and nothing
				// is added.
				Servlet servlet = ShowAddServletDlg(null);
				if (servlet != null){
					PortletPropertyViewer.this.newPortlet(servlet);
				}
			}
		});

		addConcretePortletButton.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event) { // do nothing
			}

			public void widgetSelected(SelectionEvent event) {
				// The dialog reads currentConcreteNode, which is non-null whenever this button is
				// enabled.
				String newAddPortlet = ShowAddPortletDlg(null);
				if (newAddPortlet != null){
					PortletPropertyViewer.this.newConcretePortlet(newAddPortlet);
				}
			}
		});


	}

	/**
	 * Activates the Servlet browser dialog
	 */
	public Servlet ShowAddServletDlg(Servlet servlet) {
		Servlet returnedServlet = null;
		// Uses the active shell of the current display, so this must run on the UI thread.
		Shell shell = Display.getCurrent().getActiveShell();


		Document document = (Document)myXMLModel.getDocument();
		// Gathers every portlet in the whole document, not only those under portlet-app.
		NodeList portlets = document.getElementsByTagName("portlet");

		List alreadyDefined = new ArrayList();

		for (int i = 0,size = portlets.getLength(); i < size; i++) {
			Servlet svt = getServlet(portlets.item(i));
			// Holds the servlet each existing portlet points to; a portlet whose href does not
			// resolve adds a null entry.
			alreadyDefined.add(svt);
		}

		ServletBrowseDialog dialog = new ServletBrowseDialog(shell,webEditModel.getWebApp(),alreadyDefined, servlet);
		dialog.create();
		dialog.open();
		if (dialog.getReturnCode() == Window.OK) {
			returnedServlet = dialog.selectedServlet;
			// A chosen servlet without a ref id is given one here, so that newPortlet can build
			// its href as WEB-INF/web.xml# followed by that id.
			if (returnedServlet != null && returnedServlet.getRefId()==null)
				((RefBaseObject)returnedServlet).refSetID();
		}
		return returnedServlet;
	}

	/**
	 * Activates the Portlet browser dialog
	 */
	protected String ShowAddPortletDlg(String portlet) {
		String returnedPortlet = null;
		
		Shell shell = Display.getCurrent().getActiveShell();

		Document document = (Document)myXMLModel.getDocument();
		NodeList portlets = document.getElementsByTagName("portlet");
		// Casts currentConcreteNode to Element without a null check, so it needs a concrete
		// application to be selected. Concrete portlets are looked up only under that application.
		NodeList concretePortlets = ((Element)currentConcreteNode).getElementsByTagName("concrete-portlet");

		PortletBrowseDialog dialog = new PortletBrowseDialog(shell,portlets,concretePortlets,portlet);
		dialog.create();
		dialog.open();
		if (dialog.getReturnCode() == Window.OK) {
			// Holds the chosen portlet's identifier; newConcretePortlet puts it after # in the new
			// href.
			returnedPortlet = dialog.selectedPortlet;
		}
		return returnedPortlet;
	}

	/**
	 * Returns the servlet that corresponds to this node
	 */
	public Servlet getServlet(Node node) {
		// Only hrefs with the web.xml prefix are resolved. For example, WEB-INF/web.xml#Servlet_1
		// gives refId Servlet_1, which is compared with the refID of each servlet in the web app;
		// anything else returns null.
		String href = PortletTreeCotentProvider.getAttrValue(node,"href");
		if (href.startsWith("WEB-INF/web.xml#")) {
			String refId = href.substring("WEB-INF/web.xml#".length());
			Iterator iter = ((List)webEditModel.getWebApp().getServlets()).iterator();
			while(iter.hasNext()){
				Servlet servlet = (Servlet)iter.next();
				if (servlet!=null && refId.equals(((RefBaseObject)servlet).refID()))
					return servlet;
			}
		}
		return null;
	}

	/**
	 * Creates a new portlet for the specified servlet
	 */
	public void newPortlet(Servlet servlet) {
		Document document = (Document)myXMLModel.getDocument();
		// Does nothing unless the document has portlet-app-def containing portlet-app, so a
		// malformed document is left unchanged.
		Element portletDef = (Element) PortletTreeCotentProvider.findElement(document, "portlet-app-def");
		if (portletDef != null) {
			Element portletApp = (Element) PortletTreeCotentProvider.findElement(portletDef, "portlet-app");
			if (portletApp != null) {
				boolean portletNameIsDuplicated = true;
				String newPortlet = "";
				NodeList portlets = portletApp.getElementsByTagName("portlet");
				int numberOfPortlet = portlets != null ? portlets.getLength() : 0;
				// For example, with existing ids Portlet_1 and Portlet_2, Portlet_1 and Portlet_2
				// are found as duplicates and Portlet_3 is used. Only portlets under this
				// portlet-app are checked.
				int suffix = 1;
				// find the first "Portlet_<n>" id that is not already used
				while(portletNameIsDuplicated) {
					newPortlet = "Portlet_" + suffix;
					portletNameIsDuplicated = false;

					for(int i = 0;(!portletNameIsDuplicated) && i < numberOfPortlet; i++)
						portletNameIsDuplicated = newPortlet.equals(PortletTreeCotentProvider.getAttrValue(portlets.item(i),"id"));
					suffix++;
				}

				// Recording starts after the id search, so only DOM changes fall inside the undo
				// step.
				beginRecording(ResourceHandler.getString("UNDO_PORTLET_ADD_UI_"));

				Element portlet = document.createElement("portlet");
				portlet.setAttribute("id", newPortlet);
				// The servlet must already have a ref id, which ShowAddServletDlg assigns;
				// otherwise the href would end in null.
				portlet.setAttribute("href","WEB-INF/web.xml#" + servlet.getRefId());
				portlet.setAttribute("major-version","1");
				portlet.setAttribute("minor-version","0");

				Node portletName = document.createElement("portlet-name");
				portletName.appendChild(document.createTextNode(ResourceHandler.getString("NEW_PORTLET_UI_")));

				Node cache = document.createElement("cache");
				Node expires = document.createElement("expires");
				Node shared = document.createElement("shared");
				expires.appendChild(document.createTextNode("0"));
				shared.appendChild(document.createTextNode("no"));
				cache.appendChild(expires);
				cache.appendChild(shared);

				Node allows = document.createElement("allows");
				allows.appendChild(document.createElement("maximized"));
				allows.appendChild(document.createElement("minimized"));

				Node supports = document.createElement("supports");
				Element markup = document.createElement("markup");
				markup.setAttribute("name", "html");

				markup.appendChild(document.createElement("view"));
				supports.appendChild(markup);

				// The new portlet is appended as the last child of portlet-app, with portlet-name,
				// cache, allows and supports in that order.
				portletApp.appendChild(portlet);
				portlet.appendChild(portletName);
				portlet.appendChild(cache);
				portlet.appendChild(allows);
				portlet.appendChild(supports);

				// Reformat and endRecording come before the tree refresh, so the viewer sees the
				// finished, indented element.
				reformat(portlet);
				endRecording();
				myViewer.refresh();
				myViewer.selectPortletTreeItem(portlet);
			}
		}
	}

	/**
	 * Creates a new concrete portlet application
	 */
	public void newConcreteApp() {
		Document document = (Document)myXMLModel.getDocument();

		Element portletDef = (Element) PortletTreeCotentProvider.findElement(document, "portlet-app-def");
		if (portletDef != null) {
			Element portletApp = (Element) PortletTreeCotentProvider.findElement(portletDef, "portlet-app");
			if (portletApp != null) {
				// Unlike newPortlet, recording starts before the uid search; that search only
				// reads the document.
				beginRecording(ResourceHandler.getString("UNDO_C_APP_ADD_UI_"));

				String newUIDName = "";
				String portletAppUID = PortletTreeCotentProvider.getAttrValue(portletApp,"uid");
				boolean uidNameIsDuplicated = true;
				NodeList concreteApps = portletDef.getElementsByTagName("concrete-portlet-app");
				int numberOfCApps = concreteApps != null ? concreteApps.getLength() : 0;
				int index = 1;

				// find the first "<app uid>.<n>" uid that is not already used
				while(uidNameIsDuplicated) {
					// The uid is the application's uid with a counter appended: for app uid myapp
					// with myapp.1 already used, the loop rejects myapp.1 and settles on myapp.2.
					// All concrete apps under portlet-app-def are checked.
					newUIDName = portletAppUID + "." + index;
					uidNameIsDuplicated = false;
					for(int i=0;(!uidNameIsDuplicated) && i < numberOfCApps; i++)
						uidNameIsDuplicated = newUIDName.equals(PortletTreeCotentProvider.getAttrValue(concreteApps.item(i),"uid"));
					index++;
				}
				Element concreteApp = document.createElement("concrete-portlet-app");
				concreteApp.setAttribute("uid", newUIDName);

				Node concreteAppName = document.createElement("portlet-app-name");
				concreteAppName.appendChild(document.createTextNode(ResourceHandler.getString("NEW_CONCRETE_APP_UI_")));
				concreteApp.appendChild(concreteAppName);
				portletDef.appendChild(concreteApp);

				reformat(concreteApp);
				endRecording();
				myViewer.refresh();
				myViewer.selectPortletTreeItem(concreteApp);
			}
		}
	}

	/**
	 * Creates a new concrete portlet
	 */
	public void newConcretePortlet(String newAddPortlet) {
		Document document = (Document)myXMLModel.getDocument();

		// Without a selected concrete application nothing is created, not even an undo step.
		if (this.currentConcreteNode != null) {
			String defaultLocale = CommonUtil.getDefaultLocale();
			beginRecording(ResourceHandler.getString("UNDO_C_PORTLET_ADD_UI_"));

			Element concretePortlet = document.createElement("concrete-portlet");

			// The href points to a portlet inside this document by its id, so it has no file part
			// before #.
			concretePortlet.setAttribute("href","#" + newAddPortlet);

			Node portletName = document.createElement("portlet-name");
			portletName.appendChild(document.createTextNode(ResourceHandler.getString("NEW_CONCRETE_PORTLET_UI_")));

			Node locale = document.createElement("default-locale");
			locale.appendChild(document.createTextNode(defaultLocale));

			concretePortlet.appendChild(portletName);
			concretePortlet.appendChild(locale);

			// The language entry gets the new portlet's name as its title and empty title-short,
			// description and keywords text.
			Element language = newLanguageEntry(defaultLocale,ResourceHandler.getString("NEW_CONCRETE_PORTLET_UI_"),"","","");
			concretePortlet.appendChild(language);
			currentConcreteNode.appendChild(concretePortlet);

			reformat(concretePortlet);
			endRecording();
			myViewer.refresh();
			myViewer.selectPortletTreeItem(concretePortlet);
		}
	}

	/**
	 * Delete the node
	 */
	protected void removeNode(Node node) {
		// A null node or a detached node, one with no parent, is ignored without recording an undo
		// step.
		if (node != null) {
			Node parent = node.getParentNode();
			if (parent != null) {
				String displayText = PortletTreeCotentProvider.getDisplayText(node);
				beginRecording(ResourceHandler.getString("UNDO_ITEM_REMOVE_UI_", new String[]{displayText}));
				if (node.getNodeName().equals("portlet")) {
					Document document = (Document)myXMLModel.getDocument();
					NodeList concretePortlets = document.getElementsByTagName("concrete-portlet");
					// walk backwards since the node list is live and shrinks on removal
					for (int i = concretePortlets.getLength() - 1; i >= 0; i--) {
						Node concretePortlet = concretePortlets.item(i);
						String portletID = PortletTreeCotentProvider.getPortletID(concretePortlet);
						// Concrete portlets are matched by their portlet ID against the removed
						// node's display text, ignoring case; matches are deleted before the
						// portlet itself within the same undo step.
						if (portletID.equalsIgnoreCase(displayText)) {
							concretePortlet.getParentNode().removeChild(concretePortlet);
						}
					}
				}
				parent.removeChild(node);
				endRecording();
				myViewer.refresh();
			}
		}
	}


 	/**
 	 * polymorphic update method
 	 */
 	protected void update() {// does nothing.
	}

	/**
	 * Builds a language element but does not attach it. The header text goes into title-short,
	 * footer into description and description into keywords, in that child order.
	 */
	public Element newLanguageEntry(String locale, String title, String header, String footer, String description){
		Document document = (Document)myXMLModel.getDocument();

		Element language = document.createElement("language");
		language.setAttribute("locale",locale);
		Node title_node = document.createElement("title");
		title_node.appendChild(document.createTextNode(title));
		Node header_node = document.createElement("title-short");
		header_node.appendChild(document.createTextNode(header));
		Node footer_node = document.createElement("description");
		footer_node.appendChild(document.createTextNode(footer));
		Node description_node = document.createElement("keywords");
		description_node.appendChild(document.createTextNode(description));

		language.appendChild(title_node);
		language.appendChild(header_node);
		language.appendChild(footer_node);
		language.appendChild(description_node);

		return language;
	}

	/**
	 * Formats the node with sibling indentation and then calls changedModel so model listeners
	 * update; the aboutToChangeModel notice is sent only when the node is a non-null XMLNode.
	 */
	public void reformat(Node node){
		if(node!=null && node instanceof XMLNode)
			((StructuredModel)myXMLModel).aboutToChangeModel();
		(new FormatProcessor()).formatWithSiblingIndent((XMLNode)node);
		((StructuredModel)myXMLModel).changedModel();
	}

	/**
	 * Does nothing when the model has no undo manager, and isRecording stays false in that case.
	 */
	void beginRecording(String label){
		if (undoManager!=null){
			isRecording=true;
			undoManager.beginRecording(this, label);
		}
	}

	/**
	 * Must be paired with beginRecording on the same viewer, since the undo manager records with
	 * this as the requester.
	 */
	void endRecording(){
		if (undoManager!=null){
			undoManager.endRecording(this);
			isRecording = false;
		}
	}

	void beginWebRecording(String label){
		// Fetches the undo manager again on each call, so webXMLModel must be non-null here.
		webUndoManager = ((StructuredModel)webXMLModel).getUndoManager();
		if (webUndoManager!=null){
			isWebRecording=true;
			webUndoManager.beginRecording(this, label);
		}
	}

	void endWebRecording(){
		if (webUndoManager!=null){
			webUndoManager.endRecording(this);
			isWebRecording = false;
		}
	}

	/**
	 * Reports true while either the portlet or the web document undo recording is open.
	 */
	public boolean isRecording() {
		return isRecording || isWebRecording;
	}
}
