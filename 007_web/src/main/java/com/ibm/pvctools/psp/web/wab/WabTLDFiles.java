package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.web.WebProjectUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Object that represents all the tld files in the jar files.
 * This builds an in-memory representation each tld to be used as the generated resource.
 */
public class WabTLDFiles implements IResourceVisitor {
  public static final IPath WEB_INF_LIB_PATH = new Path("WEB-INF/lib");

  private IProject project;
  private IFolder webLibFolder;

  private IProjectVisitor visitor;
  private int libIndex;

  /**
   * Create the 'tlds'.
   *
   * @param project  Project to process.
   */
  public WabTLDFiles(IProject project) {
    this.project = project;

    IContainer webContentFolder = WebProjectUtility.getWebContentFolder(project);
    // With no web content folder or no WEB-INF/lib, webLibFolder stays null and accept() emits
    // nothing.
    if (webContentFolder != null) {
      webLibFolder = webContentFolder.getFolder(WEB_INF_LIB_PATH);
      if (!webLibFolder.exists())
        webLibFolder = null;
    }
  }

  /**
   * Accept visit from the project visitor.
   *
   * @param visitor  The visitor.
   *
   * @exception CoreException  Thrown if the file cannot be processed.
   */
  public void accept(IProjectVisitor visitor) throws CoreException {
    if (webLibFolder != null) {
      this.visitor = visitor;
      // Reset on each accept so generated names restart at taglib0.
      libIndex = 0;
      // The walk includes subfolders, so files at any depth under WEB-INF/lib are opened as jars.
      webLibFolder.accept(this);
    }
  }

  /**
   * Visit a lib and add its tld files.
   *
   * @param  resource  The resource that is being visited.
   *
   * @return  <code>true</code> if the resource is visited
   *
   * @exception CoreException when the resource cannot be visited
   */
  public boolean visit(IResource resource) throws CoreException {
    // Any file is tried as a jar regardless of extension; one that cannot be opened is skipped by
    // the IOException handler.
    if (resource instanceof IFile) {
      String libName = resource.getLocation().toOSString();
      File libFile = new File(libName);

      visitTLD(libFile);

      // Counted even when a file yields no TLDs or cannot be read, so the index follows visit
      // order, not the number of TLD-bearing jars.
      ++libIndex;
    }

    return true;
  }

  /**
   * Add the tld files in the lib file.
   *
   * @param  libFile  the lib that to process
   */
  private void visitTLD(File libFile) throws CoreException {
    JarFile jarfile = null;
    InputStream is = null;
    ByteArrayOutputStream os = null;
    try {
      jarfile = new JarFile(libFile);

      Enumeration entries = jarfile.entries();
      // Restarts at 0 for each jar.
      int tldIndex = 0;

      while (entries.hasMoreElements()) {
        JarEntry entry = (JarEntry) entries.nextElement();
        String name = entry.getName();

        // Matches TLDs at any depth under META-INF.
        if (name.startsWith("META-INF/") && name.endsWith(".tld")) {
          is = jarfile.getInputStream(entry);
          os = new ByteArrayOutputStream();

          FileUtility.streamCopy(is, os);

          // Named by jar and TLD index, for example the second TLD of the third file becomes
          // "WEB-INF/taglib2-1.tld". CoreException from the visitor is not caught here and ends
          // the walk.
          visitor.visit(
              os.toByteArray(),
              new Path(
                  (new StringBuffer().append("WEB-INF/taglib").append(libIndex).append("-")
                      .append(tldIndex).append(".tld")).toString()));

          tldIndex++;
        }
      }

    } catch (IOException e) {
      // Libraries that cannot be read are skipped.

    } finally {
      // Close failures are ignored.
      try {
        if (is != null)
          is.close();
        if (os != null)
          os.close();
        if (jarfile != null)
          jarfile.close();

      } catch (IOException e) {
      }
    }

  }

  /**
   * Close the generated resource and free the byte buffer.
   */
  public void close() {
  }
}
