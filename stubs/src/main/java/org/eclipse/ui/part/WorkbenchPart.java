// Stand-in for the Eclipse 2.1 workbench class of the same name: the base of editors and views.
package org.eclipse.ui.part;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * A part with a site, a title and property listeners.
 */
public abstract class WorkbenchPart implements IWorkbenchPart, IExecutableExtension {
	private IWorkbenchPartSite site;
	private String title = "";
	private final List listeners = new ArrayList();

	public void addPropertyListener(IPropertyListener listener) {
		listeners.add(listener);
	}

	protected void firePropertyChange(int propertyId) {
		Object[] list = listeners.toArray();
		for (int i = 0; i < list.length; i++)
			((IPropertyListener) list[i]).propertyChanged(this, propertyId);
	}

	public abstract void createPartControl(Composite parent);

	public void dispose() {
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	public IWorkbenchPartSite getSite() {
		return site;
	}

	protected void setSite(IWorkbenchPartSite value) {
		site = value;
	}

	public String getTitle() {
		return title;
	}

	protected void setTitle(String value) {
		title = (value == null) ? "" : value;
		firePropertyChange(PROP_TITLE);
	}

	public abstract void setFocus();

	/**
	 * The registered name becomes the title.
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		if (config.getAttribute("name") != null)
			title = config.getAttribute("name");
	}
}
