/*
 * Holds one named, typed profile property whose value is a single object or a collection of
 * objects of one type, and supports checking it, changing it, comparing it and writing it out.
 * Type and cardinality are worked out from the value by the static getType and getCardinality, and
 * every mutator checks new values against them. Mutators also clear the default flags, so a
 * changed property is marked as an actual value. The instance compare method matches this property
 * against an available one, using the static compareValues or a literal relation for each element,
 * and returns 1 same, 2 superset, 3 subset or 4 mismatch. writeRDF turns the value into prf/rdf
 * markup, escaping literal and URI text through canonicalizeText.
 */
package com.ibm.pvctools.ucp;

import com.ibm.pvctools.ucp.schema.ILiteralRelation;
import com.ibm.pvctools.ucp.schema.PropertyDescription;
import com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * For a composite value, type holds the element type and cardinality holds the collection kind, so
 * a List of Integers and a single Integer share the same type code.
 */
public class Property implements IType, ICardinality, IResolutionPolicy, Serializable 
{
    private static final String copyright = "/***********************************************************************\n * Acme Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Acme Widget Works, 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";

    private String name = null;
    private int type = 0;
    private int cardinality = 0;
    private Object value = null;

    private boolean isDefault           =false;
    boolean isInlineDefault             =true;
    /**
     * Resolution policy code, checked in toString against OVERRIDE, LOCKED and APPEND and copied
     * from the schema description when one is given.
     */
    int resolution                      =1;
    boolean isReadOnly                  =false;
    String compType                     =null;
    String description                  =null;
    
    /**
     * Create a Property object from name and value.
     */
    public Property(String name, Object value) throws UCPException 
    {
        // A null name becomes "", so equalType and writeRDF can call methods on name without a
        // null check.
        this.name=name!=null?name:"";
        // getType returns 0 for null, for an unsupported class, for an empty collection and for a
        // collection with mixed element types, so all of these are rejected here.
        this.type=Property.getType(value);
        if (this.type==0)
        {
            throw new UCPException(
                "value cannot be a property; illegal value type");
        }
        this.cardinality=Property.getCardinality(value);
        this.value=value;
    }

    /**
     * Create a Property object from name and value.
     */
    public Property(String name, boolean isDefault, Object value) throws UCPException 
    {
        this(name, value);
        this.isDefault=isDefault; 
    }
        
    /**
     * Create a Property object from PropertyDescription.
     */
    public Property(PropertyDescription pi, boolean isDefault, Object value) 
        throws UCPException 
    {
        // The value decides the type and cardinality, and the description only checks them: a List
        // of Strings passed for a property described as a single literal is rejected because the
        // cardinalities differ.
        this(pi.getName(), isDefault, value);
        if (pi.getCardinality()!=cardinality ||
            pi.getType()!=type)
        {
            throw new UCPException("value type ('"+getTypeString()+
            "') does match expected property type '"+
                pi.getTypeString()+"'");
        }
        // These attributes come only from the description; the other constructors keep the field
        // defaults, which are resolution 1, not read-only, and no comparison type.
        resolution=pi.getResolutionPolicy();
        isReadOnly=pi.isReadOnly();
        description=pi.getDescription();
        compType=pi.getCompType();
    }
    
    /**
     * Copy constructor.
     */
    public Property(Property property) 
    {
        this.name=property.name;
        this.isDefault=property.isDefault;
        this.isInlineDefault=property.isInlineDefault;
        this.type=property.type;
        this.cardinality=property.cardinality;
        // Only the reference is copied, so a composite copy shares its collection with the source,
        // and addElement on one is visible in the other.
        this.value=property.value;
        this.resolution=property.resolution;
        this.isReadOnly=property.isReadOnly;
        this.description=property.description;
        this.compType=property.compType;
    }
    
    /**
     * Return a string representation of the Property object.
     */    
    public String toString()
    {
        // Builds a debug form such as "P[N,V,R,D]=[color, Yes, locked, actual]". The policy slot
        // stays empty if resolution matches none of the three constants.
        StringBuffer sb=new StringBuffer();
        sb.append("P[N,V,R,D]=[");
        sb.append(this.getName()).append(", ");
        sb.append(this.getValueString()).append(", ");
        if (this.resolution==OVERRIDE) sb.append("override");
        if (this.resolution==LOCKED) sb.append("locked");
        if (this.resolution==APPEND) sb.append("append");
        sb.append(", ");
        // isInlineDefault is reported only for default properties; for an actual value it is
        // ignored.
        if (this.isDefault)
        {
            if (this.isInlineDefault) sb.append("inline");
            else sb.append("referenced");
        }
        else
        {
            sb.append("actual");
        }
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Property  name.
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Property type.
     */
    public int getType()
    {
        return this.type;
    }

    public boolean equalType(Property p)
    {
        // Matching needs the name, the element type and the cardinality; the values are not
        // compared.
        if (this.name.equals(p.name) && 
            this.type == p.type &&
            this.cardinality == p.cardinality)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Property type string.
     */
    public String getTypeString()
    {
        // Uses the stored type and cardinality together, so a bag of numbers and a single number
        // get different strings.
        return PropertyDescription.getTypeString(this.type, this.cardinality);
    }

    /**
     * Property default indicator.
     */
    public boolean isDefault()
    {
        return this.isDefault;
    }

    /**
     * Property inline default indicator.
     */
    public boolean isInlineDefault()
    {
        return this.isInlineDefault;
    }

    /**
     * Property cardinality.
     */
    public int getCardinality() 
    {
        return this.cardinality;
    }
    
    /**
     * Property readonly indicator.
     */
    public boolean isReadOnly() 
    {
        return this.isReadOnly;
    }

    /**
     * Property has collective type.
     */
    public boolean isComposite() 
    {
        // Every cardinality other than SINGLETON counts as composite, and the methods below treat
        // value as a Collection only on that basis.
        if (this.cardinality!=SINGLETON) return true; 
        else return false;
    }

    /**
     * Property resolution policy. 
     */
    public int getResolutionPolicy() 
    {
        return this.resolution;
    }
    
    /**
     * Property description. 
     */
    public String getDescription() 
    {
        return this.description;
    }
    
    /*---------------------------------------------------------------------------
     * Access methods
     *---------------------------------------------------------------------------*/

    /**
     * Return untyped, canonical value.
     */
    public Object getValue() 
    {
        // The live stored object is returned, so for composites the caller holds the same
        // collection that the add and remove methods change.
        return this.value;
    }

    /**
     * Set untyped value.
     */
    public void setValue(Object o) throws UCPException 
    {
        // Read-only is checked before the type check, so a read-only property reports that error
        // even when the value is also the wrong type.
        if (this.isReadOnly)
        {
            throw new UCPException("property '"+this.name+
                "' is read-only; value assignment failed");
        }
        // The new value must give the same cardinality and element type as the current one; an
        // empty collection has type 0 and is always rejected here.
        if (this.cardinality!=Property.getCardinality(o) || 
            this.type!=Property.getType(o))
        {
            throw new UCPException("cannot assign value of type '"+
                Property.getTypeString(o)+"' to property of type '"+
                this.getTypeString()+"'");
        }
        // Any successful assignment marks the property as an actual value, not an inline or
        // referenced default.
        this.isInlineDefault=false;
        this.isDefault=false;
        this.value=o;
    }
    
    /**
     * Return value as string.
     */
    public String getValueString() 
    {
        // Bags are shown in braces and sequences in angle brackets, and each element is formatted
        // by the static toString for the element type; a sequence of 1 and 2 gives "<1, 2>", and a
        // single true boolean gives "Yes".
        if (this.isComposite())
        {
            StringBuffer sb=new StringBuffer();
            if (this.cardinality==BAG)
            {
                sb.append("{");
            }
            else
            {
                sb.append("<");
            }
            // Bag order follows the collection's iterator, and for a HashSet that order is not
            // fixed.
            Iterator iter=((Collection)this.value).iterator();
            while (iter.hasNext())
            {
                sb.append(Property.toString(this.type, iter.next()));
                if (iter.hasNext()) sb.append(", ");
            }
            if (this.cardinality==BAG)
            {
                sb.append("}");
            }
            else
            {
                sb.append(">");
            }
            return sb.toString();
        }
        else
        {
            return Property.toString(this.type, this.value);
        }
    }

    /**
     * Return array length. Valid for composite types only.
     */
    public int getLength()
    {
        // A singleton reports 0, which compare and the array getters can't tell apart from an
        // empty collection.
        if (this.isComposite())
        {
            return ((Collection)this.value).size();
        }
        else
        {
            return 0;
        }
    }

    public void addElement(Object o) throws UCPException
    {
        // Same rules as setValue: read-only first, then the element must be a single value of the
        // property's element type.
        if (this.isReadOnly)
        {
            throw new UCPException("property '"+this.name+
                "' is read-only; value assignment failed");
        }
        // A composite element is rejected because its cardinality is not SINGLETON, so collections
        // are never nested here.
        if (!this.isComposite() || 
            this.type!=Property.getType(o) || 
            Property.getCardinality(o)!=SINGLETON)
        {
            throw new UCPException("cannot add element of type '"+
                Property.getTypeString(o)+"' to property of type '"+
                this.getTypeString()+"'");
        }
        this.isInlineDefault=false;
        this.isDefault=false;
        this.isDefault=false;
        ((Collection)this.value).add(o);
    }
    
    
    /**
     * The index is used only for sequences; for a bag it is ignored and the element is simply
     * added to the set, where a duplicate leaves the set unchanged.
     */
    public void addElement(int index, Object o) 
        throws UCPException, IndexOutOfBoundsException
    {
        if (this.isReadOnly)
        {
            throw new UCPException("property '"+this.name+
                "' is read-only; value assignment failed");
        }
        if (!this.isComposite() || 
            this.type!=Property.getType(o) || 
            Property.getCardinality(o)!=SINGLETON)
        {
            throw new UCPException("cannot add element of type '"+
                Property.getTypeString(o)+"' to property of type '"+
                this.getTypeString()+"'");
        }
		this.isInlineDefault=false;
        this.isDefault=false;
        // A List index outside 0 to size throws IndexOutOfBoundsException, after the default flags
        // have already been cleared.
        if (this.cardinality==SEQUENCE)
        {
            ((List)this.value).add(index, o);
        }
        else
        {
            ((Set)this.value).add(o);
        }
    }
    
    /**
     * Returns the removed object, or null when the property is a singleton or the collection did
     * not hold an equal element; the default flags are cleared only when something was removed.
     */
    public Object removeElement(Object o) throws UCPException
    {
        if (this.isReadOnly)
        {
            throw new UCPException("property '"+this.name+
                "' is read-only; value assignment failed");
        }
        if (!this.isComposite())
        {
            return null;
        }
        // Removal uses the collection's equals-based remove, not compare, so a literal matched
        // only through a literal relation is not removed.
        if (((Collection)this.value).remove(o))
        {
		    this.isInlineDefault=false;
            this.isDefault=false;
            return o;
        }
        return null;
    }

    /**
     * Only sequences support removal by position; bags and singletons return null without change.
     */
    public Object removeElement(int index) throws UCPException, IndexOutOfBoundsException
    {
        if (this.isReadOnly)
        {
            throw new UCPException("property '"+this.name+
                "' is read-only; value assignment failed");
        }
        if (this.cardinality!=SEQUENCE)
        {
            return null;
        }
        Object removed=((List)this.value).remove(index);
        this.isInlineDefault=false;
        this.isDefault=false;
        return removed;
    }

    /**
    * Compare two values. Literal values with a comparison type are matched
    * through the literal relation; a result of 0 is treated as disjoint.
    */
    private int compare(ILiteralRelation lvr, Object o1, Object o2)
        throws Exception
    {
        // The relation is used only for literal properties that have a comparison type and when a
        // relation is passed; otherwise compareValues is used.
        if (this.type==LITERAL && 
            this.compType!=null && lvr!=null)
        {
          // Both values are cast to String, which holds because a LITERAL property only ever holds
          // Strings.
          int rc=lvr.matchLiteral(this.compType, this.name, (String)o1, (String)o2);
          if (rc==0) rc=4;
          return rc;
        }
        return compareValues(o1, o2);
    }

    /**
     * Compare value with available value.
     * @return one of the <code>RELATION_*</code> values.
     */
    public int compare(ILiteralRelation lvr, Property available) 
        throws Exception
    {
    	// Check for existence and match the type.
    	
        if (available==null || !this.equalType(available))
        {
            return 4;
        }
        
        // Compare value and available value.
        // Return 1 (same) if the values match completely.
        // Return 3 (subset) if the value contains a subset of the available value.
        // Return 2 (superset) if the value contains a superset of the available value.

        // If both property is a simple property.

        if (this.cardinality==SINGLETON)
        {	
            // Singletons are compared directly; for numbers compareValues returns 3 when this
            // value is smaller, so 5 against 8 gives 3.
            return compare(lvr, this.value, available.value);
        }
        
        // Else, both are composite properties of the same kind.
        
        int thisLen=this.getLength();
        int availableLen=available.getLength();
        Property p1=null;
        Property p2=null;
        // p1 is always the shorter collection, so its elements are the ones that must be found in
        // the longer one. With equal lengths p1 is the available property.
        if (thisLen < availableLen)
        {
            p1=this;
            p2=available;
        }
        else
        {
            p1=available;
            p2=this;
        }
        // Sequences are compared position by position over the shorter length only, so this <1,2>
        // against available <1,2,3> matches the prefix and then yields 3 from the length test
        // below.
        if (p1.cardinality==SEQUENCE)
        {
            Iterator iter1=((List)p1.value).iterator();
            Iterator iter2=((List)p2.value).iterator();
            while (iter1.hasNext())
            {
                // iter2 can't run out here, because p2 has at least as many elements as p1.
                if (compare(lvr, iter1.next(), iter2.next())
                    !=1)
                {
                    return 4;
                }
            }
        }
        else
        {
            // A bag matches when every element of the shorter one is held by the longer one or
            // equals some element of it under compare(). Matches are not consumed, so two elements
            // may pair with the same partner.
            Iterator iter1=((Collection)p1.value).iterator();
            while (iter1.hasNext())
            {
                Object element=iter1.next();
                // contains is tried first as a quick equality check; the element-wise compare loop
                // runs only if it fails.
                boolean matched=((Collection)p2.value).contains(element);
                Iterator iter2=((Collection)p2.value).iterator();
                while (!matched && iter2.hasNext())
                {
                    if (compare(lvr, element, iter2.next())
                        ==1)
                    {
                        matched=true;
                        break;
                    }
                }
                if (!matched)
                {
                    return 4;
                }
            }
        }        
        // Once every element matches, the relation comes from the lengths alone: this {a} against
        // available {a,b} gives 3, and this {a,b} against {a} gives 2.
        if (thisLen==availableLen)
        {
            return 1;
        }
        else if (thisLen<availableLen)
        {
            return 3;
        }
        else
        {
            return 2;
        }
    }
        
    /*---------------------------------------------------------------------------
     * RDF output
     *---------------------------------------------------------------------------*/
    
    private static String canonicalizeText(String s)
    {
        // A null string becomes "", so writeRDF still writes an empty element body.
        if (s==null)return "";
        StringBuffer sb=new StringBuffer();
        for (int i=0;i<s.length();i++)
        {
            char c=s.charAt(i);
            // Escapes the characters that would break the markup, for example "a<b&c" becomes
            // "a&lt;b&amp;c"; carriage returns become a character reference so they survive
            // parsing.
            switch (c)
            {
                case '<' : sb.append("&lt;");break;
                case '>' : sb.append("&gt;");break;
                case '&' : sb.append("&amp;");break;
                case '\r': sb.append("&#xD;");break; // Special case to preserve EOLs.
                default  : sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Output is "<prf:name>" and then either the escaped scalar text or a nested rdf:Bag or
     * rdf:Seq with one rdf:li per element, then the closing prf tag. The offset string sets the
     * indentation of each line.
     */
    void writeRDF(Writer w, String offset) throws IOException
    {
        //PVC Element Tags <prf:sameName>
        
        w.write(offset +"<prf:" + this.getName() + ">");

        //If this is a bag or seq, output rdf element tag and insert contents in the proper order
        
        if (this.cardinality != SINGLETON)
        {
            switch (this.cardinality)
            {
                case BAG:
                    w.write("\n  " + offset + "<rdf:Bag>\n");
                    break;
                    
                case SEQUENCE:
                    w.write("\n  " + offset + "<rdf:Seq>\n");
                    break;
            }
            
            Iterator iter=((Collection)this.value).iterator();
            
            
            // Elements are written with their own toString, not with the static toString, so
            // boolean elements come out as true or false, while a single boolean property is
            // written through getValueString as Yes or No.
            while (iter.hasNext())
            {
                w.write(offset + "    <rdf:li>");
                //Get rid of "unsafe" characters
                if (this.type==LITERAL ||
                    this.type==URI)
                {
                    w.write(Property.canonicalizeText(iter.next().toString()));
                }
                else
                {
                    w.write(iter.next().toString());
                }
                w.write("</rdf:li>\n");
            }
            
            switch (this.cardinality)
            {
                case BAG:
                    w.write(offset + "  </rdf:Bag>\n");
                    break;
                    
                case SEQUENCE:
                    w.write(offset + "  </rdf:Seq>\n");
                    break;
            }
            
            // The offset here indents the closing prf tag so that it lines up with the opening
            // one.
            w.write(offset);
        }
        
        //Else put out the unique value
        else
        {
            //Insert the value of this property
            //No bag/seq tags necessary
            //Get rid of "unsafe" characters
            if (this.type==LITERAL ||
                this.type==URI)
            {
                // getValueString gives the scalar text; for booleans that is Yes or No, the same
                // words parse accepts.
                w.write(Property.canonicalizeText(this.getValueString()));
            }
            else
            {
                w.write(this.getValueString());
            }
        }
        
        w.write("</prf:" + this.getName() + ">\n");
    }
    
	
	
    /*---------------------------------------------------------------------------
     * Type specific access
     *---------------------------------------------------------------------------*/
	
    public int getNumberValue() throws UCPException
    {
        // The typed getters accept only the exact scalar type; a composite number property must
        // use getNumberValues instead.
        if (this.isComposite() || this.type!=NUMBER)
        {
            throw new UCPException("cannot retrieve number attribute from value of type "+
                this.getTypeString());
        }
        return ((java.lang.Integer)this.value).intValue();
    }
    public void setNumberValue(int number) throws UCPException
    {
        // Goes through setValue, so the read-only, type and cardinality checks and the clearing of
        // the default flags all apply.
        this.setValue(new java.lang.Integer(number));
    }
    
    public boolean getBooleanValue() throws UCPException
    {
        if (this.isComposite() || this.type!=BOOLEAN)
        {
            throw new UCPException("cannot retrieve boolean attribute from value of type "+
                this.getTypeString());
        }
        return ((java.lang.Boolean)this.value).booleanValue();
    }
    public void setBooleanValue(boolean bool) throws UCPException
    {
        this.setValue(new java.lang.Boolean(bool));
    }
    
    public String getLiteralValue() throws UCPException
    {
        if (this.isComposite() || this.type!=LITERAL)
        {
            throw new UCPException("cannot retrieve literal attribute from value of type "+
                this.getTypeString());
        }
        return ((java.lang.String)this.value);
    }
    public void setLiteralValue(String literal) throws UCPException
    {
        // A null literal reaches setValue, where getType(null) returns 0 and the assignment is
        // rejected as a type mismatch.
        this.setValue(literal);
    }
    
    public URL getURIValue() throws UCPException
    {
        if (this.isComposite() || this.type!=URI)
        {
            throw new UCPException("cannot retrieve uri attribute from value of type "+
                this.getTypeString());
        }
        return ((java.net.URL)this.value);
    }
    public void setURIValue(URL url) throws UCPException
    {
        this.setValue(url);
    }
    
    public Dimension getDimensionValue() throws UCPException
    {
        if (this.isComposite() || this.type!=DIMENSION)
        {
            throw new UCPException("cannot retrieve dimension attribute from value of type "+
                this.getTypeString());
        }
        return ((Dimension)this.value);
    }
    public void setDimensionValue(Dimension dim) throws UCPException
    {
        this.setValue(dim);
    }
    
    public Rational getRationalValue() throws UCPException
    {
        if (this.isComposite() || this.type!=RATIONAL)
        {
            throw new UCPException("cannot retrieve rational attribute from value of type "+
                this.getTypeString());
        }
        return ((Rational)this.value);
    }
    public void setRationalValue(Rational r) throws UCPException
    {
        this.setValue(r);
    }
    
    /**
     * Copies the collection into a new array in iterator order; for a bag that order is not fixed.
     */
    public int[] getNumberValues() throws UCPException
    {
        if (!this.isComposite() || this.type!=NUMBER)
        {
            throw new UCPException("cannot retrieve number array from value of type "+
                this.getTypeString());
        }
        Collection c=(Collection)this.value;
        int[] ret=new int[c.size()];
        int i=0;
        Iterator iter=c.iterator();
        while (iter.hasNext())
        {
            ret[i++]=((Integer)iter.next()).intValue();
        }
        return ret;
    }
    
    /**
     * Replaces the whole collection with a new one of the same cardinality. A bag drops
     * duplicates, so {1,1,2} is stored as two elements.
     */
    public void setNumberValues(int[] array) throws UCPException
    {
        if (!this.isComposite() || this.type!=NUMBER)
        {
            throw new UCPException(
                "cannot assign number array to property of type "+this.getTypeString());
        }
        // The read-only check and the default flag clearing in setValue are not done here, because
        // the field is assigned directly.
        Collection c=Property.newCollection(cardinality);
        for (int i=0;i<array.length;i++)
        {
            c.add(new java.lang.Integer(array[i]));
        }
        this.value=c;
    }
    
    /**
     * Unboxes each element, so every element must be a Boolean, which the type check at
     * construction or assignment enforces.
     */
    public boolean[] getBooleanValues() throws UCPException
    {
        if (!this.isComposite() || this.type!=BOOLEAN)
        {
            throw new UCPException("cannot retrieve boolean array from property of type "+
                this.getTypeString());
        }
        Collection c=(Collection)this.value;
        boolean[] ret=new boolean[c.size()];
        int i=0;
        Iterator iter=c.iterator();
        while (iter.hasNext())
        {
            ret[i++]=((Boolean)iter.next()).booleanValue();
        }
        return ret;
    }
    
    public void setBooleanValues(boolean[] array) throws UCPException
    {
        if (!this.isComposite() || this.type!=BOOLEAN)
        {
            throw new UCPException(
                "cannot set boolean array for value of type "+this.getTypeString());
        }
        // Builds a fresh HashSet or LinkedList matching the current cardinality, so a sequence
        // keeps the array order.
        Collection c=Property.newCollection(cardinality);
        for (int i=0;i<array.length;i++)
        {
            c.add(new java.lang.Boolean(array[i]));
        }
        this.value=c;
    }
    
    /**
     * The returned array is new, so changing it does not change the stored collection.
     */
    public String[] getLiteralValues() throws UCPException
    {
        if (!this.isComposite() || this.type!=LITERAL)
        {
            throw new UCPException(
                    "cannot retrieve literal array from value of type "+this.getTypeString());
        }
        Collection c=(Collection)this.value;
        String[] ret=new String[c.size()];
        int i=0;
        Iterator iter=c.iterator();
        while (iter.hasNext())
        {
            ret[i++]=(String)iter.next();
        }
        return ret;
    }
    
    public void setLiteralValues(String[] array) throws UCPException
    {
        if (!this.isComposite() || this.type!=LITERAL)
        {
            throw new UCPException("cannot set literal array for value of type "+
                this.getTypeString());
        }
        // A null entry in the array is added as it is, without the element type check that
        // addElement does.
        Collection c=Property.newCollection(cardinality);
        for (int i=0;i<array.length;i++)
        {
            c.add(array[i]);
        }
        this.value=c;
    }
    
    /**
     * The URL objects are shared with the stored collection; only the array is new.
     */
    public URL[] getURIValues() throws UCPException
    {
        if (!this.isComposite() || this.type!=URI)
        {
            throw new UCPException("cannot retrieve URL array from value of type "+
                this.getTypeString());
        }
        Collection c=(Collection)this.value;
        URL[] ret=new URL[c.size()];
        int i=0;
        Iterator iter=c.iterator();
        while (iter.hasNext())
        {
            ret[i++]=(URL)iter.next();
        }
        return ret;
    }
    
    public void setURIValues(URL[] array) throws UCPException
    {
        if (!this.isComposite() || this.type!=URI)
        {
            throw new UCPException("cannot set URL array for value of type "+
                this.getTypeString());
        }
        // The array order is kept only for sequences; for a bag, equal URLs collapse into one
        // element.
        Collection c=Property.newCollection(cardinality);
        for (int i=0;i<array.length;i++)
        {
            c.add(array[i]);
        }
        this.value=c;
    }
    
    /**
     * Same pattern as the other array getters: check composite and element type, then copy in
     * iterator order.
     */
    public Dimension[] getDimensionValues() throws UCPException
    {
        if (!this.isComposite() || this.type!=DIMENSION)
        {
            throw new UCPException("cannot retrieve dimension array from value of type "+
                this.getTypeString());
        }
        Collection c=(Collection)this.value;
        Dimension[] ret=new Dimension[c.size()];
        int i=0;
        Iterator iter=c.iterator();
        while (iter.hasNext())
        {
            ret[i++]=(Dimension)iter.next();
        }
        return ret;
    }
    
    public void setDimensionValues(Dimension[] array) throws UCPException
    {
        if (!this.isComposite() || this.type!=DIMENSION)
        {
            throw new UCPException("cannot set dimension array for value of type "+
                this.getTypeString());
        }
        // The new collection replaces the old one, and the length reported by getLength changes to
        // the new count at once.
        Collection c=Property.newCollection(cardinality);
        for (int i=0;i<array.length;i++)
        {
            c.add(array[i]);
        }
        this.value=c;
    }
    
    /**
     * Each element is cast to Rational, which getType guarantees for every element of a RATIONAL
     * collection.
     */
    public Rational[] getRationalValues() throws UCPException
    {
        if (!this.isComposite() || this.type!=RATIONAL)
        {
            throw new UCPException("cannot retrieve rational array from value of type "+
                this.getTypeString());
        }
        Collection c=(Collection)this.value;
        Rational[] ret=new Rational[c.size()];
        int i=0;
        Iterator iter=c.iterator();
        while (iter.hasNext())
        {
            ret[i++]=(Rational)iter.next();
        }
        return ret;
    }
    
    public void setRationalValues(Rational[] array) throws UCPException
    {
        if (!this.isComposite() || this.type!=RATIONAL)
        {
            throw new UCPException("cannot set rational array for value of type "+
                this.getTypeString());
        }
        // Fills a new collection of this property's cardinality with the given rationals in array
        // order.
        Collection c=Property.newCollection(cardinality);
        for (int i=0;i<array.length;i++)
        {
            c.add(array[i]);
        }
        this.value=c;
    }
    
    /*---------------------------------------------------------------------------
     * Class functions
     *---------------------------------------------------------------------------*/
    
    /**
     * Return 3 for a sequence (List), 2 for a bag (Set) and 1 otherwise.
     */
    public static int getCardinality(Object o)
    {
        // Only List and Set are recognised as composites; any other Collection, and null, counts
        // as cardinality 1.
        if (o instanceof List) return 3;
        if (o instanceof Set)  return 2;
    	return 1;
    }
    
    /**
     * Return the property type for the value unless it is a composite. Provide
     * for BAG or SEQ type over scalar but not on mixed elements within BAG or SEQ.
     */
    public static int getType(Object o)
    {
        // A collection takes the type of its first element, and every later element must give the
        // same code, or 0 is returned. A List of 1 and "a" gives 0, and so does an empty
        // collection.
        if ((o instanceof List) || (o instanceof Set))
        {
            Collection c=(Collection)o;
            if (c.size()==0) return 0;
            int type=0;
            Iterator iter=c.iterator();
            while (iter.hasNext())
            {
                if (type==0)
                {
                    // An element whose own type is 0 leaves type at 0, so the next element is
                    // taken as the first type instead.
                    type=Property.getType(iter.next());
                }
                else if (Property.getType(iter.next())!=type)
                {
                    return 0;
                }
            }
            return type;
        }

        // Scalars map to fixed codes by class, and any other class, including null, gives 0.
        if (     (o instanceof Boolean  )) return 2;
        else if ((o instanceof Integer  )) return 1;
        else if ((o instanceof String   )) return 3;
        else if ((o instanceof URL      )) return 4;
        else if ((o instanceof Dimension)) return 5;
        else if ((o instanceof Rational )) return 6;
        else return 0;
    }                
    
    public static String getTypeString(Object o)
    {
        return PropertyDescription.getTypeString(Property.getType(o), Property.getCardinality(o));
    }
    
    /**
     * Returns a HashSet for bags and a LinkedList for sequences, and null for any other
     * cardinality, which parse uses to reject singletons.
     */
    public static Collection newCollection(int cardinality)
    {
        if (cardinality==BAG)
        { 
            return new HashSet();
        }
        else if (cardinality==SEQUENCE)
        {
            return new LinkedList();
        }
        return null;
    }
    
    /**
     * Turns one text value into the object for its type code. Integer parsing and URL, Dimension
     * and Rational construction throw on bad text.
     */
    public static Object parse(int type, String value) throws Exception
    {
        switch (type)
        {
        case NUMBER : return new java.lang.Integer(value);
        case BOOLEAN : 
            // Accepts Yes, true or 1 and No, false or 0, with the words matched without regard to
            // case; "YES" parses to TRUE, while "2" or "on" throws.
            if (value.equalsIgnoreCase("Yes")  ||
                value.equalsIgnoreCase("true") || value.equals("1"))
            {
                return java.lang.Boolean.TRUE;
            }
            else if (value.equalsIgnoreCase("No") ||
                value.equalsIgnoreCase("false")|| value.equals("0"))
            {
                return java.lang.Boolean.FALSE;
            }
            else
            {
                throw new IllegalArgumentException(
                    "Invalid boolean property value (expected: 'Yes' or 'No')");
            }
        case LITERAL : return value;
        // The URL is built with ExtensibleURLStreamHandler as its handler and no base URL.
        case URI : return new java.net.URL(null, value,
            new ExtensibleURLStreamHandler());
        case DIMENSION : return new Dimension(value);
        case RATIONAL : return new Rational(value);
        default: throw new IllegalArgumentException("illegal type value "+type);
        }
    }
    
    /**
     * Parses each string with the single-value parse and collects them. A bag cardinality gives a
     * HashSet, so duplicate strings such as "a","a" give one element.
     */
    public static Object parse(int type, int cardinality, String[] values) 
        throws Exception
    {
        Collection collection=newCollection(cardinality);
        if (collection==null)
        {
            throw new IllegalArgumentException("invalid cardinality");
        }
        
        for (int i=0; i < values.length; i++)
        {
            Object element=parse(type, values[i]);
            collection.add(element);
        }
        return collection;
    } 
    
    /**
     * Formats one element for display; booleans become Yes or No, the words that parse also
     * accepts, and an unknown type code gives a marker string instead of an exception.
     */
    public static String toString(int type, Object o)
    {
        switch (type)
        {
            case NUMBER  : return o.toString();
            case BOOLEAN  : return ((Boolean)o).booleanValue()?"Yes":"No";
            case LITERAL  : return o.toString();
            case URI  : return o.toString();
            case DIMENSION  : return o.toString();
            case RATIONAL  : return o.toString();
            default : return "<invalid typed value>";
        }
    }

    /**
     * Test property type equality. Both values must be non-null and of equal
     * non-zero types. Unequal cardinality is also a mismatch.
     */
    public static boolean equalType(Object o1, Object o2)
    {
        // getType already returns 0 for null, so the null tests and the zero tests both lead to
        // false.
        int t1=Property.getType(o1);
        int t2=Property.getType(o2);

    	if (   o1==null                          || t1 == 0 
            || o2==null                          || t2 == 0
            || t1 != t2 
            || Property.getCardinality(o1)!=Property.getCardinality(o2))
    	{
    		return false;
    	}
    	return true;
    }

    /**
     * Compare value with available value.
     * @return one of the <code>RELATION_*</code> values.
     */
    public static int compareValues(Object o1, Object o2)
    {
    	// Mismatched or unsupported types give 4 before any value comparison.
    	if (!Property.equalType(o1, o2))
        {
    		return 4;
        }
        
        // Compare value v1 and available value v2.

    	int t1      =Property.getType(o1);
        int c1      =Property.getCardinality(o1);
        int rc      =0;    
    	
        // If both p1 and p2 are simple (ie, non-composite)
        
        if (c1==SINGLETON)
        {
        	switch (t1)
        	{
        		// Numbers are ordered; boolean, literal and URI values must be equal.
        		
				case NUMBER :
					// Numbers are ordered: 3 means o1 is smaller, 2 means o1 is larger, and 1
					// means they are equal, so 8 against 5 gives 2.
					rc=((Integer)o1).compareTo((Integer)o2); 
					if (rc==0)
					{
						return 1;
					}
					if (rc<0)	
					{
						return 3;
					}
					return 2;
        	
        		case BOOLEAN :
        		case LITERAL :
        		case URI :
        			// These types only match when equal; otherwise the switch breaks to the
        			// disjoint result 4.
        			if (o1.equals(o2))
        			{
				        return 1;
        			}
        			break;
        			
        		case DIMENSION :
					// Dimension and Rational decide the relation code themselves through their
					// compare methods.
					return ((Dimension)o1).compare((Dimension)o2);
        			
        		case RATIONAL :
        			return ((Rational)o1).compare((Rational)o2);

        		default :
        			return 0;
        	}
    		return 4;
    	}
    	
        // Else, both are composite values of the same kind.
    	
    	int l1=((Collection)o1).size();
        int l2=((Collection)o2).size();

        Collection co1=null;
        Collection co2=null;
        
        // co1 is always the shorter collection; with equal sizes it is o2. This mirrors the
        // instance compare.
        if (l1 < l2)
        {
            co1=(Collection)o1;
            co2=(Collection)o2;
        }
        else
        {
            co1=(Collection)o2;
            co2=(Collection)o1;
        }
        if (c1==SEQUENCE)
        {
            Iterator iter1=co1.iterator();
            Iterator iter2=co2.iterator();
            while (iter1.hasNext())
            {
                // Sequence elements are compared by position over the shorter length, and each
                // pair must be exactly equal with a result of 1.
                if (Property.compareValues(iter1.next(), iter2.next())
                    !=1)
                {
                    return 4;
                }
            }
        }
        else
        {
            // Each bag element of the shorter side needs some element of the longer side that
            // compares as 1; partners are not used up, so {a,a} against {a,b} matches.
            Iterator iter1=co1.iterator();
            while (iter1.hasNext())
            {
                Object element=iter1.next();
                boolean matched=false;
                Iterator iter2=co2.iterator();
                while (iter2.hasNext())
                {
                    if (Property.compareValues(element, iter2.next())
                        ==1)
                    {
                        matched=true;
                        break;
                    }
                }
                if (!matched)
                {
                    return 4;
                }
            }
        }        
        // With every element matched, lengths decide: equal gives 1, o1 shorter gives 3 and o1
        // longer gives 2.
        if (l1==l2)
        {
            return 1;
        }
        else if (l1<l2)
        {
            return 3;
        }
        else
        {
            return 2;
        }
    }
    
        
}
