// Stand-in for the Eclipse 2.1 workbench interface of the same name (org.eclipse.ui.importWizards).
package org.eclipse.ui;

/**
 * An import wizard.
 */
public interface IImportWizard extends IWorkbenchWizard {
}
