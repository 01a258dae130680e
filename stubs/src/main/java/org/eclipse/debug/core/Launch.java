// Stand-in for the Eclipse 2.1 debug class of the same name.
package org.eclipse.debug.core;

/**
 * A launch in a mode.
 */
public class Launch implements ILaunch {
	private String mode;
	private Object locator;

	public Launch(Object launchConfiguration, String mode, Object locator) {
		this.mode = mode;
	}

	public String getLaunchMode() {
		return mode;
	}

	public void setSourceLocator(org.eclipse.debug.core.model.ISourceLocator locator) {
		this.locator = locator;
	}
}
