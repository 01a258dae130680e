package com.ibm.pvctools.psp.web.wab;

import java.util.jar.Manifest;

import org.eclipse.core.runtime.CoreException;

/**
 * The IProjectTraversal interface defines an interface for components who can
 * traverse a project and determine the relevant contents for inclusion in a jar
 * file.
 * <p>
 * The implementer of IProjectTraversal would determine what the relevant output
 * of this particular project is, and for each resource it would call the given
 * visitor for it. IProjectTraversal would accept as well as return a manifest
 * for the jar that is to be generated after the traversal is complete.
 */
public interface IProjectTraversal {

    /**
     * Calls the visitor for each resource or generated entry, with its path inside the archive.
     * ProjectArchiveBuilder calls getManifest before accept, so the manifest must be available
     * before the traversal runs.
     */
    public abstract void accept(IProjectVisitor visitor) throws CoreException, WabException;

    /**
     * Return a manifest to be added to the archive
     */
    public abstract Manifest getManifest();

    /**
     * Flag this traversal to include all source files in the traversal
     * 
     * @param flag true to include source, false to exclude it
     */
    public abstract void setSourceTraversal(boolean flag);
}
