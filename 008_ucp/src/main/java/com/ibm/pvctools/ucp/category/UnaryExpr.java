/*
 * Represents an expression node that applies a unary operator to one operand expression. The only
 * operator it evaluates is NOT. Evaluation first evaluates the operand against a Profile, requires
 * a single boolean, and returns its negation. Any other result type or operator is logged and
 * thrown as a CategoryException. write emits the operand's XML inside a not element, indented two
 * more spaces.
 */
package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Workspace;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;

public class UnaryExpr extends Expr
{
  private final static String copyright =
"/***********************************************************************\n"+
" * Northwind Confidential OCO Source Material\n"+
" * Product #5724-C94, #5724-B88,\n"+
" * (C) COPYRIGHT Northwind Systems Ltd., 2002.\n"+
" *\n"+
" * The source code for this program is not published or otherwise divested\n"+
" * of its trade secrets, irrespective of what has been deposited with the\n"+
" * U. S. Copyright Office.\n"+
" ***********************************************************************/\n";

   private Expr arg  = null;
   /**
    * Operation code; only setOperation range-checks it, the constructor stores any value.
    */
   private int  op   = 0;

   public UnaryExpr(Workspace ws, int op, Expr arg, Element n)
   {
      super(ws,n);
      this.op=op;
      this.arg=arg;
   }

   public Expr getOperand() { return arg;}
   public void setOperand(Expr e)  { arg=e; }

   public int getOperation() {return op;}
   public void setOperation(int nOP) throws IllegalArgumentException
   {
      // Accepts 1 to 11 and 99 to 102 inclusive; for example 50 or 0 throws and leaves op
      // unchanged.
      if ((nOP>=99 && nOP<=102) || (nOP>=1 && nOP<=11)) {
         // ok
      } else
         throw new IllegalArgumentException("Invalid value '"+nOP+"' for operator; must be one of 'IOperation'.");
      op = nOP;
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("not (").append(arg.toString()).append(")");
      return sb.toString();
   }

   public void write(Writer w, String indent) throws IOException
   {
      w.write(indent);
      if (op==IOperation.NOT)  w.write("<not>\n");   // 102: NOT
      arg.write(w, indent+"  ");
      w.write(indent);
      if (op==IOperation.NOT)  w.write("</not>\n");
   }

   public Object evaluate(Profile p) throws CategoryException
   {
      // The operand is evaluated before the operator is checked, so operand errors propagate
      // first.
      Object o   = arg.evaluate(p);
      Object ret = null;
      CategoryException ex = null;
      if (op==IOperation.NOT) {
         // single boolean value required
         if (Property.getCardinality(o)==ICardinality.SINGLETON && Property.getType(o)==IType.BOOLEAN) {
            boolean value = ((Boolean)o).booleanValue();
            // Returns the shared Boolean constants, so true yields Boolean.FALSE.
            ret = value ? Boolean.FALSE : Boolean.TRUE;
         } else
            ex = new CategoryException(node, "incompatible argument type for NOT ("+Property.getTypeString(o)+")");
      } else
         ex = new CategoryException(node, "unknown unary expression (operation="+op+")");
      // Both failure cases end here so each is logged before it is thrown.
      if (ex != null) {
         logger.error(this, "evaluate", ex.getMessage());
         throw ex;
      }
      logger.info(this, "evaluate", "'"+toString()+"' returns: "+ret);
      return ret;
   }

}
