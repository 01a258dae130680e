/*
 * Portlet variant of the sample wizard fragment, carrying a ScenarioContext as well as the model
 * and passing both on to its page and its clones. Its task factory runs the passive sample task on
 * arrival, a server deployable configuration step with a false flag on departure, and on finish
 * builds the sample project then runs the portlet's active sample task. Each batch is a new
 * MultiTask bound to the same model.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.command.MultiTask;
import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.consumption.command.common.BuildProjectTask;
import com.ibm.etools.webservice.consumption.command.common.ServerDeployableConfigurationCommand;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.consumption.sampleapp.command.JavaBeanToSamplePassiveTask;
import com.ibm.etools.webservice.consumption.ui.plugin.WebServiceConsumptionUIPlugin;
import com.ibm.etools.webservice.consumption.ui.wizard.NullWizardTaskFactory;
import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;
import com.ibm.etools.webservice.consumption.ui.wizard.WizardTaskFactory;
import com.ibm.etools.webservice.consumption.ui.wizard.client.WebServiceSampleFragment;
import com.ibm.etools.webservice.context.ScenarioContext;
import com.ibm.etools.webservice.datamodel.Model;
import com.ibm.pvctools.webservice.task.JavaBeanToSampleActiveTaskForPortlet;

public class WebServicePortletSampleFragment extends WebServiceSampleFragment {
    
    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Sample Vendor Company, 2002.\n" +
                                            "All Rights Reserved * Licensed Materials - Property of Sample Vendor\n"+
                                            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Company.\n\n";

	Model model_;
	/**
	 * Held so clone and createPage can pass the same context along; the superclass receives it
	 * too.
	 */
	private ScenarioContext scenarioContext_;

	public WebServicePortletSampleFragment(Model model, ScenarioContext scenarioContext) {
		super( model, scenarioContext );
		this.model_ = model;
		this.scenarioContext_ = scenarioContext;
	}
	
	
    public Object clone() {
        return new WebServicePortletSampleFragment(model_, scenarioContext_);
    }
	
	
	public WizardTaskFactory getTaskFactory() {
		return new NullWizardTaskFactory() {
			// Labels here use the consumption UI plugin's message keys, not the SOAP UI plugin's.
			public Task createArrivalTask() {
				MultiTask m = new MultiTask(WebServiceConsumptionUIPlugin.getMessage("%TASK_LABEL_WPS_SAMPLE"),
											 WebServiceConsumptionUIPlugin.getMessage("%TASK_DESC_WPS_SAMPLE"));
				m.add(new JavaBeanToSamplePassiveTask());
				m.setModel(model_);				  
				return m;
			}
			public Task createDepartureTask() {
				MultiTask m = new MultiTask(WebServiceConsumptionUIPlugin.getMessage("%TASK_LABEL_WPA_SAMPLE"),
										    WebServiceConsumptionUIPlugin.getMessage("%TASK_DESC_WPA_SAMPLE"));
				m.add(new ServerDeployableConfigurationCommand(false));
                m.setModel(model_);
                return m;
			}
			public Task createFinishTask() {
				MultiTask m = new MultiTask(WebServiceConsumptionUIPlugin.getMessage("%TASK_LABEL_WPA_SAMPLE"),
										    WebServiceConsumptionUIPlugin.getMessage("%TASK_DESC_WPA_SAMPLE"));
				// The sample project is read from the model when the finish batch is created, not
				// when it runs, so the build targets whatever project the model names at that
				// moment.
				WebServiceElement e = WebServiceElement.getWebServiceElement( model_ );

				// The project build comes before the portlet's active sample task in the batch;
				// the second argument is passed as true.
				m.add(new BuildProjectTask(e.getSampleProject(), true));
				m.add(new JavaBeanToSampleActiveTaskForPortlet());

                m.setModel(model_);
				return m;
				}
        };
	  }

	public TaskWizardPage createPage() {
		// The page gets the stored context; a new page is built on every call.
		return new WebServicePortletSamplePage(scenarioContext_);
	}
}
