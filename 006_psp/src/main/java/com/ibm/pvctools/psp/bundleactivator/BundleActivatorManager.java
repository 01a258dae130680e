package com.ibm.pvctools.psp.bundleactivator;

import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.ProjectUtility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaProject;

/**
 * This class is responsible for exposing the Bundle Activator for the project.
 * The basic papproch is simple: The activator and its associated template are
 * instantiated on demand.  Once that is accomplished, the activator is either
 * created from scratch (if it doesn't exits) or loaded from a file (if it does).
 * Then transformations to the activator's sounce tree are done and it is
 * later persisted back to disk.
 */
public class BundleActivatorManager {

    // tracing support
    private static final String TRACING_STRING = PSPPlugin.PLUGIN_ID + "/bundleactivator";
    /**
     * Package-visible so that BundleActivatorTemplate uses the same tracing switch.
     */
    final static boolean TRACING = Boolean.valueOf(Platform.getDebugOption(TRACING_STRING)).booleanValue();

    // location of the Bundle Activator
    private static final Path BUNDLE_ACTIVATOR_FILE_NAME = new Path("ExtensionServicesBundleActivator.java");

    /**
     * The name of the activator file as it is passed to the IDOM
     * classes.
     */
    public static final String BUNDLE_ACTIVATOR_QNAME = BUNDLE_ACTIVATOR_FILE_NAME.removeFileExtension().lastSegment();

    /**
     * This class is a singleton
     */
    private static BundleActivatorManager defaultBAM;

    /**
     * Creates the only BundleActivatorManager
     */
    private BundleActivatorManager() {
    }

    /**
     * Returns the one and only BundleActivatorManager
     */
    public static BundleActivatorManager getDefault() {
        if (defaultBAM == null) {
            defaultBAM = new BundleActivatorManager();
        }
        return defaultBAM;
    }

    /**
     * This method retrieves the Bundle Activator
     * @param project
     * @param reset -- if true, a fresh activator is created even if one already exists on disk
     */
    public IBundleActivatorTemplate getBundleActivator(final IJavaProject project, boolean reset) {

        // get the existing ExtensionServicesBundleActivator (if it exists)
        IContainer pspFolder = ProjectUtility.getPSPFolder(project);
        // The activator always lives in the PSP folder as ExtensionServicesBundleActivator.java.
        IFile bndlActFile = pspFolder.getFile(BUNDLE_ACTIVATOR_FILE_NAME);

        IBundleActivatorTemplate bat = null;

        try {

            // Whatever class the factory returns must have a public no-argument constructor and a
            // public String constructor.
            Class templateClass = BundleActivatorTemplateFactory.getTemplate(project);

            // With reset, an existing file is ignored and a fresh skeleton replaces it on the next
            // save.
            if (bndlActFile.exists() && !reset) {
                // if we found the file, generate a new Activator with the contents of that file. The
                // template constructor that takes no arguments will generate a skeletal activator.
                bat = (IBundleActivatorTemplate)templateClass.getConstructor(new Class[] {String.class}).newInstance(new Object[] {loadFile(bndlActFile)});
            } else {
                bat = (IBundleActivatorTemplate)templateClass.newInstance();
            }
        } catch (InstantiationException iex) {
            PSPPlugin.logError("Could not instantiate IBundleActivatorTemplate", iex);
        } catch (IllegalAccessException iax) {
            PSPPlugin.logError("Could not instantiate IBundleActivatorTemplate", iax);
        } catch (InvocationTargetException itx) {
            PSPPlugin.logError("Could not instantiate IBundleActivatorTemplate", itx);
        } catch (NoSuchMethodException nsmx) {
            PSPPlugin.logError("Could not instantiate IBundleActivatorTemplate", nsmx);
        } catch (CoreException cex) {
            PSPPlugin.logError("Could not instantiate IBundleActivatorTemplate", cex);
        }

        // Null when the template could not be instantiated or the file could not be opened;
        // callers must check.
        return bat;
    }

    protected String loadFile(IFile file) throws CoreException {
        StringBuffer retVal = new StringBuffer();
        BufferedReader br = null;
        try {

            // Bytes are decoded with the platform default charset.
            br = new BufferedReader(new InputStreamReader(file.getContents()));
            String line;

            // Lines are rejoined with "\n", so CRLF endings become LF and a final newline is
            // always present, e.g. "a\r\nb" becomes "a\nb\n".
            for (line = br.readLine(); line != null; line = br.readLine()) {
                retVal.append(line);
                retVal.append("\n");
            }

        } catch (IOException iox) {
            // On a read error, the text read so far is returned instead of an exception.
            PSPPlugin.logError("Could not read existing Bundle Activator", iox);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException iox) {
                    PSPPlugin.logError("Could not close existing Bundle Activator", iox);
                }
            }
        }

        return retVal.toString();
    }

    /***
     * Save the BundleActivator after a modification.
     *
     * @param activator -- the BundleActivator to save
     * @param project -- the project of which this BundleActivator is the manager
     * @param monitor -- this optional progress monitor can be used to provide an updates as well as allowing the operation to be cancelled
     */
    public void saveBundleActivator(final IBundleActivatorTemplate activator, final IJavaProject project, final IProgressMonitor monitor) {
        // this will be the repository location
        IContainer pspFolder = ProjectUtility.getPSPFolder(project);

        // get the Bundle Activator in the PSP repository...
        IFile bfile = pspFolder.getFile(BUNDLE_ACTIVATOR_FILE_NAME);

        // update the monitor
        if (monitor != null) {
            monitor.subTask(BundleActivatorrMessages.getString("BundleActivatorManager.Saving_Bundle_Activator_11"));
        }

        // ...persist changes to ExtensionServicesBundleActivator
        try {
            if (bfile.exists()) {
                // getBytes uses the platform default charset, which matches how loadFile decodes.
                ByteArrayInputStream bais = new ByteArrayInputStream(activator.getContents().getBytes());
                // force=true writes even when the file is out of sync with the file system;
                // keepHistory=true keeps the previous content in local history.
                bfile.setContents(bais, true, true, monitor);
            } else {
                // create the parent directory just in case the PSP folder has not been created yet
                createFoldersIfNecessary(bfile.getParent());

                // create the bundle activator
                ByteArrayInputStream bais = new ByteArrayInputStream(activator.getContents().getBytes());
                bfile.create(bais, true, monitor);
            }
        } catch (CoreException cex) {
            PSPPlugin.logError("Could not save BundleActivator", cex);
        }

        // wherever we put it, let's remember the template class and use the same one next time...
        try {
            // The template class name is recorded whether or not the save above succeeded.
            project.getProject().setPersistentProperty(BundleActivatorTemplateFactory.BUNDLE_ACTIVATOR_TEMPLATE_CLASS, activator.getClass().getName());
        } catch (CoreException cex) {
            PSPPlugin.logError("Unable to save Bundle Activator template name in project's persistent properties", cex);
        }
    }

    /**
     * This method goes through the structure of the repository path that is passed
     * in via the root parameter and creates every folder in the structure not already
     * present.
     *
     * @param root -- the root path of the repository
     */
    protected void createFoldersIfNecessary(IContainer root) {
        // Parents are created first, top down, because a folder can only be created under an
        // existing container.
        if (!root.exists()) {

            // first, recurse for this folder's parent
            if (!root.getParent().exists()) {
                createFoldersIfNecessary(root.getParent());
            }

            try {
                // The project itself must exist, because only folders are created here and a
                // project would not pass this cast.
                IFolder folder = (IFolder)root;
                folder.create(true, true, null);
            } catch (CoreException cex) {
                PSPPlugin.logError("Could not create folder: " + root, cex);
            }
        }
    }
}
