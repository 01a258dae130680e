package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Workspace;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import org.w3c.dom.Element;

/**
 * A binary expression combines two sub-expressions with an operator
 * such as a comparison (e.g., less-than or contains). The three
 * possible sub-expressions of a binary expression (left operand,
 * operator and right operand) can be accessed by the get/set methods
 * provided for each.
 */
public class BinaryExpr extends Expr implements IOperation
{
    private static final String copyright = "/***********************************************************************\n * Acme Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Acme Widgets Inc., 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";

    private Expr arg1 = null;
    private int  op   = 0;
    private Expr arg2 = null;

    /**
     * Creates a binary expression using the given operator.
     *
     * @param ws The workspace to which this BinaryExpr belongs.
     *
     * @param e1  the left operand of the binary expression.
     *
     * @param op  the type of binary expression (e.g., a comparison)
     *
     * @param e2  the right operand of the binary expression.
     *
     * @param n   the element from which the expression was parsed.
     */
    public BinaryExpr(Workspace ws, Expr e1, int op, Expr e2, Element n)
    {
	super(ws, n);
	this.arg1 = e1;
	this.op = op;
	this.arg2 = e2;
    }


    /**
     * Returns the left operand of this BinaryExpr.
     *
     * @return The left operand as an Expr.
     */
    public Expr getLeftOperand()
    {
	return arg1;
    }


    /**
     * Sets the left operand of this BinaryExpr to given Expr.
     *
     * @param expression The new left operand as an Expr
     */
    public void setLeftOperand(Expr expression)
    {
	arg1 = expression;
    }


    /**
     * Returns the right operand of this BinaryExpr.
     *
     * @return The right operand as an Expr.
     */
    public Expr getRightOperand()
    {
	return arg2;
    }


    /**
     * Sets the right operand of this BinaryExpr to given Expr.
     *
     * @param expression The new right operand as an Expr
     */
    public void setRightOperand(Expr expression)
    {
	arg2 = expression;
    }


    /**
     * Returns the operation of this BinaryExpr
     *
     * @return The operation as an int.
     */
    public int getOperation()
    {
	return op;
    }


    /**
     * Sets the operation of this BinaryExpr to given operation.
     *
     * @param operator The new operation as an int.
     *
     * @exception IllegalArgumentException If given operator has invalid value.
     */
    public void setOperation(int operator) throws IllegalArgumentException
    {
	if((operator < IOperation.GT || operator > IOperation.PR) && operator < 99 ||
	   operator > IOperation.NOT)
	    throw new IllegalArgumentException("Invalid value '"+
					       operator+
					       "' for operator; must be one of 'IOperation'.");
	op = operator;
    }


    /**
     * Returns a String containing syntax of this binary expression
     * using its operator and parentheses around the
     * sub-expression.
     * @return The String containing the syntax of this Expr
     */
    public String toString()
    {
	StringBuffer sb = new StringBuffer();
	sb.append('(');
	sb.append(arg1.toString());
	switch(op){
	case GT: sb.append(" > "); break;
	case GE: sb.append(" >= "); break;
	case LT: sb.append(" < "); break;
	case LE: sb.append(" <= "); break;
	case EQ: sb.append(" == "); break;
	case NE: sb.append(" != "); break;
	case IN: sb.append(" in "); break;
	case SU: sb.append(" is subset of "); break;
	case PR: sb.append(" is prefix of "); break;
	default: break;
	}
	sb.append(arg2.toString());
	sb.append(')');
	return sb.toString();
    }



    /**
     * Writes a representation of this Expr in XML according to its
     * usual syntax (see categories.dtd).
     *
     * @param w The java.io.Writer to which the XML should be written.
     *
     * @param offset The String containing indentation to be used.
     */
    public void write(Writer w, String offset) throws IOException
    {
	w.write(offset);
	switch(op){
	case GT: w.write("<greater-than>\n"); break;
	case GE: w.write("<greater-than-equals>\n"); break;
	case LT: w.write("<less-than>\n"); break;
	case LE: w.write("<less-than-equals>\n"); break;
	case EQ: w.write("<equals>\n"); break;
	case NE: w.write("<differs>\n"); break;
	case IN: w.write("<contains>\n"); break;
	case SU: w.write("<subset>\n"); break;
	case PR: w.write("<prefix>\n"); break;
	default: break;
	}
	arg1.write(w, offset + "  ");
	arg2.write(w, offset + "  ");
	w.write(offset);
	switch(op){
	case GT: w.write("</greater-than>\n"); break;
	case GE: w.write("</greater-than-equals>\n"); break;
	case LT: w.write("</less-than>\n"); break;
	case LE: w.write("</less-than-equals>\n"); break;
	case EQ: w.write("</equals>\n"); break;
	case NE: w.write("</differs>\n"); break;
	case IN: w.write("</contains>\n"); break;
	case SU: w.write("</subset>\n"); break;
	case PR: w.write("</prefix>\n"); break;
	default: break;
	}
    }


    /**
     * Attempts to evaluate this binary expression given the data in
     * given profile, and returns the result as either true or
     * false.
     *
     * @param profile The Profile whose property values will be used
     * when evaluating the expression.
     *
     * @return The boolean value of the expression
     *
     * @exception CategoryException if any error occurs during
     * evaluation (e.g., if the left- or right-hand operands cannot be
     * evaluated or if the operator is not consistent with the
     * evaluated operands, etc).
     */
    public Object evaluate(Profile profile) throws CategoryException
    {
	Object v1 = arg1.evaluate(profile);

	Object v2      = null;
	Object ret     = null;
	CategoryException ex = null;

	// compareValues results: 1 = equal, 2 = greater, 3 = less
	switch(this.op){
	case GT:
	    v2 = arg2.evaluate(profile);
	    if(Property.equalType(v1, v2)        &&
	       Property.getCardinality(v1) == ICardinality.SINGLETON  &&
	       Property.getCardinality(v2) == ICardinality.SINGLETON)
		ret = Property.compareValues(v1, v2) == 2 ?
		      Boolean.TRUE : Boolean.FALSE;
	    else ex = new CategoryException(node,
					    "incompatible argument types for greater-than relation ("+
					    Property.getTypeString(v1)+
					    ", "+
					    Property.getTypeString(v2)+
					    ")");
	    break;
	case GE:
	    v2 = arg2.evaluate(profile);
	    if(Property.equalType(v1, v2)        &&
	       Property.getCardinality(v1) == ICardinality.SINGLETON  &&
	       Property.getCardinality(v2) == ICardinality.SINGLETON) {
                int rc = Property.compareValues(v1, v2);
		ret = rc == 2 || rc == 1 ?
		      Boolean.TRUE : Boolean.FALSE;
	    } else {
		ex = new CategoryException(node,
					   "incompatible argument types for greater-than-equals relation ("+
					   Property.getTypeString(v1)+
					   ", "+
					   Property.getTypeString(v2)+
					   ")");
            }
	    break;
	case LT:
	    v2 = arg2.evaluate(profile);
	    if(Property.equalType(v1, v2)        &&
	       Property.getCardinality(v1) == ICardinality.SINGLETON  &&
	       Property.getCardinality(v2) == ICardinality.SINGLETON)
		ret = Property.compareValues(v1, v2) == 3 ?
		      Boolean.TRUE : Boolean.FALSE;
	    else ex = new CategoryException(node,
					    "incompatible argument types for less-than relation ("+
					    Property.getTypeString(v1)+
					    ", "+
					    Property.getTypeString(v2)+
					    ")");
	    break;
	case LE:
	    v2 = arg2.evaluate(profile);
	    if(Property.equalType(v1, v2)        &&
	       Property.getCardinality(v1) == ICardinality.SINGLETON  &&
	       Property.getCardinality(v2) == ICardinality.SINGLETON) {
                int rc = Property.compareValues(v1, v2);
		ret = rc == 3 || rc == 1 ?
		      Boolean.TRUE : Boolean.FALSE;
            } else {
		ex = new CategoryException(node,
					   "incompatible argument types for less-than-equals relation ("+
					   Property.getTypeString(v1)+
					   ", "+
					   Property.getTypeString(v2)+
					   ")");
            }
	    break;
	case EQ:
	    v2 = arg2.evaluate(profile);
	    if(!Property.equalType(v1, v2))
		ex = new CategoryException(node,
					   "incompatible argument types for equals relation ("+
					   Property.getTypeString(v1)+
					   ", "+
					   Property.getTypeString(v2)+
					   ")");
	    else ret = Property.compareValues(v1, v2) == 1 ?
		           Boolean.TRUE : Boolean.FALSE;
	    break;
	case NE:
	    v2 = arg2.evaluate(profile);
	    if(!Property.equalType(v1, v2))
		ex = new CategoryException(node,
					   "incompatible argument types for differs relation ("+
					   Property.getTypeString(v1)+
					   ", "+
					   Property.getTypeString(v2)+
					   ")");
	    else ret = Property.compareValues(v1, v2) != 1 ?
		           Boolean.TRUE : Boolean.FALSE;
	    break;
	case IN:
	    v2 = arg2.evaluate(profile);
	    if(Property.getType(v1) == Property.getType(v2) &&
	       Property.getCardinality(v1) == ICardinality.SINGLETON             &&
	       Property.getCardinality(v2) != ICardinality.SINGLETON)
	    {
		ret = ((Collection)v2).contains(v1) ?
		      Boolean.TRUE : Boolean.FALSE;
	    } else {
		ex = new CategoryException(node,
					   "incompatible argument types for contains relation ("+
					   Property.getTypeString(v1)+
					   ", "+
					   Property.getTypeString(v2)+
					   ")");
	    }
	    break;
	case SU:
	    v2 = arg2.evaluate(profile);
	    if(Property.equalType(v1, v2)        &&
	       Property.getCardinality(v1) == ICardinality.BAG  &&
	       Property.getCardinality(v2) == ICardinality.BAG)
            {
                int rc = Property.compareValues(v1, v2);
		ret = rc == 3 || rc == 1 ?
		      Boolean.TRUE : Boolean.FALSE;
	    }
            else {
		ex = new CategoryException(node,
					   "incompatible argument types for subset relation ("+
					   Property.getTypeString(v1)+
					   ", "+
					   Property.getTypeString(v2)+
					   ")");
            }
	    break;
	case PR:
	    v2 = arg2.evaluate(profile);
	    if(Property.equalType(v1, v2)        &&
	       Property.getCardinality(v1) == ICardinality.SEQUENCE  &&
	       Property.getCardinality(v2) == ICardinality.SEQUENCE) {
                int rc = Property.compareValues(v1, v2);
		ret = rc == 3 || rc == 1 ?
		      Boolean.TRUE : Boolean.FALSE;
            } else {
		ex = new CategoryException(node,
                                           "incompatible argument types for prefix relation ("+
                                           Property.getTypeString(v1)+
                                           ", "+
                                           Property.getTypeString(v2)+
                                           ")");
            }
	    break;
	default:
	    ex = new CategoryException(node,
				       "unknown binary expression (operation="+this.op+")");
	    break;
	}
	if(ex != null) {
            logger.error(this, "evaluate", ex.getMessage());
            throw ex;
        }
	logger.info(this, "evaluate", "'"+toString()+"' returns: "+ret);
	return ret;
    }
}
