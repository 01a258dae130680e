package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.web.WebProjectUtility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Module that hanldes the processing of libraries dependents to a WAB library project.
 */
public class WabLibModules {
	
	private IProject project;
	private LibModuleArchive libArchives[];

	/**
	 * Creates an object that represents the library modules of a WAB project.
	 * @param project the WAB project
	 */
	public WabLibModules (IProject project) {
		this.project = project;
	}
	
	/**
	 * Calls the supplied visitor for each library module resource.
	 * Whenever a library module is accessed it is opened and must be closed 
	 * using the close() method.
	 * @param visitor will receive a call for each resource
	 * @exception WabException if a library resource cannot be read
	 * @see #close
	 */
	public void accept (IProjectVisitor visitor) throws CoreException, WabException {
		// first time access requires opening up all of the library modules
		if (libArchives == null) {
			// The archive list is built only on the first accept after construction or close.
			// Library projects that do not exist are left out without any error.
			ArrayList libList = new ArrayList();
			WebProjectUtility.LibModule libMods[] = WebProjectUtility.getLibModules(project);
			for (int i = 0; i < libMods.length; i++) {
				IProject libProject = libMods[i].getProject();
				if (libProject.exists()) {
					libList.add(new LibModuleArchive(libProject, libMods[i].getUri()));
				}
			}
			// The array is cached, so later accepts reuse the same archives and their built
			// content.
			libArchives = (LibModuleArchive[])libList.toArray(new LibModuleArchive[libList.size()]);
		}
		
		for (int i = 0; i < libArchives.length; i++) {
			// The visitor receives the jar bytes of each library together with the module uri.
			visitor.visit(libArchives[i].getContent(), libArchives[i].getUri());
		}
	}
	
	public void close () {
		// Dropping the array forces the next accept to rediscover the modules and rebuild every
		// library jar.
		libArchives = null;
	}

	/**
	 * Represents a library module.  At time of construction of an instance this class only stores
	 * project object.  On the first access of the archive content of the module a temporary jar file
	 * is generated.
	 */
	private static class LibModuleArchive {
		
		private IPath uri;
		private byte[] content;
		private IProject project;
		private IPath archivePath;
		
		public LibModuleArchive (IProject project, IPath uri) {
			this.project = project;
			this.uri = uri;
		}
		
		public IPath getUri () {
			return uri;
		}
		
		public byte[] getContent () throws CoreException, WabException {
			// The jar is built only once per instance. It is written to a temporary file, read
			// into memory, and the file is then deleted, so only the bytes are kept.
			if (content == null) {
				IProjectTraversal traveler = new JavaProjectTraversal(project);
				archivePath = createArchivePath();
				try {
					ProjectArchiveBuilder builder = new ProjectArchiveBuilder(archivePath, traveler);
					builder.build();
					content = archiveToByteArray();
				} finally {
					FileUtility.fileDelete(archivePath);
				}
			}
			return content;
		}

		/**
		 * Converts the supplied archive file into a byte array.
		 */
		private byte[] archiveToByteArray () throws WabException {
			BufferedInputStream in = null;
			ByteArrayOutputStream out = null;
			try {
				in = new BufferedInputStream(new FileInputStream(archivePath.toFile()));
				out = new ByteArrayOutputStream();
				FileUtility.streamCopy(in, out);
			} catch (IOException e) {
				throw new WabException(WabMessages.getString("WabLibModules.libCreateError"), null, e); //$NON-NLS-1$
			}
			finally {
				try {
					if (in != null) in.close();
					if (out != null) out.close();				
				} 
				catch (IOException e) {
					// this exception is ignored
				}
			}
			// out cannot be null here, because the only path that skips its assignment throws.
			return out.toByteArray();
		}


		/**
		 * Creates the fully qualified temporary file path for the library resource archive
		 */
		private IPath createArchivePath () throws WabException {
			try {
				IPath path = FileUtility.getTempFilePath("libmod", "jar", "wab"); //$NON-NLS-1$ //$NON-NLS-2$
				return path;
			} 
			catch (IOException e) {
				throw new WabException(WabMessages.getString("WabLibModules.libCreateError"), null, e); //$NON-NLS-1$
			}
		}
	}
}
