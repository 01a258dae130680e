// Stand-in for the Eclipse 2.1 JDT source model class of the same name.
package org.eclipse.jdt.core.jdom;

import org.eclipse.jdt.internal.core.jdom.DOMNode;

/**
 * Parses source text into source model nodes.
 */
public class DOMFactory implements IDOMFactory {
	public IDOMCompilationUnit createCompilationUnit(String sourceCode, String name) {
		return DOMNode.compilationUnit(sourceCode, name);
	}

	public IDOMMethod createMethod(String sourceCode) {
		return (IDOMMethod) DOMNode.member(sourceCode);
	}

	public IDOMNode createImport(String sourceCode) {
		return DOMNode.declaration(sourceCode, IDOMNode.IMPORT);
	}
}
