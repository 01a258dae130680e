package com.ibm.pvctools.portletapplicationedit;

import com.ibm.etools.webtools.flatui.FlatPageSection;
import com.ibm.etools.webtools.flatui.IFlatPage;
import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.itp.wt.nature.WebEditModel;
import com.ibm.pvctools.portletapplicationedit.propertiesview.PortletPropertyViewer;
import com.ibm.sed.editor.INodeSelectionListener;
import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.util.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The portlet page of the portlet application editor: the tree of the portlet application, its
 * portlets and the concrete applications beside the property page of the selected node, and the
 * buttons that add and remove nodes below both. Tree selections are DOM nodes; they are shown by
 * the property viewer and passed on to this page's selection listeners.
 */
public class PortletViewer implements IFlatPage, ISelectionProvider, INodeSelectionListener, CommonPortletConstants {
	protected StructuredModel model;
	protected WidgetFactory fWf;
	protected IProject project;
	protected Composite control;
	protected TreeViewer treeViewer;
	protected PortletPropertyViewer propertyViewer;
	/**
	 * The sections of the property pages, refreshed with the page.
	 */
	protected List sections = new ArrayList();
	protected ListenerList selectionListeners = new ListenerList();
	/**
	 * True while a refresh asked for by requestUpdate waits to run.
	 */
	private boolean updateRequested = false;

	public PortletViewer(StructuredModel model, WidgetFactory widgetFactory, IProject project) {
		this.model = model;
		this.fWf = widgetFactory;
		this.project = project;
	}

	/**
	 * Builds the tree in the first column, the property viewer in the second and its buttons in a
	 * row under both.
	 */
	public void createControl(Composite parent) {
		control = fWf.createComposite(parent);
		control.setLayout(new GridLayout(2, false));

		treeViewer = new TreeViewer(control, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_VERTICAL);
		data.widthHint = 200;
		treeViewer.getControl().setLayoutData(data);
		PortletTreeCotentProvider provider = new PortletTreeCotentProvider();
		treeViewer.setContentProvider(provider);
		treeViewer.setLabelProvider(provider);

		propertyViewer = new PortletPropertyViewer(control, (XMLModel) model, this, fWf);
		if (model != null)
			propertyViewer.setInput(model);
		propertyViewer.addButtons(control);

		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				propertyViewer.setSelection(event.getSelection(), true);
				Object[] listeners = selectionListeners.getListeners();
				for (int i = 0; i < listeners.length; i++)
					((ISelectionChangedListener) listeners[i]).selectionChanged(new SelectionChangedEvent(PortletViewer.this, event.getSelection()));
			}
		});
	}

	/**
	 * Shows the portlet.xml model with the web.xml model and edit model of its project, and
	 * selects the portlet application.
	 */
	public void setModel(XMLModel portletXml, XMLModel webXml, WebEditModel webEditModel) {
		model = portletXml;
		propertyViewer.setInput(portletXml, webXml, webEditModel);
		treeViewer.setInput(portletXml.getDocument());
		treeViewer.expandAll();
		selectPortletApp();
	}

	/**
	 * Selects the portlet application of the tree's document, when it has one.
	 */
	private void selectPortletApp() {
		Document document = (Document) treeViewer.getInput();
		Node def = (document == null) ? null : PortletTreeCotentProvider.findElement(document, PORTLET_APP_DEF);
		Node app = (def == null) ? null : PortletTreeCotentProvider.findElement(def, PORTLET_APP);
		if (app != null)
			selectPortletTreeItem(app);
	}

	public Control getControl() {
		return control;
	}

	public String getName() {
		return ResourceHandler.getString("Portlets_UI_"); //$NON-NLS-1$
	}

	public void registerChildSection(FlatPageSection section) {
		sections.add(section);
	}

	/**
	 * Shows the DOM again: the tree labels and children, the sections and the property viewer.
	 * When the selected node is gone, the portlet application is selected.
	 */
	public void refresh() {
		if (control == null || control.isDisposed())
			return;
		treeViewer.refresh();
		if (treeViewer.getSelection().isEmpty())
			selectPortletApp();
		for (int i = 0; i < sections.size(); i++)
			((FlatPageSection) sections.get(i)).refresh();
		propertyViewer.refresh();
	}

	/**
	 * Refreshes once the current event is handled; requests made meanwhile are one refresh.
	 */
	public void requestUpdate() {
		if (!updateRequested && control != null && !control.isDisposed()) {
			updateRequested = true;
			control.getDisplay().asyncExec(new Runnable() {
				public void run() {
					updateRequested = false;
					refresh();
				}
			});
		}
	}

	/**
	 * Selects and shows the node in the tree, which shows its property page.
	 */
	public void selectPortletTreeItem(Node node) {
		treeViewer.setSelection(new StructuredSelection(node), true);
	}

	/**
	 * Follows the source page: selects the tree node that holds the first node selected there.
	 */
	public void nodeSelectionChanged(List selectedNodes) {
		for (Node node = selectedNodes.isEmpty() ? null : (Node) selectedNodes.get(0); node != null; node = node.getParentNode()) {
			String name = node.getNodeName();
			if (name.equals(PORTLET) || name.equals(PORTLET_APP) || name.equals(CONCRETE_PORTLET) || name.equals(CONCRETE_PORTLET_APP)) {
				if (!node.equals(((StructuredSelection) treeViewer.getSelection()).getFirstElement()))
					selectPortletTreeItem(node);
				return;
			}
		}
	}

	public void setSectionFocus() {
		treeViewer.getControl().setFocus();
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.remove(listener);
	}

	public ISelection getSelection() {
		return treeViewer.getSelection();
	}

	public void setSelection(ISelection selection) {
		treeViewer.setSelection(selection, true);
	}
}
