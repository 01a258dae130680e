/*
 * A flat page section that carries a header title, a description and a collapse flag. Its client
 * area is a grid-layout composite that fills its parent and is kept in the public container field,
 * so other code can add widgets to it. The selection and refresh methods return null or do
 * nothing.
 */
package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.etools.webtools.flatui.FlatPageSection;
import com.ibm.etools.webtools.flatui.WidgetFactory;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class FixedSection extends FlatPageSection {

	/**
	 * Null until createClient runs, so callers must not add widgets to it before then.
	 */
	public Composite container;

	public FixedSection(WidgetFactory fWf,String title,String desc,boolean collap){
		// The factory is stored before anything else because createClient builds the container
		// through it.
		super.fWf=fWf;
		setHeaderText(title);
		setDescription(desc);
		setCollapsable(collap);
		
	}
	/**
	 * @see FlatPageSection#createClient(Composite)
	 */
	protected Composite createClient(Composite parent) {
		container=fWf.createComposite(parent);
		// FILL_BOTH lets the container take all the space the section gives it.
		GridData td=new GridData(GridData.FILL_BOTH);
		container.setLayoutData(td);
		GridLayout gl=new GridLayout();
		container.setLayout(gl);
		fWf.paintBordersFor(container);
		return container;
		
	}
	
	protected void addKeyListener(Text t) {
		t.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
			}
		});
	}
	public ISelection getSelection() {
		return null;
	}

	public void refresh() {
	}
	public void setSelection(ISelection selection, boolean reveal) {
	}



}
