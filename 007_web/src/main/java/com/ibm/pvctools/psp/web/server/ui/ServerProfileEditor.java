/*
 * Adapts the application profile selection component for a server configuration. When a form
 * widget factory is supplied, it builds the parent composite, labels and texts through that
 * factory; otherwise it uses plain SWT. After the controls and listeners exist, it loads the
 * platform profiles and preselects the configuration's current profile. Every modification copies
 * the selected profile into the configuration and posts a PropertyChangeCommand when a command
 * manager is present.
 */
package com.ibm.pvctools.psp.web.server.ui;

import com.ibm.etools.server.ui.editor.FormWidgetFactory;
import com.ibm.etools.server.ui.editor.ICommandManager;
import com.ibm.pvctools.psp.web.server.PSPServerConfiguration;
import com.ibm.pvctools.psp.web.server.editor.PropertyChangeCommand;
import com.ibm.pvctools.psp.core.PlatformProfileReader;
import com.ibm.pvctools.psp.project.PSPProject;
import com.ibm.pvctools.psp.ui.ApplicationProfileSelectionComponent;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Lets the user select the application profile of a server configuration.
 */
public class ServerProfileEditor extends ApplicationProfileSelectionComponent {

	protected FormWidgetFactory factory = null;
	protected PSPServerConfiguration config = null;
	protected ICommandManager commandManager = null;

	public ServerProfileEditor(Composite parent, PSPServerConfiguration config, int style) {
		this(parent, config, style, null, null);
	}

	public ServerProfileEditor(Composite parent, PSPServerConfiguration originalconfig, int style, FormWidgetFactory f,
			ICommandManager cmanager) {
		// The required services come from a PSPProject built with no backing project.
		super((new PSPProject(null)).getRequiredServices());

		this.commandManager = cmanager;
		this.config = originalconfig;
		this.factory = f;
		// Assigns the superclass's parent field, so createControls builds inside this composite.
		if (f != null)
			this.parent = f.createComposite(parent);
		else
			this.parent = new Composite(parent, style);

		createControls();

		createListeners();

		// Profiles must be loaded by init before setSelectedApplicationProfile can select one of
		// them.
		init(PlatformProfileReader.getPlatformProfiles());

		if ((config != null) && (config.getApplicationProfile() != null)) {
			setSelectedApplicationProfile(config.getApplicationProfile());
		}
	}

	/**
	 * Gives the form editor's look through the factory when one exists, with an empty initial
	 * label.
	 */
	protected Label createLabel(int style) {
		if (factory != null) {
			Label lbl = factory.createLabel(getComposite(), "", style);
			return lbl;
		} else
			return super.createLabel(style);
	}

	protected Text createText(int style) {
		Text text = null;
		if (factory != null) {
			text = factory.createText(getComposite(), "", style);
		} else
			text = super.createText(style);

		return text;
	}

	public Composite getComposite() {
		return super.getComposite();
	}

	/**
	 * Only a true flag copies the selection into the configuration; clearing the flag leaves the
	 * configuration untouched.
	 */
	protected void setModified(boolean isModified) {
		super.setModified(isModified);
		if (isModified) {
			config.setApplicationProfile(getApplicationProfile());
			if (commandManager != null) {
				commandManager.executeCommand(new PropertyChangeCommand());
			}
		}
	}
}
