package com.ibm.pvctools.validation;

import com.ibm.etools.validate.IWorkbenchHelper;
import com.ibm.etools.validation.IFileDelta;
import com.ibm.etools.validation.IHelper;
import com.ibm.etools.validation.IReporter;
import com.ibm.etools.validation.IValidator;
import com.ibm.etools.validation.Message;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.sed.model.xml.XMLModel;

import java.util.Hashtable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PortletUidValidator implements IValidator {

  private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Software Corp., 2002.\nAll Rights Reserved * Licensed Materials - Property of Example Software Corp.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Corp.\n\n";
  public static final String PORTLET_CATEGORY = "PortletTools";

  /**
   * The deltas only clear messages for deleted files; every project is rescanned on each run,
   * whatever changed.
   */
  public void validate(IHelper helper, IReporter reporter, IFileDelta[] deltas) {

    // Clear the messages of every deleted file
    if ( (deltas != null) && (deltas.length > 0) ) {
      for (int i = 0; i < deltas.length; i++) {
        IFileDelta delta = deltas[i];
        // delta type 3: file deleted
        if ( (delta != null) && (delta.getDeltaType() == 3) ) {
          String fileName = delta.getFileName();
          if ( (fileName != null) && (fileName.length() > 0) ){
            // The helper must be an IWorkbenchHelper, or this cast throws.
            IFile tempFile = ((IWorkbenchHelper)helper).getFile(fileName);
            if (tempFile != null) {
              reporter.removeAllMessages(this, tempFile);
            }
          }
        }
      }
    }
    
    IProject project = null;
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    IProject[] projects = workspace.getRoot().getProjects();

    // Need to keep track of tags we have already seen, this will be cleared each time we run the validation,
    Hashtable uids = new Hashtable();

    // Verify uids in each portlet.xml file
    for (int i=0; i<projects.length; i++) {
      project = projects[i];
      
      // Get portlet.xml file object
      IFile portletXmlFile = getPortletXmlFile(project);
      if (portletXmlFile != null) {
        // Remove all markers from portlet.xml file
        reporter.removeAllMessages(this,portletXmlFile);
        // Load the model of the file
        XMLModel model = PortletApplicationValidator.getModel(project, portletXmlFile);
        // Process model of portlet.xml to verify uniqueness of uid values
        if (model != null) {
          Document document = (Document) model.getDocument();
          if (document != null) {
            NodeList nl = document.getElementsByTagName("*");
            for (int k=0; k<nl.getLength(); k++) {
              Element node = (Element) nl.item(k);
              // DOM returns an empty string for a missing attribute, so the length check skips
              // elements without a uid.
              String uid   = node.getAttribute("uid");
              if ((uid != null) && (uid.length() > 0)) {
                
                // If we've seen this uid before, flag it as a duplicate
                if (uids.get(uid) != null) {
                  Message message = new Message(PORTLET_CATEGORY, 2, "VALIDATION_WARNING_DUPLICATE_UID", new String[]{uid,node.getNodeName()}, portletXmlFile);  
                  reporter.addMessage(this, message);
                }

                // The put comes after the check, so the first occurrence is never flagged and only
                // later ones are. Only the key's presence matters, not the stored value.
                uids.put(uid, "Yea");
              }
            }
          }
          // Release model of portlet.xml to free up memory
          PortletApplicationValidator.releaseModel(model);
        }
      }
    }
  }


  public void cleanup(IReporter reporter) {
  }
  
  /**
   * @return the portlet.xml file object for given project 
   */
  protected IFile getPortletXmlFile(IProject project) {
    // Projects without a web nature give null and are skipped.
    IBaseWebNature baserun = J2EEWebNatureRuntime.getRuntime(project);
    if (baserun != null) {
      IPath webModulePath  = baserun.getWebModulePath(); 
      IPath portletXmlPath = webModulePath.append("WEB-INF").append("portlet.xml");

      // This returns a handle whether or not the file exists.
      return ResourcesPlugin.getWorkspace().getRoot().getFile(portletXmlPath);
    } else 
      return null;
  }
}
