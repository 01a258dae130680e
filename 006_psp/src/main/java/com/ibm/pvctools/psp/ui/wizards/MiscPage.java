package com.ibm.pvctools.psp.ui.wizards;

import org.eclipse.jface.wizard.WizardPage;

/**
 * The base of a conversion wizard's page of further settings.
 */
public abstract class MiscPage extends WizardPage {
	protected MiscPage(String pageName) {
		super(pageName);
	}
}
