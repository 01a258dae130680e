package com.ibm.pvctools.psp.web.wab;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * The IProjectVisitor interface defines a visitor pattern to be used with
 * IResource visitors, but also will accept internally generated content.
 * 
 */
public interface IProjectVisitor {

    /**
     * Visit a resource with the give relative path.
     * 
     * @param resource
     * @param uri
     * @throws CoreException
     */
    public abstract void visit(IResource resource, IPath uri) throws CoreException;

    /**
     * Visit some content that was generated internally with the given relative
     * path.
     * 
     * @param content
     * @param uri
     * @throws CoreException
     */
    public abstract void visit(byte[] content, IPath uri) throws CoreException;
}
