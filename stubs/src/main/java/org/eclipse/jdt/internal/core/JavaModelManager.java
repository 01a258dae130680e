// Stand-in for the Eclipse 2.1 JDT internal class of the same name: holds the one Java model.
package org.eclipse.jdt.internal.core;

/**
 * Gives the Java model.
 */
public class JavaModelManager {
	private static final JavaModelManager manager = new JavaModelManager();
	private final JavaModel model = new JavaModel();

	public static JavaModelManager getJavaModelManager() {
		return manager;
	}

	public JavaModel getJavaModel() {
		return model;
	}
}
