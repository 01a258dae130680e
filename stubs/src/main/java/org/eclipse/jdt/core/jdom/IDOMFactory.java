// Stand-in for the Eclipse 2.1 JDT source model interface of the same name: makes nodes from source.
package org.eclipse.jdt.core.jdom;

/**
 * Makes source model nodes from source text.
 */
public interface IDOMFactory {
	public IDOMCompilationUnit createCompilationUnit(String sourceCode, String name);

	public IDOMMethod createMethod(String sourceCode);

	public IDOMNode createImport(String sourceCode);
}
