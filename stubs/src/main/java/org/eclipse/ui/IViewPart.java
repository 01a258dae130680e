// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * A view.
 */
public interface IViewPart extends IWorkbenchPart {
}
