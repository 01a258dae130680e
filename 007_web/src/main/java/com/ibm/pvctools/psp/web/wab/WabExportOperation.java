package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.core.ProjectUtility;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISaveablePart;

/**
 * WabExportOperation coordinates a full WAB export operation.
 * <p>
 * The WebPSP WAB export operation prepares for export by saving any dirty
 * editors and building the project (unless auto-build is enabled).
 * <p>
 * Once the prepare phase is complete, the project is traversed and written out
 * to the destination .wab file.
 */
public class WabExportOperation {
    // work directory for any temporary files needed
    private static final String WORKDIR = "wab"; //$NON-NLS-1$

    // the java project being exported
    private IProject project;

    // the destination of the WAB export
    private IPath destination;

    // whether to overwrite an existing file without prompting
    private boolean overwrite = false;

    // whether to save source
    private boolean saveSource = false;

    // dialog parent is null if GUI is not available
    private Shell parent;

    // progress monitor for the export
    private IProgressMonitor monitor;

    /**
     * Construct a new WAB export operation.
     * 
     * @param project
     * @param file
     */
    public WabExportOperation(IProject project, IPath file) {
        this.project = project;
        this.destination = file;
    }

    /**
     * Perform the actual WAB file export operation.
     * 
     * @param parent the dialog parent, or null if no dialogs are available
     * @param monitor the progress monitor
     * @throws CoreException
     * @throws WabException
     * @throws InterruptedException if the user wants to cancel instead of overwrite an existing file
     */
    public void doExport(Shell parent, IProgressMonitor monitor) throws CoreException, WabException, InterruptedException {
        this.parent = parent;
        this.monitor = monitor;

        int workCount = 100;
        monitor.beginTask(WabMessages.getString("WabExportOperation.exportWab"), workCount);

        // checkDestination runs before any editor is saved or the project is built. It throws
        // InterruptedException when the overwrite is declined or no GUI is available, so nothing
        // else is done in that case.
        IPath buildDestination = checkDestination();
        // An existing destination is first built into a temp file; a path that differs from
        // destination means the temp file has to be copied over afterwards.
        boolean usingTempFile = !buildDestination.equals(destination);

        saveDirtyEditors();

        // make sure this project is built
        if (!isAutoBuilding()) {
            // Build failures are swallowed in buildProject, so the export goes ahead with whatever
            // output is present.
            SubProgressMonitor subMonitor = new SubProgressMonitor(monitor, 10, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);
            buildProject(subMonitor);
        } else {
            monitor.worked(10);
        }

        // this class copies the contents of a project to an archive stream
        IProjectTraversal traveler = new WabProject(project);
        // The flag is set before build(), which runs the traversal.
        traveler.setSourceTraversal(saveSource);
        ProjectArchiveBuilder builder = new ProjectArchiveBuilder(buildDestination, traveler);
        builder.build();
        
        // if we wrote the archive to a temp file, copy that to the final destination
        if (usingTempFile) {
            try {
                // Copy then delete: the existing destination is only overwritten once the archive
                // has been fully written, so a failed build leaves it untouched. The temp file is
                // deleted only if the copy succeeds.
                FileUtility.fileCopy(buildDestination, destination);
                FileUtility.fileDelete(buildDestination);
            } catch (IOException e) {
                throw new WabException(WabMessages.getString("WabExportOperation.wabFileCreateError"), null, e); //$NON-NLS-1$
            }
        }
    }

    /**
     * Set the flag for overriting an existing archive
     * 
     * @param flag true to override without prompting
     */
    public void setOverwrite(boolean flag) {
        this.overwrite = flag;
    }

    /**
     * Set the flag for saving the source files into the archive.
     * 
     * @param flag true to save the sources
     */
    public void setSaveSource(boolean flag) {
        this.saveSource = flag;
    }

    private boolean isAutoBuilding() {
        return WebPSPPlugin.getWorkspace().getDescription().isAutoBuilding();
    }

    private void saveDirtyEditors() {
        List dirtyEditors = ProjectUtility.getDirtyEditors(Arrays.asList(new IProject[] { project }));
        // With no shell, dirty editors are not saved, and the export uses the last saved contents.
        if ((dirtyEditors.size() > 0) && (parent != null)) {

            boolean save = MessageDialog.openQuestion(parent, WabMessages.getString("WabExportOperation.projectProblems"), //$NON-NLS-1$
                    WabMessages.getString("WabExportOperation.unsavedChanges")); //$NON-NLS-1$

            // One answer saves either all dirty editors or none of them.
            if (save) {
                for (int i = 0; i < dirtyEditors.size(); i++) {
                    IEditorPart editor = (IEditorPart) dirtyEditors.get(i);
                    ((ISaveablePart) editor).doSave(monitor);
                }
            }
        }
    }

    private void buildProject(IProgressMonitor progressMonitor) {
        try {
            // Incremental build of this project only, reported against the monitor passed in.
            project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, progressMonitor);
        } catch (CoreException ce) {
            // build of project failed
            // continue to do export even if build failed
        }
    }

    /**
     * Internal helper to determine if the destination file exists, and if it
     * does to prompt or overwrite.
     * 
     * @return the resolved name of the destination file, which may be different
     *         from the destination passed in if overwrite needs to do
     *         transactional file save.
     * @throws WabException
     * @throws InterruptedException
     */
    private IPath checkDestination() throws WabException, InterruptedException {
        IPath newDestination = destination;
        File destFile = destination.toFile();

        // Rules: a directory is an error; an existing file without the overwrite flag needs user
        // confirmation, or cancels without a GUI; once the overwrite is allowed, the archive is
        // built into a temp file.
        if (destFile.exists()) {
            // we never overwrite directories
            if (destFile.isDirectory()) {
                throw new WabException(WabMessages.getString("WabExportOperation.destFileIsDir")); //$NON-NLS-1$
            }

            // check the overwrite flag next
            if (!overwrite) {
                // cancelOperation always throws, so the dialog below never runs with a null
                // parent.
                if (parent == null) {
                    // no-gui version cancels without prompting for overwrite
                    // this prevents overwriting files unattended
                    cancelOperation();
                }

                // popup a dialog asking the user to verify an overwrite
                String buttons[] = new String[] { WabMessages.getString("WabExportOperation.Yes"), //$NON-NLS-1$
                        WabMessages.getString("WabExportOperation.No") }; //$NON-NLS-1$
                // Button index 1 ("No") is the default, and choosing it cancels the export.
                MessageDialog dialog = new MessageDialog(parent, WabMessages.getString("WabExportOperation.Question"), //$NON-NLS-1$
                        null, WabMessages.getString("WabExportOperation.resourceExists"), //$NON-NLS-1$
                        MessageDialog.QUESTION, buttons, 1);

                dialog.setBlockOnOpen(true);
                int decision = dialog.open();
                if (decision == 1) {
                    cancelOperation();
                }
            }            
            // create a transactional file name in the work directory
            try {
                // The temp file lives in the plugin work directory "wab". Its path differs from
                // destination, which is how doExport knows to copy it over.
                newDestination = FileUtility.getTempFilePath("export", "wab", WORKDIR);
            } catch (IOException e) {
                throw new WabException(WabMessages.getString("WabExportOperation.wabFileCreateError"), null, e); //$NON-NLS-1$
            }
            
        } else {
            // create any parent directories in this new file
            File parent = destFile.getParentFile();
            // getParentFile is null for a path with no parent component, and then nothing is
            // created.
            if (parent != null)
                parent.mkdirs();
        }

        return newDestination;
    }
    
    /**
     * InterruptedException signals user cancellation here, not a thread interrupt. Callers of
     * doExport should treat it as a cancel.
     */
    private void cancelOperation() throws InterruptedException {
        // cancel the export
        throw new InterruptedException();
    }

}
