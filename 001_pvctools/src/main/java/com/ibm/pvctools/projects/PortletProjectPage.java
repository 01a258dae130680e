package com.ibm.pvctools.projects;

import com.ibm.etools.j2ee.common.wizard.NewProjectGroupListener;
import com.ibm.etools.webtools.nls.ResourceHandler;
import com.ibm.etools.webtools.webproject.ui.WebExampleBasePage;
import com.ibm.iwt.webproject.WebProjectInfo;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

public class PortletProjectPage extends WebExampleBasePage implements
    IPortletProjectPage {
  private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT "
      + "Example Corp., 2002, 2003."
      + "\nAll Rights Reserved * Licensed Materials - Property of Example Corp."
      + "\nUS Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	  
  Text contextRootField;
  // true if the context root has been synced with project name throughout the edit
  boolean needSync = true;

  /**
   * Constructor for PortletProjectPage.
   * 
   * @param pageName
   */
  public PortletProjectPage(String pageName) {
    super(pageName);
  }

  /**
   * Constructor for PortletProjectPage.
   * 
   * @param pageName
   * @param info
   */
  public PortletProjectPage(String pageName, WebProjectInfo info) {
    super(pageName, info);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent) {
    // The project group and context root field exist only after the superclass builds the
    // controls, so listeners are attached afterwards.
    super.createControl(parent);

    WorkbenchHelp.setHelp(getControl(), "com.ibm.pvctools.portlettools.portletw0001"); //$NON-NLS-1$

    wtNewProjectGroup.addNewProjectGroupListener(projectNameModifyListener);
    contextRootField = getContextRootField();
    contextRootField.addListener(SWT.Modify, contextRootModifyListener);

  }

  // if the user has changed the context root field, we will follow the project name change no longer
  private Listener contextRootModifyListener = new Listener() {
    // Once the context root differs from the project name, syncing stops and never resumes.
    public void handleEvent(Event e) {
      if (needSync) {
        // Setting the field from the project name also fires this listener; the texts then match,
        // so syncing continues.
        needSync = contextRootField.getText().equals(wtNewProjectGroup.getProjectName());
      }
    }
  };

  // we want the context root to be the same as project name and to follow the project name change
  // as long as the two are still in sync
  private NewProjectGroupListener projectNameModifyListener = new NewProjectGroupListener() {
    // The context root copies the project name only while the two are still in sync.
    public void projectNameModified(Event e) {
      if (needSync) {
        contextRootField.setText(wtNewProjectGroup.getProjectName());
      }
    }

    public void locationPathModified(Event e) {
    }

    public void useDefLocSelectionlocationPathModified(Event e) {
    }
  };

  protected boolean validatePage() {
    if (super.validatePage()) {
      String message = null;
      // The in-use check runs only for a location the user has changed.
      if (hasLocationChanged()) {
        message = validateLocationInUse(getProjectName(), getLocationPath()
            .toOSString());
      }
      if (message == null)
        return true;
      setErrorMessage(message);
    }
    return false;
  }

  protected String validateLocationInUse(String projectName, String location) {
    IPath path = new Path(location);
    // A bare device path with no segments, such as "C:", gets a trailing separator so it names the
    // drive root. Other paths lose theirs.
    if (path.getDevice() != null && path.segmentCount() == 0)
      path = path.addTrailingSeparator();
    else
      path = path.removeTrailingSeparator();
    File file = path.toFile();
    // Only an existing directory with at least one entry counts as in use. A missing or empty
    // directory passes.
    if (file.exists() && file.isDirectory() && file.listFiles().length > 0)
      return (ResourceHandler.getString("The_project_location_in_use_UI", new Object[]{path.toOSString(), projectName}));
    return null;
  }
}
