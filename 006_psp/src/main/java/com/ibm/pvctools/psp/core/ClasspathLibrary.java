package com.ibm.pvctools.psp.core;

import org.w3c.dom.Element;

/**
 * This interface represents those platform profile specification entities
 * ClasspathLibraries (a.k.a. classpathBundles), Bundles and Classpath Libraries.
 * ClasspathLibraries differ from standard BaseLibraries in that the bundles need to
 * be placed on the classpath of the VM.
 */
public class ClasspathLibrary extends BaseLibrary {
  /**
   * Used to identify this class when it is stored in the Document.
   */
  static final String XML_CLASSPATHLIBRARY = "ClasspathLibrary";
  /**
   * Constructor
   */
  public ClasspathLibrary(int type, String spec) {
  	super(type, spec);
  }
  /**
   * The element must be named ClasspathLibrary, because the base constructor checks the name
   * against getRootName().
   */
  public ClasspathLibrary(Element xmlElement) {
  	super(xmlElement);
  }

	/**
	 * Return the root name for this element in the XML
	 * @return XML_CLASSPATHLIBRARY in this instance
	 * @see com.ibm.pvctools.psp.core.BaseLibrary#getRootName()
	 */
	protected String getRootName() {
		// This is also the element name toXMLElement writes, so changing it stops saved documents
		// from being read.
		return XML_CLASSPATHLIBRARY;
	}

}
