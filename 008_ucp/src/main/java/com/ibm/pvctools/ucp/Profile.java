package com.ibm.pvctools.ucp;

import com.ibm.pvctools.ucp.schema.ComponentDescription;
import com.ibm.pvctools.ucp.util.ILogger;
import com.ibm.pvctools.ucp.util.NullLogger;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class represents an in-memory version of a ucp profile.
 *
 * A profile holds a set of components keyed by their component type,
 * together with a schema URI and a name.
 * <p>
 *
 * Validation: When the profile is marked as validating, every added
 * component is looked up in the <code>Workspace.getSchema</code>
 * framework against the schema URI of this profile, and rejected with
 * a <code>UCPException</code> when it is not found.  If the schema URI
 * is empty, it is inferred from the type of the first added component.
 */
public class Profile implements Serializable {
  private static final String copyright = "/***********************************************************************\n * Example Corp Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Example Corp., 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";

  // Default [XML] namespace for RDF documents (used by writeRDF()).
  private final static String RDF_DEFAULT = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

  // Member variables.
  private String schema = null;
  private String name = null;
  private boolean validating = false;

  private HashMap comp = null;

  /**
   * These fields are transient and are not serialized. A deserialized instance has a null
   * workspace and a NullLogger (see readObject).
   */
  private transient Workspace workspace = null;
  private transient ILogger logger = null;

  /**
   * Profile Constructor.
   *
   * @param ws         Workspace supplying the logger and schema framework.
   * @param schema     URI to a schema that profile components will 
   *                   conform to.
   * @param name       Name of the profile.
   * @param validating Whether added components are validated.
   */
  public Profile(Workspace ws, String schema, 
                 String name, boolean validating) {

    this.workspace = ws;
    // ws must not be null. The logger is fetched once and reused by every method.
    this.logger = this.workspace.getLogger();

    // A null schema becomes "", and an empty schema is what triggers inference in addComponent.
    this.schema = (schema != null) ? schema : "";
    this.name = (name != null) ? name : "";
    this.validating = validating;
    this.comp = new HashMap();
  }

  /**
   * Profile Copy Constructor.
   * Each component of the source profile is copied.
   */
  public Profile(Profile profile) {
    this(profile.workspace, profile.schema, 
         profile.name, profile.validating);

    Iterator iter = profile.getComponents().iterator();
    while (iter.hasNext()) {
      Component component = (Component) iter.next();
      // Components are stored directly, without going through addComponent, so no validation or
      // schema inference happens here even when the profile is validating.
      this.comp.put(component.getType(), new Component(component));
    }
  }

  /**
   * Profile Copy Constructor.
   * Adjusts Component validation flag.  A component that fails
   * validation is noted via a logging message and ignored.
   */
  public Profile(Profile profile, boolean validating) {
    this(profile.workspace, profile.schema, 
         profile.name, validating);

    Iterator iter = profile.getComponents().iterator();
    while (iter.hasNext()) {
      Component component = (Component) iter.next();
      try {
        // This goes through addComponent, so validation applies and an empty schema may be
        // inferred from the first component that passes.
        addComponent(new Component(component, validating));
      } 
      catch (UCPException ue) {
        logger.info(this, "<init>", 
                    "Ignoring non-schema compliant component '" +
                    component.getType() + "'");
      }
    }
  }

  private void readObject(java.io.ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    this.logger = new NullLogger();
  }

  /**
   * Return name of <code>Schema</code> that this <code>Profile</code>
   * instance is conformed to.
   */
  public String getSchema() {
    return this.schema;
  }

  /**
   * Return the name for this <code>Profile</code> instance.
   */
  public String getName() {
    return this.name;
  }

  /**
   * Set the name of this Profile instance.
   */
  public void setName(String name) {
    // No null check is made here, unlike in the constructor. A null name later makes writeRDF omit
    // the ID attribute.
    this.name = name;
  }

  /**
   * Return validation flag for this Profile instance.
   */
  public boolean isValidating() {
    return this.validating;
  }

  /**
   * Returns the first <code>Property</code> instance specified by
   * the supplied name found within the Component contents, and null 
   * when the name is not found.
   */
  public Property getProperty(String name) {
    Property prop;

    // The values come from a HashMap in no fixed order, so when several components define the same
    // property name, which one is returned is not predictable.
    Iterator iter = getComponents().iterator();
    while (iter.hasNext()) {
      prop = ((Component) iter.next()).getProperty(name);
      if (prop != null) {
        logger.debug(this, "getProperty(String)",
                     "property '" + name + "' found");

        return prop;
      }
    }

    logger.debug(this, "getProperty(String)",
                 "property '" + name + "' not found");

    return null;
  }

  /**
   * Returns a <code>Property</code> instance identified by a 
   * Component type and Property name, and null when either is not 
   * found (not valid for the Component instance).
   */
  public Property getProperty(String compType, String name) {
    Component comp = getComponent(compType);
    if (comp == null) {
      logger.debug(this, "getProperty(String, String)",
                   "component '" + compType + "' not found");
      return null;
    }
    
    Property prop = comp.getProperty(name);
    if (prop == null) {
      logger.debug(this, "getProperty(String, String)",
                   "property '" + name + "' not found in component '" +
                   compType + "'");
      return null;
    }

    logger.debug(this, "getProperty(String, String)",
                 "property '" + name + "' found in component '" + compType + "'");

    return prop;
  }

  /**
   * Return the value of the first
   * <code>Property</code> instance matching the supplied name.
   *
   * Convenience method way of doing:
   * getProperty(name).getValueString()
   *
   * @return The value of the named property or null if not found.
   */
  public String getPropertyString(String name) {
    Property prop = getProperty(name);
    if (prop != null) {
      String value = prop.getValueString();
      logger.debug(this, "getPropertyString(String)",
                   name + " = " + value);

      return value;
    }

    logger.debug(this, "getPropertyString(String)",
                 "property '" + name + "' not found");

    return null;
  }

  /**
   * Return the value of the <code>Property</code> instance
   * matching the supplied component type and property name.
   *
   * Convenience method way of doing:
   * getProperty(componentType, name).getValueString()
   *
   * @return Value of the named property, or null when the component
   *         or property does not exist.
   */
  public String getPropertyString(String compType, String name) {
    Property prop = getProperty(compType, name);
    if (prop != null) {
      String value = prop.getValueString();
      logger.debug(this, "getPropertyString(String, String)",
                   compType + "." + name + " = " + value);

      return value;
    }

    logger.debug(this, "getPropertyString(String, String)",
                 "property '" + compType + "." + name + "' not found");

    return null;
  }

  /**
   * Return an unmodifiable collection of the Component 
   * instances within this Profile.
   */
  public Collection getComponents() {
    // This is a read-only view of the current map. After an add or remove, the view keeps showing
    // the old contents, so call this again to see the change.
    return Collections.unmodifiableCollection(this.comp.values());
  }

  /**
   * Return the Component instance having the supplied type.
   */
  public Component getComponent(String type) {
    return (Component) this.comp.get(type);
  }

  /**
   * Returns the number of components present in this 
   * <code>Profile</code> instance.
   */
  public int size() {
    return this.comp.size();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    // Output looks like "P[N,S]=[name, schema]", followed by one indented line per component.
    sb.append("P[N,S]=[").append(getName()).append(", ").append(getSchema()).append("]");

    Iterator iter = getComponents().iterator();
    while (iter.hasNext()) {
      sb.append("\n  ");
      sb.append(((Component) iter.next()).toString());
    }

    return sb.toString();
  }

  /**
   * Insert or replace a Component instance within this Profile.
   * The supplied Component instance must not be null.
   *
   * If the supplied Component instance has a type that matches
   * an existing Component instance within this Profile, the 
   * previous instance is replaced.
   */
  public void addComponent(Component component)
    throws UCPException {

    if (component == null) {
      String msg = "Illegal null argument";
      this.logger.error(this, "addComponent", msg);
      throw new UCPException(msg);
    }

    String compType = component.getType();

    // If this Profile is validating, check the URI of the Component
    // type list and compare with the schema URI associated with this
    // Profile.  If the test fails, a UCPException is thrown.
    if (this.validating) {
      if (this.schema.equals("")) {
        int hash = compType.indexOf('#');
        if (hash >= 0) {
          this.schema = compType.substring(0, hash+1);
        } else {
          this.schema = compType;
        }

        if (!this.schema.equals("")) {
          this.logger.info(this, "addComponent",
                           "Validating profile. " +
                           "Set imitially empty schema URI to '" +
                           this.schema + "' (inferred from component type '" +
                           compType + "')");
        }
      }

      String msg = "Invalid component '" + compType +
        "' for profile schema '" + this.schema + "'";

      // If this Profile is validating, must lookup Component type
      // in the Schema framework.
      try {
        // Any failure here, including a null description, reaches the caller as a UCPException
        // carrying the same message, and the component is not stored.
        ComponentDescription compDesc = this.workspace.getSchema().queryComponent(this.schema, compType);
        if (compDesc == null) {
          this.logger.error(this, "addComponent", msg);
          throw new UCPException(msg);
        }

        component.description = compDesc.getDescription();
      } 
      catch (Exception e) {
        this.logger.error(this, "addComponent", msg, e);

        throw new UCPException(msg, e);
      }
    }

    Component newComponent = null;
    // A validating profile stores only validating components, so a non-validating one is replaced
    // by a validating copy before it is stored.
    if (this.validating && !component.isValidating()) {
      newComponent = new Component(component, true);
    } else {
      newComponent = component;      
    }

    // Make shallow copy of profile, modify it, and swap.
    synchronized(this) {
      // Copy-on-write: the map is never changed in place. An iterator already taken from
      // getComponents() keeps walking the old map, and the new map is published by a single
      // reference swap.
      HashMap copy = new HashMap(this.comp);

      copy.put(compType, newComponent);

      this.comp = copy;
    }
  }

  /**
   * Remove the component having the supplied component
   * type.  If the Component type string supplied is null, or not
   * an existing Component type exclued within this Profile,
   * then this method returns null silently no-op'ing.
   */
  public Component removeComponent(String type) {
    Component component = null;

    // A null type or an absent type returns null and leaves the map untouched.
    if ((type != null) && (this.comp.get(type) != null)) {
      // Make shallow copy of profile, modify it, and swap.
      synchronized(this) {
        HashMap newComp = new HashMap(this.comp);

        component = (Component) newComp.remove(type);

        this.comp = newComp;        
      }
    }

    return component;
  }

  /**
   * Compare two profiles - the 'this' profile being the 'request' profile.
   * Returns 4 when the available profile is null, lacks one of the
   * request's component types, or the component comparisons disagree;
   * otherwise returns the common component comparison result.
   */ 
  public int compare(Profile available)
    throws Exception {
    int rc = 0;
    int m = 0;

    if (available == null)
      return 4;

    Iterator iter = getComponents().iterator();
    while (iter.hasNext()) {
      Component c1 = (Component) iter.next();
      Component c2 = available.getComponent(c1.getType());
      if (c2 == null)
        return 4;
      // The first nonzero result becomes the common result. A zero seen before it is absorbed, but
      // a later result that differs, zero included, gives 4. For example, 0,2,2 gives 2, while 2,0
      // gives 4. Because the order follows the map, the outcome can depend on it. An empty request
      // gives 0, and components present only in the available profile are ignored.
      m = c1.compare(c2);
      if (rc == 0)
        rc = m;
      else if (m != rc)
        return 4;
    }
    return rc;
  }

  /**
   * Write this Profile instance in RDF format to a Writer stream.
   * Format begins with XML boilerplate text, and uses the schema
   * attached to this Profile instance as the namespace prefix for
   * the Component types:
   *
   * <p/>
   * 
   * <xmp><?xml version="1.0"?>
   * <rdf:RDF xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#"
   *          xmlns:prf="[schemaURI]">
   * <rdf:Description [id-or-about="..."]>
   *   <prf:component>
   *     ...
   *   </prf:component>
   * </rdf:Description>
   * </rdf:RDF>
   * </xmp>
   *
   * @param w Writer stream to write to.  Not closed by this
   *          method (caller assumes that responsibility.
   */
  public void writeRDF(Writer w) 
    throws IOException {

    w.write("<?xml version=\"1.0\"?>\n");

    w.write("<rdf:RDF xmlns:rdf=\"" + canonicalizeAttrValue(RDF_DEFAULT) + "\"\n");
    w.write("         xmlns:prf=\"" + canonicalizeAttrValue(getSchema()) + "\">\n");

    // A null name gives an empty attribute string here, producing "<rdf:Description >".
    w.write("<rdf:Description " + getIdAbout(this.name) + ">\n");

    // Write out each of the sub-components of this profile.
    Iterator iter = getComponents().iterator();
    // Components are written in map iteration order, each indented four spaces inside a
    // prf:component element.
    while (iter.hasNext()) {
      w.write("  <prf:component>\n");

      Component component = (Component) iter.next();
      component.writeRDF(w, "    ");

      w.write("  </prf:component>\n");
    }
    
    w.write("</rdf:Description>\n");

    w.write("</rdf:RDF>\n");
  }

  /**
   * Canonicalize the supplied string literal per the XML
   * specification.
   *
   * @param s String to format
   *
   * @return Supplied string with the following characters "escaped"
   *         as indicated:
   *   &  = &amp;
   *   <  = &lt;
   *   '  = &apos;
   *   "  = &quot;
   *   <NL> = &#xA;  (ASCII 10 decimal)
   *   <CR> = &#xD;  (ASCII 13 decimal)
   *   \t   = &#x9;  (ASCII 9 decimal)
   */
  static String canonicalizeAttrValue(String s) {
    // s must not be null. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
    StringBuffer sb = new StringBuffer();
    for (int i=0; i<s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '&':
        sb.append("&amp;");
        break;
      case '<':
        sb.append("&lt;");
        break;
      case '\'':
        sb.append("&apos;");
        break;
      case '"':
        sb.append("&quot;");
        break;
      case '\n':
        sb.append("&#xA;");
        break;
      case '\r':
        sb.append("&#xD;");
        break;
      case '\t':
        sb.append("&#x9;");
        break;
      default:
        sb.append(c);
        break;
      }
    }

    return sb.toString();
  }

  /**
   * Generate "rdf:ID=" and "rdf:about=" attributes for the supplied
   * string.  The form generated depends on wether the following test 
   * holds true:
   *   (name.indexOf('#') < 0)
   * When the test is true, the "rdf:ID=" form is generated. When the
   * test is false the "rdf:about=" form is generated.
   *
   * @param name String to generate the attribute.
   *
   * @return String of XML attribute for RDF document.
   */
  static String getIdAbout(String name) {
    StringBuffer sb = new StringBuffer();

    if (name != null) {
      if (name.indexOf('#') < 0) {
        sb.append("rdf:ID=\"");
      } else {
        sb.append("rdf:about=\"");
      }
      sb.append(canonicalizeAttrValue(name)).append("\"");
    }

    return sb.toString();
  }

} // class Profile
