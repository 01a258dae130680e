// Stand-in for the Eclipse 2.1 JDT UI's Java Build Path property page: lists the raw class path.
package org.eclipse.jdt.internal.ui.preferences;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The build path of a project, read each time the control is made.
 */
public class BuildPathsPropertyPage extends PropertyPage {
	protected Control createContents(Composite parent) {
		List list = new List(parent, SWT.BORDER);
		try {
			IClasspathEntry[] entries = JavaCore.create((IProject) getElement()).getRawClasspath();
			for (int i = 0; i < entries.length; i++)
				list.add(entries[i].getPath().toString());
		} catch (JavaModelException e) {
		}
		return list;
	}
}
