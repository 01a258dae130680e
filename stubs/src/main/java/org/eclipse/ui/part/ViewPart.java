// Stand-in for the Eclipse 2.1 workbench class of the same name: the base of views.
package org.eclipse.ui.part;

import org.eclipse.ui.IViewPart;

/**
 * A view.
 */
public abstract class ViewPart extends WorkbenchPart implements IViewPart {
}
