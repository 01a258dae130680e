// Stand-in for the host's visitor of a bean's methods.
package com.ibm.etools.webservice.consumption.codegen.bean;

import com.ibm.etools.webservice.consumption.codegen.RelVisitor;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.BeanElement;

/**
 * Visits each MethodElement of a BeanElement.
 */
public class MethodVisitor extends RelVisitor {
	public MethodVisitor() {
		super(BeanElement.METHODS);
	}
}
