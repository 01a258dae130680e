// Stand-in for the Eclipse 2.1 JDT internal class path entry.
package org.eclipse.jdt.internal.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;

/**
 * One class path entry.
 */
public class ClasspathEntry implements IClasspathEntry {
	private final int kind;
	private final IPath path;
	private final IPath sourceAttachment;
	private final IPath sourceRoot;
	private final boolean exported;

	public ClasspathEntry(int kind, IPath path, IPath sourceAttachment, IPath sourceRoot, boolean exported) {
		this.kind = kind;
		this.path = path;
		this.sourceAttachment = sourceAttachment;
		this.sourceRoot = sourceRoot;
		this.exported = exported;
	}

	public int getEntryKind() {
		return kind;
	}

	public IPath getPath() {
		return path;
	}

	public IPath getSourceAttachmentPath() {
		return sourceAttachment;
	}

	public IPath getSourceAttachmentRootPath() {
		return sourceRoot;
	}

	public boolean isExported() {
		return exported;
	}

	/**
	 * Only kind and path are compared, unlike Eclipse, which also compares the source attachment
	 * paths and the exported flag.
	 */
	public boolean equals(Object other) {
		return other instanceof ClasspathEntry && ((ClasspathEntry) other).kind == kind && ((ClasspathEntry) other).path.equals(path);
	}

	public int hashCode() {
		return path.hashCode() + kind;
	}

	public String toString() {
		return path + "[" + kind + "]";
	}
}
