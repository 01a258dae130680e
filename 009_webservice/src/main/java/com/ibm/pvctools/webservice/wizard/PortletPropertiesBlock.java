/*
 * Builds the wizard panel that collects portlet settings for a web service portlet, and turns
 * those settings into workspace artifacts. Each edit in the panel's fields makes the owning wizard
 * page re-validate. That page then uses getErrorMessage, which returns the first locale or
 * controller-class error, or an empty string while a required name is blank. createWebProject
 * finds or creates the web project and records it on the WebServiceElement as its service, proxy
 * and sample project. createPortletPart reads that proxy project back to copy WPS files, generate
 * controller classes, register the MVC portlet servlet in web.xml and write portlet.xml beside it.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.application.Application;
import com.ibm.etools.ear.earproject.EAREditModel;
import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.j2ee.j2eeproject.J2EEJavaProjectInfo;
import com.ibm.etools.j2ee.plugin.J2EEPlugin;
import com.ibm.etools.j2ee.workbench.AbstractEditModel;
import com.ibm.etools.logger.proxy.Logger;
import com.ibm.etools.webapplication.InitParam;
import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.ServletMapping;
import com.ibm.etools.webapplication.ServletType;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.etools.webapplication.WebapplicationFactory;
import com.ibm.etools.webapplication.impl.WebapplicationFactoryImpl;
import com.ibm.etools.webservice.consumption.beans.models.BindingInfo;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.datamodel.Property;
import com.ibm.etools.webtools.webproject.ui.WebExampleBasePage;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.nature.WebEditModel;
import com.ibm.iwt.webproject.J2EEWebProjectCreationOperation;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.pvctools.portlettools.CommonUtil;
import com.ibm.pvctools.portlettools.ResourceHandler;
import com.ibm.pvctools.projects.PortletProjectPage;

import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

public class PortletPropertiesBlock {
	// Web Portlet Properties Block
	protected Text applicationName;
	protected Text portletName;
	protected Text concreteApplicationName;
	protected Text concretePortletName;
	protected Text concretePortletTitle;
	/**
	 * Read-only field showing the description that CommonUtil.getLocaleInfo produces for the
	 * locale typed in defaultLocale.
	 */
	protected Text localeInfo;
	/**
	 * Base name for generated controllers; getControllerClass appends the capitalized markup name
	 * and adds the package "controller" when no package is given.
	 */
	protected Text controllerClassBase;
	protected Combo defaultLocale;

	private WebServicePortletWSDLSelectionPage fWizardPage;
	private PortletProjectPage fMainPage;
	/**
	 * Error message per check, with null meaning the check passed: slot 0 holds the locale check
	 * and slot 1 the controller class name check.
	 */
	private String[] validationErrors = new String[3];
	/**
	 * Project name the defaults were last built from; it starts empty, so a first setDefaultValues
	 * call with a non-empty name fills every field. It also seeds the portlet application UID.
	 */
	private String projectName = "";

	/**
	 * One listener shared by the required text fields; it does nothing but re-run page validation.
	 */
	private TextValidationListener textListener = new TextValidationListener();

	/**
	 * Keeps the wizard page for validation callbacks and the project page that createWebProject
	 * reads. No widgets exist until createControl runs, and the other instance methods dereference
	 * them.
	 */
	public PortletPropertiesBlock(WebServicePortletWSDLSelectionPage fWizardPage, PortletProjectPage fMainPage) {
		this.fWizardPage = fWizardPage;
		this.fMainPage = fMainPage;
	}
	
	public Control createControl(Composite contentParent) {
		Composite content = new Composite(contentParent, SWT.NONE);
		content.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_FILL));

		GridLayout layout = new GridLayout();
		// Two columns so each Label sits on the same row as the control created after it; the
		// separators span both columns.
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		content.setLayout(layout);

		(new Label(content, SWT.NONE))
				.setText(ResourceHandler
						.getString("PortletParam_AppName__UI_"));
		applicationName = new Text(content, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Only the first field gets a width hint of 300; the later fields simply fill the same
		// column horizontally.
		gd.widthHint = 300;
		applicationName.setLayoutData(gd);
		applicationName.addModifyListener(textListener);
		WorkbenchHelp.setHelp(applicationName,
				"com.ibm.pvctools.portlettools.portletw0100");

		(new Label(content, SWT.NONE))
				.setText(ResourceHandler
						.getString("PortletParam_PortletName__UI_"));
		portletName = new Text(content, SWT.SINGLE | SWT.BORDER);
		portletName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		portletName.addModifyListener(textListener);
		WorkbenchHelp.setHelp(portletName,
				"com.ibm.pvctools.portlettools.portletw0110");

		(new Label(content, SWT.NONE))
				.setText(ResourceHandler
						.getString("PortletParam_ConcreteAppName__UI_"));
		concreteApplicationName = new Text(content, SWT.SINGLE | SWT.BORDER);
		concreteApplicationName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		concreteApplicationName.addModifyListener(textListener);
		WorkbenchHelp.setHelp(concreteApplicationName,
				"com.ibm.pvctools.portlettools.portletw0120");

		(new Label(content, SWT.NONE))
				.setText(ResourceHandler
						.getString("PortletParam_ConcretePortletName__UI_"));
		concretePortletName = new Text(content, SWT.SINGLE | SWT.BORDER);
		concretePortletName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		concretePortletName.addModifyListener(textListener);
		WorkbenchHelp.setHelp(concretePortletName,
				"com.ibm.pvctools.portlettools.portletw0130");

		Control separator = new Label(content, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		separator.setLayoutData(gridData);

		(new Label(content, SWT.NONE))
				.setText(ResourceHandler
						.getString("PortletParam_DefaultLocale__UI_"));
		{
			// A nested two-column panel puts the locale combo and its info text on one row,
			// opposite the single "default locale" label.
			Composite comboPanel = new Composite(content, SWT.NONE);
			comboPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			GridLayout layout1 = new GridLayout();
			layout1.numColumns = 2;
			layout1.marginWidth = 0;
			layout1.marginHeight = 0;
			comboPanel.setLayout(layout1);
			WorkbenchHelp.setHelp(comboPanel,
					"com.ibm.pvctools.portlettools.portletw0140");

			// DROP_DOWN lets the user type a locale that is not in the list; checkLocale validates
			// whatever text ends up in the combo.
			defaultLocale = new Combo(comboPanel, SWT.DROP_DOWN | SWT.BORDER);
			GridData gridData1 = new GridData();
			gridData1.widthHint = 40;
			defaultLocale.setLayoutData(gridData1);
			
			// Entries come from the JVM's available locales in Locale.toString form, for example
			// "en_US".
			Locale[] locales = Locale.getAvailableLocales();
			for (int i = 0; i < locales.length; i++) {
				defaultLocale.add(locales[i].toString());
			}
			localeInfo = new Text(comboPanel, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
			localeInfo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// Each change writes the locale check result into slot 0 and shows the locale
			// description, or whatever getLocaleInfo left in the buffer, in localeInfo.
			defaultLocale.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					StringBuffer tmp = new StringBuffer();
					checkLocale(defaultLocale.getText(), tmp, 0);
					localeInfo.setText(tmp.toString());
				}
			});
			// Set after the listener is attached, so the modify event fires at once and fills slot
			// 0 and localeInfo for the initial default. This also calls validatePage while the
			// panel is still being built.
			defaultLocale.setText(CommonUtil.getDefaultLocale());
		}

		(new Label(content, SWT.NONE))
				.setText(ResourceHandler
						.getString("PortletParam_ConcretePortletTitle__UI_"));
		concretePortletTitle = new Text(content, SWT.SINGLE | SWT.BORDER);
		concretePortletTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		concretePortletTitle.addModifyListener(textListener);
		WorkbenchHelp.setHelp(concretePortletTitle,
				"com.ibm.pvctools.portlettools.portletw0150");

		Control separator1 = new Label(content, SWT.SEPARATOR| SWT.HORIZONTAL);
		GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
		gridData2.horizontalSpan = 2;
		separator1.setLayoutData(gridData2);
		
		// begin MVC
		(new Label(content, SWT.NONE))
				.setText(ResourceHandler
						.getString("MVCPortletParam_ControllerClassBase__UI_"));
		controllerClassBase = new Text(content, SWT.SINGLE | SWT.BORDER);
		controllerClassBase.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));
		WorkbenchHelp.setHelp(controllerClassBase,
				"com.ibm.pvctools.portlettools.portletw0400");
		// Class name errors go to slot 1; textListener is not added here because checkClassName
		// already calls validatePage.
		controllerClassBase.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkClassName(controllerClassBase.getText(), 1);
			}
		});

		Control separator2 = new Label(content, SWT.SEPARATOR| SWT.HORIZONTAL);
		GridData gridData3 = new GridData(GridData.FILL_HORIZONTAL);
		gridData3.horizontalSpan = 2;
		separator2.setLayoutData(gridData3);
		// end MVC
		
		applicationName.addModifyListener(textListener);
		portletName.addModifyListener(textListener);
		concreteApplicationName.addModifyListener(textListener);
		concretePortletName.addModifyListener(textListener);
		concretePortletTitle.addModifyListener(textListener);

		return content;
	}

	/**
	 * Records null in the given slot when CommonUtil.getLocaleInfo accepts the locale, and
	 * otherwise a formatted message naming it. It then asks the page to re-validate, and the page
	 * reads the result back through getErrorMessage.
	 */
	protected void checkLocale(String locale, StringBuffer info, int index) {
		boolean ok = CommonUtil.getLocaleInfo(locale, info);
		validationErrors[index] = ok ? null : ResourceHandler.getString("Error_Locale_UI_", new String[] {locale});
		fWizardPage.validatePage();
	}

	/**
	 * Same pattern as checkLocale, using CommonUtil.validateClassname, so a bad controller name
	 * like "1abc" leaves a message in its slot until corrected.
	 */
	protected void checkClassName(String classname, int index) {
		boolean ok = CommonUtil.validateClassname(classname);
		validationErrors[index] = ok ? null : ResourceHandler.getString("Error_ClassName_UI_", new String[] {classname});
		fWizardPage.validatePage();
	}
	
	class TextValidationListener implements ModifyListener {
		public void modifyText(ModifyEvent e) {
			fWizardPage.validatePage();
		}
	};

	/**
	 * Refills the fields only when the project name actually changes, so edits made for the same
	 * project survive repeated calls. Each setText fires the modify listeners, which re-validates
	 * the page, and the controller base resets to "MyController".
	 */
	public void setDefaultValues(String projName) {
		if (!projName.equals(projectName)) {
			projectName = projName;
			applicationName.setText(ResourceHandler.getString("PortletDefault_AppName_UI_", new String[] { projectName }));
			portletName.setText(ResourceHandler.getString("PortletDefault_PortletName_UI_", new String[] { projectName }));
			concreteApplicationName.setText(ResourceHandler.getString("PortletDefault_ConcreteAppName_UI_", new String[] { projectName }));
			concretePortletName.setText(ResourceHandler.getString("PortletDefault_ConcretePortletName_UI_", new String[] { projectName }));
			concretePortletTitle.setText(ResourceHandler.getString("PortletDefault_ConcretePortletTitle_UI_", new String[] { projectName }));
			controllerClassBase.setText("MyController");
		}
	}

	/**
	 * The first non-null slot in validationErrors wins.
	 */
	public String getErrorMessage() {
		String msg = null;
		for (int i = 0; i < validationErrors.length; i++) {
			if (null != (msg = validationErrors[i])) {
				break;
			}
		}
	    if (msg == null) {
	    	int i = 0;
  	    	// Counts the required fields that are empty; only whether the count is above zero
  	    	// matters.
  	    	if (applicationName.getCharCount() == 0) {
	    		i++;
	    	}
  	    	if (portletName.getCharCount() == 0) {
	    		i++;
	    	}
  	    	if (concreteApplicationName.getCharCount() == 0) {
	    		i++;
	    	}
  	    	if (concretePortletName.getCharCount() == 0) {
	    		i++;
	    	}
  	    	if (concretePortletTitle.getCharCount() == 0) {
	    		i++;
	    	}
			// An empty string, rather than null, reports that input is incomplete without giving
			// message text, while null means everything passed.
			if (i > 0) {
				msg = "";
			}
		}
		return msg;
	}
	
	/**
	 * Markup languages for which one controller class and one controller init parameter are
	 * generated; with only "html", getControllerClass("html") yields e.g.
	 * "controller.MyControllerHtml".
	 */
	static final String[] markupList = new String[] {"html"};
	static final String servletName = "MVCPortlet";
	static final String servletClassName = "com.ibm.wps.portlets.MVCPortlet";
	/**
	 * Resolved against the plugin install location by generateFile.
	 */
	static final String controllerTemplate = "/templates/webservice/PortletController.java"; 

	// Creates the portlet artifacts in the proxy project
	public void createPortletPart(WebServiceElement elem, IProgressMonitor mon) {
		// All steps run inside one try block, so an exception from any step is logged and the
		// later steps, such as writing portlet.xml, are skipped. The project is the proxy project
		// that createWebProject stores on the element.
		IProject project = elem.getProxyProject();
		try {

			J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(project);

			// Copy WPS jars into webApp/lib
			copyWpsLibrary(nature, "lib", "wpsportlets.jar");
			// Copy portlet tld into webApp/tld
			copyWpsLibrary(nature, "tld", "portlet.tld");

			// Reused for every markup; slot 0 is taken as the package and slot 1 as the class name
			// of the controller.
			String[] qualifiedName = new String[2];
			getControllerClass(null);
			Enumeration bindings = elem.getBindings();

			while (bindings.hasMoreElements()) {
				BindingInfo webServiceBinding = (BindingInfo) bindings.nextElement();
				// Controllers are generated only for bindings that have sample code generation
				// enabled.
				if (webServiceBinding.isSampleCodegenEnabled()) {
					String sampleFolderPathname = webServiceBinding.getSampleFolderPathname();
					// Drops the first two path segments, e.g. "/Proj/WebContent/sample/Foo" has
					// slashes at 5 and 16, giving "/sample/Foo". A path with fewer than three
					// slashes skips the binding.
					int cutoffIndex = sampleFolderPathname.indexOf("/", 1);
					if (cutoffIndex != -1) {
						cutoffIndex = sampleFolderPathname.indexOf("/", cutoffIndex + 1);
						if (cutoffIndex != -1) {
							sampleFolderPathname = sampleFolderPathname.substring(cutoffIndex);
							String jspFolder = sampleFolderPathname;
							for (int i = 0; i < markupList.length; i++) {
								CommonUtil.getClassName(getControllerClass(markupList[i]), qualifiedName);
								createJavaSource(nature, controllerTemplate, markupList[i], qualifiedName, jspFolder);
							}
						}
					}
				}
			}

			// update web.xml
			WebEditModel webModel = nature.getWebAppEditModelForWrite();
			try {
				// The servlet is added and saved through the write edit model, whose access is
				// released in the finally block even when creating the entry throws.
				createServletEntry(WebapplicationFactoryImpl.getActiveFactory(), webModel.getWebApp(), servletName, servletClassName);
				((AbstractEditModel)webModel).saveIfNecessary();
			} finally {
				((AbstractEditModel)webModel).releaseAccess();
			}

			// create portlet.xml
			IPath webAppPath = nature.getWebXMLPath();
			// Removes the last segment of the web.xml path, so portlet.xml is written in the same
			// folder as web.xml.
			IPath portletXmlPath = webAppPath.uptoSegment(webAppPath.segmentCount()-1).append("portlet.xml");
			// The concrete application reuses this UID with ".1" appended.
			String uid = CommonUtil.generateUID(projectName);
			// The five name fields are normalized before insertion, while the default locale text
			// is written as typed.
			String appName = CommonUtil.normalize(applicationName.getText());
			String portName = CommonUtil.normalize(portletName.getText());
			String concreteAppName = CommonUtil.normalize(concreteApplicationName.getText());
			String concretePortName = CommonUtil.normalize(concretePortletName.getText());
			String concretePortTitle = CommonUtil.normalize(concretePortletTitle.getText());
			// The abstract portlet's href "WEB-INF/web.xml#Servlet_1" matches the refId
			// createServletEntry gives the servlet, and the concrete portlet points back to it
			// through "#Portlet_1".
			CommonUtil.createFile(portletXmlPath, new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE portlet-app-def PUBLIC \"-//IBM//DTD Portlet Application 1.1//EN\" \"portlet_1.1.dtd\">\n<portlet-app-def>\n")
				.append("\t<portlet-app uid=\"").append(uid).append("\" major-version=\"1\" minor-version=\"0\">\n")
				.append("\t\t<portlet-app-name>").append(appName).append("</portlet-app-name>\n")
				.append("\t\t<portlet id=\"Portlet_1\" href=\"WEB-INF/web.xml#Servlet_1\" major-version=\"1\" minor-version=\"0\">\n")
				.append("\t\t\t<portlet-name>").append(portName).append("</portlet-name>\n")
				.append("\t\t\t<cache>\n")
				.append("\t\t\t\t<expires>0</expires>\n")
				.append("\t\t\t\t<shared>NO</shared>\n")
				.append("\t\t\t</cache>\n")
				.append("\t\t\t<allows>\n")
				.append("\t\t\t\t<maximized/>\n")
				.append("\t\t\t\t<minimized/>\n")
				.append("\t\t\t</allows>\n")
				.append("\t\t\t<supports>\n")
				.append("\t\t\t\t<markup name=\"html\">\n")
				.append("\t\t\t\t\t<view/>\n")
				.append("\t\t\t\t</markup>\n")
				.append("\t\t\t</supports>\n")
				.append("\t\t</portlet>\n")
				.append("\t</portlet-app>\n")
				.append("\t<concrete-portlet-app uid=\"").append(uid).append(".1\">\n")
				.append("\t\t<portlet-app-name>").append(concreteAppName).append("</portlet-app-name>\n")
				.append("\t\t<concrete-portlet href=\"#Portlet_1\">\n")
				.append("\t\t\t<portlet-name>").append(concretePortName).append("</portlet-name>\n")
				// begin i18n
				.append("\t\t\t<default-locale>").append(defaultLocale.getText()).append("</default-locale>\n")
		        .append("\t\t\t<language locale=\"").append(defaultLocale.getText()).append("\">\n")
		        .append("\t\t\t\t<title>").append(concretePortTitle).append("</title>\n")
		        .append("\t\t\t\t<title-short></title-short>\n")
		        .append("\t\t\t\t<description></description>\n")
		        .append("\t\t\t\t<keywords></keywords>\n")
		        .append("\t\t\t</language>\n")
		        // end i18n
				.append("\t\t</concrete-portlet>\n")
				.append("\t</concrete-portlet-app>\n")
				.append("</portlet-app-def>\n")
				.toString(), "UTF-8");
		} catch (Exception e) {
			Logger.getLogger().logError(e);
		}
	}

	/**
	 * Fills the controller template's placeholders and writes the result as a Java file under the
	 * source folder at the package path. The placeholders are package, class, portlet name, JSP
	 * folder and JSP extension.
	 */
	protected void createJavaSource(J2EEWebNatureRuntime nature, String template, String markup, String[] qualifiedName, String jspFolder) {
		// Nothing to generate without a template
		if (template.length() == 0) {
			return;
		}
		String controllerSource = generateJavaSource(template, qualifiedName[0],
			new String[][] {
					{"%PACKAGENAME%", qualifiedName[0]},
					{"%CLASSNAME%", qualifiedName[1]},
					{"%PORTLETNAME%", portletName.getText()},
					{"%JSPFOLDER%", jspFolder},
					{"%JSPEXTENSION%", getJspExtension(markup) }});
		// An empty generated text writes no file; a failing write is logged and does not stop the
		// caller.
		if (controllerSource.length() > 0) {
			try {
				CommonUtil.createFile(getJavaSourcePath(nature, qualifiedName[0], qualifiedName[1]), controllerSource);
			} catch (Exception e) {
				Logger.getLogger().logError(e);
			}
		}
	}

	/**
	 * Adds the servlet, its mapping and one "controller.<markup>" init parameter per markup to the
	 * web application model; saving is left to the caller.
	 */
	protected void createServletEntry(WebapplicationFactory factory, WebApp webApp, String name, String className) {
		List servlets = webApp.getServlets();
		List servletMappings = webApp.getServletMappings();
		for (int i = 0; i < servlets.size(); i++) {
			// Returns before creating anything if the name exists, so repeated runs never add a
			// second servlet or mapping.
			if (name.equals(((Servlet) servlets.get(i)).getServletName())) {
				return;
			}
		}
		
		Servlet servlet = factory.createServlet();
		ServletType servletType = factory.createServletType();
		ServletMapping servletMapping = factory.createServletMapping();
		
		servletType.setClassName(className);
		servlet.setServletName(name);
		servlet.setDisplayName(name);
		servlet.setWebType(servletType);
		// This refId is what portlet.xml's href "#Servlet_1" refers to.
		servlet.setRefId("Servlet_1");
		servlets.add(servlet);
		
		servletMapping.setServlet(servlet);
		servletMapping.setUrlPattern(new StringBuffer().append("/").append(name).append("/*").toString());
		servletMapping.setRefId("ServleMapping_1");
		servletMappings.add(servletMapping);
		
		// Add controller init params, one per markup language
		List initParams = servlet.getParams();
		// Each value comes from getControllerClass, e.g. "controller.html" maps to
		// "controller.MyControllerHtml".
		for (int i = 0; i < markupList.length; i++) {
			InitParam initParam = factory.createInitParam();
			initParam.setServlet(servlet);
			initParam.setParamName("controller."+markupList[i]);
			initParam.setParamValue(getControllerClass(markupList[i]));
			initParams.add(initParam);
		}
	}

	/**
	 * With a null markup the base is returned alone, with only the default package added. "a.b.C"
	 * plus "html" gives "a.b.CHtml", and an empty base plus "html" gives "controller.Html". An
	 * empty base with null markup stays empty.
	 */
	protected String getControllerClass(String markupName) {
		String controllerClass = controllerClassBase.getText();
		if (markupName != null) {
			controllerClass += markupName.substring(0, 1).toUpperCase() +markupName.substring(1);
		}
		if (controllerClass.length() > 0 && controllerClass.indexOf(".") < 0) {
			controllerClass = "controller." + controllerClass;
		}
		return controllerClass;
	}

	/**
	 * Each dot-separated package part becomes a folder, e.g. "controller" and "MyControllerHtml"
	 * give <source folder>/controller/MyControllerHtml.java. An empty package puts the file
	 * directly in the source folder.
	 */
	static IPath getJavaSourcePath(J2EEWebNatureRuntime nature, String packageName, String className) throws CoreException {
		IPath path = ((IResource) nature.getSourceFolder()).getFullPath();
		StringTokenizer st = new StringTokenizer(packageName, ".");
		while (st.hasMoreTokens()) {
			path = path.append(st.nextToken());
		}
		return path.append(className + ".java");
	}

	/**
	 * The file is copied into WEB-INF/<dir> of the web module. If the copy fails, the exception is
	 * logged and the caller continues.
	 */
	static void copyWpsLibrary(J2EEWebNatureRuntime nature, String dir, String fromJar) {
		// Source is the WPS plugin directory, so "lib" and "wpsportlets.jar" go to <web
		// module>/WEB-INF/lib/wpsportlets.jar.
		IPath source = CommonUtil.getWpsPluginDir().append(fromJar);
		IPath dest = nature.getWebModulePath().append("WEB-INF").append(dir).append(fromJar);
		try {
			CommonUtil.createFile(dest, new FileInputStream(source.toString()));
		} catch (Exception e) {
			Logger.getLogger().logError(e);
		}
	}

	/**
	 * The package declaration is prepended only when the package name is non-empty and the
	 * substituted template has more than one character.
	 */
	static String generateJavaSource(String template, String packageName, String[][] replacements) {
		String generated = generateFile(template, replacements);
		// Need to prepend the package name
		if (generated.length() > 1 && packageName.length() > 0) {
			generated = "package " + packageName + ";\n\n" + generated;
		}
		return generated;
	}

	static String generateFile(String template, String[][] replacements) {
		String generated = CommonUtil.readFile(WebServicePortletPlugin.getInstallLocation().append(template).toString());
		// Pairs run in order, so later placeholders are also replaced inside text inserted by
		// earlier ones.
		return CommonUtil.substituteVariables(generated, replacements);
	}

	/**
	 * "vxml" maps to "jsv" and every other markup, including "html", to "jsp".
	 */
	static String getJspExtension(String markup) {
		if (markup.equals("vxml")) {
			return "jsv";
		}
		return "jsp";
	}
	
	/**
	 * Property key under which setPortletBlock stores a block on a WebServiceElement.
	 */
	public static String PORTLET_BLOCK = "portletBlock";
	
	/**
	 * Attaches this block to the element so a later step can fetch it again with getPortletBlock.
	 */
	public static void setPortletBlock(WebServiceElement wsElem, PortletPropertiesBlock portletBlock) {
		wsElem.setPropertyAsObject(PORTLET_BLOCK, portletBlock);
	}

	/**
	 * Returns null when no block has been stored on the element under PORTLET_BLOCK.
	 */
	public static PortletPropertiesBlock getPortletBlock(WebServiceElement wsElem) {
		Property prop = wsElem.getProperty(PORTLET_BLOCK);
		return prop == null ? null : (PortletPropertiesBlock)prop.getValue();
	}

	/**
	 * Uses the project named on the main page if it exists, and otherwise creates it. Either way
	 * the same project becomes the element's service, proxy and sample project.
	 */
	public void createWebProject(WebServiceElement wsElem, IProgressMonitor mon) {
		IProject project = null;
		String name = ((WebExampleBasePage) fMainPage).getProjectName();
		String cRoot = ((WebExampleBasePage) fMainPage).getContextRoot();
		// Normalizes the context root, so "myapp" becomes "/myapp".
		if (!cRoot.startsWith("/")) {
			cRoot = "/" + cRoot;
		}
		IResource res = J2EEPlugin.getWorkspace().getRoot().getProject(name);
		if (res.exists()) {
			project = (IProject) res;
		} else {
			// The new project is created as a web example at JSP 1.1 and Servlet 2.2, with extra
			// classpath entries, a reference to the chosen EAR project and a module URI not yet
			// used there.
			WebProjectInfo newWebProjectInfo = new WebProjectInfo();
			J2EEWebProjectCreationOperation opWebProjectCreationOperation;
			newWebProjectInfo.setWebExample(true);
			newWebProjectInfo.setWebProjectType(true);
			newWebProjectInfo.setJSPLevel("JSP 1.1");
			newWebProjectInfo.setServletLevel("Servlet 2.2");

			newWebProjectInfo.setProjectName(name);
			newWebProjectInfo.setProjectLocation(((WebExampleBasePage) fMainPage).getLocationPath());
			newWebProjectInfo.setContextRoot(cRoot);
			List classpathOfNewWebApp = ((J2EEJavaProjectInfo) newWebProjectInfo).getClasspathEntries();
			((J2EEJavaProjectInfo) newWebProjectInfo).addToClasspathEntries(CommonUtil.getExtraJavaClasspath());
			opWebProjectCreationOperation = new J2EEWebProjectCreationOperation(newWebProjectInfo);
			opWebProjectCreationOperation.setReferencedEARProject(getEarProject());
			opWebProjectCreationOperation.setDefaultModuleUri(getUniqueUriInEAR(newWebProjectInfo));

			// A failed or interrupted creation is only logged, and the project is still read back
			// from the project info afterwards.
			try {
				opWebProjectCreationOperation.run(mon);
			} catch (InvocationTargetException e1) {
				Logger.getLogger().logError(e1);
			} catch (InterruptedException e1) {
				Logger.getLogger().logError(e1);
			}
			project = newWebProjectInfo.getProject();
		}
		wsElem.setServiceProject(project);
		wsElem.setProxyProject(project);
		wsElem.setSampleProject(project);
	}
	
	private IProject getEarProject() {
		String name = ((WebExampleBasePage) fMainPage).getEARProjectName();
		return J2EEPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * Replaces spaces and appends ".war", then adds an increasing number while the EAR already has
	 * a module with that URI. For example "My Web" gives "My_Web.war", then "My_Web1.war", then
	 * "My_Web2.war".
	 */
	public String getUniqueUriInEAR(WebProjectInfo newWebProjectInfo) {
		String webApplicationNamePart = newWebProjectInfo.getProjectName().replace(' ','_');
		String defaultWarUri = webApplicationNamePart + ".war";
		// need to make sure this is a unique name (in the EAR project)
		// if there is already a module with this uri, then increment the
		// name
		int count = 1;
		IProject earProject = getEarProject();
		// With no EAR project or no EAR nature, the default URI is returned without any uniqueness
		// check.
		if (earProject != null) {
			
			Application app = null;
			EARNatureRuntime nature = EARNatureRuntime.getRuntime(earProject);
			if (nature != null) {
			
				EAREditModel earModel = nature.getEarEditModelForRead();
				try {
					app = earModel.getApplication(); 
					if (app != null){
						while (app.getModule(defaultWarUri)!= null){
							defaultWarUri = webApplicationNamePart + count + ".war";
							count++;
						}
					}
				} finally {
					// The read model is released in finally so its access is returned even if the
					// module lookup throws.
					earModel.releaseAccess();
				}
				app = null;
				nature = null;
			}
		}
		return defaultWarUri;
	}
}
