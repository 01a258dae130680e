/*
 * Supplies the task lists that the portlet binding-selection fragment uses for its arrival,
 * departure and finish points. Each list is a MultiTask tied to the fragment's model_. Arrival
 * fills in defaults and builds the WSDL binding model. Departure creates the portlet web project
 * and turns the WSDL and XML types into the ISD model and client Java types. Finish carries no
 * subtasks.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.command.MultiTask;
import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.consumption.beans.models.BuildWSDLBindingModelTask;
import com.ibm.etools.webservice.consumption.beans.models.DefaultBindingInfoClientOptionsTask;
import com.ibm.etools.webservice.consumption.beans.models.DefaultsForWSDLToISDTask;
import com.ibm.etools.webservice.consumption.beans.models.DefaultsForWSDLToSkeletonTask;
import com.ibm.etools.webservice.consumption.beans.models.UpdateClientJavaTypesTask;
import com.ibm.etools.webservice.consumption.beans.models.WSDLToISDModelTask;
import com.ibm.etools.webservice.consumption.beans.models.XMLToJavaTypeTask;
import com.ibm.etools.webservice.consumption.soap.ui.plugin.WebServiceConsumptionSOAPUIPlugin;
import com.ibm.etools.webservice.consumption.ui.wizard.NullWizardTaskFactory;
import com.ibm.pvctools.webservice.task.CreateWebProjectTaskForPortlet;

/**
 * Factory to provide the tasks required for binding generation
 */
class WebServicePortletBindingSelectionFragment$1
  extends NullWizardTaskFactory
{
  /**
   * Owning fragment; its package-visible model_ is read each time a task is created, so each task
   * gets whichever model the fragment holds at that moment.
   */
  private final WebServicePortletBindingSelectionFragment fragment;
  
  WebServicePortletBindingSelectionFragment$1(WebServicePortletBindingSelectionFragment _fragment)
  {
    fragment = _fragment;
  }
  
  public Task createArrivalTask()
  {
    // Added in this order: both defaulting tasks come before the binding model is built, and
    // client binding options are defaulted last.
    MultiTask mt = new MultiTask(WebServiceConsumptionSOAPUIPlugin.getMessage
          ("%TASK_LABEL_WPS_BINDINGS"), 
       WebServiceConsumptionSOAPUIPlugin.getMessage("%TASK_DESC_WPS_BINDINGS"));
    mt.add(new DefaultsForWSDLToISDTask());
    mt.add(new DefaultsForWSDLToSkeletonTask());
    mt.add(new BuildWSDLBindingModelTask());
    mt.add(new DefaultBindingInfoClientOptionsTask());
    mt.setModel(fragment.model_);
    return mt;
  }
  
  public Task createDepartureTask()
  {
    MultiTask mt = new MultiTask(WebServiceConsumptionSOAPUIPlugin.getMessage
          ("%TASK_LABEL_WPS_BINDINGS"), 
       WebServiceConsumptionSOAPUIPlugin.getMessage("%TASK_DESC_WPS_BINDINGS"));
    // The portlet web project is added ahead of the ISD and type-mapping tasks that follow it.
    mt.add(new CreateWebProjectTaskForPortlet());
    mt.add(new WSDLToISDModelTask());
    mt.add(new XMLToJavaTypeTask());
    mt.add(new UpdateClientJavaTypesTask());
    mt.setModel(fragment.model_);
    return mt;
  }
  
  public Task createFinishTask()
  {
    // Only the label, description and model are set here; no subtasks are added to the finish
    // task.
    MultiTask mt = new MultiTask(WebServiceConsumptionSOAPUIPlugin.getMessage
          ("%TASK_LABEL_WPA_BINDINGS"), 
       WebServiceConsumptionSOAPUIPlugin.getMessage("%TASK_DESC_WPA_BINDINGS"));      
    mt.setModel(fragment.model_);
    return mt;
  }
}
