// Stand-in for the Eclipse 2.1 workbench interface of the same name (org.eclipse.ui.exportWizards).
package org.eclipse.ui;

/**
 * An export wizard.
 */
public interface IExportWizard extends IWorkbenchWizard {
}
