/*
 * Builds an editor page with two argument sections, one for Java VM arguments and one for SMF
 * runtime arguments, each an ArgumentEditor bound to the same server and command manager. init
 * must run before createPartControl, because the controls are built from the server and command
 * manager it stores. setFocus relies on createPartControl having already created vmArgEditor.
 */
package com.ibm.pvctools.psp.web.server.editor;

import com.ibm.etools.server.java.internal.JavaServerPlugin;
import com.ibm.etools.server.ui.editor.FormWidgetFactory;
import com.ibm.etools.server.ui.editor.ICommandManager;
import com.ibm.etools.server.ui.editor.IServerEditorPartInput;
import com.ibm.etools.server.ui.editor.ServerResourceEditorPart;
import com.ibm.pvctools.psp.web.server.AbstractPSPServer;
import com.ibm.pvctools.psp.web.server.ui.ArgumentEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * The editor part that will be used to edit the environment.
 *
 */
public class EnvironmentEditorPart extends ServerResourceEditorPart {
	protected AbstractPSPServer server;
	protected ArgumentEditor vmArgEditor;
	protected ArgumentEditor programArgEditor;
	protected ICommandManager commandManager;

	/**
	 * Takes the server and its command manager from the editor input.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		// For any other kind of input, server and commandManager stay null and are handed on as
		// null to both argument editors.
		if (input instanceof IServerEditorPartInput) {
			IServerEditorPartInput sepi = (IServerEditorPartInput) input;
			// The cast throws ClassCastException if the input's server is not an
			// AbstractPSPServer.
			this.server = (AbstractPSPServer) sepi.getServer();
			commandManager = sepi.getServerCommandManager();
		}
	}

	/**
	 * @see com.ibm.etools.server.ui.editor.ServerResourceEditorPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		FormWidgetFactory factory = FormWidgetFactory.getInstance();
		ScrolledComposite scrollComp = new ScrolledComposite(parent,SWT.V_SCROLL|SWT.H_SCROLL);

		// layout editor
		Composite page = factory.createTitleComposite(scrollComp,EditorMessages.getString("PSPServerEditorPart.Extension_Services_1"));	
		Composite sectionV = factory.createSectionComposite(page,
				JavaServerPlugin.getResource("%javaVMArgumentsTitle"),
				JavaServerPlugin.getResource("%javaVMArgumentsDescription"));
		// Apart from the parent section and the label, the trailing integer is the only argument
		// that differs between the two editors: 10 here and 11 for the SMF editor.
		vmArgEditor = new ArgumentEditor(sectionV,server,factory,commandManager,
				JavaServerPlugin.getResource("%javaVMArguments"),10);
		factory.paintBordersFor(vmArgEditor.getComposite());
		
		Composite sectionP = factory.createSectionComposite(page,
			EditorMessages.getString("EnvironmentEditorPart.SMF_Arguments_2"),
			EditorMessages.getString("EnvironmentEditorPart.Enter_arguments_to_the_SMF_Runtime_3"));
		programArgEditor = new ArgumentEditor(sectionP,server,factory,commandManager,
				EditorMessages.getString("EnvironmentEditorPart.SMF_Arguments_4"),11);
		factory.paintBordersFor(programArgEditor.getComposite());

		// The preferred size is computed after both sections exist and becomes the scrolled
		// composite's minimum. The page then stretches to fill the viewport, and scrollbars appear
		// once the viewport is smaller than that size.
		scrollComp.setContent(page);
		Point minSize = page.computeSize(SWT.DEFAULT,SWT.DEFAULT);
		scrollComp.setExpandHorizontal(true);
		scrollComp.setMinWidth(minSize.x);
		scrollComp.setExpandVertical(true);
		scrollComp.setMinHeight(minSize.y);
	}

	/**
	 * @see com.ibm.etools.server.ui.editor.ServerResourceEditorPart#setFocus()
	 */
	public void setFocus() {
		// Gives focus to the VM argument section, the first on the page; calling this before
		// createPartControl throws NullPointerException.
		vmArgEditor.getComposite().setFocus();
	}
}
