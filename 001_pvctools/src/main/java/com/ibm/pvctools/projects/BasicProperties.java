/*
 * Builds the SWT panel of a portlet-project wizard page, where the user enters application and
 * portlet names, concrete names, a title and a default locale, and turns those values into a
 * portlet.xml string plus generated project files. setDefaultValues fills the fields from the
 * project name and any existing portlet.xml, and picks a free portlet id. The listeners call back
 * into the owning page so it can refresh its error message and finish state. getPortletXML first
 * writes sources, JSPs and a web.xml servlet entry through overridable template hooks, most of
 * which return empty strings or null here. It then builds the XML from the portletID and servletID
 * those steps leave behind.
 */
package com.ibm.pvctools.projects;

import com.ibm.etools.webapplication.InitParam;
import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.ServletMapping;
import com.ibm.etools.webapplication.ServletType;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.etools.webapplication.WebapplicationFactory;
import com.ibm.etools.webapplication.presentation.WebapplicationPlugin;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.nature.WebEditModel;
import com.ibm.pvctools.portlettools.CommonUtil;
import com.ibm.pvctools.portlettools.PortletToolsPlugin;
import com.ibm.pvctools.portlettools.ResourceHandler;
import com.ibm.pvctools.validation.PortletDocumentValidator;
import com.ibm.sed.model.xml.XMLModel;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.JavaModel;
import org.eclipse.jdt.internal.core.JavaModelManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BasicProperties {
	private static final String copyright =
			"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002, 2003.\n"
					+ "All Rights Reserved * Licensed Materials - Property of Example Corp.\n"
					+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	/**
	 * Root composite, built once by the constructor and handed out by getControl.
	 */
	protected Control myControl = null;
	/**
	 * Owning page: supplies isNewProject and its own fMainPage, which gives the project handle,
	 * and receives setErrorMessage and setFinishState.
	 */
	protected PortletPropertiesPage fMainPage = null;
	protected Text applicationName;
	protected Text portletName;
	protected Text concreteApplicationName;
	protected Text concretePortletName;
	protected Text concretePortletTitle;
	protected Text applicationUID;
	protected Text localeInfo;
	protected Combo defaultLocale;
	protected String pageTitle = "PortletTypeTitle_UI_";
	protected String pageDescription = "PortletTypeDescription_UI_";
	/**
	 * Web-module-relative folders used in generated paths and in the %JSPDIRECTORY% template
	 * value; getPortletXML rewrites them per portlet for an existing project, for example
	 * /Portlet_2/jsp.
	 */
	protected String fileBaseJSP = "/jsp";
	protected String fileBaseXML = "/WEB-INF/xml";
	protected String fileBaseXSL = "/WEB-INF/xsl";
	/**
	 * Check-box label keys, in the same order as strMarkup; getMarkupSelection maps box i to
	 * strMarkup[i], so the two arrays must stay aligned.
	 */
	protected String[] strMarkupUI = new String[]
		{
			"PortletMarkup_HTML_UI_",
			"PortletMarkup_CHTML_UI_",
			"PortletMarkup_WML_UI_",
			"PortletMarkup_PDA_UI_",
			"PortletMarkup_VXML_UI_" };
	protected String[] strMarkup = new String[]
		{
			"html",
			"chtml",
			"wml",
			"pda",
			"vxml" };
	/**
	 * Label keys for the mode boxes, aligned with strView.
	 */
	protected String[] strViewUI = new String[]
		{
			"PortletSupport_View_UI_",
			"PortletSupport_Config_UI_",
			"PortletSupport_Edit_UI_",
			"PortletSupport_Help_UI_" };
	/**
	 * Mode names used both as JSP file names and as the %MODE% template value.
	 */
	protected String[] strView = new String[]
		{
			"View",
			"Configure",
			"Edit",
			"Help" };
	/**
	 * One message slot per validated field index; null means that field is valid. Callers must
	 * pass an index of 0 to 2, and the locale check uses slot 0.
	 */
	private String[] validationErrors = new String[3];
	/**
	 * Project name for which the defaults were last computed; starting empty means a call with an
	 * empty project name refills nothing.
	 */
	private String projectName = "";
	private TextModifyListener textListener = new TextModifyListener();
	/**
	 * Preset ref id for a new project's servlet, later overwritten by createServletEntry and
	 * written into the portlet href of web.xml.
	 */
	private String servletID = "Servlet_1";
	/**
	 * Chosen by setDefaultValues; used as the portlet element id, the concrete-portlet href target
	 * and the per-portlet folder name.
	 */
	private String portletID = "Portlet_1";
	/**
	 * Upper bound for the suffix searches: setDefaultValues tries Portlet_1 to Portlet_998, and
	 * createServletEntry tries the bare name and then _2 up to _999.
	 */
	protected static final int MAX_REPEAT = 999;

	/**
	 * fMainPage must be assigned before createControl runs, because createControl calls
	 * fMainPage.isNewProject().
	 */
	public BasicProperties(PortletPropertiesPage mainPage, Composite parent) {
		fMainPage = mainPage;
		myControl = createControl(parent);
	}

	/**
	 * Lays out label/field pairs in a two-column grid; every text field shares textListener, so
	 * any edit makes the page recompute its finish state.
	 */
	protected Control createControl(Composite parent) {
		Composite myComposite = new Composite(parent, SWT.NONE);
		myComposite.setLayoutData(
			new GridData(
				GridData.VERTICAL_ALIGN_FILL
					| GridData.FILL_HORIZONTAL));

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 6;
		layout.marginWidth = 6;
		myComposite.setLayout(layout);

		GridData data;

		new Label(myComposite, SWT.NONE)
			.setText(
				ResourceHandler.getString("PortletParam_AppName__UI_"));
		applicationName = new Text(myComposite, SWT.BORDER | SWT.SINGLE);
		// Editable only for a new project; for an existing one the value comes from
		// setDefaultValues, normally the portlet-app-name already in portlet.xml.
		applicationName.setEnabled(fMainPage.isNewProject());
		data = new GridData(GridData.FILL_HORIZONTAL);
		// Only this field gets a width hint; the other fields fill the same column horizontally.
		data.widthHint = 300;
		applicationName.setLayoutData(data);
		applicationName.addModifyListener(textListener);
		WorkbenchHelp.setHelp(
			applicationName,
			"com.ibm.pvctools.portlettools.portletw0100");

		new Label(myComposite, SWT.NONE)
			.setText(
				ResourceHandler.getString("PortletParam_PortletName__UI_"));
		portletName = new Text(myComposite, SWT.BORDER | SWT.SINGLE);
		portletName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		portletName.addModifyListener(textListener);
		WorkbenchHelp.setHelp(
			portletName,
			"com.ibm.pvctools.portlettools.portletw0110");

		new Label(myComposite, SWT.NONE)
			.setText(
				ResourceHandler.getString(
					"PortletParam_ConcreteAppName__UI_"));
		concreteApplicationName = new Text(myComposite, SWT.BORDER | SWT.SINGLE);
		concreteApplicationName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		concreteApplicationName.addModifyListener(textListener);
		WorkbenchHelp.setHelp(
			concreteApplicationName,
			"com.ibm.pvctools.portlettools.portletw0120");

		new Label(myComposite, SWT.NONE)
			.setText(
				ResourceHandler.getString(
					"PortletParam_ConcretePortletName__UI_"));
		concretePortletName = new Text(myComposite, SWT.BORDER | SWT.SINGLE);
		concretePortletName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		concretePortletName.addModifyListener(textListener);
		WorkbenchHelp.setHelp(
			concretePortletName,
			"com.ibm.pvctools.portlettools.portletw0130");

		// Separator spanning both grid columns to divide the name fields from the locale row.
		Label pulldownLabel = new Label(myComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		pulldownLabel.setLayoutData(data);

		new Label(myComposite, SWT.NONE)
			.setText(
				ResourceHandler.getString(
					"PortletParam_DefaultLocale__UI_"));
		// Nested zero-margin composite so the combo and its description share the right-hand cell
		// of one row.
		Composite pulldownGroup = new Composite(myComposite, SWT.NONE);
		pulldownGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		pulldownGroup.setLayout(layout);
		WorkbenchHelp.setHelp(
			pulldownGroup,
			"com.ibm.pvctools.portlettools.portletw0140");

		defaultLocale = new Combo(pulldownGroup, SWT.BORDER | SWT.SINGLE);
		data = new GridData();
		data.widthHint = 40;
		defaultLocale.setLayoutData(data);
		// The combo is editable, not read-only, and lists the toString form of every JVM locale
		// (for example en_US); typed text is checked by checkLocale.
		Locale[] localeList = Locale.getAvailableLocales();
		int max = localeList.length;
		for (int i = 0; i < max; i++) {
			defaultLocale.add(localeList[i].toString());
		}
		localeInfo = new Text(pulldownGroup, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		localeInfo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Validate the chosen locale and show its description next to the combo
		defaultLocale.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e1) {
				StringBuffer sb = new StringBuffer();
				// The result goes into validationErrors slot 0, while getLocaleInfo writes the
				// human-readable description into sb.
				checkLocale(defaultLocale.getText(), sb, 0);
				localeInfo.setText(sb.toString());
			}
		});
		// Set after the listener is attached, so the initial default is validated and its
		// description shown.
		defaultLocale.setText(CommonUtil.getDefaultLocale());

		new Label(myComposite, SWT.NONE)
			.setText(
				ResourceHandler.getString(
					"PortletParam_ConcretePortletTitle__UI_"));
		concretePortletTitle = new Text(myComposite, SWT.BORDER | SWT.SINGLE);
		concretePortletTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		concretePortletTitle.addModifyListener(textListener);
		WorkbenchHelp.setHelp(
			concretePortletTitle,
			"com.ibm.pvctools.portlettools.portletw0150");

		pulldownLabel = new Label(myComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		pulldownLabel.setLayoutData(data);

		return myComposite;
	}

	/**
	 * Maps the four flags onto the view, configure, edit and help boxes in strViewUI order.
	 */
	protected Control createSupports(
		Composite parent,
		boolean isDefaultView,
		boolean isDefaultConfig,
		boolean isDefaultEdit,
		boolean isDefaultHelp) {
		return createCheckList(
			parent,
			strViewUI,
			new boolean[]
				{
					isDefaultView,
					isDefaultConfig,
					isDefaultEdit,
					isDefaultHelp });
	}

	/**
	 * Passes three flags against five labels; createCheckList loops over the flags, so only the
	 * HTML, CHTML and WML boxes are created.
	 */
	protected Control createMarkups(
		Composite parent,
		boolean html2,
		boolean chtml2,
		boolean wml2) {
		return createCheckList(
			parent,
			strMarkupUI,
			new boolean[]
				{ html2, chtml2, wml2 });

	}

	protected Control createMarkups(
		Composite parent,
		boolean html2,
		boolean chtml2,
		boolean wml2,
		boolean pda2,
		boolean vxml2) {
		return createCheckList(
			parent,
			strMarkupUI,
			new boolean[]
				{ html2, chtml2, wml2, pda2, vxml2 });

	}

	/**
	 * Reads boxes by child position, so the composite must come from createMarkups. For example,
	 * boxes 0 and 2 checked give {"html","wml"}; no selection gives null, not an empty array.
	 */
	protected String[] getMarkupSelection(Control testControl) {
		List l = new ArrayList();
		Control[] controls = ((Composite) testControl).getChildren();
		int max = controls.length;

		for (int i = 0; i < max; i++) {
			if (controls[i] instanceof Button
				&& ((Button) controls[i]).getSelection())
				l.add(strMarkup[i]);

		}
		int l2 = l.size();
		if (l2 > 0)
			return (String[]) l.toArray(new String[l2]);
		return null;
	}

	protected Control createCheckList(
		Composite parent,
		String[] strLabels,
		boolean[] isChecked) {
		Composite group = new Composite(parent, SWT.NONE);

		// Returns a bare composite when there are no labels or fewer labels than flags, so
		// strLabels[i] below cannot run past the end.
		if (strLabels.length <= 0 || strLabels.length < isChecked.length) {
			return group;
		}

		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout();
		// At most three columns, so five markup boxes wrap into rows of three and two.
		layout.numColumns = Math.min(3, strLabels.length);
		layout.makeColumnsEqualWidth = true;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		group.setLayout(layout);

		for (int i = 0; i < isChecked.length; i++) {
			// A null label creates no box, which shifts the positions getMarkupSelection relies
			// on.
			if (strLabels[i] != null) {
				Button check = new Button(group, SWT.CHECK);
				check.setText(ResourceHandler.getString(strLabels[i]));
				check.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				check.setSelection(isChecked[i]);
			}
		}
		return group;
	}

	public Control getControl() {
		return myControl;
	}

	/**
	 * Returns true and overwrites all five fields only when the project name differs from the last
	 * call; otherwise the user's edits are kept. It reads portlet.xml, if present, for the app
	 * name and for the ids already in use.
	 */
	public boolean setDefaultValues(IPortletProjectPage dataModel) {
		String projectName2 = dataModel.getProjectName();

		if (!projectName2.equals(projectName)) {
			String displayName = null;
			int suffixNumber = 1;
			// Reset so that a project without portlet.xml or a readable document falls back to
			// Portlet_1.
			portletID = "Portlet_1";
			IProject project = dataModel.getProjectHandle();
			if (project != null) {
				IFile pfile = PortletToolsPlugin.getPortletXmlFile(project);
				if (pfile != null) {
					XMLModel model = PortletToolsPlugin.getEditModel(pfile, false);
					if (model != null) {
						Document doc = model.getDocument();
						if (doc != null) {
							NodeList portletList =
								doc.getElementsByTagName("portlet");
							NodeList appList =
								doc.getElementsByTagName("portlet-app");
							// A display name is taken only when exactly one portlet-app element
							// exists.
							if (appList.getLength() == 1) {
								Node appNode = appList.item(0);
								displayName =
									PortletDocumentValidator.getChildText(
										appNode,
										"portlet-app-name");
							}
							// Pick the first portlet id not used in portlet.xml nor as a web module folder
							for  (suffixNumber = 1;
							 	suffixNumber < MAX_REPEAT;
							 	suffixNumber++) {
								// Portlet_n is free when no element has that id and neither
								// /Portlet_n nor /WEB-INF/Portlet_n exists in the web module. For
								// example, with Portlet_1 taken, suffixNumber 2 yields Portlet_2.
								String portletID2 = "Portlet_" + suffixNumber;
								if ((doc.getElementById(portletID2) == null)
								&& !exist("/" + portletID2)
								&& !exist("/WEB-INF/" + portletID2)) {
									portletID = portletID2;
									break;
								}
							}
						}
						// Releases the model obtained above once the document has been read.
						model.releaseFromRead();
					}
				}
			}
			projectName = dataModel.getProjectName();
			// The suffix is added only beyond 1: project MyProj with Portlet_3 chosen gives
			// MyProj.3, while Portlet_1 or no document gives MyProj.
			String dname =
			 	(suffixNumber <= 1) ?
				 	projectName: projectName + "." + suffixNumber;

			// An app name already in portlet.xml wins over the generated default.
			applicationName.setText(
				(displayName != null) ?
				 	displayName
				 :ResourceHandler.getString(
					 "PortletDefault_AppName_UI_",
					 new String[]{ dname }));
			portletName.setText(
				ResourceHandler.getString(
					"PortletDefault_PortletName_UI_",
				 	new String[]{ dname }));
			concreteApplicationName.setText(
				ResourceHandler.getString(
					"PortletDefault_ConcreteAppName_UI_",
					new String[]{ dname }));
			concretePortletName.setText(
				ResourceHandler.getString(
					"PortletDefault_ConcretePortletName_UI_",
					new String[]{ dname }));
			concretePortletTitle.setText(
				ResourceHandler.getString(
					"PortletDefault_ConcretePortletTitle_UI_",
					new String[]{ dname }));
			return true;
		}
		return false;
	}

	/**
	 * Zero margin width and a margin height of 5.
	 */
	protected GridLayout getGridLayout(int numColumns) {
		return getGridLayout(numColumns, 0, 5);
	}

	protected GridLayout getGridLayout(
		int numColumns,
		int margin,
		int space) {
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		layout.marginWidth = margin;
		layout.marginHeight = space;
		return layout;
	}

	protected Composite getSubChild(Composite parent, int align) {
		Composite subChild = new Composite(parent, SWT.NONE);
		subChild.setLayoutData(new GridData(align));
		return subChild;
	}

	/**
	 * Requires all five text fields and the locale text to be non-empty and no validation slot to
	 * hold a message.
	 */
	public boolean canFinish() {
		return applicationName.getCharCount() >
		 	0 &&portletName.getCharCount() >
		 	0&&concreteApplicationName.getCharCount() >
		 	0&&concretePortletName.getCharCount() >
		 	0&&concretePortletTitle.getCharCount() >
		 	0&&defaultLocale.getText().length() >
		 	0&&getErrorMessage() == null;
	}

	/**
	 * Emits one markup element with an empty view per entry of getMarkupList; with the default
	 * {"html"} this is three lines at the given indent.
	 */
	protected String getSupports(String prefix) {
		String ret = "";
		String[] str = getMarkupList();
		if (str != null) {
			for (int i = 0; i < str.length; i++) {
				ret += prefix + "<markup name=\"" + str[i] + "\">\n";
				ret += prefix + "\t<view/>\n";
				ret += prefix + "</markup>\n";
			}
		}
		return ret;
	}

	/**
	 * Emits one config-param block per name/value pair from getSettingParams, or nothing when it
	 * returns null.
	 */
	protected String getPortletSettings(String prefix) {
		String ret = "";
		String[][] cparam = getSettingParams();
		if (cparam != null) {
			for (int i = 0; i < cparam.length; i++) {
				ret += prefix + "<config-param>\n";
				ret += prefix + "\t<param-name>" + cparam[i][0] +
		 				"</param-name>\n";
				ret += prefix + "\t<param-value>" + cparam[i][1] + 
		 				"</param-value>\n";
				ret += prefix + "</config-param>\n";
			}
		}
		return ret;
	}

	/**
	 * Overridable hook; this class supports html only.
	 */
	protected String[] getMarkupList() {
		return new String[] { "html" };
	}

	/**
	 * An empty servlet class makes createFilesIfNeed do nothing, so this class generates no files.
	 */
	protected String getServletClass() {
		return "";
	}
	protected String getControllerClass(String markup) {
		return "";
	}
	protected String getControllerTemplate(String markup) {
		return "";
	}
	protected String getPortletTemplate() {
		return "";
	}
	protected String getBeanTemplate() {
		return "";
	}
	protected String getJSPTemplate(String markup) {
		return "";
	}
	/**
	 * Rows are {name, value}; null means no init-params are added.
	 */
	protected String[][] getInitParams() {
		return null;
	}
	/**
	 * Adds a pda-icon setting only when pda is in getMarkupList, so with the default list this
	 * returns null.
	 */
	protected String[][] getSettingParams() {
		String[][] ret = null;
		if (isMarkupSupported("pda")) {
			ret = new String[][] { { "pda-icon", "/images/pda/default.gif" } };
		}
		return ret;
	}
	/**
	 * Rows are {path under the install location, path under the web module}.
	 */
	protected String[][] getFileCopyParams() {
		return null;
	}
	/**
	 * Index 0 of each two-element array is used as a package and index 1 as a simple class name,
	 * as getJavaSourcePath shows. The bean is named after the controller if there is one,
	 * otherwise after the portlet, plus "Bean".
	 */
	protected void createFilesIfNeed(
		J2EEWebNatureRuntime runtime,
		WebEditModel wmodel) {
		String servletName = getServletClass();
		String controllerName = getControllerClass(null);
		if (servletName.length() > 0) {
			String[] markups = getMarkupList();
			String[] portletDir = new String[2];
			String[] controllerDir = new String[2];
			String[] beanDir = new String[2];

			CommonUtil.getClassName(servletName, portletDir);
			beanDir[0] = portletDir[0];
			beanDir[1] = portletDir[1] + "Bean";

			// A controller class moves the bean into the controller's package and naming.
			if (controllerName.length() > 0) {
				CommonUtil.getClassName(controllerName, controllerDir);
				beanDir[0] = controllerDir[0];
				beanDir[1] = controllerDir[1] + "Bean";
			}

			createJavaSource(
				runtime,
				getPortletTemplate(),
				"",
				portletDir,
				beanDir);
			// The bean source gets beanDir for both its own class and the bean placeholders.
			createJavaSource(runtime, getBeanTemplate(), "", beanDir, beanDir);
			for (int i = 0; i < markups.length; i++) {
				CommonUtil.getClassName(
					getControllerClass(markups[i]),
					controllerDir);
				createJavaSource(
					runtime,
					getControllerTemplate(markups[i]),
					markups[i],
					controllerDir,
					beanDir);
			}
			// Index -1 produces the markup-independent JSP for each mode
			for (int j = 0; j < strView.length; j++) {
				// Four modes times (markups + 1) calls: with html only, that is eight JSPs.
				for (int i = -1; i < markups.length; i++) {
					createJSPSource(
						runtime,
						(i < 0) ? "" : markups[i],
						strView[j],
						beanDir);
				}
			}

			// The servlet is named after the portlet's simple class name and added to the web.xml
			// model held by wmodel, which getPortletXML saves.
			createServletEntry(
				WebapplicationPlugin.getPlugin().getWebapplicationFactory(),
				wmodel.getWebApp(),
				portletDir[1],
				servletName);
		}
	}

	/**
	 * Copies each listed file; any failure becomes a RuntimeException holding only the original
	 * exception's text, which getPortletXML passes on.
	 */
	protected void copyFilesIfNeed(J2EEWebNatureRuntime runtime) {
		String[][] params = getFileCopyParams();
		if (params != null) {
			IPath rootParh = runtime.getWebModulePath();
			IPath installPath = PortletToolsPlugin.getInstallLocation();
			for (int i = 0; i < params.length; i++) {
				IPath currentpath = installPath.append(params[i][0]);
				IPath targetpath = rootParh.append(params[i][1]);
				try {
					CommonUtil.createFile(
						targetpath,
						new FileInputStream(currentpath.toString()));
				} catch (Exception e) {
					throw new RuntimeException(e.toString());
				}
			}
		}
	}

	/**
	 * Copies fileName from the plug-in directory given by CommonUtil into WEB-INF/fromDir of the
	 * web module; failures surface as RuntimeException.
	 */
	protected void copyWpsLibrary(
		J2EEWebNatureRuntime runtime,
		String fromDir,
		String fileName) {
		IPath currentpath = CommonUtil.getWpsPluginDir().append(fileName);
		IPath targetpath =
			runtime.getWebModulePath().append("WEB-INF").append(
				fromDir).append(
				fileName);
		try {
			CommonUtil.createFile(
				targetpath,
				new FileInputStream(currentpath.toString()),
				fMainPage.isNewProject());
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	public String getPortletXML(J2EEWebNatureRuntime runtime) {
		// Must run before createFilesIfNeed, because createJavaSource and createJSPSource read
		// fileBaseJSP; for example, Portlet_2 puts JSPs under /Portlet_2/jsp.
		if (!fMainPage.isNewProject()) {
			fileBaseJSP = "/" + portletID + "/jsp";
			fileBaseXML = "/WEB-INF/" + portletID + "/xml";
			fileBaseXSL = "/WEB-INF/" + portletID + "/xsl";
		}
		WebEditModel wmodel = null;
		try {
			wmodel = runtime.getWebAppEditModelForWrite();
			// createFilesIfNeed ends in createServletEntry, which sets servletID; that id goes
			// into the href "WEB-INF/web.xml#<servletID>" below, so this call has to come before
			// the XML string is built. A file that cannot be written is passed to the caller; a
			// failing save is swallowed and the XML is still returned.
			createFilesIfNeed(runtime, wmodel);
			copyFilesIfNeed(runtime);
			wmodel.save();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
		} finally {
			// Runs whether or not a RuntimeException escapes, so the write model is always
			// released.
			if (wmodel != null)
				wmodel.releaseAccess();
		}

		// Names are passed through CommonUtil.normalize, while the locale text is inserted
		// unchanged.
		String appName = CommonUtil.normalize(applicationName.getText());
		String pname = CommonUtil.normalize(portletName.getText());
		String capName = CommonUtil.normalize(concreteApplicationName.getText());
		String cpname = CommonUtil.normalize(concretePortletName.getText());
		String cpTitle = CommonUtil.normalize(concretePortletTitle.getText());
		// The abstract app gets this uid and the concrete app gets the uid plus ".1".
		String uid = CommonUtil.generateUID(projectName);

		// The portlet href points at the servlet in web.xml by servletID, and the concrete-portlet
		// href "#" + portletID points back to the portlet element in this document.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
		 "<!DOCTYPE portlet-app-def PUBLIC \"-//IBM//DTD Portlet Application 1.1//EN\" \"portlet_1.1.dtd\">\n" +
		 "<portlet-app-def>\n" +
		 "\t<portlet-app uid=\"" +
		 	uid + "\" major-version=\"1\" minor-version=\"0\">\n" +
		 "\t\t<portlet-app-name>" +
		 	appName + "</portlet-app-name>\n" +
		 "\t\t<portlet id=\"" +
		 	portletID +
			"\" href=\"WEB-INF/web.xml#" +
			servletID + "\" major-version=\"1\" minor-version=\"0\">\n" +
		 "\t\t\t<portlet-name>" +
		 	pname + "</portlet-name>\n" +
		 "\t\t\t<cache>\n" +
		 "\t\t\t\t<expires>0</expires>\n" +
		 "\t\t\t\t<shared>NO</shared>\n" +
		 "\t\t\t</cache>\n" +
		 "\t\t\t<allows>\n" +
		 "\t\t\t\t<maximized/>\n" +
		 "\t\t\t\t<minimized/>\n" +
		 "\t\t\t</allows>\n" +
		 "\t\t\t<supports>\n" +
		 	getSupports("\t\t\t\t") + "\t\t\t</supports>\n" +
		 "\t\t</portlet>\n" +
		 "\t</portlet-app>\n" +
		 "\t<concrete-portlet-app uid=\"" +
		 	uid + ".1\">\n" +
		 "\t\t<portlet-app-name>" +
		 	capName + "</portlet-app-name>\n" +
		 "\t\t<concrete-portlet href=\"#" +
		 	portletID +
			"\">\n" + "\t\t\t<portlet-name>" +
		 	cpname + "</portlet-name>\n" +
		 "\t\t\t<default-locale>" +
		 	defaultLocale.getText() + "</default-locale>\n" +
		 "\t\t\t<language locale=\"" +
		 	defaultLocale.getText() + "\">\n" +
		 "\t\t\t\t<title>" +
		 	cpTitle + "</title>\n" +
		 "\t\t\t\t<title-short></title-short>\n" +
		 "\t\t\t\t<description></description>\n" +
		 "\t\t\t\t<keywords></keywords>\n" +
		 "\t\t\t</language>\n" +
		 	getPortletSettings("\t\t\t") + "\t\t</concrete-portlet>\n" +
		 "\t</concrete-portlet-app>\n" +
		 "</portlet-app-def>\n";
	}
	/**
	 * Appends each package segment to the source folder: package com.x with class Foo gives
	 * <src>/com/x/Foo.java, and an empty package gives <src>/Foo.java.
	 */
	protected IPath getJavaSourcePath(
		J2EEWebNatureRuntime runtime,
		String packageName,
		String className)
		throws CoreException {
		IPath ipath =
			runtime.getSourceFolder()
				.getFullPath();
		StringTokenizer st = new StringTokenizer(packageName, ".");
		while (st.hasMoreTokens()) {
			ipath = ipath.append(st.nextToken());
		}
		return ipath.append(className + ".java");
	}

	/**
	 * Does nothing for an empty template name; otherwise fills the placeholders and writes the
	 * class to its package path. An empty markup yields the jsp extension.
	 */
	protected void createJavaSource(
		J2EEWebNatureRuntime runtime,
		String templateName,
		String markup,
		String[] portletDir,
		String[] beanDir) {
		if (templateName.length() == 0) {
			return;
		}

		String[][] params = new String[][]
			{
				{ "%PACKAGENAME%", portletDir[0] },
				{ "%CLASSNAME%", portletDir[1] },
				{ "%BEANPACKAGE%", beanDir[0] },
				{ "%BEANCLASS%", beanDir[1] },
				{ "%PORTLETNAME%", portletName.getText() },
				{ "%JSPDIRECTORY%", fileBaseJSP },
				{ "%JSPEXTENSION%", getJspExtension(markup) }};
		String javaSource =
			generateJavaSource(templateName, portletDir[0], params);

		// Nothing is written when template expansion gives an empty string.
		if (javaSource.length() > 0) {
			try {
				IPath ipath =
					getJavaSourcePath(runtime, portletDir[0], portletDir[1]);
				CommonUtil.createFile(ipath, javaSource);
			} catch (Exception e) {
				throw new RuntimeException(e.toString());
			}
		}
	}

	/**
	 * Paths are fileBaseJSP/[markup/]Mode.ext: "" gives /jsp/View.jsp, wml gives /jsp/wml/Edit.jsp
	 * and vxml gives /jsp/vxml/Help.jsv.
	 */
	protected void createJSPSource(
		J2EEWebNatureRuntime runtime,
		String markup,
		String fileName,
		String[] beanDir) {

		String template = getJSPTemplate(markup);

		if (template.length() > 0) {
			String[][] params = new String[][]
				{
					{ "%BEANPACKAGE%", beanDir[0] },
					{ "%BEANCLASS%", beanDir[1] },
					{ "%MODE%", fileName }};
			String jspSource = CommonUtil.generateFile(template, params);

			if (jspSource.length() > 0) {
				IPath ipath =
					runtime.getWebModulePath().append(
						fileBaseJSP
							+ "/"
							+ (("".equals(markup)) ? "" : markup + "/")
							+ fileName
							+ "."
							+ getJspExtension(markup));
				try {
					CommonUtil.createFile(ipath, jspSource);
				} catch (Exception e) {
					throw new RuntimeException(e.toString());
				}
			}
		}
	}

	protected void createServletEntry(
		WebapplicationFactory webfactory,
		WebApp webapp,
		String servletName,
		String className) {
		List models = webapp.getServlets();
		List maps = webapp.getServletMappings();

		Servlet model = webfactory.createServlet();
		ServletType type = webfactory.createServletType();
		ServletMapping map = webfactory.createServletMapping();
		type.setClassName(className);

		// Append "_2", "_3", ... until the servlet name is unique
		if (models != null) {
			for  (int i = 0; i < MAX_REPEAT; i++) {
				String serName =
					servletName + ((i == 0) ? "" : "_" + (i + 1));
				boolean exist = false;
				for (Iterator it = models.iterator(); it.hasNext();) {
					Servlet next = (Servlet) it.next();
					if (next != null && serName.equals(next.getServletName())) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					servletName = serName;
					break;
				}
			}
		}
		model.setServletName(servletName);
		model.setDisplayName(servletName);
		model.setWebType(type);
		// A new project gets the preset servletID as its ref id; an existing project has refSetID
		// called after the servlet is in the list. Either way, servletID then takes the model's
		// ref id.
		if (fMainPage.isNewProject()) {
			model.setRefId(servletID);
		}

		models.add(model);

		if (!fMainPage.isNewProject()) {
			model.refSetID();
		}
		servletID = model.getRefId();
		map.setServlet(model);
		String patt = "/" + servletName + "/*";
		map.setUrlPattern(patt);
		maps.add(map);

		String[][] params = getInitParams();
		if (params != null) {
			List paramList = model.getParams();
			for (int i = 0; i < params.length; i++) {
				// Rows that are null or not exactly two long are skipped.
				if (params[i] != null && params[i].length == 2) {
					InitParam param = webfactory.createInitParam();
					param.setServlet(model);
					param.setParamName(params[i][0]);
					param.setParamValue(params[i][1]);
					paramList.add(param);
				}
			}
		}
	}


	/**
	 * Prepends a package declaration only when the expanded source is longer than one character
	 * and the package is non-empty.
	 */
	protected String generateJavaSource(
		String javaTemplate,
		String packageName,
		String[][] params) {
		String javaSource = CommonUtil.generateFile(javaTemplate, params);

		if (javaSource.length() > 1 && packageName.length() > 0)
			javaSource = "package " + packageName + ";\n\n" + javaSource;
		return javaSource;
	}


	/**
	 * Stores or clears the message in slot index, then pushes the first pending error to the page;
	 * returns whether the name is valid.
	 */
	protected boolean checkClassName(String className, int index) {
		boolean result = CommonUtil.validateClassname(className);
		validationErrors[index] =
			(result)
			? null
			: ResourceHandler.getString(
				"Error_ClassName_UI_",
				new String[]{ className });
		updateErrorMesage();
		return result;
	}

	/**
	 * The opposite sense to checkClassName: an existing class is the error, and true means the
	 * class exists.
	 */
	protected boolean checkClassExist(String className, int index) {
		boolean result = isClassExists(className);
		validationErrors[index] =
			(result)
			? ResourceHandler.getString(
				"Error_ClassExists_UI_",
				new String[]{ className }): null;
		updateErrorMesage();
		return result;
	}
	/**
	 * Looks the type up through the JDT model of the project; returns false when there is no
	 * project, model or Java project, or when the lookup throws.
	 */
	protected boolean isClassExists(String className) {
		try {
			IProject project = fMainPage.fMainPage.getProjectHandle();
			if (project != null) {
				JavaModel javaModel =
				  	JavaModelManager.getJavaModelManager().getJavaModel();
				if (javaModel != null) {
					IJavaProject javaProject = javaModel.getJavaProject(project);
					if (javaProject != null) {
						return javaProject.findType(className) != null;
					}
				}
			}
		} catch (JavaModelException e) {
		}
		return false;
	}

	/**
	 * Rejects empty names, spaces, dots, slashes, backslashes and leading or trailing whitespace;
	 * "view.jsp" fails because of its dot.
	 */
	protected void checkFileName(String fileName, int index) {
		boolean result = true;
		if (fileName.equals("")
			|| fileName.indexOf(" ") != -1
			|| fileName.indexOf(".") != -1
			|| fileName.indexOf("/") != -1
			|| fileName.indexOf("\\") != -1
			|| !fileName.trim().equals(fileName)) {
			result = false;
		}
		validationErrors[index] =
			(result)
			? null
			: ResourceHandler.getString(
				"Error_FileName_UI_",
				new String[]{ fileName });
		updateErrorMesage();
	}

	/**
	 * Looser than checkFileName: slashes and dots are allowed, but empty strings, spaces and
	 * surrounding whitespace are not.
	 */
	protected void checkURL(String url, int index) {
		boolean result = true;
		if (url.equals("")
			|| url.indexOf(" ") != -1
			|| !url.trim().equals(url)) {
			result = false;
		}
		validationErrors[index] =
			(result)
			? null
			: ResourceHandler.getString("Error_URL_UI_", new String[]{url});
		updateErrorMesage();
	}

	/**
	 * Both validity and the description come from CommonUtil.getLocaleInfo.
	 */
	protected void checkLocale(String locale, StringBuffer sb, int index) {
		boolean result = CommonUtil.getLocaleInfo(locale, sb);
		validationErrors[index] =
			(result)
			? null
			: ResourceHandler.getString(
				"Error_Locale_UI_",
				new String[]{ locale });
		updateErrorMesage();
	}

	/**
	 * Every check ends here, so the page message and finish state always reflect the current
	 * slots.
	 */
	protected void updateErrorMesage() {
		fMainPage.setErrorMessage(getErrorMessage());
		fMainPage.setFinishState();
	}

	/**
	 * The lowest index wins: if slots 0 and 2 both hold messages, slot 0's is shown.
	 */
	protected String getErrorMessage() {
		String ret = null;
		int max = validationErrors.length;
		for (int i = 0; i < max; i++) {
			if (null != (ret = validationErrors[i]))
				break;
		}
		return ret;
	}

	/**
	 * Only vxml gets jsv; any other markup, including "", gets jsp.
	 */
	protected String getJspExtension(String markup) {
		return (markup.equals("vxml")) ? "jsv" : "jsp";
	}

	/**
	 * False when the list is null or does not contain the markup.
	 */
	protected boolean isMarkupSupported(String markup) {
		String[] list = getMarkupList();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (markup.equals(list[i]))
					return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns the first of dirName, dirName/2 … dirName/999 that does not exist under the web
	 * module, or null if all exist.
	 */
	private String scanEmptyDirectory(
		J2EEWebNatureRuntime runtime,
		String dirName) {
		IPath ipath = runtime.getWebModulePath();
		IContainer ic =
			ResourcesPlugin.getWorkspace().getRoot();

		for  (int i = 0; i < MAX_REPEAT; i++) {
			String dir = dirName + ((i == 0) ? "" : "/" + (i + 1));
			if (!ic.exists(ipath.append(dir)))
				return dir;
		}
		return null;
	}

	/**
	 * Resolves the web module of the page's project on each call; setDefaultValues passes paths
	 * starting with "/".
	 */
	private boolean exist(String url) {
		IPath ipath =
			J2EEWebNatureRuntime
				.getRuntime(fMainPage.fMainPage.getProjectHandle())
				.getWebModulePath();
		IContainer ic =
			ResourcesPlugin.getWorkspace().getRoot();
		return (ic.exists(ipath.append(url)));
	}

	/**
	 * Only asks the page to recompute its finish state; field contents are checked in canFinish.
	 */
	class TextModifyListener implements ModifyListener {
		public void modifyText(ModifyEvent e) {
			fMainPage.setFinishState();
		}
	}

}
