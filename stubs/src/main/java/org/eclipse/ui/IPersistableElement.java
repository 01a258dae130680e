// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * An element the workbench could save and restore; the stand-in keeps only its factory id.
 */
public interface IPersistableElement {
	public String getFactoryId();
}
