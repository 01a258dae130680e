/*
 * Builds the property page for a concrete-portlet element of a DOM document. It shows the
 * referenced portlet id with a browse button that rewrites the href, a table of the element's
 * language children with title, short title, description and keywords fields and a default-locale
 * radio, and a table of config-param name/value pairs. The widgets built in createControl must
 * exist before getControl(Element) loads a node into them; later edits go to currentNode, most of
 * them inside beginRecording/endRecording pairs that label an undo step. The two nested providers
 * read the page: one uses defaultLocaleStr for its radio icons, the other writes cells back
 * through page.setTextNode.
 */
package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pvctools.portletapplicationedit.PortletTreeCotentProvider;
import com.ibm.pvctools.portletapplicationedit.PortletapplicationeditPlugin;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;
import com.ibm.pvctools.portletapplicationedit.dialogs.NewLocaleDialog;
import com.ibm.pvctools.portlettools.CommonUtil;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConcretePortletPage extends BasicPage
{
   Text portletName;
   Text title;
   Text shortTitle;
   Text description;
   Text keywords;
   Button portletNameBrowseButton;
   Button defaultLocale;
   Button localeAddButton;
   Button localeRemoveButton;
   /**
    * This caches the node's default-locale. It is written by getControl, setDefaultLocale and removeLocale,
    * and the locale table icons and the radio read it. It is always passed as the argument of
    * equals, so a null value cannot throw there.
    */
   String defaultLocaleStr="";
   /**
    * Id of the portlet the current node references; set from the node in getControl and replaced
    * by the browse button, which also passes it to the dialog as the current choice.
    */
   String portletID;
   
   protected FlatTableViewer settingViewer;
   protected FlatTableViewer localeViewer;
   protected SettingProvider settingProvider;
   protected Table localeTable;
  
	/**
	 * Supplies the base page's detail section, titled and annotated from resource strings;
	 * createControl fills its container through fDetail.
	 */
	protected FixedSection createDetailSection() 
	{
		return new FixedSection (fWidgetFactory,
								 ResourceHandler.getString("DETAILS_UI_"),
								 ResourceHandler.getString("DETAILS_C_PORTLET_UI_"),
								 true);
	}
	
	public ConcretePortletPage(PortletPropertyViewer parent, WidgetFactory widgetFactory) 
	{
		super(parent, widgetFactory);
	}

	/**
	 * Builds the three parts top to bottom (portlet reference, languages and titles, settings) and
	 * then wires every listener. It only creates widgets and fills nothing; the values arrive
	 * later through getControl(Element).
	 */
	protected void createControl(Composite parent) 
	{
		// Created before the settings table exists because it is handed to settingViewer further
		// down through setViewer.
		settingProvider = new SettingProvider(this);
		
		WorkbenchHelp.setHelp(getControl(), "com.ibm.pvctools.portletapplicationedit.portletx5000");
		WorkbenchHelp.setHelp(displayName, "com.ibm.pvctools.portletapplicationedit.portletx5010");

		Composite detailClient = fDetail.container;
		fWidgetFactory.createLabel(detailClient, ResourceHandler.getString("PORTLET__UI_"));
		Composite textComposite = fWidgetFactory.createComposite(detailClient);
		textComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		textComposite.setLayout(getGridLayout(2));
		fWidgetFactory.paintBordersFor(textComposite);
		WorkbenchHelp.setHelp(textComposite, "com.ibm.pvctools.portletapplicationedit.portletx5020");
		// Read-only, so the portlet reference can change only through the browse button, which
		// keeps the href attribute and this field in step.
		portletName = fWidgetFactory.createText(textComposite, "",SWT.SINGLE | SWT.READ_ONLY);
		portletName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Create adjacent button for browse to portlets
		portletNameBrowseButton = fWidgetFactory.createButton(textComposite, ResourceHandler.getString("BROWSE..._UI_"), SWT.PUSH);

		FixedSection localeSection = new FixedSection(fWidgetFactory
												, ResourceHandler.getString("LANGUAGE_UI_")
												, ResourceHandler.getString("LANGUAGE_NOTE_UI_")
												, true);
		Control lac = localeSection.createControl(rootComposite);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		localeSection.container.setLayout(layout);

		Composite langComposite = getSubChild(localeSection.container, GridData.FILL_HORIZONTAL);
		langComposite.setLayout(new GridLayout(2, false));
		WorkbenchHelp.setHelp(langComposite, "com.ibm.pvctools.portletapplicationedit.portletx5040");
		
		// Rows of this table are plain locale strings returned by LocaleLabelProvider.getElements,
		// so its selection holds strings, not DOM nodes.
		localeViewer = new FlatTableViewer(fWidgetFactory, langComposite, SWT.V_SCROLL|SWT.FULL_SELECTION, new String []{ResourceHandler.getString("LOCALE_UI_"),
																																 ResourceHandler.getString("LOCALE_INFO_TITLE_UI_")},
																																 new int [] {1,
																																			3});
		
		localeTable = localeViewer.getTable();
		GridData gd = new GridData(GridData.FILL_HORIZONTAL|GridData.FILL_BOTH);
		gd.heightHint = 60;
		localeTable.setLayoutData(gd);
		LocaleLabelProvider localeLabelProvider = new LocaleLabelProvider(this);
		localeViewer.setLabelProvider(localeLabelProvider);//tableviewer is a structured viewer
		localeViewer.setContentProvider(localeLabelProvider);//tableviewer is a structured viewer
		
		//buttoncomposite
		Composite buttonComposite = fWidgetFactory.createComposite(langComposite, SWT.NULL);
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 5;
		buttonComposite.setLayout(layout);
		buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_BEGINNING));

    //add button
		localeAddButton = fWidgetFactory.createButton(buttonComposite, ResourceHandler.getString("LOCALE_ADD..._UI_"), SWT.PUSH);
		localeAddButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

    //remove button
		localeRemoveButton = fWidgetFactory.createButton(buttonComposite, ResourceHandler.getString("LOCALE_REMOVE_UI_"), SWT.PUSH);
		localeRemoveButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		// A radio showing whether the selected row is the default locale; updateLanguage sets it
		// and disables it when no language row is selected.
		defaultLocale = fWidgetFactory.createButton(langComposite, ResourceHandler.getString("DEFAULT_LOCALE_UI_"), SWT.RADIO);
		GridData gdl = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gdl.horizontalSpan=2;
		defaultLocale.setLayoutData(gdl);
		
		//create a title section
		Composite titleRootComposite = localeSection.container;
		fWidgetFactory.createHeadingLabel(titleRootComposite, ResourceHandler.getString("TITLES_UI_"),fWidgetFactory.getColor("__default__header__"));
		Control cs = fWidgetFactory.createCompositeSeparator(titleRootComposite);
		GridData gds = new GridData(GridData.FILL_HORIZONTAL);
		gds.heightHint = 2;
		cs.setLayoutData(gds);

		fWidgetFactory.createLabel(titleRootComposite, ResourceHandler.getString("TITLES_NOTE_UI_"), SWT.WRAP);
		
		Composite tComposite = getSubChild(titleRootComposite, GridData.FILL_HORIZONTAL);
		GridLayout gl = new GridLayout(2, false);
		gl.verticalSpacing = 8;
		tComposite.setLayout(gl);
		fWidgetFactory.paintBordersFor(tComposite);
		tComposite.setLayoutData(new GridData((GridData.FILL_HORIZONTAL)));
		
		fWidgetFactory.createLabel(tComposite, ResourceHandler.getString("TITLE__UI_"));
		title = fWidgetFactory.createText(tComposite, "");
		title.setLayoutData(new GridData((GridData.FILL_HORIZONTAL)));

		fWidgetFactory.createLabel(tComposite, ResourceHandler.getString("TITLE_SHORT__UI_"));
		shortTitle = fWidgetFactory.createText(tComposite, "");
		GridData sgd = new GridData();
		sgd.widthHint=120;
		shortTitle.setLayoutData(sgd);

		// create description area
    fWidgetFactory.createLabel(tComposite, ResourceHandler.getString("DESCRIPTION__UI_"));
    description = fWidgetFactory.createText(tComposite, "", (SWT.MULTI | SWT.V_SCROLL));
		GridData gdd = new GridData(GridData.FILL_HORIZONTAL);
		gdd.heightHint = 48;
		description.setLayoutData(gdd);
		fWidgetFactory.createLabel(tComposite, ResourceHandler.getString("KEYWORDS__UI_"));
		keywords = fWidgetFactory.createText(tComposite, "");
		keywords.setLayoutData(new GridData((GridData.FILL_HORIZONTAL)));
		
		WorkbenchHelp.setHelp(title, "com.ibm.pvctools.portletapplicationedit.portletx5050");
		WorkbenchHelp.setHelp(shortTitle, "com.ibm.pvctools.portletapplicationedit.portletx5060");
		WorkbenchHelp.setHelp(description, "com.ibm.pvctools.portletapplicationedit.portletx5070");
		WorkbenchHelp.setHelp(keywords, "com.ibm.pvctools.portletapplicationedit.portletx5080");

		localeSection.setGridData(lac);
    localeSection.refresh();
		
		//settingViewer
    FixedSection settingSection = new FixedSection(fWidgetFactory
        , ResourceHandler.getString("SETTING_UI_")
        , ResourceHandler.getString("SETTING_NOTE_UI_")
        , true);
    Control sac = settingSection.createControl(rootComposite);
    Composite settingComposite = settingSection.container;
		settingComposite.setLayout(new GridLayout(2, false));
		WorkbenchHelp.setHelp(settingComposite, "com.ibm.pvctools.portletapplicationedit.portletx5090");
		
		settingViewer = new FlatTableViewer(fWidgetFactory, settingComposite, SWT.V_SCROLL|SWT.FULL_SELECTION, new String []{ResourceHandler.getString("SETTING_NAME_UI_"),
																																 ResourceHandler.getString("SETTING_VALUE_UI_")},
																																 new int [] {2,
																																			3});
		// From here on the provider supplies rows and cell text for the settings table.
		settingProvider.setViewer(settingViewer);
		
		//buttoncomposite
		Composite buttonComposite2 = fWidgetFactory.createComposite(settingComposite, SWT.NULL);
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 5;
		buttonComposite2.setLayout(layout);
		buttonComposite2.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_BEGINNING));

    //add button
		Button settingAddButton = fWidgetFactory.createButton(buttonComposite2, ResourceHandler.getString("ADD_UI_"), SWT.PUSH);
		settingAddButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

    //remove button
		Button settingRemoveButton = fWidgetFactory.createButton(buttonComposite2, ResourceHandler.getString("REMOVE_UI_")	, SWT.PUSH);
		settingRemoveButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
    settingSection.setGridData(sac);
		settingSection.refresh();
		
		// clicking the radio image in the first column makes that locale the default
		localeTable.addListener(SWT.MouseDown, new Listener(){
			public void handleEvent(Event event) {
				TableItem[] items = localeTable.getItems();
				for (int i = 0; i < items.length; i++) {
					TableItem item = items[i];
					// Only a click inside the column 0 image (the radio icon) counts; a click
					// anywhere else in the row just changes the selection.
					if(item.getImageBounds(0).contains(event.x, event.y)){
						// The item's data is the row's element, here the locale string from
						// getElements.
						setDefaultLocale((String)item.getData());
						break;
					}
				}
			}
		});
		localeTable.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
			public void widgetSelected(SelectionEvent event)
			{
				// Each new selection reloads the four text fields and the radio from the matching
				// language element.
				updateLanguage();
			}
		});
		
		defaultLocale.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
			public void widgetSelected(SelectionEvent event)
			{
				// getSelectedLocale returns null when no row is selected, and setDefaultLocale
				// ignores null, so the click then records nothing.
				setDefaultLocale(getSelectedLocale());
			}
		});  
	
		title.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				// Writes the field into the same-named child of the selected language element on
				// every keystroke; with no locale row selected, setLanguageParam writes nothing.
				setLanguageParam("title", title.getText());
			}
		});
		shortTitle.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				setLanguageParam("title-short", shortTitle.getText());
			}
		});
		description.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				setLanguageParam("description", description.getText());
			}
		});
		keywords.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				setLanguageParam("keywords", keywords.getText());
			}
		});
		localeAddButton.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
			public void widgetSelected(SelectionEvent event)
			{
				newLocale();
			}
		});
		localeRemoveButton.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
			public void widgetSelected(SelectionEvent event)
			{
				removeLocale();
			}
		});
		portletNameBrowseButton.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
			public void widgetSelected(SelectionEvent event)
			{		
				// A null result leaves the reference, the field and the document unchanged.
				String strPortletID = parentViewer.ShowAddPortletDlg(portletID);

				if (strPortletID != null)
				{				
					portletID = strPortletID;

					beginRecording(ResourceHandler.getString("UNDO_REPLACE_PORTLET_UI_"));
					// The href is the id with a leading hash, e.g. a chosen id p1 is stored as
					// "#p1".
					setAttribute(currentNode, "href", "#"+portletID);
					endRecording();

					setTextValue(portletName, portletID);
					// Refreshes the outer tree so it shows the newly referenced portlet.
					parentViewer.myViewer.refresh();
				}				
			}
		});

    settingAddButton.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event) {}
			public void widgetSelected(SelectionEvent event) 
      {
      	beginRecording(ResourceHandler.getString("UNDO_SETTING_ADD_UI_"));
        // A new setting is a config-param element with param-name and param-value children holding
        // placeholder text, inserted under the current node as one undo step.
        Element element = currentDoc.createElement("config-param");
        setTextNode(element, "param-name", ResourceHandler.getString("NEW_PARAM_UI_"));
        setTextNode(element, "param-value", ResourceHandler.getString("NEW_VALUE_UI_"));
        insertElement(currentNode, element);
        reformat(element);
        endRecording();
        // Refresh must come first so the table has a row for the new element; editElement then
        // opens the name cell (column 0) for immediate editing.
        settingViewer.refresh();
        settingViewer.editElement(element, 0);
      }
    });

    settingRemoveButton.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event) {}
			public void widgetSelected(SelectionEvent event) 
      {
        Object obj = settingProvider.getSelectedObject();
        if (obj!=null && obj instanceof Element)
        {
          Element element = (Element)obj;
          // Closes any open cell editor before its element leaves the document, so a pending edit
          // is not applied to a detached node.
          settingViewer.cancelEditing();
          beginRecording(ResourceHandler.getString("UNDO_SETTING_REMOVE_UI_"));
          element.getParentNode().removeChild(element);
          endRecording();
          settingViewer.refresh();
        }
      }
    });
    addRemoveStateListener(settingRemoveButton, settingViewer);
	}
	
	/**
	 * Content, label and cell-modify provider for the settings table. Each row is one config-param
	 * element; column 0 maps to its param-name child and any other column to its param-value
	 * child.
	 */
	private static class SettingProvider extends ParameterTableContentProvider implements IStructuredContentProvider, ITableLabelProvider, ICellModifier
  {
    private final ConcretePortletPage page;
    
    private SettingProvider(ConcretePortletPage page)
    {
      super();
      this.page = page;
    }
    
    protected Object[] getParams(Object input)
    {
      if (input instanceof Element)
      {
        // getElementsByTagName finds config-param elements at any depth below the input, in
        // document order; a node with none gives an empty array, and a non-Element input gives
        // null.
        final NodeList params = ((Element)input).getElementsByTagName("config-param");
        final Object[] set = new Object[params.getLength()];
        for (int i=0; i<params.getLength(); i++)
          set[i] = params.item(i);
        return set;
      }
      else
        return null;
    }

    protected String getParamText(Object element, int column)
    {
      if (element instanceof Element)
      {
        final String value;
        if (column==0)
          value = PortletTreeCotentProvider.getNodeValue((Element)element, "param-name");
        else
          value = PortletTreeCotentProvider.getNodeValue((Element)element, "param-value");
          
        return value;          
      }
      else
        return "";
    }

    protected void setParamText(Object element, int column, String value)
    {
      // Non-Element rows are ignored, so an edit on anything else writes nothing.
      if (element instanceof Element)
        page.setTextNode((Element)element, column==0?"param-name":"param-value", value);
    }
  }
  
  /**
   * Makes the given locale the default by writing it into the node's default-locale child as one
   * undo step and caching it in defaultLocaleStr, which drives the radio icons.
   */
  protected void setDefaultLocale(final String locale)
	{
    // A null or already-default locale returns at once, so re-clicking the current default records
    // no empty undo step.
    if (locale!=null && !locale.equals(defaultLocaleStr))
    {
      defaultLocaleStr = locale;
      beginRecording(ResourceHandler.getString("UNDO_DEF_LOCALE_EDIT_UI_"));
      setTextNode(currentNode, "default-locale", defaultLocaleStr);
      endRecording();
      
      // refresh the locale table after the current event has been handled
      Display.getCurrent().asyncExec(new Runnable(){
        public void run()
        {
          localeViewer.refresh();
        }
      });
      // Turns the radio on, because the locale just made default is now shown as default.
      defaultLocale.setSelection(true);
    }
	}

	/**
	 * Loads a node into the page: the portlet id, the settings rows, the cached default locale and
	 * the language rows, then the fields for the selected language.
	 */
	public Control getControl(Element node) 
	{
		super.getControl(node);
		portletID = PortletTreeCotentProvider.getPortletID(node);
		setTextValue(portletName, portletID);
		settingViewer.setInput(node);
    
		defaultLocaleStr = PortletTreeCotentProvider.getNodeValue(node, "default-locale");
		getSelectedLocale();
		localeViewer.setInput(node);
		// When no row is selected after the new input, the default locale is selected, so the
		// fields open on it; if it matches no row, findLocaleNode finds nothing and the fields
		// stay disabled.
		if(localeViewer.getSelection().isEmpty()){
			localeViewer.setSelection(new StructuredSelection(defaultLocaleStr));
		}

		// Fills or disables the title fields to match whatever row is now selected.
		updateLanguage();
		return getControl();
	}

	/**
	 * Syncs the text fields, the radio and the remove button with the selected locale. With a
	 * matching language element the fields show its children and are enabled; otherwise all are
	 * cleared and disabled, so typing cannot go to a missing element.
	 */
	protected void updateLanguage()
	{
		Node node = findLocaleNode();
		title.setEnabled(node != null);
		shortTitle.setEnabled(node != null);
		description.setEnabled(node != null);
		keywords.setEnabled(node != null);  
		defaultLocale.setEnabled(node != null);
		localeRemoveButton.setEnabled(node != null);
		if (node!=null)
		{
			String locale = getAttribute((Element)node, "locale");
			setTextValue(title,PortletTreeCotentProvider.getNodeValue(node, "title"));
			setTextValue(shortTitle,PortletTreeCotentProvider.getNodeValue(node, "title-short"));
			setTextValue(description ,PortletTreeCotentProvider.getNodeValue(node,"description"));
			setTextValue(keywords, PortletTreeCotentProvider.getNodeValue(node, "keywords"));
			// The radio is on only when the displayed locale equals the cached default, e.g.
			// selected "de" with default "en" turns it off.
			defaultLocale.setSelection(locale.equals(defaultLocaleStr));
		} 
		else 
		{
			setTextValue(title, "");
			setTextValue(shortTitle, "");
			setTextValue(description ,"");
			setTextValue(keywords, "");
			defaultLocale.setSelection(false);
		}
	}

	/**
	 * Writes one child of the selected language element, named by the caller, e.g. "title-short";
	 * it does nothing when no language element matches the selection.
	 */
	protected void setLanguageParam(String name, String value)
	{
		Node node = findLocaleNode();
		if (node != null)
			setTextNode((Element) node, name, value);
	}

	/**
	 * Removes the selected language element as one undo step. If that locale was the default (the
	 * radio is on), default-locale is emptied in the same step, so undo restores both together.
	 */
	protected void removeLocale()
	{
		Node node = findLocaleNode();
		if (node != null) 
		{
			Node parent = node.getParentNode();
			if (parent != null) 
			{
				beginRecording(ResourceHandler.getString("UNDO_LANGUAGE_REMOVE_UI_"));
				if (defaultLocale.getSelection())
				{
					setTextNode(currentNode, "default-locale", "");
					defaultLocaleStr = "";
				}
				parent.removeChild(node);
				endRecording();
				// After the refresh the removed locale is no longer a row; updateLanguage then
				// disables the fields if nothing matching stays selected.
				localeViewer.refresh();
				updateLanguage();
			}
		}
	}

	/**
	 * Returns the first selected locale string, or null when the selection is empty or not
	 * structured.
	 */
	protected String getSelectedLocale()
	{
		ISelection selection = localeViewer.getSelection();
		if (!selection.isEmpty() && selection instanceof IStructuredSelection) 
		{
			return (String) ((IStructuredSelection) selection).getFirstElement();
		}
		return null;
	}

	/**
	 * Maps the selected locale string back to its language element by comparing each element's
	 * locale attribute.
	 */
	protected Node findLocaleNode()
	{
		String locale = getSelectedLocale();
		if (locale!=null)
		{
			NodeList languages = ((Element)currentNode).getElementsByTagName("language");
			for (int i=0;i<languages.getLength();i++)
			{
				Node node = languages.item(i);
				// The first element in document order whose locale matches wins, so with duplicate
				// locales only the first is ever edited or removed.
				if (getAttribute((Element)node, "locale").equals(locale))
					return node;
			}
			return null;
		} 
		else 
		{
			return null;
		}
	}
	
	/**
	 * Asks for a new locale and, on OK, inserts a language element for it with a placeholder title
	 * and empty other fields as one undo step, then selects it and moves focus to the title field.
	 */
	protected void newLocale()
	{
		Shell shell = Display.getCurrent().getActiveShell();
		NodeList languages = ((Element)currentNode).getElementsByTagName("language");
		// The dialog gets the existing language elements along with the shell.
		NewLocaleDialog dlg = new NewLocaleDialog(shell, languages);
		dlg.create();
		dlg.open();
		// Cancel or close leaves the document unchanged.
		if (dlg.getReturnCode()==Window.OK)
		{
			String locale = dlg.selectedLocale;
			beginRecording(ResourceHandler.getString("UNDO_LANGUAGE_ADD_UI_"));
			Element element = parentViewer.newLanguageEntry(locale, ResourceHandler.getString("UNTITLED_UI_"), "", "", "");
			insertElement(currentNode, element);
			reformat(element);
			endRecording();
			localeViewer.refresh();
			// Rows are locale strings, so the new row is selected by its string; updateLanguage
			// then loads the new element into the fields.
			localeViewer.setSelection(new StructuredSelection(locale));
			updateLanguage();
			title.setFocus();
			title.setSelection(0, -1);
		}
	}
	
  /**
   * Content and label provider for the locale table. getElements turns each language element into
   * its locale string; column 0 shows that string with a radio icon, column 1 shows text filled in
   * by CommonUtil.getLocaleInfo.
   */
  static class LocaleLabelProvider extends LabelProvider implements ITableLabelProvider, IStructuredContentProvider
  {
    private final ConcretePortletPage page;
    
    LocaleLabelProvider(ConcretePortletPage page)
    {
      this.page = page;
    }
  
    /**
     * Column 0 is the locale code itself; column 1 is whatever getLocaleInfo appends to an empty
     * buffer; any other column is empty.
     */
    public String getColumnText(Object obj, int index)
    {
      final String locale = (String)obj;
      if (index==0)
      {
        return locale;
      }
      else if (index==1)
      {
        final StringBuffer sb = new StringBuffer();
        CommonUtil.getLocaleInfo(locale, sb);
        return sb.toString();
      }
      else
      {
        return "";
      }
    }

    public Image getColumnImage(Object obj, int index)
    {
      if (index==0)
      {
        final StringBuffer sb = new StringBuffer();
        
        final String locale = (String)obj;
        CommonUtil.getLocaleInfo(locale, sb);
        
        // The icon is radio_on only for the row equal to the page's cached default, which is why
        // setDefaultLocale refreshes the table after changing it.
        final String icon = locale.equals(page.defaultLocaleStr) ? "radio_on" : "radio_off";
        return PortletapplicationeditPlugin.getPlugin().getImage(icon);
      }
      else
      {
        return null;
      }
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    /**
     * Returns the locale attribute of each language element below the input, in document order;
     * duplicate locales become duplicate rows, and a non-Element input gives null.
     */
    public Object[] getElements(Object obj)
    {
      if (obj instanceof Element)
      {
        final NodeList langs = ((Element)obj).getElementsByTagName("language");
        
        final Object[] set = new Object[langs.getLength()];
        for (int i=0; i<langs.getLength(); i++)
          set[i] = page.getAttribute((Element)langs.item(i), "locale");
          
        return set;
      }
      else
        return null;
    }
  }
}
