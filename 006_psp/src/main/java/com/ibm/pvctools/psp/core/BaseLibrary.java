package com.ibm.pvctools.psp.core;

import com.ibm.pvctools.psp.PSPPlugin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.JavaCore;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  This interface represents those platform profile specification entities
 *  Bundles, Classpath Libraries and Boot Libraries (Boot Bundles).
 *  Bundles can be run on many different target systems.
 *  <p>
 *  The source code of a Bundle may be available at the location contained in the type field.
 *  It may be a bundle presently in a JAR or ZIP format but which may eventually
 *  be part of other Bundles in the PSP.
 *  <p>
 *  There are 3 locations types:
 * 
 * <ul>
 *   <li> TYPE_CLASSPATH_VARIABLE
 *        The bundle is on the system on which this program is running,
 *        and has the location given by a Java class path variable.
 *  <li> TYPE_PLUGIN_RELATIVE
 *        The bundle is located in an Eclipse plugin, and is located relative
 *        to that plugin's install location.
 *   <li> TYPE_ABSOLUTE
 *        The bundle is located in the local file system at an absolute path.
 * </ul>
 *  <p>
 *  Each bundle loaction has an associated "location string" (the <code>locationString</code> parameter
 *  passed into the constructor) that is used to find the bundle. 
 * <ul>
 *   <li> for TYPE_CLASSPATH_VARIABLE:
 *        the varible name, e.g. eSWE_ROOT.
 *  <li> for TYPE_PLUGIN_RELATIVE:
 *        pathTo%PLUGINROOT%/important/important.jar - this string represents a file called important.jar in the
 *       relative 'important' package within the top level of the plugin.  This file would appear at
 *        PLUGINROOT/important/important.jar (where PLUGINROOT is the name of the plugin and its location in the file system.)
 *        For example, PLUGINROOT might be c:\workspace\.metadata\.plugins\plugins\com.ibm.pvctools.psp.plugins.builtin
 *        (i.e. we're running within eclipse running from the workspace <code>c:\workspace</code>).
 *  <li> for TYPE_ABSOLUTE, the file system path, such as c:\\files\\thisfile.zip
 * </ul>
 *  <p>
 */
public abstract class BaseLibrary {
  /**
    Identifies a bundle in an Eclipse Plugin directory
   */
  public static final int TYPE_PLUGIN_RELATIVE = 1;

  /**
   * Identifies a bundle whose location is defined by an Java IDE classpath variable
   */
  public static final int TYPE_CLASSPATH_VARIABLE = 2;

/**
   * Identifies an absolute path to a bundle in this file system
   */
  public static final int TYPE_ABSOLUTE = 3;
  /**
    For bundles located in Eclipse plugins, this string is
    the plugin name, followed by the relative path (in that plugin) of the
    Bundle.
   In addition, TYPE_CLASSPATH_VARIABLE and TYPE_ABSOLUTE are recognized.

  Note that any path can always be converted to a compatible IPath by converting back-slashes to forward slashes.
   */
  protected String spec; 
  
  /**
    Identifies what kind of location this bundle is. One of
    TYPE_PLUGIN_RELATIVE, TYPE_CLASSPATH_VARIABLE or TYPE_ABSOLUTE.
  */
  protected int type; 

  /**
   * The type is saved in the XML by one of these names, never by its integer value. The TYPE_
   * constants can be renumbered without touching saved documents, but these strings must stay
   * stable.
   */
  private static final String XML_NAME = "Name";
  private static final String XML_TYPE = "ReferenceType";
  private static final String XML_TYPE_VALUES_PLUGIN_RELATIVE = "PLUGIN_RELATIVE";
  private static final String XML_TYPE_VALUES_ABSOLUTE = "ABSOLUTE";
  private static final String XML_TYPE_VALUES_CLASSPATH_VARIABLE = "CLASSPATH_VARIABLE";
  
  
  
  /**
   * Return the root name for this element in the XML
   * 
   * @return String Element's name in the XML
   */
  protected abstract String getRootName();

  /**
   *  Constructs a BaseLibrary object with a given type and spec.
   * @param type indentifies the location type of this library
   * @param locationString the spec of this library. A spec is interpreted in the context of the type.
   * @see BaseLibrary#TYPE_ABSOLUTE
   * @see BaseLibrary#TYPE_CLASSPATH_VARIABLE
   * @see BaseLibrary#TYPE_PLUGIN_RELATIVE
   * @see BaseLibrary#spec
   * @see BaseLibrary#type
   */
  public BaseLibrary(int type, String locationString) {
    // validate type
		
	switch (type) {
	    // Only the three TYPE_ constants are accepted. Any other value throws before a field is
	    // set, so getLocation and toXMLElement always see a known type.
	    case TYPE_PLUGIN_RELATIVE:
	    case TYPE_ABSOLUTE:
	    case TYPE_CLASSPATH_VARIABLE:
	      break;
	    default:
	      throw new RuntimeException("param type must be one of TYPE_PLUGIN_RELATIVE, TYPE_ABSOLUTE, or TYPE_CLASSPATH_VARIABLE");
	}
	
    this.type = type;
    // A null location string is stored as an empty string.
    spec =  (locationString == null) ? "" : locationString;
  }
  
  /**
   * Reads an element written by toXMLElement. The element name must equal getRootName(), the
   * ReferenceType attribute gives the type and the first child node's value gives the spec.
   */
  public BaseLibrary(Element xmlElement) {
  
  	String nodeName = xmlElement.getNodeName();
  	// getRootName() is called while the subclass is still being constructed, so overrides must
  	// return a constant and must not read their own instance fields.
  	if (!nodeName.equals(getRootName())) {
  	  throw new RuntimeException("xmlElement must be a Bundle (it was \"" + nodeName + "\")");
  	}
  	
  	String typeXML = null;
  	if (xmlElement.getAttributes().getNamedItem(XML_TYPE) != null) {
  	  typeXML = xmlElement.getAttributes().getNamedItem(XML_TYPE).getNodeValue();
  	}
  	// A missing ReferenceType attribute is an error; there is no default type.
  	if (typeXML == null) {
  	  throw new RuntimeException("Attribute " + XML_TYPE + " cannot be empty");
  	} 
  	
  	type = 0;
  	if (typeXML.equals(XML_TYPE_VALUES_PLUGIN_RELATIVE)) {
  	  type = TYPE_PLUGIN_RELATIVE;
  	} else if (typeXML.equals(XML_TYPE_VALUES_ABSOLUTE)) {
  	  type = TYPE_ABSOLUTE;
  	} else if (typeXML.equals(XML_TYPE_VALUES_CLASSPATH_VARIABLE)) {
  	  type = TYPE_CLASSPATH_VARIABLE;
  	} else {
  	  throw new RuntimeException("Attribute " + XML_TYPE + " must be one of: " +
  	  XML_TYPE_VALUES_PLUGIN_RELATIVE + ", " + XML_TYPE_VALUES_ABSOLUTE + ", " + XML_TYPE_VALUES_CLASSPATH_VARIABLE);
  	}
  	
  	// When the element has no child node, which is how toXMLElement writes an empty spec, spec is
  	// left as "".
  	spec = "";
  	if (xmlElement.getFirstChild() != null) {
  	  spec = xmlElement.getFirstChild().getNodeValue();
  	}
  }
  
  /**
   * General gets.
   */
  public int getType() {
    return type;
  }
  public String getSpec() {
    return spec;
  }
  /**
   * Return the file location of the library on the current system.
   * @return The location of this library
   */
  public IPath getLocation() {
    IPath resolvedPath = null;
    switch (type) {
      case TYPE_CLASSPATH_VARIABLE:
        // The spec is a classpath variable name, optionally followed by a path; a variable that is
        // not defined yields null.
        resolvedPath = JavaCore.getResolvedVariablePath(new Path(spec));
        break;        
      case TYPE_PLUGIN_RELATIVE: {
        // extract plugin name as the portion of bundleLocation string before the slash
        int forwardIndex = spec.indexOf("/");
        int backIndex = spec.indexOf("\\");
        int pluginSeparatorIndex = (forwardIndex < 0 || (backIndex >= 0 && backIndex < forwardIndex)) ? backIndex : forwardIndex;

        
        // grab the plugin 
        Plugin plugin = null;
        try {
          // The plugin id is everything before the first slash of either kind, and the rest is
          // appended to the plugin's install URL. For "com.x.tools/lib/a.jar" the index is 11, the
          // id is "com.x.tools" and "/lib/a.jar" is appended. A spec with no slash gives index -1,
          // the substring throws, and the exception is caught and logged, leaving plugin null.
          plugin = Platform.getPlugin(spec.substring(0, pluginSeparatorIndex));
        } catch (RuntimeException e) {
          PSPPlugin.logError("Could not get plugin", e);
        }
        URL url = null;
        if (plugin != null) {
          try {
	          // grab url for plugin and attach plugin portion of bundle specification to the 
	          // resolved plugin URL.
	          url = plugin.getDescriptor().getInstallURL();
	          // The install URL uses Eclipse's own scheme; resolving turns it into a local URL
	          // before the relative part is appended.
	          url = Platform.resolve(url); // might be jar: URL
	          url = new URL(url.toString() + spec.substring(pluginSeparatorIndex));
          } catch (MalformedURLException e) {
          PSPPlugin.logError("Malformed Plugin-relative Bundle Spec: " + spec, e);
            url = null;
          } catch (IOException e) {
          PSPPlugin.logError("Could not resolve plugin-relative bundle spec: " + spec, e);
            url = null;
          }

        } else {
          PSPPlugin.logError("Could not find Plugin for spec: " + spec, null);
        }
        
        if (url != null) {
          // Only the path part of the URL is kept. Every failure above leaves resolvedPath null.
          resolvedPath = new Path(url.getPath());
        } else {
          PSPPlugin.logError("Unable to resolve Plugin-relative bundle spec: " + spec, null);
        }
        }
        break;
      case TYPE_ABSOLUTE:
        resolvedPath = new Path(spec);
        break;
      default:
        PSPPlugin.logError("Unknown type: " + type + " for bundle spec: " + spec, null);
    }
    // null whenever the location cannot be resolved; callers must handle that.
    return resolvedPath;
  }
  /**
   * An empty spec writes no text node, so the element reads back with an empty spec.
   */
  protected Element toXMLElement(Document document) {
    Element libraryXMLElement = document.createElement(getRootName());
    // set type
    String typeXMLValue;
    switch (getType()) {
      case TYPE_PLUGIN_RELATIVE:
        typeXMLValue = XML_TYPE_VALUES_PLUGIN_RELATIVE;
        break;
      case TYPE_CLASSPATH_VARIABLE:
        typeXMLValue = XML_TYPE_VALUES_CLASSPATH_VARIABLE;
        break;
      case TYPE_ABSOLUTE:
        typeXMLValue = XML_TYPE_VALUES_ABSOLUTE;
        break;  
      default:
        throw new RuntimeException("unrecognized type");
    }  
    libraryXMLElement.setAttribute(XML_TYPE, typeXMLValue);
    // set spec
    if (getSpec().length() != 0) {
      libraryXMLElement.appendChild(document.createTextNode(getSpec()));
    }
    return libraryXMLElement;
  }
  
  
  /**
   * Return whether two classpathEntries are equal.
   * Note that for class path and boot library, the library spec
   * is irrelevant if they both have non-null actual files.
   */
  public boolean equals(Object obj) {
    // When both locations resolve, equality is decided by the resolved paths alone, regardless of
    // type or spec. Only when neither resolves are type and spec compared. Each call resolves both
    // locations again, which may query the plugin registry and log errors.
    if (!(obj instanceof BaseLibrary))
      return false;
    BaseLibrary bundle = (BaseLibrary) obj; 
    IPath location = getLocation();
    IPath bundleLocation = bundle.getLocation();
    // Return false if one and only one of library files is null
    // Eclipse IPath.equals
    if (location == null)
    {
      if (bundleLocation ==null)
      {
        if (this.type != bundle.type) return false;
        return this.spec.equals(bundle.spec);
      }
      else
        return false;
    }
    
    if (bundleLocation == null)
      return false;    
    else
      return location.equals(bundleLocation);
  }
  
  /**
   *  Overrides method so that this class is comparable, specfically, that
   * the hash code of objects passed to equals is at least the same as that
   * of objects that pass equals.
   * @return the integer value as specified by method specs.
   */
  public int hashCode() {
    // Follows the same split as equals so equal objects hash alike: the resolved path's hash when
    // the location resolves, otherwise type plus the spec's hash.
    IPath location = getLocation();
    if (location != null)
      return location.hashCode();
    else
      return type + spec.hashCode();
      
  }
  /**
   *  Essential ESWE method for Objects
   */
  public String toString() {
    // An unknown type prints as "unrecognized: " followed by the number instead of throwing.
    return new StringBuffer().
        append("ReferenceType").append("= ").
        append(type == TYPE_PLUGIN_RELATIVE ? XML_TYPE_VALUES_PLUGIN_RELATIVE :
              type == TYPE_ABSOLUTE ? XML_TYPE_VALUES_ABSOLUTE :
                      type == TYPE_CLASSPATH_VARIABLE ?XML_TYPE_VALUES_CLASSPATH_VARIABLE :                 
                      "unrecognized: "+ type).append(" ").
       append("spec").append(" = ").append(spec).toString();
  }
  
}
