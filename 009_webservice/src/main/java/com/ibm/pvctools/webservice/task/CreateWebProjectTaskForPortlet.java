package com.ibm.pvctools.webservice.task;

import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.pvctools.webservice.wizard.PortletPropertiesBlock;
import com.ibm.pvctools.webservice.wizard.WebServicePortletPlugin;

import java.io.OutputStream;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This task creates the web project for the portlet through the
 * portlet properties block of the web service element.
 */
public class CreateWebProjectTaskForPortlet extends Task {
	private final static String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT International Business Machines Corp., 2002.\nAll Rights Reserved * Licensed Materials - Property of IBM\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
/**
 * Constructs an instance.
 *
 */
public CreateWebProjectTaskForPortlet() {
	// LABEL and DESCRIPTION are static, so they are set at class load and are ready before this
	// constructor runs.
	super(LABEL , DESCRIPTION);
}
/**
 * Runs creation as one progress task of unknown length; done() is reached only if createWebProject
 * returns normally.
 */
public void execute() {
	PortletPropertiesBlock serverSelectionBlock;
	//get Progress Monitor
	IProgressMonitor monitor = getProgressMonitor();
	monitor.beginTask(WebServicePortletPlugin.getMessage("%CREATING_WEB_PROJECT"), IProgressMonitor.UNKNOWN);
	
	// get WebServiceDataModel from web service model
	WebServiceElement wsEl;
	wsEl = WebServiceElement.getWebServiceElement(this.getModel());
	
	// get the portlet block of the web service element
	serverSelectionBlock = PortletPropertiesBlock.getPortletBlock(wsEl);
	//create Web Project
	serverSelectionBlock.createWebProject(wsEl, monitor);
	monitor.done();
}
public boolean hasCommandLine() {
	// No command-line form exists for this task, so writeCommandLine writes nothing.
	return false;
}
public void writeCommandLine(OutputStream aStream) {
}

  private static String LABEL = "BuildWebProjectTask";
  private static String DESCRIPTION = "Builds web project";



}
