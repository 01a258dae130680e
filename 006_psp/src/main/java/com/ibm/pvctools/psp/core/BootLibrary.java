package com.ibm.pvctools.psp.core;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This interface represents those platform profile specification entities
 * BootLibraries (a.k.a. bootBundles), Bundles and Classpath Libraries.
 * BootLibraries differ from standard BaseLibraries in that the bundles need to
 * be placed on the bootpath of the VM.
 */
public class BootLibrary extends BaseLibrary {
  /**
   * Used to identify this class when it is stored in the Document.
   */
  static final String XML_BOOTLIBRARY = "BootLibrary"; 

  /**
   * Identifies a Boot Entry that is to be placed in the near-beginning of the
   * boot path.
   */
  public static final int POSITION_PREPEND = 1;

  /**
   * Identifies a Boot Entry that is to be placed in the end of the boot path.
   */
  public static final int POSITION_APPEND = 2;

  /**
   * The default boot position for the boot entry.
   */
  public static final int POSITION_DEFAULT = 3;

  /**
   * The boot entry for this boot bundle.
   */
  protected int position;

  /**
   * Like the type, the position is saved by name. POSITION_DEFAULT has no name and is expressed by
   * leaving the attribute out.
   */
  private static final String XML_POSITION = "Position";
  private static final String XML_POSITION_VALUES_PREPEND = "PREPEND";
  private static final String XML_POSITION_VALUES_APPEND = "APPEND";

		
	/** How a boot library with the default position is treated.
	 */
   
	public static final int TREAT_DEFAULT_AS = POSITION_APPEND;

	/**
	 * This constructor sets the position to POSITION_DEFAULT.
	 */
	public BootLibrary(int type, String spec) {
		super(type, spec);
		position = POSITION_DEFAULT;
	}
	public BootLibrary(Element xmlElement) {
		super(xmlElement);
	
	    String positionXML = null;
	  	if (xmlElement.getAttributes().getNamedItem(XML_POSITION) != null) {
	  	  positionXML = xmlElement.getAttributes().getNamedItem(XML_POSITION).getNodeValue();
	  	}	
	    // A missing Position attribute means POSITION_DEFAULT. Any value other than PREPEND or
	    // APPEND, including "DEFAULT", throws.
	    position = 0;
	    if (positionXML == null) {
	      position = POSITION_DEFAULT;
	    } else if (positionXML.equals(XML_POSITION_VALUES_PREPEND)) {
	      position = POSITION_PREPEND;
	    } else if (positionXML.equals(XML_POSITION_VALUES_APPEND)) {
	      position = POSITION_APPEND;
	    } else {
	  	  throw new RuntimeException("Attribute " + XML_POSITION + " must be one of: " +
	  	  XML_POSITION_VALUES_APPEND + ", " + XML_POSITION_VALUES_PREPEND);
	    }	  	
  	}

	/**
	 * Return the root name for boot libraries
	 * @see com.ibm.pvctools.psp.core.BaseLibrary#getRootName()
	 */
	protected String getRootName() {
		return XML_BOOTLIBRARY;
	}
	/**
	 * Return the position of this boot library (default means "in the order specified").
	 * @return The position of this library (POSITION_PREPEND, POSITION_APPEND, or POSITION_DEFAULT)
	 */
	public int getPosition() {
		return position;
	}
	/**
	 * Turns this class into an XML element
	 * @param document The document that this element will belong to
	 * @return Element Proper XML element for the bootlibrary
	 */
	protected Element toXMLElement(Document document) {
		Element libraryElement = super.toXMLElement(document);
	    // set position
	    String positionXMLValue;
	    switch (getPosition()) {
	      case POSITION_PREPEND:
	        positionXMLValue = XML_POSITION_VALUES_PREPEND;
	        break;
	      case POSITION_APPEND:
	        positionXMLValue = XML_POSITION_VALUES_APPEND;
	        break;
		  case POSITION_DEFAULT:
	        // Leaving the attribute out is how the default round-trips, since the reader maps a
	        // missing attribute back to POSITION_DEFAULT.
	        return libraryElement; // don't write it out.
	      default:
	        throw new RuntimeException("unrecognized type");
	    }  
	    libraryElement.setAttribute(XML_POSITION, positionXMLValue);
	    return libraryElement;
		}
}
