/*
 * Portlet variant of the binding-selection wizard fragment: it supplies its own page and a task
 * factory whose arrival, departure and finish tasks are MultiTask batches bound to the fragment's
 * model. On arrival the batch fills in defaults for the WSDL-to-ISD and skeleton steps, waits for
 * service plugin initialization, builds the WSDL binding model and sets client binding defaults.
 * On departure it creates the web project for the portlet, then builds the ISD model and the Java
 * types from the WSDL. The finish batch holds no subtasks and only carries the model.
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
import com.ibm.etools.webservice.consumption.common.BlockForServicePluginInitTask;
import com.ibm.etools.webservice.consumption.soap.ui.plugin.WebServiceConsumptionSOAPUIPlugin;
import com.ibm.etools.webservice.consumption.ui.wizard.NullWizardTaskFactory;
import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;
import com.ibm.etools.webservice.consumption.ui.wizard.WizardTaskFactory;
import com.ibm.etools.webservice.consumption.ui.wizard.client.WebServiceBindingSelectionFragment;
import com.ibm.etools.webservice.datamodel.Model;
import com.ibm.pvctools.webservice.task.CreateWebProjectTaskForPortlet;

public class WebServicePortletBindingSelectionFragment extends WebServiceBindingSelectionFragment {
    
    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Sample Vendor Company, 2002.\n" +
                                            "All Rights Reserved * Licensed Materials - Property of Sample Vendor\n"+
                                            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Company.\n\n";

    /**
     * The superclass also receives this model; this copy lets the factory and clone hand the same
     * Model instance to new tasks and fragments.
     */
    Model model_;

    public WebServicePortletBindingSelectionFragment(Model model) {
        super( model );
        this.model_ = model;
    }
    
    /**
     * Returns a fresh fragment over the same Model reference, so a clone shares all wizard data
     * with the original rather than copying it.
     */
    public Object clone() {
        return new WebServicePortletBindingSelectionFragment(model_);
    }

    /**
     * Each call builds a new factory, and each factory method builds a new MultiTask, so no batch
     * is reused between calls.
     */
    public WizardTaskFactory getTaskFactory() {
        return new NullWizardTaskFactory() {
            public Task createArrivalTask() {
                // Label and description come from the SOAP UI plugin's message keys.
                MultiTask m = new MultiTask(WebServiceConsumptionSOAPUIPlugin.getMessage("%TASK_LABEL_WPS_BINDINGS"),
                                             WebServiceConsumptionSOAPUIPlugin.getMessage("%TASK_DESC_WPS_BINDINGS"));
                m.add(new DefaultsForWSDLToISDTask());
                m.add(new DefaultsForWSDLToSkeletonTask());
                // Placed after both default tasks and before the binding model build, so the
                // binding model is built only once this blocking step has returned.
                m.add(new BlockForServicePluginInitTask());
                m.add(new BuildWSDLBindingModelTask());
                m.add(new DefaultBindingInfoClientOptionsTask());
                // Every batch in this factory is bound to model_ just before it is returned, after
                // its subtasks are added.
                m.setModel(model_);
                return m;
            }
            public Task createDepartureTask() {
                MultiTask m = new MultiTask(WebServiceConsumptionSOAPUIPlugin.getMessage("%TASK_LABEL_WPS_BINDINGS"),
                                             WebServiceConsumptionSOAPUIPlugin.getMessage("%TASK_DESC_WPS_BINDINGS"));
				
				// Runs first on departure, ahead of the ISD model and Java type steps in this
				// batch.
				m.add(new CreateWebProjectTaskForPortlet());				
                m.add(new WSDLToISDModelTask());
				// The XML-to-Java type step comes before the client Java types update, in that
				// order.
				m.add(new XMLToJavaTypeTask());
			    m.add(new UpdateClientJavaTypesTask());
                m.setModel(model_);
                return m;
			}
            public Task createFinishTask() {
				// Uses the WPA label and description keys rather than the WPS keys of the other
				// two batches, and adds no subtasks.
				MultiTask m = new MultiTask(WebServiceConsumptionSOAPUIPlugin.getMessage("%TASK_LABEL_WPA_BINDINGS"),
                                             WebServiceConsumptionSOAPUIPlugin.getMessage("%TASK_DESC_WPA_BINDINGS"));                
				m.setModel(model_);			
				return m;
			}
        };
    }

    /**
     * A new page instance is returned on every call.
     */
    public TaskWizardPage createPage() {
        return new WebServicePortletBindingSelectionPage();
    }
}
