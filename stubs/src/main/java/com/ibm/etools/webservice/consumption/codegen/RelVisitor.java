// Stand-in for the host's visitor of related elements.
package com.ibm.etools.webservice.consumption.codegen;

import java.util.List;

import com.ibm.etools.webservice.datamodel.Element;

/**
 * Hands each element related to an element under one relationship to a generator.
 */
public abstract class RelVisitor {
	private final String relationship;

	protected RelVisitor(String relationship) {
		this.relationship = relationship;
	}

	public void run(Element element, Generator generator) {
		List related = element.getElements(relationship);
		for (int i = 0; i < related.size(); i++)
			generator.visit(related.get(i));
	}
}
