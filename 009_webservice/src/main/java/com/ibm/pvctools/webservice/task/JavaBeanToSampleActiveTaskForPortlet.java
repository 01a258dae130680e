/*
 * Generates a sample portlet for a Java bean proxy: it picks the first web service binding with
 * sample code generation enabled, builds a data model from that binding's proxy source file,
 * creates the portlet parts, then writes the JSP pages. createModel must run before generatePages,
 * because it stores the proxy model on the web service element and every page command reads it
 * back from there. The selected binding is kept in a field so the later steps can reach its sample
 * and proxy folders. Each page is written by its own GeneratePageCommand, and generation stops at
 * the first failure.
 */
package com.ibm.pvctools.webservice.task;

import com.ibm.etools.webservice.command.ProgressCommand;
import com.ibm.etools.webservice.command.ResourceTask;
import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.common.ResourceUtils;
import com.ibm.etools.webservice.consumption.beans.models.BindingInfo;
import com.ibm.etools.webservice.consumption.codegen.Generator;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.consumption.sampleapp.command.GeneratePageCommand;
import com.ibm.etools.webservice.consumption.sampleapp.command.JavaToModelCommand;
import com.ibm.etools.webservice.datamodel.Model;
import com.ibm.pvctools.webservice.codegen.DefaultFileGeneratorForPortlet;
import com.ibm.pvctools.webservice.codegen.InputFileGeneratorForPortlet;
import com.ibm.pvctools.webservice.codegen.MethodFileGeneratorForPortlet;
import com.ibm.pvctools.webservice.codegen.ResultFileGeneratorForPortlet;
import com.ibm.pvctools.webservice.wizard.PortletPropertiesBlock;
import com.ibm.pvctools.webservice.wizard.WebServicePortletPlugin;

import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class JavaBeanToSampleActiveTaskForPortlet extends ResourceTask {
	private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Sample Vendor Co., 2002.\nAll Rights Reserved * Licensed Materials - Property of Sample Vendor\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Co.\n\n";

	/**
	 * These file names are also handed to the page generators, so changing one both renames a
	 * generated file and changes the name given to the generator that receives it.
	 */
	public static String INPUT = "Input.jsp";
	public static String RESULT = "Result.jsp";
	public static String METHOD = "Method.jsp";

	public static String CONFIGURE = "Configure.jsp";
	public static String EDIT = "Edit.jsp";
	public static String HELP = "Help.jsp";
	private static String LABEL = "JavaBeanToSampleActiveTaskForPortlet";
	private static String DESCRIPTION = "default actions";
	private WebServiceElement fWebServiceElement;
	/**
	 * Set only in execute; generatePages, generateDefaultPage and createModel all dereference it,
	 * so they need execute to have picked a binding first.
	 */
	private BindingInfo selectedBinding_;

	private static String DEFAULT_PAGE_MESSAGE =
		"This is default page for unknown markup";
	private static String INITIAL_PAGE_MESSAGE =
		"Place page content here";

	public JavaBeanToSampleActiveTaskForPortlet() {
		super(LABEL, DESCRIPTION);
	}

	/* (non-Java-doc)
	 * @see ProgressCommand#execute()
	 */
	public void execute() {
		// If no binding has sample code generation enabled, the loop ends without doing anything.
		fWebServiceElement = WebServiceElement.getWebServiceElement(getModel());
		Enumeration en = fWebServiceElement.getBindings();
		while (en.hasMoreElements()) {
			BindingInfo bindingInfo = (BindingInfo) en.nextElement();
			if (bindingInfo.isSampleCodegenEnabled()) {
				selectedBinding_ = bindingInfo;
				// The model has to exist before the pages are generated, since every page command
				// takes its proxy model from the web service element.
				createModel();
				if (!isSuccessful())
					return;

				// This call is not followed by a success check, so page generation goes ahead
				// whatever the portlet step reports.
				createPortletComponents(); //creating portlet project
				generatePages();

				if (!isSuccessful())
					return;
				// Only the first enabled binding is processed; any later ones are ignored.
				break;
			}
		}
	}

	/* (non-Java-doc)
	 * @see ProgressCommand#writeCommandLine(OutputStream)
	 */
	public void writeCommandLine(OutputStream stream) {
	}

	/**
	 * Method generatePages
	 */
	protected void generatePages() {
		fWebServiceElement = WebServiceElement.getWebServiceElement(getModel());

		// makeAbsolute makes the sample folder workspace-rooted; for example "MyPortlet/sample"
		// gives "/MyPortlet/sample/html/Input.jsp" below.
		IPath projectRoot =
			new Path(selectedBinding_.getSampleFolderPathname())
				.makeAbsolute();
		IContainer wsRoot = ResourcesPlugin.getWorkspace().getRoot();

		//
		//The Input, Method and Result pages go to the "html" folder
		//
		IFile fInput = wsRoot.getFile(projectRoot.append("html").append(INPUT));
		// The Input page generator is given the Result page name, and the Method page generator
		// below is given the Input page name.
		GeneratePageCommand generateInput =
			new GeneratePageCommand(
				getResourceContext(),
				fWebServiceElement.getProxyModel(),
				new InputFileGeneratorForPortlet(RESULT),
				fInput);
		generateInput.setStatusMonitor(getStatusMonitor());
		generateInput.execute();
		if (!isSuccessful())
			return;

		IFile fMethod = wsRoot.getFile(projectRoot.append("html").append(METHOD));
		GeneratePageCommand generateMethod =
			new GeneratePageCommand(
				getResourceContext(),
				fWebServiceElement.getProxyModel(),
				new MethodFileGeneratorForPortlet(INPUT),
				fMethod);
		generateMethod.setStatusMonitor(getStatusMonitor());
		generateMethod.execute();

		if (!isSuccessful())
			return;

		IFile fResult = wsRoot.getFile(projectRoot.append("html").append(RESULT));

		// Unlike the other two generators, the Result generator also needs the web service element
		// and the selected binding.
		Generator codegen = new ResultFileGeneratorForPortlet();
		codegen.setWebService(fWebServiceElement);
		codegen.setBinding(selectedBinding_);
		GeneratePageCommand generateResult =
			new GeneratePageCommand(
				getResourceContext(),
				fWebServiceElement.getProxyModel(),
				codegen,
				fResult);
		generateResult.setStatusMonitor(getStatusMonitor());
		generateResult.execute();

		if (!isSuccessful())
			return;
			
		// Configure, Edit and Help are first written into the html folder with placeholder
		// content. After that, all six pages are written again under an empty folder name with the
		// message for unknown markup.
		if (!generateDefaultPage("html", CONFIGURE, CONFIGURE, INITIAL_PAGE_MESSAGE))
			return;
		if (!generateDefaultPage("html", EDIT, EDIT, INITIAL_PAGE_MESSAGE))
			return;			
		if (!generateDefaultPage("html", HELP, HELP, INITIAL_PAGE_MESSAGE))
			return;
			
		if (!generateDefaultPage("", INPUT, INPUT, DEFAULT_PAGE_MESSAGE))
			return;
		if (!generateDefaultPage("", METHOD, METHOD, DEFAULT_PAGE_MESSAGE))
			return;
		if (!generateDefaultPage("", RESULT, RESULT, DEFAULT_PAGE_MESSAGE))
			return;
		if (!generateDefaultPage("", CONFIGURE, CONFIGURE, DEFAULT_PAGE_MESSAGE))
			return;
		if (!generateDefaultPage("", EDIT, EDIT, DEFAULT_PAGE_MESSAGE))
			return;
		if (!generateDefaultPage("", HELP, HELP, DEFAULT_PAGE_MESSAGE))
			return;

	}

	/**
	 * @param folderName
	 * @param fileName
	 * @param result
	 * @param pageMessage
	 * @return false if generating the page ended with an error
	 */
	private boolean generateDefaultPage(String folderName, String fileName, String result, String pageMessage) {
		// The element, the sample root and the workspace root are looked up again on every call,
		// so this method depends only on selectedBinding_ and the model.
		fWebServiceElement = WebServiceElement.getWebServiceElement(getModel());
		IPath projectRoot =
			new Path(selectedBinding_.getSampleFolderPathname())
				.makeAbsolute();
		IContainer wsRoot = ResourcesPlugin.getWorkspace().getRoot();

		IFile fMethod =
			wsRoot.getFile(
				projectRoot.append(folderName).append(fileName));
		GeneratePageCommand generateMethod =
			new GeneratePageCommand(
				getResourceContext(),
				fWebServiceElement.getProxyModel(),
				new DefaultFileGeneratorForPortlet(result, pageMessage),
				fMethod);
		// No status monitor is attached here; success is judged only from this command's own
		// result status, and only an ERROR match counts as failure.
		generateMethod.execute();
		if (generateMethod.getResultStatus().matches(IStatus.ERROR)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Method createModel
	 */
	protected void createModel() {
		// create a model based on the proxy.
		// Retrieve the Java class name
		Path proxyPathName = new Path(selectedBinding_.getProxyFolderPathName());
		fWebServiceElement = WebServiceElement.getWebServiceElement(getModel());
		// The proxy folder and the package/class path are joined and then made relative for the
		// workspace lookup; for example "/Proj/src" plus "com/x/Proxy.java" gives
		// "Proj/src/com/x/Proxy.java".
		IPath path =
			proxyPathName
				.append(
					new Path(selectedBinding_.getProxyPackageAndClassPath()))
				.makeRelative();
		IFile sourceFile =
			ResourcesPlugin.getWorkspace().getRoot().getFile(path);

		//Check to see if the resource is in a java source folder.
		if (ResourceUtils.getJavaResourceRootPath(sourceFile.getFullPath())
			== null) {
			// If the file is not under a Java source root, an error status is reported and the
			// proxy model is left unset.
			getStatusMonitor().reportStatus(
				new Status(
					IStatus.ERROR,
					"com.ibm.etools.webservice.consumption.soap",
					0,
					"",
					null));
			return;
		}

		// The binding's method generation table goes to JavaToModelCommand together with the
		// source file.
		Hashtable methodGenInfo = selectedBinding_.getMethodsGen();
		JavaToModelCommand javaToModel =
			new JavaToModelCommand(sourceFile, methodGenInfo);

		javaToModel.setStatusMonitor(getStatusMonitor());
		javaToModel.execute();
		if (!isSuccessful())
			return;
		// Store the generated model on the web service element.
		Model proxyModel = javaToModel.getDataModel();
		// This is the model that generatePages and generateDefaultPage pass to every
		// GeneratePageCommand.
		fWebServiceElement.setProxyModel(proxyModel);

	}

	/**
	 * No command-line form exists, which matches the empty writeCommandLine.
	 */
	public boolean hasCommandLine() {
		return false;
	}
	/**
	 * Method createPortletComponents
	 */
	private void createPortletComponents() {

		IProgressMonitor progressMonitor = getProgressMonitor();
		// The amount of work is UNKNOWN, so the monitor shows no measurable progress, and done()
		// closes the task after the portlet part is created.
		progressMonitor.beginTask(
			WebServicePortletPlugin.getMessage("%CREATING_PORTLET_PROJECT"),
			IProgressMonitor.UNKNOWN);

		// The properties block is looked up for the current web service element, which execute
		// refreshed before calling this method.
		PortletPropertiesBlock.getPortletBlock(fWebServiceElement)
			.createPortletPart(fWebServiceElement, progressMonitor);
		progressMonitor.done();
	}

}
