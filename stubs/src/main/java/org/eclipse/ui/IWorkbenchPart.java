// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;

/**
 * An editor or a view.
 */
public interface IWorkbenchPart extends IAdaptable {
	public static final int PROP_TITLE = 0x001;

	public void addPropertyListener(IPropertyListener listener);

	public void createPartControl(Composite parent);

	public void dispose();

	public IWorkbenchPartSite getSite();

	public String getTitle();

	public void setFocus();
}
