// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui.dialogs;

/**
 * Checks a selection.
 */
public interface ISelectionValidator {
}
