/*
 * Wizard page that shows the parameter panel for the portlet type chosen on the selection page,
 * then writes the project's portlet.xml. createControl builds one BasicProperties panel per type
 * inside a PageBook. setVisible reads the index from the selection page, fills that panel's
 * defaults and brings it to the front, and canFinish defers to that panel. getRunnable wraps
 * generatePortletComponents, which writes a fresh descriptor for a new project or merges the
 * generated portlet into the existing file. nCurrentPage is the shared state: -1 means no type
 * panel is active, and the generated text then falls back to a built-in default descriptor.
 */
package com.ibm.pvctools.projects;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.pvctools.portlettools.CommonUtil;
import com.ibm.pvctools.portlettools.PortletToolsPlugin;
import com.ibm.pvctools.portlettools.ResourceHandler;
import com.ibm.sed.model.xml.XMLModel;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.part.PageBook;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class PortletPropertiesPage
        extends WizardPage {


    private static final String copyright = "\n" + "\n" + "Product #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002, 2003.\n" + "All Rights Reserved * Licensed Materials - Property of Example Corp.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n" + "";
    protected PageBook pageBook;
    protected PortletSelectPage selectPage;
    protected IPortletProjectPage fMainPage;
    /**
     * Indexed to match PortletSelectPage.getPortletIndex: 0 abstract, 1 JSP, 2 MVC, 3 servlet
     * invoker, 4 XSL. The length and the construction order in createControl must stay in step
     * with that page's buttons.
     */
    protected BasicProperties[] propertyPage = new BasicProperties[5];
    /**
     * Index into propertyPage of the panel being shown, or -1 when the page is hidden or no type
     * is chosen. Only setVisible sets it.
     */
    int nCurrentPage = -1;
    /**
     * True when the main page is a PortletProjectPage. It decides whether
     * generatePortletComponents overwrites portlet.xml or merges into it.
     */
    private boolean newProject = true;

    protected PortletPropertiesPage(IPortletProjectPage mainPage, PortletSelectPage selectPage) {
        super("PortletPropertiesPage"); //$NON-NLS-1$
        this.fMainPage = mainPage;
        newProject = (fMainPage instanceof PortletProjectPage);
        this.selectPage = selectPage;
    }

    public boolean isNewProject() {
        return newProject;
    }

    /**************************************************************
     Create the wizard's UI

     *    <P>
     *    Create a page in the page book for each portlet type.
     * <p>
     * Size of the wizard is determined by computing the preferred size of each page.
     */
    public void createControl(Composite parent) {
        //  Main panel
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 6;
        panel.setLayout(gridLayout);
        WorkbenchHelp.setHelp(panel, "com.ibm.pvctools.portlettools.portletw0003");

        pageBook = new PageBook(panel, SWT.NONE);

        //  Create property pages
        propertyPage[0] = new AbstractProperties(this, pageBook);
        propertyPage[1] = new JSPProperties(this, pageBook);
        propertyPage[2] = new MVCProperties(this, pageBook);
        propertyPage[3] = new ServletInvokerProperties(this, pageBook);
        propertyPage[4] = new XSLProperties(this, pageBook);

        //  Determine page size
        GridData gridData = new GridData(GridData.FILL_BOTH);
        // The page book takes the largest preferred width and height over all panels, so switching
        // panels does not resize the wizard. GridData hints start at SWT.DEFAULT (-1), so the
        // first Math.max takes the panel's size. For example, panels of 300x200 and 420x150 give
        // 420x200.
        for (int i = 0; i < propertyPage.length; i++) {
            Point size = ((Composite)propertyPage[i].getControl()).computeSize(SWT.DEFAULT, SWT.DEFAULT);
            gridData.widthHint = Math.max(gridData.widthHint, size.x);
            gridData.heightHint = Math.max(gridData.heightHint, size.y);
        }
        pageBook.setLayoutData(gridData);

        setControl(panel);
    }

    public boolean canFinish() {
        // With no active panel Finish stays disabled; otherwise the active panel decides.
        return (nCurrentPage >= 0) ? propertyPage[nCurrentPage].canFinish() : false;
    }

    public boolean canFlipToNextPage() {
        // Next is never enabled from this page.
        return false;
    }

    public void setVisible(boolean visible) {
        //  Get selected portlet
        nCurrentPage = visible ? selectPage.getPortletIndex() : -1;
        if (nCurrentPage >= 0) {
            //  Titles for this page
            BasicProperties properties = propertyPage[nCurrentPage];
            setTitle(ResourceHandler.getString(properties.pageTitle));
            setDescription(ResourceHandler.getString(properties.pageDescription));
            // Defaults are refilled from the main page each time the page is shown, before the
            // error message is recomputed, so the message reflects the fresh values.
            properties.setDefaultValues(fMainPage);
            properties.updateErrorMesage();
            pageBook.showPage(properties.getControl());
        }
        super.setVisible(visible);
        // Completion is re-evaluated after the index changes, because canFinish depends on it.
        setFinishState();
    }

    public void setFinishState() {
        setPageComplete(canFinish());
    }

    protected void generatePortletComponents(J2EEWebNatureRuntime webNature) throws CoreException {
        IPath webXML = webNature.getWebXMLPath();
        // portlet.xml goes beside web.xml: dropping the last segment keeps the containing folder.
        // For example, /p/Web/WEB-INF/web.xml (4 segments) becomes /p/Web/WEB-INF, then
        // /p/Web/WEB-INF/portlet.xml.
        IPath portletPath = webXML.uptoSegment(webXML.segmentCount() - 1).append("portlet.xml");

        String xmlText;
        // With no panel active, a minimal descriptor is built here. Its names come from resource
        // strings keyed by the project name and the fixed portlet name "Portlet", and each passes
        // through CommonUtil.normalize before it is embedded in the XML.
        if (nCurrentPage < 0) {
            //  No component is selected
            String portletProjectName = fMainPage.getProjectName();
            String portletName = "Portlet";
            String locale = CommonUtil.getDefaultLocale();
            String appName = CommonUtil.normalize(ResourceHandler.getString("PortletDefault_AppName_UI_", new String[] {portletProjectName, portletName}));
            String appPortletName = CommonUtil.normalize(ResourceHandler.getString("PortletDefault_PortletName_UI_", new String[] {portletProjectName, portletName}));
            String concreteAppName = CommonUtil.normalize(ResourceHandler.getString("PortletDefault_ConcreteAppName_UI_", new String[] {portletProjectName, portletName}));
            String concreteAppPortletName = CommonUtil.normalize(ResourceHandler.getString("PortletDefault_ConcretePortletTitle_UI_", new String[] {portletProjectName, portletName}));
            String language = CommonUtil.normalize(ResourceHandler.getString("PortletDefault_ConcretePortletTitle_UI_", new String[] {portletProjectName, portletName}));
            // One UID derived from the project name serves the application and, with ".1"
            // appended, the concrete application.
            String uid = CommonUtil.generateUID(portletProjectName);
            // The concrete portlet refers back to the abstract portlet through href "#Portlet_1",
            // which must match the portlet's id attribute.
            xmlText = new StringBuffer()
                    .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                    .append("<!DOCTYPE portlet-app-def PUBLIC \"-//IBM//DTD Portlet Application 1.1//EN\" \"portlet_1.1.dtd\">\n")
                    .append("<portlet-app-def>\n")
                    .append("\t<portlet-app uid=\"").append(uid).append("\" major-version=\"1\" minor-version=\"0\">\n")
                    .append("\t\t<portlet-app-name>").append(appName).append("</portlet-app-name>\n")
                    .append("\t\t<portlet id=\"Portlet_1\" href=\"\" major-version=\"1\" minor-version=\"0\">\n")
                    .append("\t\t\t<portlet-name>").append(appPortletName).append("</portlet-name>\n")
                    .append("\t\t\t<cache>\n")
                    .append("\t\t\t\t<expires>0</expires>\n")
                    .append("\t\t\t\t<shared>NO</shared>\n")
                    .append("\t\t\t</cache>\n")
                    .append("\t\t\t<allows>\n")
                    .append("\t\t\t\t<maximized/>\n")
                    .append("\t\t\t\t<minimized/>\n")
                    .append("\t\t\t</allows>\n")
                    .append("\t\t\t<supports>\n")
                    .append("\t\t\t\t<markup name=\"html\">\n")
                    .append("\t\t\t\t\t<view/>\n")
                    .append("\t\t\t\t</markup>\n")
                    .append("\t\t\t</supports>\n")
                    .append("\t\t</portlet>\n")
                    .append("\t</portlet-app>\n")
                    .append("\t<concrete-portlet-app uid=\"").append(uid).append(".1\">\n")
                    .append("\t\t<portlet-app-name>").append(concreteAppName).append("</portlet-app-name>\n")
                    .append("\t\t<concrete-portlet href=\"#Portlet_1\">\n")
                    .append("\t\t\t<portlet-name>").append(concreteAppPortletName).append("</portlet-name>\n")
                    .append("\t\t\t<default-locale>").append(locale).append("</default-locale>\n")
                    .append("\t\t\t<language locale=\"").append(locale).append("\">\n")
                    .append("\t\t\t\t<title>").append(language).append("</title>\n")
                    .append("\t\t\t\t<title-short></title-short>\n")
                    .append("\t\t\t\t<description></description>\n")
                    .append("\t\t\t\t<keywords></keywords>\n")
                    .append("\t\t\t</language>\n")
                    .append("\t\t</concrete-portlet>\n")
                    .append("\t</concrete-portlet-app>\n")
                    .append("</portlet-app-def>\n")
                    .toString();
        } else
            xmlText = propertyPage[nCurrentPage].getPortletXML(webNature);

        // For a new project the generated text replaces whatever is at the path, encoded as UTF-8.
        if (newProject) {
            //  If this is a new project, just save the text to disk
            CommonUtil.createFile(portletPath, xmlText, "UTF-8");
        } else {
            //  Otherwise enhance original one

            //  Get portlet.xml file
            IFile portletFile = ResourcesPlugin.getWorkspace().getRoot().getFile(portletPath);
            if (portletFile != null) {
                //  Create the model based on the generated portlet.xml text
                XMLModel sourceModel = PortletToolsPlugin.getSourceModel(xmlText);
                if (sourceModel != null) {
                    Document srcDoc = sourceModel.getDocument();
                    if (srcDoc != null) {
                        //  Get portlet.xml as the edit model
                        XMLModel editModel = PortletToolsPlugin.getEditModel(portletFile, true);
                        if (editModel != null) {
                            try {
                            Document dstDoc = editModel.getDocument();
                            if (dstDoc != null) {
                                NodeList dstAppNodeList = dstDoc.getElementsByTagName("portlet-app");
                                NodeList srcPortletNodeList = srcDoc.getElementsByTagName("portlet");
                                NodeList srcConcretePortletNodeList = srcDoc.getElementsByTagName("concrete-portlet-app");
                                // Merging happens only when the existing file has exactly one
                                // portlet-app and the generated text has exactly one portlet and
                                // one concrete-portlet-app. In any other case the file is left
                                // unchanged and no error is reported.
                                if ((dstAppNodeList.getLength() == 1) && (srcPortletNodeList.getLength() == 1) && (srcConcretePortletNodeList.getLength() == 1)) {
                                    //  Merge child nodes
                                    editModel.aboutToChangeModel();
                                    try {
                                    // Nodes from the generated document must be imported into the
                                    // edit document before they can be appended, and the deep
                                    // import copies the whole subtree. The portlet joins the
                                    // existing portlet-app, while the concrete-portlet-app becomes
                                    // a new child of the root element.
                                    dstAppNodeList.item(0).appendChild(dstDoc.importNode(srcPortletNodeList.item(0), true));
                                    dstDoc.getDocumentElement().appendChild(dstDoc.importNode(srcConcretePortletNodeList.item(0), true));

                                    //  Write the modified model to disk
                                    CommonUtil.createFile(portletPath, editModel.getFlatModel().getText(), "UTF-8");
                                    editModel.setDirtyState(false);
                                    } finally {
                                        editModel.changedModel();
                                    }
                                }
                            }
                            } finally {
                            // The edit model acquired above is released on every path, including
                            // when the document is null or the counts do not match.
                            editModel.releaseFromEdit();
                            }
                        }
                    }
                }
            }
        }
    }

    public IRunnableWithProgress getRunnable() {
        return new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                IProgressMonitor pm = monitor;
                // A null monitor is replaced so the beginTask and done calls need no checks.
                if (monitor == null)
                    pm = new NullProgressMonitor();
                pm.beginTask(ResourceHandler.getString("Creating_Portlet_Project..._UI_"), IProgressMonitor.UNKNOWN);

                //  Retrieve web nature
                J2EEWebNatureRuntime webNature = J2EEWebNatureRuntime.getRuntime(fMainPage.getProjectHandle());

                // Any failure is passed to the caller as an InvocationTargetException; the task is
                // marked done either way.
                try {
                    generatePortletComponents(webNature);
                } catch (Exception e) {
                    throw new InvocationTargetException(e);
                } finally {
                    pm.done();
                }
            }
        };
    }
}
