/*
 * A constant leaf holding the parsed value of a simple-value or complex-value element. Parse
 * failures are caught in the constructors and kept, so a predicate with a bad constant still loads
 * and can be written, and the error surfaces only when evaluate is called. toString renders a
 * readable form, while write re-emits the XML that Predicate.parseSimple reads.
 */
package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Workspace;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Element;

public class SimpleExpr extends Expr {

   private static final String copyright = "/***********************************************************************\n"
                                         + " * Example Confidential OCO Source Material\n"
                                         + " * Product #5724-C94, #5724-B88,\n"
                                         + " * (C) COPYRIGHT Example Corp., 2002.\n"
                                         + " *\n"
                                         + " * The source code for this program is not published or otherwise divested\n"
                                         + " * of its trade secrets, irrespective of what has been deposited with the\n"
                                         + " * U. S. Copyright Office.\n"
                                         + " ***********************************************************************/\n";
                                          
  /**
   * An IType constant; it is 0 when the type attribute was unknown, in which case getTypeString
   * returns null.
   */
  private int type=0;
  /**
   * The single-string constructor leaves this default, so such constants count as singletons; the
   * list constructor overwrites it.
   */
  private int cardinality=1;
  private Object value=null;
  
  /**
   * Deferred parse error; when it is set, value stays null and evaluate throws this same exception
   * on every call.
   */
  private CategoryException e=null;

  /**
   * Constructor of SimpleExpr.
   * @param type
   * @param value
   * @param n
   */
  public SimpleExpr(Workspace ws, int type, String value, Element n) {
    super(ws,n);
    this.type=type;
    try {
       // Property.parse converts the text according to type; any exception, checked or not, is
       // wrapped together with this node.
       this.value=Property.parse(type,value);
    } catch (Exception ex) {
     e=new CategoryException(node,"invalid constant value",ex);
    }
  }

  /**
   * Constructor of SimpleExpr.
   * @param type
   * @param value
   * @param n
   */
  public SimpleExpr(Workspace ws, int type, int cardinality,String[] value, Element n) {
    super(ws,n);
    this.type=type;
    this.cardinality=cardinality;
    try {
       this.value=Property.parse(type,cardinality,value);
    } catch (Exception ex) {
     e=new CategoryException(node,"invalid constant value",ex);
   }
  }

  /**
   * Method getCardinality.
   * @return int
   */
  public int getCardinality() {
     return cardinality;
  }

  /**
   * Method setCardinality.
   * @param cardinality
   */
  public void setCardinality(int cardinality) {
    this.cardinality=cardinality;
  }

     
  /**
   * Method getType.
   * @return int
   */
  public int getType() {
    return type;
  }

  /**
   * Method setType.
   * @param type
   */
  public void setType(int type) {
    this.type=type;
  }

  /**
   * Method getValue.
   * @return Object
   */
  public Object getValue() {
    return value;
  }

  /**
   * Method setValue.
   * @param value
   */
  public void setValue(Object value) {
    this.value=value;
  }

  /**
   * Method toString.
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Any cardinality other than singleton treats value as a Collection; BAG uses braces and every
    // other value uses brackets. Items are not quoted: a bag of literals a and b prints {a, b},
    // while a single literal hello prints "hello", a single uri x prints 'x', and numbers print
    // bare.
    StringBuffer sb = new StringBuffer();
    if (cardinality!=ICardinality.SINGLETON) {
       // bag or sequence
       if (cardinality == ICardinality.BAG) {
          sb.append('{');
       } else {
          // sequence
          sb.append('[');
       }
       Iterator iter = ((Collection) this.value).iterator();
       while (iter.hasNext()) {
          sb.append(Property.toString(type,iter.next()));
          if(iter.hasNext()) {
             sb.append(", ");
          }
       }
       if (cardinality == ICardinality.BAG) {
          sb.append('}');
       } else {
          // sequence
          sb.append(']');
       }
    } else {
       // literal values are double-quoted, uris single-quoted
       if (type==IType.LITERAL) {
          sb.append('"');
       } else if (type == IType.URI) {
          sb.append('\'');
       }
       sb.append(Property.toString(type,value));
       if (type==IType.LITERAL) {
          sb.append('"');
       } else if (type==IType.URI) {
          sb.append('\'');
       }
    }
    return sb.toString();
  }

  /**
   * Method write.
   * @param w
   * @param offset
   * @throws IOException
   * @see com.ibm.pvctools.ucp.category.Expr#write(Writer, String)
   */
  public void write(Writer w, String offset) throws IOException {
    // Collection items go one per li line, indented one space deeper than offset; any cardinality
    // other than bag is written as sequence.
    w.write(offset);
    if (cardinality!=ICardinality.SINGLETON) {
       w.write("<complex-value type=\"");
       w.write(getTypeString());
       w.write("\" cardinality=\"");
       if (cardinality == ICardinality.BAG) {
          w.write("bag");
       } else w.write("sequence");
       w.write("\">\n");
       Iterator iter = ((Collection) this.value).iterator();
       while (iter.hasNext()) {
           Object o=iter.next();
           w.write(new StringBuffer(String.valueOf(offset)).append(" ").toString());
           w.write("<li>");
           w.write(Property.toString(type,o));
           w.write("</li>\n");
       }
       w.write(offset);
       w.write("</complex-value>");
    } else {
       // single value
       w.write("<simple-value type=\"");
       w.write(getTypeString());
       w.write("\">");
       w.write(Property.toString(type,value));
       w.write("</simple-value>");
    }
    w.write("\n");
  }

  /**
   * Method evaluate.
   * @param profile
   * @return Object
   * @throws CategoryException
   * @see com.ibm.pvctools.ucp.category.Expr#evaluate(Profile)
   */
  public Object evaluate(Profile profile) throws CategoryException {
    // Returns the stored value object itself on every call.
    if (e!=null) {
       logger.error(this,"evaluate",e.getMessage());
       throw e;
    } else {
       logger.info(this,"evaluate",new StringBuffer().append("'").append(this.toString()).append("' returns: ").append(value).toString());
       return value;
    }
  }

  /**
   * Reverse of Predicate.getValueType; 0 or any unlisted type yields null.
   */
  public String getTypeString() {
    switch(type) {
      case IType.LITERAL: return "literal";
      case IType.DIMENSION : return "dimension";
      case IType.NUMBER: return "number";
      case IType.RATIONAL: return "rational";
      case IType.URI: return "uri";
      case IType.BOOLEAN:
      { return "boolean"; }
      default: return null;
    }
  }
}
