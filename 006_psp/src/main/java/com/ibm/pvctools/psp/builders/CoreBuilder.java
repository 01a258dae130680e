package com.ibm.pvctools.psp.builders;

import com.ibm.ive.eccomm.bde.CDSPlugin;
import com.ibm.ive.eccomm.bde.base.BundleException;
import com.ibm.ive.eccomm.bde.tooling.BundleModelManager;
import com.ibm.ive.eccomm.bde.tooling.IResolvedBundle;
import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.operations.BundleUtils;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * This builder is called whenever a project of type PSP Core is built -- it ensures that
 * the persistent property AUTO_MANAGE_IMPORT_PACKAGES is set to "true".
 */
public class CoreBuilder extends IncrementalProjectBuilder {
    public static final String BUILDER_ID = "com.ibm.pvctools.psp.CorePSPBuilder";

    private static final QualifiedName BUILDER_VISITED = new QualifiedName(
        PSPPlugin.PLUGIN_ID, "CoreBuilder_Visited");

    // tracing support
    private static final String TRACING_STRING = PSPPlugin.PLUGIN_ID + "/corebuilder";
    /**
     * Read once at class load; tracing is on only when the debug option
     * com.ibm.pvctools.psp/corebuilder is "true".
     */
    private static final boolean TRACING = Boolean.valueOf(Platform.getDebugOption(TRACING_STRING)).booleanValue();

    protected IProject[] build(
        final int kind,
        final Map args,
        final IProgressMonitor monitor)
    throws CoreException {

        // fix bundle name if necessary
        if ((kind == AUTO_BUILD) && (getDelta(getProject()) == null)) {

            // An auto build with no resource delta is taken as a sign that the project may have
            // been renamed.
            if (TRACING) {
                PSPPlugin.logOK("CoreBuilder suspects the name of the project was changed", null);
            }

            // first, find the bundle that's being built...
            IJavaProject jProj = JavaCore.create(getProject());
            // A null result here triggers one recache and a second lookup.
            IResolvedBundle bundle = ProjectUtility.lookupBundle(jProj);

            BundleException bex = null;

            if (bundle == null) {

                // let's try to recache the project and see if that fixes it
                try {
                    BundleModelManager.recacheProject(getProject());
                    bundle = ProjectUtility.lookupBundle(jProj);
                } catch (BundleException bx) {
                    // Kept only so the trace below can report why the bundle stayed null.
                    bex = bx;
                }
            }

            // bundle will be null if recacheProject threw an exception or if
            // ProjectUtility.lookupBundle() couldn't find the bundle even after we recached it...
            if (bundle != null) {

                // get the name of the bundle...
                String bundleName = bundle.getBundleDescription().getInclusions()[0].getFullPath().segment(0);

                // if the name of the bundle is different than the underlying project the builder might have
                // been executed because the project name was changed -- fix that...
                if (!bundleName.equals(getProject().getFullPath().segment(0))) {

                    // The bundle name is the first segment of the first inclusion path, so a
                    // mismatch with the project name marks a rename. Progress runs over 100 units:
                    // 50 after the Bundle-Name step, and the rest is closed by done().
                    monitor.beginTask(BuilderMessages.getString("CoreBuilder.Detected_project_name_change_6"), 100);

                    // ...change the Bundle-Name attribute (if it matches the old bundle name)
                    if (bundle.getBundleManifest().getManifestItem("Bundle-Name").getValue().equals(bundleName)) {
                        // Bundle-Name is rewritten only while it still equals the old project
                        // name, so a name the user chose is kept.
                        BundleUtils.setBundleNameToProjectName(jProj, monitor);
                    }
                    monitor.worked(50);

                    // ...change the .bndldesc file
                    try {

                        // now let's recreate the bundle description
                        BundleUtils.setDescription((IFile)bundle.getBundleDescriptionStorage(), jProj, monitor);

                        // now that we're done, recache the project
                        try {
                            // Recache so that the bundle model reflects the rewritten .bndldesc
                            // file.
                            BundleModelManager.recacheProject(getProject());
                            bundle = ProjectUtility.lookupBundle(jProj);
                        } catch (BundleException bx) {
                            if (TRACING) {
                                PSPPlugin.logWarning("Could not recache project", bx);
                            }
                        }

                    } catch (CoreException cx) {
                        PSPPlugin.logError("CoreBuilder was unable to change the .bndldesc file after a project name change", cx);
                    }

                    monitor.done();
                } else {
                    if (TRACING) {
                        PSPPlugin.logWarning("CoreBuilder was wrong! The name of the project did not change.", null);
                    }
                }
            } else {
                if (TRACING) {
                    PSPPlugin.logWarning("Could not recache project " + jProj.toString(), bex);
                }
            }
        }

        // The configuration below runs once per project per session. Session properties are not
        // persisted, so it runs again after a restart.
        if (getProject().getSessionProperty(BUILDER_VISITED) != null) {
            // Returning null requests delta tracking for no other projects.
            return null;
        }

        // mark the AUTO_MANAGE_IMPORT_PACKAGES as "true"
        try {
            // Written on the first visit of each session, overwriting whatever value the project
            // held.
            getProject().setPersistentProperty(CDSPlugin.AUTO_MANAGE_IMPORT_PACKAGES, Boolean.TRUE.toString());
        } catch (CoreException cex) {
            PSPPlugin.logError("Could not set AUTO_MANAGE_IMPORT_PACKAGES SMFBD flag", cex);
        }

        if (TRACING) {
            PSPPlugin.logOK("CoreBuilder configured project " + getProject().getName(), null);
        }
        // Marked visited even if setting the flag failed, so a failure is not retried until the
        // next session.
        getProject().setSessionProperty(BUILDER_VISITED, "yes");

        return null;
    }
}
