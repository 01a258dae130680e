package com.ibm.pvctools.ucp;

import com.ibm.pvctools.ucp.schema.ComponentDescription;
import com.ibm.pvctools.ucp.schema.ILiteralRelation;
import com.ibm.pvctools.ucp.schema.PropertyDescription;
import com.ibm.pvctools.ucp.util.ProfileParser;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.xml.sax.SAXException;

/**
 * A component of a profile: a set of properties keyed by their names, of one component type
 * (for example <code>http://example.org/ucp#HardwarePlatform</code>).
 * <p>
 * Properties added to a component are typed after the schema: a literal value of a property
 * that the schema describes with another type is converted to that type. A validating
 * component takes only properties that the schema describes.
 * </p>
 * <p>
 * Defaults are held as properties marked as defaults. Defaults taken from a defaults document
 * (see <code>setDefaultsURL</code>) are marked as referenced defaults; the URL is kept.
 * </p>
 */
public class Component implements Serializable
{
    private String type = null;
    private String name = null;
    private boolean validating = false;
    private String defaultsURL = null;
    private HashMap properties = null;

    /**
     * Description of the component type; <code>Profile.addComponent</code> sets it from the schema.
     */
    String description = null;

    /**
     * Not serialized, so null in a deserialized instance.
     */
    private transient Workspace workspace = null;

    /**
     * Creates an empty component of the described type.
     */
    public Component(Workspace ws, ComponentDescription desc, String name, boolean validating)
    {
        this(ws, desc.getType(), name, validating);
        this.description = desc.getDescription();
    }

    /**
     * Creates an empty component of the given type.
     */
    public Component(Workspace ws, String type, String name, boolean validating)
    {
        this.workspace = ws;
        this.type = type;
        this.name = name;
        this.validating = validating;
        this.properties = new HashMap();
    }

    /**
     * Copy constructor. Each property is copied.
     */
    public Component(Component component)
    {
        this(component, component.validating);
    }

    /**
     * Copy constructor with another validation flag.
     */
    public Component(Component component, boolean validating)
    {
        this(component.workspace, component.type, component.name, validating);
        this.description = component.description;
        this.defaultsURL = component.defaultsURL;
        Iterator iter = component.getProperties().iterator();
        while (iter.hasNext())
        {
            Property p = (Property) iter.next();
            this.properties.put(p.getName(), new Property(p));
        }
    }

    public String getType()
    {
        return this.type;
    }

    public String getName()
    {
        return this.name;
    }

    public String getDescription()
    {
        return this.description;
    }

    public boolean isValidating()
    {
        return this.validating;
    }

    /**
     * Returns an unmodifiable collection of the properties.
     */
    public Collection getProperties()
    {
        return Collections.unmodifiableCollection(this.properties.values());
    }

    /**
     * Returns the property with the given name, or null.
     */
    public Property getProperty(String name)
    {
        return (Property) this.properties.get(name);
    }

    /**
     * Returns the number of properties.
     */
    public int size()
    {
        return this.properties.size();
    }

    /**
     * Inserts or replaces a property. A literal value is converted to the type that the schema
     * gives the property, and the property takes the schema's description of it.
     *
     * @throws UCPException if the property is null, or if this component is validating and the
     *         schema does not describe the property with the type of its value
     */
    public void addProperty(Property property) throws UCPException
    {
        if (property == null)
        {
            throw new UCPException("Illegal null argument");
        }
        PropertyDescription pi = null;
        try
        {
            if (this.workspace != null)
            {
                pi = this.workspace.getSchema().queryProperty(this.type, property.getName());
            }
        }
        catch (Exception e)
        {
            if (this.validating)
            {
                throw new UCPException("Failed to query property '" + property.getName() +
                    "' of component type '" + this.type + "'", e);
            }
        }
        Property p = property;
        if (pi != null && p.compType == null)
        {
            try
            {
                p = new Property(pi, p.isDefault(), convert(pi, p));
                p.isInlineDefault = property.isInlineDefault;
            }
            catch (Exception e)
            {
                p = property;
            }
        }
        if (this.validating && (pi == null || !pi.equalType(p)))
        {
            throw new UCPException("property '" + property.getName() + "' of type '" +
                property.getTypeString() + "' is not valid for component type '" + this.type + "'");
        }
        synchronized (this)
        {
            HashMap copy = new HashMap(this.properties);
            copy.put(p.getName(), p);
            this.properties = copy;
        }
    }

    /**
     * Returns the value of the property converted to the described type; literal values are
     * parsed, other values are returned as they are.
     */
    private static Object convert(PropertyDescription pi, Property p) throws Exception
    {
        if (p.getType() != IType.LITERAL || pi.getType() == IType.LITERAL || pi.getCardinality() != p.getCardinality())
        {
            return p.getValue();
        }
        if (!p.isComposite())
        {
            return Property.parse(pi.getType(), (String) p.getValue());
        }
        Collection c = (Collection) p.getValue();
        String[] values = (String[]) c.toArray(new String[c.size()]);
        return Property.parse(pi.getType(), pi.getCardinality(), values);
    }

    /**
     * Returns the URL of the defaults document, or null.
     */
    public String getDefaultsURL()
    {
        return this.defaultsURL;
    }

    /**
     * Sets the URL of the defaults document and takes its defaults, parsed with the given parser,
     * for the properties this component does not hold. These defaults are marked as referenced.
     */
    public void setDefaultsURL(ProfileParser parser, String url)
        throws IOException, SAXException, UCPException
    {
        this.defaultsURL = url;
        Component defaults = parser.parseDefaults(url, this.type);
        if (defaults != null)
        {
            addDefaults(defaults, false);
        }
    }

    /**
     * Takes the defaults of the given component for the properties this component does not hold.
     * A defaults URL of the given component becomes the defaults URL of this one.
     *
     * @throws UCPException if the defaults are of another component type
     */
    public void resolveDefaults(Component defaults) throws UCPException
    {
        if (defaults == null)
        {
            return;
        }
        if (defaults.type != null && !defaults.type.equals(this.type))
        {
            throw new UCPException("defaults of component type '" + defaults.type +
                "' do not apply to component type '" + this.type + "'");
        }
        if (defaults.defaultsURL != null)
        {
            this.defaultsURL = defaults.defaultsURL;
        }
        addDefaults(defaults, true);
    }

    private synchronized void addDefaults(Component defaults, boolean keepInline)
    {
        HashMap copy = new HashMap(this.properties);
        Iterator iter = defaults.getProperties().iterator();
        while (iter.hasNext())
        {
            Property p = (Property) iter.next();
            if (!copy.containsKey(p.getName()))
            {
                Property d = new Property(p);
                d.isInlineDefault = keepInline && p.isInlineDefault;
                copy.put(d.getName(), d);
            }
        }
        this.properties = copy;
    }

    /**
     * Returns true if this component holds defaults given inline in the profile.
     */
    public boolean hasInlineDefaults()
    {
        Iterator iter = getProperties().iterator();
        while (iter.hasNext())
        {
            Property p = (Property) iter.next();
            if (p.isDefault() && p.isInlineDefault())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Compare two components - the 'this' component being the 'request' component - property
     * by property, literal values through the workspace's literal relation.
     * Returns the common result of the property comparisons (1 same, 2 superset, 3 subset), 4
     * when the available component is null or the comparisons disagree, and 0 when this
     * component holds no properties.
     */
    public int compare(Component available) throws Exception
    {
        if (available == null)
        {
            return 4;
        }
        ILiteralRelation lvr = (this.workspace != null) ? this.workspace.getLiteralRelation() : null;
        int rc = 0;
        Iterator iter = getProperties().iterator();
        while (iter.hasNext())
        {
            Property p = (Property) iter.next();
            int m = p.compare(lvr, available.getProperty(p.getName()));
            if (rc == 0)
            {
                rc = m;
            }
            else if (m != rc)
            {
                return 4;
            }
        }
        return rc;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("C[T,N]=[").append(getType()).append(", ").append(getName()).append("]");
        Iterator iter = getProperties().iterator();
        while (iter.hasNext())
        {
            sb.append("\n    ");
            sb.append(iter.next().toString());
        }
        return sb.toString();
    }

    /**
     * Writes this component as an <code>rdf:Description</code>, its properties in the
     * <code>prf</code> namespace. Defaults are written as a <code>prf:Defaults</code> reference
     * when the defaults URL is set, and inline otherwise.
     */
    void writeRDF(Writer w, String offset) throws IOException
    {
        w.write(offset + "<rdf:Description " + Profile.getIdAbout(this.name) + ">\n");
        w.write(offset + "  <rdf:type rdf:resource=\"" +
            Profile.canonicalizeAttrValue(this.type) + "\"/>\n");
        if (this.defaultsURL != null)
        {
            w.write(offset + "  <prf:Defaults rdf:resource=\"" +
                Profile.canonicalizeAttrValue(this.defaultsURL) + "\"/>\n");
        }
        else if (hasInlineDefaults())
        {
            w.write(offset + "  <prf:Defaults>\n");
            w.write(offset + "    <rdf:Description>\n");
            Iterator iter = getProperties().iterator();
            while (iter.hasNext())
            {
                Property p = (Property) iter.next();
                if (p.isDefault())
                {
                    p.writeRDF(w, offset + "      ");
                }
            }
            w.write(offset + "    </rdf:Description>\n");
            w.write(offset + "  </prf:Defaults>\n");
        }
        Iterator iter = getProperties().iterator();
        while (iter.hasNext())
        {
            Property p = (Property) iter.next();
            if (!p.isDefault())
            {
                p.writeRDF(w, offset + "  ");
            }
        }
        w.write(offset + "</rdf:Description>\n");
    }
}
