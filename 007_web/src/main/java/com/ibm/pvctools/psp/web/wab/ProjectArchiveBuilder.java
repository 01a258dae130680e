package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.web.WebPSPPlugin;

import java.io.IOException;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.ui.jarpackager.IManifestProvider;
import org.eclipse.jdt.ui.jarpackager.JarPackageData;
import org.eclipse.jdt.ui.jarpackager.JarWriter;

/**
 * A ProjectArchiveBuilder is responsible for invoking an IProjectTraversal and
 * taking the output of the traversal and writing it into a jar file.
 */
public class ProjectArchiveBuilder implements IProjectVisitor {

    private IPath destination;
    private IProjectTraversal traversal;
    private JarPackageData pkgData;
    private JarProjectWriter jarWriter;
    private Manifest manifest;

    /**
     * 
     * @param destination
     *            the path to the jar file to be written
     * @param traversal
     *            the IProjectTraversal class being used.
     * @see #build
     */
    ProjectArchiveBuilder(IPath destination, IProjectTraversal traversal) {
        this.destination = destination;
        this.traversal = traversal;
    }

    /**
     * Build the output jar file.
     * 
     * @throws CoreException
     * @throws WabException
     */
    public void build() throws CoreException, WabException {
        // The manifest is read before openArchive because the manifest provider is only set while
        // the archive is opened.
        manifest = traversal.getManifest();

        openArchive();
        // The traversal calls back into the visit methods, which write through jarWriter, so the
        // archive must already be open.
        try {
            traversal.accept(this);
        } finally {
            closeArchive();
        }
    }

    /**
     * Internal helper to open the output jar file and setup to write to it.
     */
    private void openArchive() throws CoreException {
        // isValid always returns true, so the package data is accepted whatever else is set on it.
        pkgData = new JarPackageData() {
            public boolean isValid() {
                return true;
            }
        };
        pkgData.setJarLocation(destination);
        // With a null manifest no provider is set, and the package data keeps its own default.
        if (manifest != null) {
            pkgData.setManifestProvider(new ManifestProvider(manifest));
        }

        // overwrite any existing jar file without prompting
        pkgData.setOverwrite(true);

        jarWriter = new JarProjectWriter(this, pkgData);
    }

    /**
     * Internal helper to close the jar file being built.
     */
    private void closeArchive() throws CoreException {
        jarWriter.close();
    }

    /* 
     Visitor pattern interfaces
     */

    public void visit(IResource resource, IPath uri) throws CoreException {
        // Only files are written. Folders or the project passed in by a traversal are ignored.
        if (resource.getType() == IResource.FILE) {
            jarWriter.write((IFile) resource, uri);
        }
    }

    public void visit(byte[] content, IPath uri) throws CoreException {
        try {
            jarWriter.write(content, uri);
        } catch (IOException e) {
            // The IOException is wrapped because the visitor interface only allows CoreException.
            // The message and the cause are kept.
            throw new CoreException(new Status(IStatus.ERROR, WebPSPPlugin.getUniqueIdentifier(), 0, e.getMessage(), e));
        }
    }

    private static class JarProjectWriter extends JarWriter {
        final ProjectArchiveBuilder archiveBuilder;

        JarProjectWriter(ProjectArchiveBuilder builder, JarPackageData pkgData) throws CoreException {
            super(pkgData, null);
            this.archiveBuilder = builder;
        }

        // surface JarWriter's write() as public
        public void write(byte[] data, IPath destination) throws IOException {
            // Reverses the argument order for the parent method: destination path first, then
            // data.
            super.write(destination, data, 0);
        }

    }

    private class ManifestProvider implements IManifestProvider {
        private Manifest manifest;

        public ManifestProvider(Manifest manifest) {
            this.manifest = manifest;
        }

        /**
         * Both factory methods return the same manifest, whatever package data or version is
         * passed.
         */
        public Manifest create(JarPackageData jarPackage) throws CoreException {
            return manifest;
        }

        public Manifest createDefault(String mfVersion) {
            return manifest;
        }

    }

}
