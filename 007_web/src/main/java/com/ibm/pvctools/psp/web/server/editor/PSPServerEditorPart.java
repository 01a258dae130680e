/*
 * Builds a single-section editor page around a ServerEditor for a PSP server and forwards the
 * editor's error status to the page's error message. init stores the server and command manager
 * taken from the editor input, and createPartControl builds the ServerEditor from them. It then
 * registers a listener, so each changed status notification reaches setErrorStatus, which sets or
 * clears the message.
 */
package com.ibm.pvctools.psp.web.server.editor;

import com.ibm.etools.server.ui.editor.FormWidgetFactory;
import com.ibm.etools.server.ui.editor.ICommandManager;
import com.ibm.etools.server.ui.editor.IServerEditorPartInput;
import com.ibm.etools.server.ui.editor.ServerResourceEditorPart;
import com.ibm.pvctools.psp.web.server.AbstractPSPServer;
import com.ibm.pvctools.psp.web.server.ui.ErrorStatus;
import com.ibm.pvctools.psp.web.server.ui.ServerEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * Editor part for the settings of a PSP server.
 */
public class PSPServerEditorPart extends ServerResourceEditorPart {
	protected AbstractPSPServer server;
	protected ServerEditor editor;
	protected ICommandManager commandManager;

	/**
	 * Takes the server and its command manager from the editor input.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		if (input instanceof IServerEditorPartInput) {
			IServerEditorPartInput sepi = (IServerEditorPartInput) input;
			// The cast throws ClassCastException when the server is not an AbstractPSPServer; for
			// other input kinds, server and commandManager stay null.
			this.server = (AbstractPSPServer) sepi.getServer();
			commandManager = sepi.getServerCommandManager();
		}
	}

	/**
	 * Create GUI part
	 * 
	 * @see com.ibm.etools.server.ui.editor.ServerResourceEditorPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		FormWidgetFactory factory = FormWidgetFactory.getInstance();
		ScrolledComposite scrollComp = new ScrolledComposite(parent,SWT.V_SCROLL|SWT.H_SCROLL);
		
		// layout editor
		Composite page = factory.createTitleComposite(scrollComp,EditorMessages.getString("PSPServerEditorPart.Extension_Services_1"));	
		Composite section = factory.createSectionComposite(page,
			EditorMessages.getString("PSPServerEditorPart.Server_2"),
			EditorMessages.getString("PSPServerEditorPart.Enter_settings_for_the_server_3"));
		editor = new ServerEditor(section,server,factory,commandManager);
		factory.paintBordersFor(editor.getComposite());
		editor.addErrorStatusListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent e) {
				// Only events whose new value differs from the old one and whose name matches
				// AModifyStatusNotification update the message. The new value must be a non-null
				// ErrorStatus, or the equals call or the cast fails.
				if (!e.getNewValue().equals(e.getOldValue()))
					if (e.getPropertyName() == "AModifyStatusNotification") {
						if (!e.getNewValue().equals(e.getOldValue())) {
							setErrorStatus((ErrorStatus)e.getNewValue());
						}
					}
			}
		});

		// The minimum size is taken from the finished page, so the content fills the viewport when
		// there is room and scrolls when the viewport is smaller.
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
		editor.getComposite().setFocus();
	}
	/**
	 * A status in error shows its message; otherwise passing null clears any earlier message, so
	 * correcting a field removes the error from the page.
	 */
	private void setErrorStatus(final ErrorStatus errorStatus) {
		if (errorStatus.isInError()) {
			setErrorMessage(errorStatus.getMessage());
		} else {
			setErrorMessage(null);
		}
	}
}
