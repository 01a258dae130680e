package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.WebProjectUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * Object that represents the WAB properties file.  This builds an in-memory
 * representation to be used as the generated resource.
 */
public class WabProperties {
  private static final IPath WAB_PROPERTIES_URI = new Path("WEB-INF/wab.properties");

  private static final String WEBAPP_CONTEXT = "webapp.context";
  private static final String WEBAPP_API_VERSION = "webapp.api.version";
  private static final String WEBAPP_TLDS_EXTRACTED = "webapp.tlds.extracted";

  private static final String API_VERSION = "1.0.0";

  private static final String WEBAPP_TYPE = "webapp.type";
  private static final String PORTLET_WEBAPP_TYPE = "portlet";

  private IProject project;
  private byte[] content;

  /**
   * Create the WAB properties file.
   *
   * @param project  Project to process.
   */
  public WabProperties(IProject project) {
    this.project = project;
  }

  /**
   * Get the URI where the wab.properties will be stored in the WAB.
   *
   * @return URI of the wab.properties file.
   */
  public IPath getUri() {
    return WAB_PROPERTIES_URI;
  }

  /**
   * Get the in-memory representation of the file.
   *
   * @return Contents of the file.
   */
  public byte[] getContent() throws CoreException {
    // Built once and cached; later changes to the project are not seen until close() clears the
    // cache.
    if (content == null) {
      Properties props = new Properties();

      // If there is already a wab.properties file, read it first.
      IContainer webContentFolder = WebProjectUtility.getWebContentFolder(project);
      // The same relative path is used inside the web content folder and inside the WAB, so an
      // existing file is merged rather than replaced.
      IFile propsFile = webContentFolder.getFile(WAB_PROPERTIES_URI);
      if (propsFile.exists()) {
        try {
          // Loaded values survive unless a setter below overwrites them, and context and API
          // version always overwrite.
          InputStream in = propsFile.getContents(true);
          try {
            props.load(in);
          } finally {
            in.close();
          }
        } catch (IOException e) {
          throw new CoreException(
              new Status(IStatus.ERROR, WebPSPPlugin.getUniqueIdentifier(), 0, e.getMessage(), e));
        }
      }

      String context = WebProjectUtility.getContextRoot(project);

      // Context roots without a leading slash get one, for example "shop" becomes "/shop".
      if (!context.startsWith("/")) {
        context = new StringBuffer().append("/").append(context).toString();
      }
      props.setProperty(WEBAPP_CONTEXT, context);

      // Set the portlet attribute if this is a portlet application.
      if (WabProject.isPortlet(project)) {
        // Non-portlet projects leave any webapp.type already in the loaded file untouched.
        props.setProperty(WEBAPP_TYPE, PORTLET_WEBAPP_TYPE);
      }

      props.setProperty(WEBAPP_API_VERSION, API_VERSION);

      // Default the property to true unless it is already set.
      if (props.getProperty(WEBAPP_TLDS_EXTRACTED) == null) {
        props.setProperty(WEBAPP_TLDS_EXTRACTED, "true"); //$NON-NLS-1$
      }

      ByteArrayOutputStream out = new ByteArrayOutputStream();

      try {
        // Properties.store writes ISO 8859-1 with escapes and adds a timestamp comment line, so
        // the bytes differ between builds.
        props.store(out, null);
      } catch (IOException e) {
        throw new CoreException(
            new Status(IStatus.ERROR, WebPSPPlugin.getUniqueIdentifier(), 0, e.getMessage(), e));
      }

      content = out.toByteArray();
    }

    return content;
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
   * Close the generated resource and free the byte buffer.
   */
  public void close() {
    // The next getContent() call rebuilds the file from the project.
    content = null;
  }
}
