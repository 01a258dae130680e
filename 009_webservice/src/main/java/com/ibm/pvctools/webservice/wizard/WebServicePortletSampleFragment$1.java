/*
 * Supplies the sample fragment's tasks, each a MultiTask on the fragment's model_. Arrival adds
 * the passive sample task and then the sample defaulting task. Departure adds a server deployable
 * configuration command built with false. Finish builds the sample project and then adds the
 * portlet active sample task.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.command.MultiTask;
import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.consumption.command.common.BuildProjectTask;
import com.ibm.etools.webservice.consumption.command.common.ServerDeployableConfigurationCommand;
import com.ibm.etools.webservice.consumption.common.SampleServerDefaultingTask;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.consumption.sampleapp.command.JavaBeanToSamplePassiveTask;
import com.ibm.etools.webservice.consumption.ui.plugin.WebServiceConsumptionUIPlugin;
import com.ibm.etools.webservice.consumption.ui.wizard.NullWizardTaskFactory;
import com.ibm.pvctools.webservice.task.JavaBeanToSampleActiveTaskForPortlet;

class WebServicePortletSampleFragment$1
  extends NullWizardTaskFactory
{
	/**
	 * Owning fragment; its model_ is read each time a task is created.
	 */
	private final WebServicePortletSampleFragment fragment;
    
    WebServicePortletSampleFragment$1(WebServicePortletSampleFragment _fragment)
    {
		fragment = _fragment;
	}
	
  public Task createArrivalTask()
    {
    MultiTask mt = new MultiTask( WebServiceConsumptionUIPlugin.getMessage("%TASK_LABEL_WPS_SAMPLE"),
      WebServiceConsumptionUIPlugin.getMessage("%TASK_DESC_WPS_SAMPLE"));
    mt.add(new JavaBeanToSamplePassiveTask());
    mt.add(new SampleServerDefaultingTask());//Sets defaults for the sample in the datamodel.
    mt.setModel(fragment.model_);
    return mt;
  }
  
  public Task createDepartureTask()
    {
    MultiTask mt = new MultiTask( WebServiceConsumptionUIPlugin.getMessage("%TASK_LABEL_WPA_SAMPLE"),
      WebServiceConsumptionUIPlugin.getMessage("%TASK_DESC_WPA_SAMPLE"));
    mt.add(new ServerDeployableConfigurationCommand(false));
    mt.setModel(fragment.model_);
    return mt;
  }
  
  public Task createFinishTask()
    {
    MultiTask mt = new MultiTask( WebServiceConsumptionUIPlugin.getMessage("%TASK_LABEL_WPA_SAMPLE"),
      WebServiceConsumptionUIPlugin.getMessage("%TASK_DESC_WPA_SAMPLE"));
    // The sample project is read from the model when the finish task is created, so it must
    // already be set; the WSDL selection page sets it to the portlet project.
    WebServiceElement elem = WebServiceElement.getWebServiceElement(fragment.model_);
    // The project build is added ahead of the active sample task.
    mt.add(new BuildProjectTask(elem.getSampleProject(),true));
    mt.add(new JavaBeanToSampleActiveTaskForPortlet());
    mt.setModel(fragment.model_);
    return mt;
  }
}
