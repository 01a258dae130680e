/*
 * Supplies the WSDL selection fragment's tasks. Arrival is a single validation-disabling task;
 * departure is a MultiTask that adds the server deployable configuration command and then the WSDL
 * file load. Both take the owning fragment's model_.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.command.MultiTask;
import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.consumption.beans.models.LoadWSDLFileTask;
import com.ibm.etools.webservice.consumption.command.common.DisableValidationTask;
import com.ibm.etools.webservice.consumption.command.common.ServerDeployableConfigurationCommand;
import com.ibm.etools.webservice.consumption.ui.plugin.WebServiceConsumptionUIPlugin;
import com.ibm.etools.webservice.consumption.ui.wizard.NullWizardTaskFactory;

class WebServicePortletWSDLSelectionFragment$1 extends NullWizardTaskFactory
{
    private final WebServicePortletWSDLSelectionFragment fragment;;
    
    WebServicePortletWSDLSelectionFragment$1(WebServicePortletWSDLSelectionFragment _fragment)
    {
        fragment = _fragment;
    }

    public Task createArrivalTask()
    {
        // A lone task rather than a MultiTask, so the model is set on it directly.
        Task task = new DisableValidationTask();
        task.setModel(fragment.model_);
        return task;
    }

    public Task createDepartureTask()
    {
        MultiTask mt = new MultiTask(WebServiceConsumptionUIPlugin
          .getMessage("%TASK_LABEL_WSDL_SELECTION"), WebServiceConsumptionUIPlugin
          .getMessage("%TASK_DESC_WSDL_SELECTION"));
        // Server configuration is added before the WSDL load.
        mt.add(new ServerDeployableConfigurationCommand());
        mt.add(new LoadWSDLFileTask());
        mt.setModel(fragment.model_);
        return mt;
    }

}
