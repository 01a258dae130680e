package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.web.WebProjectUtility;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Object that represents the WAB resource list.  This builds an in-memory
 * representation to be used as the generated resource list.
 */
public class WabResourceList implements IResourceVisitor {
  private final IPath RESOURCE_LIST_URI = new Path("WEB-INF/resource.lst");

  private IProject project;
  private IContainer webContentFolder;

  private StringBuffer content;

  /**
   * Create the WAB resource list.
   *
   * @param project  Project to process.
   */
  public WabResourceList(IProject project) {
    this.project = project;
    webContentFolder = WebProjectUtility.getWebContentFolder(project);
  }

  /**
   * Get the URI where the resource.lst will be stored in the WAB.
   *
   * @return URI of the resource.lst file.
   */
  public IPath getUri() {
    return RESOURCE_LIST_URI;
  }

  /**
   * Get the in-memory representation of the file.
   *
   * @return Contents of the file.
   */
  public byte[] getContent() throws CoreException {
    if (content == null) {
      content = new StringBuffer();
      // Every resource under the web content folder is listed, except WAB-specific ones and those
      // whose web-app URI is empty.
      webContentFolder.accept(this);
      // WAB-specific names always go last, whether or not they exist in the project.
      addWabSpecificResources();
    }

    // Encoded with the platform default charset.
    return content.toString().getBytes();
  }

  /**
   * Accept visit from the project visitor.
   *
   * @param visitor  The visitor.
   *
   * @exception CoreException  Thrown if the file cannot be processed.
   */
  public void accept(IProjectVisitor visitor) throws CoreException {
    visitor.visit(getContent(), getUri());
  }

  /**
   * Visit a resource and add it to the list if it is valid.
   *
   * @param  resource  The resource that is being visited.
   *
   * @return  <code>true</code> if the resource is visited
   *
   * @exception CoreException when the resource cannot be visited
   */
  public boolean visit(IResource resource) throws CoreException {
    // WAB-specific resources are skipped here because addWabSpecificResources adds them, which
    // keeps them from being listed twice.
    if (!WabProject.isWabSpecificResource(resource)) {
      String uri = WabProject.getWebAppResourceUri(resource).toString();

      if (uri.length() > 0) {
        if (resource.getType() == IResource.FOLDER) {
          // Folders get a trailing slash, so "images" is listed as "/images/".
          uri = new StringBuffer().append(uri).append("/").toString();
        }

        content.append(new StringBuffer().append("/").append(uri).append("\n").toString());
      }
    }

    // Always true, so every subfolder is walked.
    return true;
  }

  /**
   * Add the WAB specific resources to the list.
   */
  private void addWabSpecificResources() {
    String[] specifics = WabProject.getWabSpecificResourceNames();
    for (int i = 0; i < specifics.length; i++) {
      content.append(new StringBuffer().append("/").append(specifics[i]).append("\n").toString());
    }
  }

  /**
   * Close the generated resource and free the byte buffer.
   */
  public void close() {
    content = null;
  }
}
