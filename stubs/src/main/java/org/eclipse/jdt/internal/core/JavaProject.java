// Stand-in for the Eclipse 2.1 JDT internal class of the same name: reads and writes the project's
// .classpath file (Eclipse's format) and finds types in its source folders and libraries.
package org.eclipse.jdt.internal.core;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Java side of a project.
 */
public class JavaProject implements IJavaProject {
	private static final String CLASSPATH_FILE = ".classpath";
	private final IProject project;

	JavaProject(IProject project) {
		this.project = project;
	}

	private JavaModelException failure(String message, Exception e) {
		return new JavaModelException(new Status(IStatus.ERROR, JavaCore.PLUGIN_ID, 1, message + ": " + e, e));
	}

	private File classpathFile() {
		return new File(project.getLocation().toFile(), CLASSPATH_FILE);
	}

	/**
	 * The entries of .classpath, the output entry last as {kind "output", path}; a project without
	 * .classpath is its own source folder.
	 */
	private Object[] read() throws JavaModelException {
		List entries = new ArrayList();
		IPath output = project.getFullPath().append("bin");
		if (!classpathFile().isFile()) {
			entries.add(JavaCore.newSourceEntry(project.getFullPath()));
			return new Object[] {entries, output};
		}
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(Files.readAllBytes(classpathFile().toPath())));
			NodeList list = document.getElementsByTagName("classpathentry");
			for (int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				String kind = element.getAttribute("kind");
				IPath path = new Path(element.getAttribute("path"));
				IPath source = element.hasAttribute("sourcepath") ? new Path(element.getAttribute("sourcepath")) : null;
				IPath root = element.hasAttribute("rootpath") ? new Path(element.getAttribute("rootpath")) : null;
				boolean exported = "true".equals(element.getAttribute("exported"));
				// Attributes other than kind, path, sourcepath, rootpath and exported, such as
				// exclusion patterns, are not read here, though Eclipse keeps them on the entries.
				if (kind.equals("output"))
					output = project.getFullPath().append(path);
				else if (kind.equals("src"))
					entries.add(new ClasspathEntry(path.isAbsolute() ? IClasspathEntry.CPE_PROJECT : IClasspathEntry.CPE_SOURCE, path.isAbsolute() ? path : project.getFullPath().append(path), null, null, exported));
				else if (kind.equals("lib"))
					entries.add(new ClasspathEntry(IClasspathEntry.CPE_LIBRARY, path.isAbsolute() ? path : project.getFullPath().append(path), source, root, exported));
				else if (kind.equals("var"))
					entries.add(new ClasspathEntry(IClasspathEntry.CPE_VARIABLE, path, source, root, exported));
				else if (kind.equals("con"))
					entries.add(new ClasspathEntry(IClasspathEntry.CPE_CONTAINER, path, null, null, exported));
			}
		} catch (Exception e) {
			throw failure("Cannot read " + classpathFile(), e);
		}
		return new Object[] {entries, output};
	}

	/**
	 * The entries are written as given, with no check, unlike Eclipse, which validates the class
	 * path and output location first and throws when they conflict.
	 */
	private void write(IClasspathEntry[] entries, IPath output) throws JavaModelException {
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<classpath>\n");
		for (int i = 0; i < entries.length; i++) {
			IClasspathEntry entry = entries[i];
			IPath path = entry.getPath();
			String kind = "lib";
			switch (entry.getEntryKind()) {
				case IClasspathEntry.CPE_SOURCE :
					kind = "src";
					break;
				case IClasspathEntry.CPE_PROJECT :
					kind = "src";
					break;
				case IClasspathEntry.CPE_VARIABLE :
					kind = "var";
					break;
				case IClasspathEntry.CPE_CONTAINER :
					kind = "con";
					break;
			}
			if ((entry.getEntryKind() == IClasspathEntry.CPE_SOURCE || entry.getEntryKind() == IClasspathEntry.CPE_LIBRARY) && project.getFullPath().isPrefixOf(path))
				path = path.removeFirstSegments(1).makeRelative();
			xml.append("\t<classpathentry kind=\"").append(kind).append("\" path=\"").append(path).append("\"");
			if (entry.getSourceAttachmentPath() != null)
				xml.append(" sourcepath=\"").append(entry.getSourceAttachmentPath()).append("\"");
			if (entry.getSourceAttachmentRootPath() != null)
				xml.append(" rootpath=\"").append(entry.getSourceAttachmentRootPath()).append("\"");
			if (entry.isExported())
				xml.append(" exported=\"true\"");
			xml.append("/>\n");
		}
		xml.append("\t<classpathentry kind=\"output\" path=\"").append(output.removeFirstSegments(1).makeRelative()).append("\"/>\n</classpath>\n");
		try {
			Files.write(classpathFile().toPath(), xml.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			throw failure("Cannot write " + classpathFile(), e);
		}
	}

	/**
	 * Only this project's source folders and libraries are searched, by file name. Types in
	 * required projects, or member types named as Outer.Inner, are not found here, though Eclipse
	 * finds both.
	 */
	public IType findType(final String name) throws JavaModelException {
		String file = name.replace('.', '/');
		IClasspathEntry[] entries = getResolvedClasspath(true);
		for (int i = 0; i < entries.length; i++) {
			IPath path = entries[i].getPath();
			boolean found = false;
			if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE) {
				found = project.getWorkspace().getRoot().getFile(path.append(file + ".java")).exists();
			} else if (entries[i].getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
				IResource resource = project.getWorkspace().getRoot().findMember(path);
				File local = (resource != null) ? resource.getLocation().toFile() : path.toFile();
				if (local.isDirectory())
					found = new File(local, file + ".class").isFile();
				else if (local.isFile()) {
					try {
						ZipFile zip = new ZipFile(local);
						found = zip.getEntry(file + ".class") != null;
						zip.close();
					} catch (IOException e) {
					}
				}
			}
			if (found) {
				return new SourceType(this, name);
			}
		}
		return null;
	}

	public IPath getOutputLocation() throws JavaModelException {
		return (IPath) read()[1];
	}

	public IPackageFragmentRoot[] getPackageFragmentRoots() throws JavaModelException {
		IClasspathEntry[] entries = getResolvedClasspath(true);
		List list = new ArrayList();
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE || entries[i].getEntryKind() == IClasspathEntry.CPE_LIBRARY)
				list.add(new PackageFragmentRoot(this, entries[i]));
		}
		return (IPackageFragmentRoot[]) list.toArray(new IPackageFragmentRoot[list.size()]);
	}

	public IProject getProject() {
		return project;
	}

	public IClasspathEntry[] getRawClasspath() throws JavaModelException {
		List entries = (List) read()[0];
		return (IClasspathEntry[]) entries.toArray(new IClasspathEntry[entries.size()]);
	}

	/**
	 * Variables resolved to libraries; entries with unset variables and containers are left out.
	 */
	public IClasspathEntry[] getResolvedClasspath(boolean ignoreUnresolvedEntry) throws JavaModelException {
		// The flag is ignored. Eclipse throws when it is false and a variable is unset, and it
		// expands containers into their entries rather than dropping them.
		IClasspathEntry[] raw = getRawClasspath();
		List list = new ArrayList();
		for (int i = 0; i < raw.length; i++) {
			IClasspathEntry entry = JavaCore.getResolvedClasspathEntry(raw[i]);
			if (entry != null && entry.getEntryKind() != IClasspathEntry.CPE_CONTAINER)
				list.add(entry);
		}
		return (IClasspathEntry[]) list.toArray(new IClasspathEntry[list.size()]);
	}

	public void setRawClasspath(IClasspathEntry[] entries, IProgressMonitor monitor) throws JavaModelException {
		write(entries, getOutputLocation());
	}

	public void setRawClasspath(IClasspathEntry[] entries, IPath outputLocation, IProgressMonitor monitor) throws JavaModelException {
		write(entries, outputLocation);
	}

	public IJavaElement getAncestor(int ancestorType) {
		return (ancestorType == JAVA_PROJECT) ? this : null;
	}

	public String getElementName() {
		return project.getName();
	}

	public IPath getPath() {
		return project.getFullPath();
	}

	/**
	 * This gives only the project itself, and only when it is an instance of the class. Eclipse
	 * also asks the platform's adapter manager.
	 */
	public Object getAdapter(Class adapter) {
		return adapter.isInstance(this) ? this : null;
	}

	public boolean equals(Object other) {
		return other instanceof JavaProject && ((JavaProject) other).project.equals(project);
	}

	public int hashCode() {
		return project.hashCode();
	}

	public String toString() {
		return "JavaProject " + project.getName();
	}
}
