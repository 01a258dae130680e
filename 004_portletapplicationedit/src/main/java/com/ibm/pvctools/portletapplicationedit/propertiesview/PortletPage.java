/*
 * Builds the properties page that edits one portlet element of a portlet-application DOM and keeps
 * its widgets and the DOM in step. getControl(Element) loads the node's id, versions, cache,
 * allows, markup and servlet data into the widgets. Listeners registered in createControl write
 * each edit back to currentNode through setAttribute, setTextNode and element insertion, mostly
 * inside beginRecording/endRecording undo records. Servlet init parameters belong to a separate
 * web-application model and are edited inside beginWebRecording/endWebRecording instead.
 * createControl has to run before getControl, because getControl reads cacheButtons and both table
 * viewers.
 */
package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.etools.webapplication.InitParam;
import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.impl.WebapplicationFactoryImpl;
import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pvctools.portletapplicationedit.PortletTreeCotentProvider;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;
import com.ibm.pvctools.portletapplicationedit.dialogs.NewMarkupDialog;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A <CODE>PortletPage</CODE> instance is used by the <CODE>PropertiesView</CODE> to display the details of
 * a selected portlet for editing.
 */
public class PortletPage extends BasicPage {
	private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Northwind Software, 2002.\nAll Rights Reserved * Licensed Materials - Property of Northwind Software\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";
	protected Text id;
	/**
	 * The id last loaded or accepted; the id listener compares against it to skip no-op edits and
	 * to find the concrete-portlet references that must follow a rename.
	 */
	protected String oldID;
	protected Text majorVersion;
	protected Text minorVersion;
	protected Text expire;
	protected Text servletName;
	protected Button shared, allowMaximized, allowMinimized;
	protected FlatTableViewer supportViewer;
	protected FlatTableViewer configViewer;
	protected ConfigurationProvider configurationProvider;
	protected MarkupProvider markupProvider;
	protected Servlet servlet;
	protected Button servletNameBrowseButton;
	protected Button servletClassBrowseButton;
	protected Button markupAddButton;
	protected Button markupRemoveButton;
	protected Button addConfigButton;
	/**
	 * Three radio buttons in label order always, never, period; getControl and getCacheIndex rely
	 * on indexes 0, 1 and 2 meaning exactly these choices.
	 */
	protected Button cacheButtons[];
	protected CacheSelectListener radioListener;
	static final int COL_WIDTH = 75;

	/**
	 * Returns the fixed section that carries the portlet details title and its note text.
	 */
	protected FixedSection createDetailSection() {
		return new FixedSection(
			fWidgetFactory,
			ResourceHandler.getString("DETAILS_UI_"),
			ResourceHandler.getString("DETAILS_PORTLET_UI_"),
			true);
	}

	public PortletPage(PortletPropertyViewer parent, WidgetFactory wf) {
		super(parent, wf);
	}
	protected void createControl(Composite parent) {
		// The providers are created first so the viewers built below can be attached to them with
		// setViewer.
		markupProvider = new MarkupProvider();
		configurationProvider = new ConfigurationProvider();
		String radioLabels[] = {
			ResourceHandler.getString("EXPIRE_ALWAYS_UI_"),
			ResourceHandler.getString("EXPIRE_NEVER_UI_"),
			ResourceHandler.getString("EXPIRE_PERIOD_UI_")};
		// The array is sized from the labels and kept null until the cache section below creates
		// one radio per label.
		cacheButtons = new Button[radioLabels.length];
		for (int i=0; i<cacheButtons.length; i++) 
			cacheButtons[i] = null;
		radioListener = new CacheSelectListener();
	
		// Help
		WorkbenchHelp.setHelp(
			rootComposite,
			"com.ibm.pvctools.portletapplicationedit.portletx3000");		
		WorkbenchHelp.setHelp(
			displayName,
			"com.ibm.pvctools.portletapplicationedit.portletx3010");		

		// fc starts as the detail section container and is reassigned to each new section's
		// container further down.
		Composite fc = fDetail.container;

		Composite tableComposite;
		GridData d;
		fWidgetFactory.createLabel(fc, ResourceHandler.getString("ID__UI_"));
		tableComposite = this.getSubChild(fc, GridData.FILL_HORIZONTAL);
		tableComposite.setLayout(getGridLayout(1));
		WorkbenchHelp.setHelp(
			tableComposite,
			"com.ibm.pvctools.portletapplicationedit.portletx3020");		
		
		id = fWidgetFactory.createText(tableComposite, "");
		d = new GridData(GridData.FILL_HORIZONTAL);
		id.setLayoutData(d);

		fWidgetFactory.createLabel(fc, ResourceHandler.getString("SERVLET__UI_"));

		Composite boxComposite = fWidgetFactory.createComposite(fc);
		d = new GridData (GridData.FILL_HORIZONTAL);
		boxComposite.setLayoutData(d);
		boxComposite.setLayout(this.getGridLayout(2));
		fWidgetFactory.paintBordersFor(boxComposite);
		WorkbenchHelp.setHelp(
			boxComposite,
			"com.ibm.pvctools.portletapplicationedit.portletx3030");		
		// Read-only, so the servlet can change only through the browse button, which rewrites the
		// portlet's href.
		servletName = fWidgetFactory.createText(boxComposite, "", SWT.READ_ONLY | SWT.SINGLE);
		d = new GridData(GridData.FILL_HORIZONTAL);
		servletName.setLayoutData(d);
		servletNameBrowseButton =
		fWidgetFactory.createButton(
				boxComposite,
				ResourceHandler.getString("BROWSE..._UI_"),
				SWT.PUSH);

		fWidgetFactory.createLabel(fc, ResourceHandler.getString("VERSION_MAJOR__UI_"));
		tableComposite = this.getSubChild(fc, GridData.FILL_HORIZONTAL);
		tableComposite.setLayout(getGridLayout(1));
		WorkbenchHelp.setHelp(
			tableComposite,
			"com.ibm.pvctools.portletapplicationedit.portletx3040");		
		majorVersion = fWidgetFactory.createText(tableComposite, "");
		d = new GridData();
		d.widthHint = 40;
		majorVersion.setLayoutData(d);
		fWidgetFactory.createLabel(fc, ResourceHandler.getString("VERSION_MINOR__UI_"));
		tableComposite = this.getSubChild(fc, GridData.FILL_HORIZONTAL);
		tableComposite.setLayout(getGridLayout(1));
		WorkbenchHelp.setHelp(
			tableComposite,
			"com.ibm.pvctools.portletapplicationedit.portletx3040");		
		minorVersion = fWidgetFactory.createText(tableComposite, "");
		d = new GridData();
		d.widthHint = 40;
		minorVersion.setLayoutData(d);		
		
		FixedSection ds = new FixedSection(fWidgetFactory, 
				   ResourceHandler.getString("CACHE_UI_"),
				   ResourceHandler.getString("CACHE_NOTE_UI_"),
				   true);

		// Each section follows the same order: createControl on rootComposite, fill ds.container,
		// then setGridData and refresh.
		Control section = ds.createControl(rootComposite);
		fc = ds.container;
		WorkbenchHelp.setHelp(
			fc,
			"com.ibm.pvctools.portletapplicationedit.portletx3050");		
		for (int i=0; i<cacheButtons.length; i++) {
			cacheButtons[i] = fWidgetFactory.createButton(fc, radioLabels[i], SWT.RADIO);
			d = new GridData(GridData.FILL_HORIZONTAL);
			cacheButtons[i].setLayoutData(d);
			cacheButtons[i].addSelectionListener(radioListener);
		}
		// A three-column child holds the expire text, indented 20 pixels under the period radio,
		// followed by its seconds label.
		Composite c = this.getSubChild(fc, GridData.FILL_HORIZONTAL);
		c.setLayout(getGridLayout(3));
		expire = fWidgetFactory.createText(c, "");
		d = new GridData();
		d.widthHint = 40;
		d.horizontalIndent = 20;
		expire.setLayoutData(d);		
		fWidgetFactory.createLabel(c, ResourceHandler.getString("SECONDS_UI_"));
		shared = fWidgetFactory.createButton(fc, ResourceHandler.getString("CACHE_SHARED_UI_"), SWT.CHECK);
		ds.setGridData(section);
		ds.refresh();
		
		ds = new FixedSection(fWidgetFactory, 
				   ResourceHandler.getString("ALLOWS_UI_"),
				   ResourceHandler.getString("ALLOWS_NOTE_UI_"),
				   true);
		section = ds.createControl(rootComposite);
		fc = ds.container;
		WorkbenchHelp.setHelp(
			fc,
			"com.ibm.pvctools.portletapplicationedit.portletx3060");		
		allowMaximized = fWidgetFactory.createButton(fc, ResourceHandler.getString("ALLOW_MAXIMIZED_UI_"), SWT.CHECK);
		allowMinimized = fWidgetFactory.createButton(fc, ResourceHandler.getString("ALLOW_MINIMIZED_UI_"), SWT.CHECK);
		AllowsListener allowsListener = new AllowsListener();
		allowMaximized.addSelectionListener(allowsListener);
		allowMinimized.addSelectionListener(allowsListener);
		ds.setGridData(section);
		ds.refresh();
		
		/*
		 * Markups table
		 */		
		ds = new FixedSection(fWidgetFactory, 
				   ResourceHandler.getString("MARKUPS_UI_"), 
				   ResourceHandler.getString("MARKUPS_NOTE_UI_"), 
				   true);
		section = ds.createControl(rootComposite);
		fc = ds.container;
		fc.setLayout(new GridLayout(2, false));
		WorkbenchHelp.setHelp(
			fc,
			"com.ibm.pvctools.portletapplicationedit.portletx3070");		
		// Column 0 shows the markup name and columns 1 to 4 the view, configure, edit and help
		// support; the int array has one entry per column.
		supportViewer = new FlatTableViewer(fWidgetFactory, fc, SWT.FULL_SELECTION | SWT.V_SCROLL, new String[] {
				ResourceHandler.getString("SUPPORT_MARKUP_UI_"),
				ResourceHandler.getString("SUPPORT_VIEW_UI_"),
				ResourceHandler.getString("SUPPORT_CONFIGURE_UI_"),
				ResourceHandler.getString("SUPPORT_EDIT_UI_"),
				ResourceHandler.getString("SUPPORT_HELP_UI_")
		},
			new int[] {1, 1, 1, 1, 1});
		markupProvider.setViewer(supportViewer);

		Composite ac = fWidgetFactory.createComposite(fc);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 5;
		ac.setLayout(gl);
		d = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
		ac.setLayoutData(d);
		markupAddButton = fWidgetFactory.createButton(ac, ResourceHandler.getString("ADD..._UI_"), SWT.PUSH);
		d = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		markupAddButton.setLayoutData(d);
		markupRemoveButton = fWidgetFactory.createButton(ac, ResourceHandler.getString("REMOVE_UI_"), SWT.PUSH);
		d = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		markupRemoveButton.setLayoutData(d);
		
		ds.setGridData(section);
		ds.refresh();	
		
		/*
		 * Config table
		 */	
		ds = new FixedSection(fWidgetFactory, 
			   ResourceHandler.getString("CONFIG_UI_"), 
			   ResourceHandler.getString("CONFIG_NOTE_UI_"), 
			   true);
				   section = ds.createControl(rootComposite);
		fc = ds.container;
		fc.setLayout(new GridLayout(2, false));
		WorkbenchHelp.setHelp(
			fc,
			"com.ibm.pvctools.portletapplicationedit.portletx3080");		
		
		// Two columns, parameter name and value, read from the current servlet's init params by
		// ConfigurationProvider.
		configViewer = new FlatTableViewer(fWidgetFactory, fc, SWT.FULL_SELECTION | SWT.V_SCROLL, new String[] {
				ResourceHandler.getString("CONFIG_NAME_UI_"),
				ResourceHandler.getString("CONFIG_VALUE_UI_")
		},
			new int[] {2, 3});
		configurationProvider.setViewer(configViewer);

		ac = fWidgetFactory.createComposite(fc);
		gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ac.setLayout(gl);
		d = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);

		ac.setLayoutData(d);
		addConfigButton = fWidgetFactory.createButton(ac, ResourceHandler.getString("ADD_UI_"), SWT.PUSH);
		d = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		addConfigButton.setLayoutData(d);
		// Kept local because only its listener and addRemoveStateListener below refer to it.
		Button removeConfigButton = fWidgetFactory.createButton(ac, ResourceHandler.getString("REMOVE_UI_"), SWT.PUSH);
		d = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		removeConfigButton.setLayoutData(d);
		ds.setGridData(section);
		ds.refresh();	
		
		// Writes only when a node is loaded and needUpdateData returns true, and only if the text
		// differs from oldID and checkNewID accepts it. Inside one undo record the id is set and
		// every concrete-portlet whose id equals oldID, ignoring case, gets href "#" plus the new
		// id; renaming p1 to p2 turns those hrefs into "#p2".
		id.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) { 
				if ((currentNode != null) && (parentViewer.needUpdateData())) {
					String newValue = id.getText();
					if (!newValue.equals(oldID))
						if (checkNewID(newValue)) {
							beginRecording(ResourceHandler.getString("UNDO_PORTLET_ID_UI_"));
							setAttribute(currentNode, "id", newValue);
							NodeList portlets = currentDoc.getElementsByTagName("concrete-portlet");
							for (int i=0; i<portlets.getLength(); i++)
								if (PortletTreeCotentProvider.getPortletID(portlets.item(i)).equalsIgnoreCase(oldID))
									setAttribute(portlets.item(i), "href", "#" + newValue);
							// Updating oldID here means the next keystroke compares with, and
							// rewrites references from, the id just written.
							oldID = newValue;
							endRecording();
							parentViewer.myViewer.refresh();
						}
				}
			}
		});
		// Version edits are written on every keystroke without an undo record; the filters at the
		// end of createControl restrict them to digits.
		majorVersion.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if ((currentNode != null) && (parentViewer.needUpdateData())) {
					setAttribute(currentNode, "major-version", majorVersion.getText());
				}
			}
		});
		minorVersion.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if ((currentNode != null) && (parentViewer.needUpdateData())) {
					setAttribute(currentNode, "minor-version", minorVersion.getText());
				}
			}
		});
		// Empty text is written as is. Otherwise the value must parse to -1 or more: "-" alone
		// parses to the -2 default and returns silently so the user can go on to type "-1", while
		// "-5" or "5-" beep and leave the DOM unchanged.
		expire.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if ((currentNode != null) && (parentViewer.needUpdateData())) {
					Element cache = (Element) findElement(currentNode, "cache", true);
					String newValue = expire.getText();
					if (newValue.length() > 0) {
						int value = -2;
						try { value = Integer.parseInt(newValue); } catch (NumberFormatException ex) {};
						if (value < -1) {
							if (!newValue.equals("-")) 
								beep();
							return;
						}
					}
					setTextNode(cache, "expires", newValue);
				}
			}
		});
		// Stores "yes" or "no" in the cache element's shared child as one undo step.
		shared.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) { }
			public void widgetSelected(SelectionEvent e) {
				beginRecording(ResourceHandler.getString("UNDO_CACHE_EDIT_UI_"));
				Element cache = (Element) findElement(currentNode, "cache", true);
				setTextNode(cache, "shared", shared.getSelection() ? "yes" : "no");
				endRecording();
			}
		});
		// The dialog starts from the current servlet; a chosen one is linked by setting href to
		// "WEB-INF/web.xml#" plus its ref id, for example "WEB-INF/web.xml#Servlet_1", and
		// drawServletInfo then resolves the servlet again from currentNode.
		servletNameBrowseButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) { }
			public void widgetSelected(SelectionEvent e) {
				Servlet selected = parentViewer.ShowAddServletDlg(servlet);
				if (selected != null) {
					beginRecording(ResourceHandler.getString("UNDO_REPLACE_SERVLET_UI_"));
					setAttribute(currentNode, "href", "WEB-INF/web.xml#" + selected.getRefId());
					endRecording();
					drawServletInfo();
				}
			}
		});

		// Adds a placeholder name/value parameter to the servlet inside a web undo record, then
		// refreshes and opens the new row's name cell for editing. The button is enabled only
		// while drawServletInfo has found a servlet.
		addConfigButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) { }
			public void widgetSelected(SelectionEvent e) {
		
				WebapplicationFactoryImpl factory = new WebapplicationFactoryImpl();
				beginWebRecording(ResourceHandler.getString("UNDO_CONFIG_ADD_UI_"));
				InitParam p = factory.createInitParam();
				p.setParamName(ResourceHandler.getString("NEW_PARAM_UI_"));
				p.setParamValue(ResourceHandler.getString("NEW_VALUE_UI_"));
				servlet.getParams().add(p);
				endWebRecording();
				configViewer.refresh();
				configViewer.editElement(p, 0);
			}
		});
		// Removes only an InitParam selection from the servlet's params, as one web undo record.
		removeConfigButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) { }
			public void widgetSelected(SelectionEvent e) {
				Object selected = configurationProvider.getSelectedObject();
				if (selected != null && selected instanceof InitParam) {
					beginWebRecording(ResourceHandler.getString("UNDO_CONFIG_REMOVE_UI_"));
					servlet.getParams().remove(selected);
					endWebRecording();
					configViewer.refresh();
				}
			}
		});
		markupAddButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) { }
			public void widgetSelected(SelectionEvent e) {
				newMarkup();
			}
		});
		markupRemoveButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) { }
			public void widgetSelected(SelectionEvent e) {
				removeMarkup();
			}
		});
		// The id rejects space and the characters & < > " '; expire accepts only minus and digits,
		// and both versions only digits.
		addStringFilter(id, null, " &<>\"'");
		addStringFilter(expire, "-0123456789", null);
		addStringFilter(majorVersion, "0123456789", null);
		addStringFilter(minorVersion, "0123456789", null);
		// Each remove button is tied to the table whose selection it acts on.
		addRemoveStateListener(removeConfigButton, configViewer);
		addRemoveStateListener(markupRemoveButton, supportViewer);
	}
	
	/**
	 * Rejects an empty id, then scans concrete-portlet ids case-insensitively and stops at the
	 * first match; with existing ids "a" and "B", "b" is refused.
	 */
	protected boolean checkNewID(String id) {
		boolean okay = id.length() > 0;
		if (okay) {
			NodeList idList = currentDoc.getElementsByTagName("concrete-portlet");
			for (int i=0; i<idList.getLength() && okay; i++)
				okay = !PortletTreeCotentProvider.getPortletID(idList.item(i)).equalsIgnoreCase(id);
		}
		return okay;
	}
	/**
	 * Pending cell edits are cancelled before the input changes so an open editor doesn't write
	 * into the previously shown servlet. A null servlet empties the name field and disables adding
	 * parameters.
	 */
	protected void drawServletInfo() {
		configViewer.cancelEditing();
		servlet = parentViewer.getServlet(currentNode);
		configViewer.setInput(servlet);
		servletName.setText(servlet != null ? servlet.getServletName() : "");
		addConfigButton.setEnabled(servlet != null);
	}
	/**
	 * Fills every widget from node after super.getControl; with a cache element, a missing expires
	 * counts as "0".
	 */
	public Control getControl(Element node) {
		super.getControl(node);
		oldID = getAttribute(node, "id");
		setTextValue(id, oldID);
		setTextValue(majorVersion, getAttribute(node, "major-version"));
		setTextValue(minorVersion, getAttribute(node, "minor-version"));
		Element cache = (Element) findElement(node, "cache");
		if (cache != null) {
			
			String cacheValue = PortletTreeCotentProvider.getNodeValue(cache, "expires");
			if (cacheValue == null) cacheValue = "0";
			setTextValue(expire, cacheValue);
			// Picks the radio from the expires text: "0" selects always, "-1" selects never and
			// anything else, such as "300", selects period, which alone enables the expire field.
			int index = 2;
			if (cacheValue.equals("0")) index = 0; else if (cacheValue.equals("-1")) index = 1;
			for (int i=0; i<cacheButtons.length; i++)
				cacheButtons[i].setSelection(i==index);
			expire.setEnabled(index == 2);
			shared.setSelection("yes".equalsIgnoreCase(PortletTreeCotentProvider.getNodeValue(cache, "shared")));
		} else {
			setTextValue(expire, "");
			for (int i=0; i<cacheButtons.length; i++)
				cacheButtons[i].setSelection(false);
			expire.setEnabled(false);
			shared.setSelection(false);
		}
		Element allows = (Element) findElement(node, "allows");
		if (allows != null) {
			allowMaximized.setSelection(findElement(allows, "maximized") != null);
			allowMinimized.setSelection(findElement(allows, "minimized") != null);
		} else {
			allowMaximized.setSelection(false);
			allowMinimized.setSelection(false);
		}
		// The markup table is given the portlet element itself; MarkupProvider finds its markup
		// descendants.
		supportViewer.cancelEditing();
		supportViewer.setInput(node);
		drawServletInfo();
		return getControl();
	}
	/**
	 * Rebuilds the allows children from both check boxes on each click, so maximized always
	 * precedes minimized and both changes share one undo record.
	 */
	private class AllowsListener implements SelectionListener {
		public void widgetDefaultSelected(SelectionEvent e) { }
		public void widgetSelected(SelectionEvent e) {
			beginRecording(ResourceHandler.getString("UNDO_ALLOWS_EDIT_UI_"));
			Element allows = (Element) findElement(currentNode, "allows", true);
			removeChildren(allows);
			if (allowMaximized.getSelection()) insertElement(allows, currentDoc.createElement("maximized"));
			if (allowMinimized.getSelection()) insertElement(allows, currentDoc.createElement("minimized"));
			reformat(allows);
			endRecording();
		}
	}
	/**
	 * Editing is cancelled before the selected markup element is detached from its parent, and the
	 * table refreshes afterwards.
	 */
	protected void removeMarkup() {
		Object selected = markupProvider.getSelectedObject();
		if (selected != null && selected instanceof Element) {
			supportViewer.cancelEditing();
			beginRecording(ResourceHandler.getString("UNDO_MARKUP_REMOVE_UI_"));
			((Node) selected).getParentNode().removeChild((Node) selected);
			endRecording();
			supportViewer.refresh();
		}
	}
	/**
	 * The dialog receives the markups already present under supports. On OK one undo record adds a
	 * markup with the chosen name and an empty view child, and the new row then opens for editing
	 * in column 1.
	 */
	protected void newMarkup() {
		Shell shell = Display.getCurrent().getActiveShell();
		Element supports = (Element) findElement(currentNode, "supports");
		NodeList markups = supports.getElementsByTagName("markup");
		NewMarkupDialog dlg = new NewMarkupDialog(shell, markups);
		dlg.create();
		dlg.open();
		if (dlg.getReturnCode() == Window.OK) {
			String markupName = dlg.selectedMarkup;
			beginRecording(ResourceHandler.getString("UNDO_MARKUP_ADD_UI_"));
			Element markup = currentDoc.createElement("markup");
			insertElement(supports, markup);
			setAttribute(markup, "name", markupName);
			insertElement(markup, currentDoc.createElement("view"));
			reformat(markup);
			endRecording();
			supportViewer.refresh();
			supportViewer.editElement(markup, 1);
		}
	}
	/**
	 * Maps markup elements to table rows: the name cell comes from the name attribute, and each
	 * mode column from a child element named by the column property.
	 */
	private class MarkupProvider extends MarkupTableContentProvider implements IStructuredContentProvider, ITableLabelProvider, ICellModifier {

		/**
		 * Returns every markup descendant of an element input in document order, or null for any
		 * other input.
		 */
		protected Object[] getMarkups(Object parent) {
			if (parent instanceof Element) {
				NodeList l = ((Element) parent).getElementsByTagName("markup");
				Object items[] = new Object[l.getLength()];
				for (int i=0; i<items.length; i++) 
					items[i] = l.item(i);
				return items;
			}
			return null;
		}
		protected String getMarkupText(Object element) {
			if (element instanceof Element)
				return getAttribute((Element) element, "name");
			else
				return "";
		}
		/**
		 * Gives -1 for a non-element, 0 when the mode child is absent, 1 when it is present and 2
		 * when its output attribute is "document"; for an edit child with output="document" and
		 * property "edit" the result is 2.
		 */
		protected int getSupportIndex(Object element, String property) {
			int select = -1;
			if (element instanceof Element) {
				select++;
				Element supports = (Element) findElement((Element) element, property);
				if (supports != null) {
					select++;
					if (getAttribute(supports, "output").equals("document"))
						select++;
				}
			}
			return select;
		}
		/**
		 * The inverse of getSupportIndex: 0 removes the mode child, 1 ensures it exists and passes
		 * null for output, and 2 sets output to "document". The undo record is opened even when
		 * the value is unchanged.
		 */
		protected void setSupportIndex(Object element, String property, int newValue) {
			if (element instanceof Element) {
				Element supports = (Element) findElement((Element) element, property);
				beginRecording(ResourceHandler.getString("UNDO_MARKUP_EDIT_UI_"));
				if (newValue == 0) {
					if (supports != null)
						((Element) element).removeChild(supports);
				} else {
					if (supports == null) {
						supports = currentDoc.createElement(property);
						insertElement((Element) element, supports);
					}
					setAttribute(supports, "output", newValue == 2 ? "document" : null);
				}
				reformat((Element) element);
				endRecording();
			}
		}
	}
	/**
	 * Serves the servlet's init params; property 0 is the name and any other property the value,
	 * and each cell edit is one web undo record.
	 */
	private class ConfigurationProvider extends ParameterTableContentProvider implements IStructuredContentProvider, ITableLabelProvider, ICellModifier {
		protected Object[] getParams(Object element) {
			if (element instanceof Servlet) {
				return ((Servlet) element).getParams().toArray();
			} else
				return null;
		}
		protected String getParamText(Object param, int property) {
			if (param instanceof InitParam)
				return property == 0 ? ((InitParam) param).getParamName() : ((InitParam) param).getParamValue();
			return "";
		}
		protected void setParamText(Object param, int property, String newValue) {
			if (param instanceof InitParam) {
				beginWebRecording(ResourceHandler.getString("UNDO_CONFIG_EDIT_UI_"));
				if (property == 0)
					((InitParam) param).setParamName(newValue);
				else
					((InitParam) param).setParamValue(newValue);
				endWebRecording();
			}
		}
	}
	/**
	 * Returns the index of the first selected cache radio, or -1 when none is selected.
	 */
	public int getCacheIndex() {
		for (int i=0; i<cacheButtons.length; i++)
			if (cacheButtons[i].getSelection())
				return i;
		return -1;
	}
	class CacheSelectListener implements SelectionListener {
		public void widgetDefaultSelected(SelectionEvent e) { }
		/**
		 * Always writes "0" and never writes "-1". Period keeps a custom value but replaces "0" or
		 * "-1" with a 60-second default, so switching from never to period shows 60. Only period
		 * enables the text.
		 */
		public void widgetSelected(SelectionEvent e) {
			int index =  getCacheIndex();
			if (index == 0)
				setTextValue(expire, "0");
			else if (index == 1)
				setTextValue(expire, "-1");
			else {
				String text = expire.getText();
				if (text.equals("0") || text.equals("-1"))
					setTextValue(expire, "60");
			}
			expire.setEnabled(index==2);
		}

	}
}
