// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * Told when a property of a part changes.
 */
public interface IPropertyListener {
	public void propertyChanged(Object source, int propId);
}
