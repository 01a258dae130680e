/*
 * Brings an Eclipse bundle project into line with an ApplicationProfile. The run method first
 * writes the profile to the project's .applicationProfile file, then optionally rebuilds the raw
 * Java classpath and optionally rewrites the bundle manifest, then recaches the bundle model and
 * may regenerate the bundle activator. Order matters: setManifest derives Bundle-ClassPath from
 * the raw classpath, so it sees the entries setClasspath has just written, and the activator check
 * reads the manifest only after the recache. The constructor flags and the two non-null fields are
 * the only state shared across these steps.
 */
package com.ibm.pvctools.psp.operations;

import com.ibm.ive.eccomm.bde.base.BundleException;
import com.ibm.ive.eccomm.bde.tooling.BundleKeyValue;
import com.ibm.ive.eccomm.bde.tooling.BundleManifest;
import com.ibm.ive.eccomm.bde.tooling.BundleModelManager;
import com.ibm.ive.eccomm.bde.tooling.BundleServiceId;
import com.ibm.ive.eccomm.bde.tooling.IKeyValue;
import com.ibm.ive.eccomm.bde.tooling.IResolvedBundle;
import com.ibm.ive.eccomm.bde.tooling.VisibleBundles;
import com.ibm.ive.eccomm.bde.ui.tooling.providers.FileBundleElementProvider;
import com.ibm.ive.eccomm.bde.ui.tooling.providers.IBundleElementProvider;
import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.bundleactivator.BundleActivatorManager;
import com.ibm.pvctools.psp.bundleactivator.IBundleActivatorTemplate;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ApplicationService;
import com.ibm.pvctools.psp.core.Bundle;
import com.ibm.pvctools.psp.core.ProjectUtility;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.part.FileEditorInput;

public class UpdatePSPProjectOperation implements IRunnableWithProgress {
    private static final String TRACING_STRING = "com.ibm.pvctools.psp/updateprojectoperation"; //$NON-NLS-1$

    /**
     * Read once when the class loads; a missing debug option yields null, and
     * Boolean.valueOf(null) is false, so tracing is off unless the option is set to true.
     */
    private static final boolean TRACING = Boolean.valueOf(Platform.getDebugOption(TRACING_STRING)).booleanValue();

    private IJavaProject javaProject;

    private ApplicationProfile applicationProfile;

    /**
     * When true, run replaces the project's raw classpath with entries derived from the profile.
     */
    protected boolean setClasspath;

    /**
     * When true, the activator is regenerated and the manifest's Bundle-Activator entry is
     * rewritten even if it already holds a value.
     */
    protected boolean resetActivator;

    /**
     * When true, run rewrites the Import-Service, Bundle-ClassPath, Bundle-Activator and
     * DynamicImport-Package manifest entries.
     */
    protected boolean setManifest;

    /**
     * Creates a new operation to set the ApplicationProfile and do necessary Update Operations on the JavaProject and
     * the Bundle-Manifest
     * 
     * @param javaProject
     *            the project to operate on
     * @param applicationProfile
     *            the ApplicationProfile to set
     */
    public UpdatePSPProjectOperation(IJavaProject javaProject, ApplicationProfile applicationProfile,
            boolean setClasspath, boolean resetActivator, boolean setManifest) {
        // Both references are checked here, so the later steps can dereference them without
        // further null checks.
        if (javaProject == null) {
            throw new RuntimeException("param javaProject must not be null"); //$NON-NLS-1$
        }
        if (applicationProfile == null) {
            throw new RuntimeException("param applicationProfile must not be null"); //$NON-NLS-1$
        }
        this.javaProject = javaProject;
        this.applicationProfile = applicationProfile;
        this.setClasspath = setClasspath;
        this.resetActivator = resetActivator;
        this.setManifest = setManifest;
    }

    public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        try {
            // The profile is saved before any other step. A CoreException is wrapped for the
            // runnable contract, but the RuntimeException thrown for a missing nature passes
            // through unwrapped and stops the run.
            saveApplicationProfile(applicationProfile, javaProject.getProject(), monitor);
        } catch (CoreException ex) {
            throw new InvocationTargetException(ex);
        }
        if (setClasspath) {
            setClasspath(javaProject, applicationProfile, monitor);
        }

        // Looked up before the manifest step to reach its manifest storage; the cast assumes that
        // storage is a workspace file.
        IResolvedBundle bundle = ProjectUtility.lookupBundle(javaProject);
        if (setManifest) {
            setManifest((IFile) bundle.getManifestStorage(), applicationProfile, monitor);
        }

        try {
            // Recaching makes the second lookup see the rewritten manifest. If recaching fails,
            // only a traced warning is written, and the bundle from the earlier lookup is used.
            BundleModelManager.recacheProject(javaProject.getProject());
            bundle = ProjectUtility.lookupBundle(javaProject);
        } catch (BundleException e) {
            if (TRACING) {
                PSPPlugin.logWarning("Could not recache project", e);
            }
        }

        // Reads the activator name from the possibly refreshed manifest, so a value just written
        // by setManifest is seen here.
        BundleKeyValue bundleActivatorKeyValue = bundle.getBundleManifest().getManifestItem("Bundle-Activator");

        // Regenerates the activator when reset is requested, or when the manifest names exactly
        // ExtensionServicesBundleActivator (case-sensitive). Because setManifest writes that name
        // whenever the entry was missing or empty, a project with no activator that is updated
        // with setManifest also gets its activator generated here.
        if (resetActivator
                || (bundleActivatorKeyValue != null && bundleActivatorKeyValue.getValue() != null && bundleActivatorKeyValue
                        .getValue().equals("ExtensionServicesBundleActivator"))) {
            setBundleActivator(monitor, resetActivator);
        }
    }

    /**
     * IMPORT_SERVICE_COMPARATOR is a Comparator instance which lets you sort a list of BundleServiceId's, but you can
     * search for String objects.
     */
    private static final Comparator IMPORT_SERVICE_COMPARATOR = new Comparator() {
        // Arrays.binarySearch passes an array element and the String key in either order; the else
        // branch swaps them and negates the result, so the sign still describes element against
        // key. Any other pair of types fails with a ClassCastException.
        public int compare(Object o1, Object o2) {
            if (o1 instanceof String) {
                return compareTyped((String) o1, (BundleServiceId) o2);
            } else {
                return -1 * compareTyped((String) o2, (BundleServiceId) o1);
            }
        }

        // Compares the key case-insensitively with the full service id name. A binary search with
        // this comparator is only reliable when the array order agrees with this case-insensitive
        // ordering.
        public int compareTyped(String importService, BundleServiceId bundleServiceId) {
            return importService.compareToIgnoreCase(bundleServiceId.getFullSvcIdName());
        }
    };

    private static void setClasspath(IJavaProject javaProject, ApplicationProfile applicationProfile,
            IProgressMonitor monitor) {
        monitor.subTask(OperationsMessages.getString("UpdatePSPProjectOperation.Setting_Java_Classpath_5")); //$NON-NLS-1$
        // Starts empty: the new classpath is only the preserved entries plus those derived from
        // the profile.
        List classpathEntries = new ArrayList();

        // keep preexisting classpath entries of kind SOURCE, LIBRARY inside this project, or PROJECT (bundle projects only)
        try {
            IClasspathEntry[] oldClasspathEntries = javaProject.getRawClasspath();
            for (int counter = 0; counter < oldClasspathEntries.length; counter++) {
                // Keeps source folders, libraries whose path begins with this project's name, and
                // references to bundle projects. For example, in project app, /app/lib/a.jar is
                // kept and /other/b.jar is dropped; old containers and variable entries are
                // dropped and rebuilt from the profile.
                if ((oldClasspathEntries[counter].getEntryKind() == IClasspathEntry.CPE_SOURCE)
                        || (oldClasspathEntries[counter].getEntryKind() == IClasspathEntry.CPE_LIBRARY && oldClasspathEntries[counter]
                                .getPath().segment(0).equals(javaProject.getProject().getName()))
                        || (oldClasspathEntries[counter].getEntryKind() == IClasspathEntry.CPE_PROJECT && BundleModelManager
                                .getBundleModelManager().isBundleProject(
                                        PSPPlugin.getWorkspace().getRoot().getProject(
                                                oldClasspathEntries[counter].getPath().toString())))) {
                    classpathEntries.add(oldClasspathEntries[counter]);
                }
            }
        } catch (JavaModelException e) {
            // If the old classpath can't be read, nothing is preserved and the classpath holds
            // only profile-derived entries.
            if (TRACING) {
                PSPPlugin.logWarning("Could not read old Classpath Entries", e);
            }
        }

        // The platform profile's JCL container always follows the preserved entries and precedes
        // the bundle entries.
        classpathEntries.add(JavaCore.newContainerEntry(applicationProfile.getPlatformProfile().getJCL()
                .getJCLAsPath()));
        Iterator bundlesIterator = applicationProfile.getBundles().iterator();
        while (bundlesIterator.hasNext()) {
            Bundle bundle = (Bundle) bundlesIterator.next();
            switch (bundle.getType()) {
            case Bundle.TYPE_PLUGIN_RELATIVE:
                // A plugin-relative bundle with a resolved location becomes a plain library entry
                // on that location.
                if (bundle.getLocation() != null) {
                    classpathEntries.add(JavaCore.newLibraryEntry(bundle.getLocation(), null, null));
                } else {
                    if (TRACING) {
                        PSPPlugin
                                .logWarning(
                                        "Could not resolve Plugin-Relative bundle location, creating bogus placeholder classpath entry",
                                        null);
                    }
                    try {
                        // The placeholder is a variable entry built from the spec. For example, a
                        // spec of myplugin/lib/x.jar becomes
                        // UNRESOLVED_PLUGIN_REFERENCE_MYPLUGIN/lib/x.jar.
                        IPath bogusBundlePath = new Path(bundle.getSpec());
                        String classpathVariableEntry = "UNRESOLVED_PLUGIN_REFERENCE_"
                                + bogusBundlePath.segment(0).toUpperCase() + '/'
                                + bogusBundlePath.removeFirstSegments(1).toString();
                        classpathEntries.add(JavaCore.newVariableEntry(new Path(classpathVariableEntry), null, null));
                    } catch (Exception e) {
                        if (TRACING) {
                            PSPPlugin.logWarning("Tried to make a bogus classpath entry, but couldn't even do that.", e);
                        }
                    }
                }
                break;
            case Bundle.TYPE_CLASSPATH_VARIABLE:
                classpathEntries.add(JavaCore.newVariableEntry(new Path(bundle.getSpec()), null, null));
                break;
            case Bundle.TYPE_ABSOLUTE:
                classpathEntries.add(JavaCore.newLibraryEntry(new Path(bundle.getSpec()), null, null));
                break;
            default:
                // An unknown type escapes through run before setRawClasspath is reached, so the
                // project classpath is left unchanged.
                throw new RuntimeException("Unrecognized Bundle Type");
            }
        }
        if (TRACING) {
            PSPPlugin.logOK(new StringBuffer("Setting Classpath: ").append(classpathEntries).toString(), null);
        }
        try {
            // The whole list is written in one call. A failure is only logged, and run goes on to
            // the manifest step.
            javaProject.setRawClasspath((IClasspathEntry[]) classpathEntries.toArray(new IClasspathEntry[0]), monitor);
        } catch (JavaModelException ex) {
            PSPPlugin.logError("", ex); //$NON-NLS-1$
        }
    }

    /**
     * Rewrites the Import-Service, Bundle-ClassPath, Bundle-Activator and DynamicImport-Package
     * entries, then saves. Only a failed connect or save aborts with InvocationTargetException.
     */
    private void setManifest(IFile manifestFile, ApplicationProfile applicationProfile, IProgressMonitor monitor)
            throws InvocationTargetException {
        monitor.subTask(OperationsMessages.getFormattedString(
                "UpdatePSPProjectOperation.Setting_Bundle_Manifest", manifestFile.toString())); //$NON-NLS-1$
        IBundleElementProvider manifestProvider = new FileBundleElementProvider(0);
        FileEditorInput input = new FileEditorInput(manifestFile);
        try {
            // The provider must be connected before getBundleElement can return the manifest
            // model; a failed connect is logged and aborts the run.
            manifestProvider.connect(input);
        } catch (CoreException e) {
            PSPPlugin.logError("Could not connect to Manifest Provider", e);
            throw new InvocationTargetException(e);
        }
        BundleManifest bundleManifest = (BundleManifest) manifestProvider.getBundleElement(input);

        try {
            // Recaching before computing visible bundles lets the exported services reflect the
            // current workspace, including a classpath just written by setClasspath.
            BundleModelManager.recacheProject(manifestFile.getProject());
        } catch (BundleException e) {
            if (TRACING) {
                PSPPlugin.logWarning("Could not recache project", e);
            }
        }
        VisibleBundles vb = BundleModelManager.getBundleModelManager().getVisibleBundles(
                bundleManifest.getBundle().getResolvedProject());
        // Collects the matched ids. The same array element found for several application services
        // is the same object, so the set stores it once.
        Set importServices = new HashSet();
        BundleServiceId availableBundleServiceIds[] = vb
                .getExportedServiceIds(BundleServiceId.SERVICEID_COMPARATOR);
        Iterator applicationServicesIterator = applicationProfile.getUsesApplicationServices().iterator();
        while (applicationServicesIterator.hasNext()) {
            ApplicationService applicationService = (ApplicationService) applicationServicesIterator.next();
            Iterator importServicesIterator = applicationService.getImportServices().iterator();
            while (importServicesIterator.hasNext()) {
                String importService = (String) importServicesIterator.next();
                // Each import name is looked up in the sorted exports; a negative index means no
                // match, and that name is skipped with only a traced warning.
                int index = Arrays.binarySearch(availableBundleServiceIds, importService, IMPORT_SERVICE_COMPARATOR);
                if (index < 0) {
                    if (TRACING) {
                        PSPPlugin.logWarning(new StringBuffer("ImportService: ").append(importService).append(
                                " not found in in available bundles").toString(), null);
                    }
                } else {
                    importServices.add(availableBundleServiceIds[index]);
                }
            }
        }
        // Every existing Import-Service is removed first, so the manifest ends with exactly the
        // matched services, not a merge with earlier ones.
        bundleManifest.removeImportSvcs(bundleManifest.getImportSvcs());
        bundleManifest.addImportSvcs((BundleServiceId[]) importServices.toArray(new BundleServiceId[0]));

        // Add the Bundle-ClassPath to the Bundle-Manifest
        IKeyValue bundleClasspathKey = bundleManifest.getManifestItem("Bundle-ClassPath"); //$NON-NLS-1$
        // The old entry is removed before the new one is added, so the manifest never holds two
        // Bundle-ClassPath items.
        if (bundleClasspathKey != null) {
            bundleManifest.removeManifestItems(new IKeyValue[] { bundleClasspathKey });
        }
        IJavaProject javaProject = JavaCore.create(bundleManifest.getBundle().getResolvedProject());
        IClasspathEntry[] classpathEntries;
        try {
            classpathEntries = javaProject.getRawClasspath();
        } catch (JavaModelException e) {
            PSPPlugin.logError("Could not get Java Classpath", e);
            // With an unreadable classpath, Bundle-ClassPath becomes just the bundle root.
            classpathEntries = new IClasspathEntry[0];
        }
        StringBuffer bundleClasspath = new StringBuffer();
        // The bundle root always comes first, even when no libraries qualify.
        bundleClasspath.append(".");
        for (int counter = 0; counter < classpathEntries.length; counter++) {
            // Only libraries inside the project qualify, and their project segment is stripped.
            // For example, in project app, /app/lib/a.jar contributes lib/a.jar, giving
            // .,lib/a.jar.
            if (classpathEntries[counter].getEntryKind() == IClasspathEntry.CPE_LIBRARY
                    && classpathEntries[counter].getPath().segment(0).equals(javaProject.getProject().getName())) {
                bundleClasspath.append(","); //$NON-NLS-1$
                bundleClasspath.append(classpathEntries[counter].getPath().removeFirstSegments(1).makeRelative()
                        .toString());
            }
        }
        bundleManifest.addManifestItem("Bundle-ClassPath", bundleClasspath.toString()); //$NON-NLS-1$

        // An existing non-empty activator name is kept unless reset is requested; otherwise the
        // entry is replaced with the default activator class name.
        if (resetActivator
                || bundleManifest.getManifestItem("Bundle-Activator") == null
                || bundleManifest.getManifestItem("Bundle-Activator").getValue() == null
                || bundleManifest.getManifestItem("Bundle-Activator").getValue().equals("")) {
            IKeyValue bundleActivatorKey = bundleManifest.getManifestItem("Bundle-Activator"); //$NON-NLS-1$
            if (bundleActivatorKey != null) {
                bundleManifest.removeManifestItems(new IKeyValue[] { bundleActivatorKey });
            }
            bundleManifest.addManifestItem("Bundle-Activator", "ExtensionServicesBundleActivator");
        }

        // Add the DynamicImport-Package to the Bundle-Manifest
        Iterator dynamicImportPackage = applicationProfile.getDynamicImportPackage().iterator();
        // The entry is only touched when the profile lists at least one package; an empty list
        // leaves any existing DynamicImport-Package as it was. Two packages a.b and c.d give
        // a.b,c.d.
        if (dynamicImportPackage.hasNext()) {
            StringBuffer dynamicImportPackageBuffer = new StringBuffer();
            dynamicImportPackageBuffer.append((String) dynamicImportPackage.next());
            while (dynamicImportPackage.hasNext()) {
                dynamicImportPackageBuffer.append(",");
                dynamicImportPackageBuffer.append((String) dynamicImportPackage.next());
            }
            IKeyValue dynamicImportPackageKey = bundleManifest.getManifestItem("DynamicImport-Package"); //$NON-NLS-1$
            if (dynamicImportPackageKey != null) {
                bundleManifest.removeManifestItems(new IKeyValue[] { dynamicImportPackageKey });
            }
            bundleManifest.addManifestItem("DynamicImport-Package", dynamicImportPackageBuffer.toString());
        }

        monitor.subTask(OperationsMessages.getString("UpdatePSPProjectOperation.Saving_Bundle_Manifest_24")); //$NON-NLS-1$
        try {
            // A failed save is logged and aborts the run; disconnect runs in the finally block
            // whether or not the save succeeds.
            manifestProvider.saveBundleElement(monitor, input, bundleManifest, true);
        } catch (CoreException e) {
            PSPPlugin.logError("Could not save Bundle Manifest", e);
            throw new InvocationTargetException(e);
        } finally {
            manifestProvider.disconnect(input);
        }
    }

    /**
     * Asks the activator manager for a template for this project, honouring the reset flag, and
     * saves it. Runtime failures are only logged, so run still completes after an activator
     * problem.
     */
    private void setBundleActivator(IProgressMonitor monitor, boolean reset) {
        try {
            IBundleActivatorTemplate template = BundleActivatorManager.getDefault().getBundleActivator(javaProject,
                    reset);
            BundleActivatorManager.getDefault().saveBundleActivator(template, javaProject, monitor);
        } catch (RuntimeException e) {
            PSPPlugin.logError("", e);
        }
    }

    /**
     * Saves the application profile that represents this project's dependencies to the project's application profile
     * file.
     * 
     * @param applicationProfile
     *            the actual application profile to save.
     * @param project
     *            the project to store the file in.
     * @param monitor
     *            a progress monitor.
     */
    private static void saveApplicationProfile(ApplicationProfile applicationProfile, IProject project,
            IProgressMonitor monitor) throws CoreException {
        // The nature check throws a RuntimeException instead of a CoreException, so run does not
        // wrap it in InvocationTargetException.
        if (project.getNature("com.ibm.pvctools.psp.PSPNature") == null) { //$NON-NLS-1$
            throw new RuntimeException("param project must have Extension Services nature"); //$NON-NLS-1$
        }
        // The profile is always stored under the fixed name .applicationProfile at the project
        // root, overwriting through ProjectUtility.
        IFile applicationProfileFile = project.getFile(".applicationProfile"); //$NON-NLS-1$
        ProjectUtility.saveApplicationProfile(applicationProfile, applicationProfileFile, monitor);
    }
}
