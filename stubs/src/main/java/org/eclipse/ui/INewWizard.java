// Stand-in for the Eclipse 2.1 workbench interface of the same name (org.eclipse.ui.newWizards).
package org.eclipse.ui;

/**
 * A new-resource wizard.
 */
public interface INewWizard extends IWorkbenchWizard {
}
