// Stand-in for the Eclipse 2.1 JDT UI class of the same name: labels of Java elements.
package org.eclipse.jdt.ui;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Shows a Java element by its name.
 */
public class JavaElementLabelProvider extends LabelProvider {
	public String getText(Object element) {
		return (element instanceof IJavaElement) ? ((IJavaElement) element).getElementName() : super.getText(element);
	}
}
