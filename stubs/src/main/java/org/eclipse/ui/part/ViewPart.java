// Stand-in for the Eclipse 2.1 workbench class of the same name: the base of views.
package org.eclipse.ui.part;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

/**
 * A view.
 */
public abstract class ViewPart extends WorkbenchPart implements IViewPart {
	public IViewSite getViewSite() {
		return (IViewSite) getSite();
	}

	public void init(IViewSite site) throws PartInitException {
		setSite(site);
	}
}
