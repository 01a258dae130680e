package com.ibm.pvctools.psp.web.wab;

import java.util.jar.Manifest;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * The JavaProjectTraversal class is responsible for traversing a Java project
 * and generating a jar file out of it's compiled output.
 * <p>
 * The project's output path is traversed and all class files found below it are
 * included in the output jar. The project's output path may be the project or a
 * subfolder of the project. See
 * <code>org.eclipse.jdt.core.IJavaProject.getOutputLocation</code> for more
 * details.
 */
public class JavaProjectTraversal implements IProjectTraversal {
    IProject project;
    IContainer outputFolder;
    /**
     * True when the output location is the project itself; project-relative paths are then already
     * archive paths.
     */
    boolean projectIsOutputFolder;
    IProjectVisitor projectVisitor;

    /**
     * Create this project traversal class with a project which will be traversed
     * to a jar file.
     * 
     * @param project
     */
    public JavaProjectTraversal(IProject project) {
        this.project = project;
    }

    /* (non-Javadoc)
     * @see com.ibm.pvctools.psp.web.wab.IProjectTraversal#accept(com.ibm.pvctools.psp.web.wab.IProjectVisitor)
     */
    public void accept(IProjectVisitor visitor) throws CoreException, WabException {
        projectVisitor = visitor;
        findOutputFolder();

        // Every class file below the output folder is passed on. Returning true descends into
        // every subfolder; folders and non-class files are not visited themselves but are still
        // traversed.
        outputFolder.accept(new IResourceVisitor() {
            public boolean visit(IResource resource) throws CoreException {
                IPath path = resource.getProjectRelativePath();
                if (isClassFile(path)) {
                    // Example: output location /P/bin gives project path bin/a/B.class, and
                    // removing one segment yields a/B.class.
                    IPath uri = projectIsOutputFolder ? path : path.removeFirstSegments(1);
                    projectVisitor.visit(resource, uri);
                }
                return true;
            }
        });

    }

    /**
     * Return true if the given path is to a class file.
     * 
     * @param path
     * @return
     */
    private boolean isClassFile(IPath path) {
        String ext = path.getFileExtension();
        if (ext != null && ext.equals("class")) //$NON-NLS-1$
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see com.ibm.pvctools.psp.web.wab.IProjectTraversal#getManifest()
     */
    public Manifest getManifest() {
        // A null manifest means ProjectArchiveBuilder sets no manifest provider.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.pvctools.psp.web.wab.IProjectTraversal#setSourceTraversal(boolean)
     */
    public void setSourceTraversal(boolean flag) {
        // Ignore flag
    }

    /**
     * Internal helper method to locate the "output" folder in this Java project.
     * <p>
     * Only the project's default output location is used.
     */
    private void findOutputFolder() throws WabException {
        // A failure to read the output location is wrapped in a WabException, with the
        // JavaModelException as cause.
        IJavaProject javaProject = JavaCore.create(project);
        IPath outputPath;
        try {
            outputPath = javaProject.getOutputLocation();
        } catch (JavaModelException jme) {
            throw new WabException(WabMessages.getString("JavaProjectTraversal.outputFolderError"), null, jme); //$NON-NLS-1$
        }

        // The output location is a workspace path starting with the project name: /P has one
        // segment and is the project itself, while /P/bin has two. removeFirstSegments(1) drops
        // the project name to get the folder relative to the project.
        projectIsOutputFolder = (outputPath.segmentCount() == 1);
        if (projectIsOutputFolder)
            outputFolder = project;
        else
            outputFolder = ((IContainer) project).getFolder(outputPath.removeFirstSegments(1));
    }

}
