/*
 * Assembles a wizard step sequence for choosing a web service description for a portlet project. A
 * portlet-specific selection fragment comes first, followed by a branch fragment that uses this
 * object's evaluate method as its condition. That branch leads either to a WSDL selection fragment
 * or to a null fragment carrying a WSIL import task, and it also receives a WSDL preprocessing
 * task factory. The model, parser, client flag and portlet page are held in fields and shared with
 * the child fragments.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.common.util.Condition;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.consumption.ui.wizard.BooleanFragment;
import com.ibm.etools.webservice.consumption.ui.wizard.NullFragment;
import com.ibm.etools.webservice.consumption.ui.wizard.NullWizardTaskFactory;
import com.ibm.etools.webservice.consumption.ui.wizard.SequenceFragment;
import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;
import com.ibm.etools.webservice.consumption.ui.wizard.WizardTaskFactory;
import com.ibm.etools.webservice.consumption.ui.wsil.Arguments;
import com.ibm.etools.webservice.consumption.ui.wsil.PreprocessWSDLTaskFactory;
import com.ibm.etools.webservice.consumption.ui.wsil.Utils;
import com.ibm.etools.webservice.consumption.ui.wsil.WSDLSelectionFragment;
import com.ibm.etools.webservice.consumption.ui.wsil.WSILImportTaskFactory;
import com.ibm.etools.webservice.consumption.ui.wsil.WebServicesParserExt;
import com.ibm.etools.webservice.consumption.wsil.WebServiceEntity;
import com.ibm.etools.webservice.consumption.wsil.WebServicesParser;
import com.ibm.etools.webservice.datamodel.Model;
import com.ibm.pvctools.projects.PortletProjectPage;

public class WebServicePortletWSDLConsumptionFragment 
    extends 
        SequenceFragment implements Condition
    {
    private Model model_;
    private WebServicesParserExt parser_;
    private boolean isClient_;
    private PortletProjectPage mainPage_;

    public WebServicePortletWSDLConsumptionFragment(Model model, PortletProjectPage mainPage)
        {
        // Uses a null task factory and a new parser; the next constructor then sets the client
        // flag to false.
        this(model, new NullWizardTaskFactory(), new WebServicesParserExt(), mainPage);
        }

    public WebServicePortletWSDLConsumptionFragment(Model model,
                                              WizardTaskFactory factory,
                                              WebServicesParserExt parser,
                                              PortletProjectPage mainPage)
        {
        this(model, factory, parser, false, mainPage);
        }

    public WebServicePortletWSDLConsumptionFragment(Model model,
                                              WizardTaskFactory factory,
                                              WebServicesParserExt parser,
                                              boolean isClient,
                                              PortletProjectPage mainPage)
        {
        // No page is passed up, because this fragment only groups child fragments, in keeping with
        // getPage returning null.
        super(null, factory);
        mainPage_ = mainPage;
        model_ = model;
        parser_ = parser;
        isClient_ = isClient;
        WebServiceElement ele = 
            WebServiceElement.getWebServiceElement(model_);
        // The parser is attached to the element looked up from the model, the same element that
        // evaluate later reads the URL and pathname from.
        ele.setWSParser(parser_);
        // The Arguments instance goes to the WSIL import task factory.
        Arguments args = new Arguments();
        // The order of the add calls fixes the step order, so portlet selection comes before the
        // branch.
        add(new WebServicePortletWSDLSelectionFragment(model_, mainPage_));
        WSDLSelectionFragment fragA =
            new WSDLSelectionFragment(model_, parser_);
        NullFragment fragB = new NullFragment(new WSILImportTaskFactory(args));
        // Passing this as the Condition means evaluate decides between fragA and fragB when the
        // branch is reached.
        BooleanFragment bfrag = new
            BooleanFragment(fragA, fragB, this, model,
                            new PreprocessWSDLTaskFactory(model_, parser_, isClient_));
        add(bfrag);
        }

    public TaskWizardPage getPage()
        {
        return null;
        }

    public Object clone()
        {
        // The clone is rebuilt through the full constructor, so it gets new child fragments while
        // sharing the model, task factory, parser and page.
        return
            new WebServicePortletWSDLConsumptionFragment(model_, getTaskFactory(),
                                                   parser_, isClient_, mainPage_);
        }

    public boolean evaluate(Object arg0)
        {
        WebServiceElement ele =
            WebServiceElement.getWebServiceElement(model_);
        String wsdlurl = ele.getWSDLServiceURL();
        // A null or empty service URL falls back to the local pathname, converted to a file system
        // URI, so the parser lookup below always gets a URI-shaped key.
        if (wsdlurl == null || wsdlurl.length() <= 0)
            {
            Utils u = new Utils();
            wsdlurl = u.toFileSystemURI(ele.getWSDLServicePathname());
            }
        // The lookup runs on the field parser, keyed by the URI worked out above.
        WebServicesParser parser = (WebServicesParser)parser_;
        WebServiceEntity entity =
            parser.getWebServiceEntityByURI(wsdlurl);
        if (entity != null)
            {
            int type = entity.getType(); 
            // entity types 0 and 1 take the WSDL selection branch
            if (type == 0 || type == 1)
                {
                return true;
                }
            }            
        // Reached when the URI is unknown to the parser or the entity has any other type.
        return false;
        }
    }
