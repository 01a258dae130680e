/*
 * A leaf expression naming one profile property, optionally qualified by a component type.
 * evaluate looks the property up in the Profile and returns its raw value, throwing a
 * CategoryException when the profile is null or the property is absent; no type check happens
 * here. write emits the property element that Predicate.parseSimple reads back.
 */
package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Workspace;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;

public class PropertyExpr extends Expr {  
  private static final String copyright = "/***********************************************************************\n"+
                                          " * Example Confidential OCO Source Material\n" +
                                          " * Product #5724-C94, #5724-B88,\n" +
                                          " * (C) COPYRIGHT Example Corp., 2002.\n" +
                                          " *\n" +
                                          " * The source code for this program is not published or otherwise divested\n" +
                                          " * of its trade secrets, irrespective of what has been deposited with the\n" +
                                          " * U. S. Copyright Office.\n" +
                                          " ***********************************************************************/\n";
  /**
   * A null value means the property is looked up by name alone.
   */
  protected String componentType=null;
  protected String propertyName=null;

  /**
   * Constructor of PropertyExpr.
   * @param componentType
   * @param propertyName
   * @param n
   */
  public PropertyExpr(Workspace ws, String componentType, String propertyName, Element n) {
    super(ws,n);
    this.componentType=componentType;
    this.propertyName=propertyName;
  }

  /**
   * Method getComponentType.
   * @return String
   */
  public String getComponentType() {
    return componentType;
  }

  /**
   * Method setComponentType.
   * @param componentType
   */
  public void setComponentType(String componentType) {
    this.componentType=componentType;
  }

  public String getPropertyName() {
    return propertyName;
  }

  /**
   * Method setPropertyName.
   * @param propertyName
   */
  public void setPropertyName(String propertyName) {
    this.propertyName=propertyName;
  }

  /**
   * Method toString.
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Shows only the text after '#', so component "S#Hardware" with name "Vendor" gives
    // "Hardware.Vendor"; a component without '#' gives ".Vendor".
    StringBuffer sb = new StringBuffer();
    if (componentType!=null) {
       int hash = componentType.indexOf('#');
       if (hash>=0) {
          sb.append(componentType.substring(hash+1));
       }
       sb.append('.');
    }
    sb.append(propertyName);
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
    // Writes the full component rather than the shortened form; a component containing '#' is
    // taken verbatim by Predicate.getComponent when the XML is parsed again.
    w.write(offset);
    w.write("<property ");
    if (componentType!=null) {
       w.write("component=\"");
       w.write(componentType);
       w.write("\" ");
    }
    w.write("name=\"");
    w.write(propertyName);
    w.write("\"");
    w.write("/>\n");
   }

  /**
   * Method evaluate.
   * @param profile
   * @return Object
   * @throws CategoryException
   * @see com.ibm.pvctools.ucp.category.Expr#evaluate(Profile)
   */
  public Object evaluate(Profile profile) throws CategoryException {
    // Both failure cases build the exception first, so it is logged and thrown in one place. A
    // property that exists but holds a null value is returned as null without error.
    Object ret=null;
    CategoryException ex=null;

    if (profile!=null) {
       Property prop=null;
       if (componentType == null) {
          prop=profile.getProperty(propertyName);
       } else {
          prop=profile.getProperty(componentType,propertyName);
       }
       if (prop!=null) {
          ret=prop.getValue();
       } else {
          ex=new CategoryException(node,new StringBuffer().append("invalid property reference [").append(componentType).append(", ").append(propertyName).append("]").toString());
       } 
    } else {
       ex=new CategoryException(node,new StringBuffer().append("invalid property reference [").append(componentType).append(", ").append(propertyName).append("] (null profile)").toString());
    }
     
    if (ex!=null) {
       logger.error(this,"evaluate",ex.getMessage());
       throw ex;
    } else {
       logger.info(this,"evaluate",new StringBuffer().append("'").append(this.toString()).append("' returns: ").append(ret).toString());
       return ret;
    }
  }
}
