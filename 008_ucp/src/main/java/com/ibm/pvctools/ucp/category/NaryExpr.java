/*
 * Combines a list of operand expressions with logical AND or OR. evaluate walks the operands left
 * to right, stops early once the result is settled, and requires each operand it compares to be a
 * single Boolean. toString joins the operand texts with the operator word, and write wraps the
 * operand XML in <and> or <or> elements, two spaces deeper per level.
 */
package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Workspace;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
  * Class for logical operators that are not negations.
  *
  */
public class NaryExpr extends Expr implements IOperation
{
 private static final String copyright = 
    ICopyright.COPYRIGHT;

    /**
     * Operands are kept as given and iterated in order; each element must be an Expr.
     */
    private List args = null;
    private int op = 0;

    public NaryExpr(Workspace ws, int op, List args, Element n)
    {
        super(ws, n);
	this.op = op;
        this.args = args;
    }

    public List getOperands()
    {
        return args;
    }

    public void setOperands(List args)
    {
        this.args = args;
    }

    public int getOperation()
    {
        return op;
    }

    public void setOperation(int operator)
    throws
IllegalArgumentException
    {
	// Accepts 1 through 11 and 99 through 102: for example, 50 is below 99 but above 11 and is
	// rejected, and 103 exceeds NOT.
	if(((operator < 99) && ((operator < GT) || (operator > 11))) ||
	  (operator > NOT))
	    throw new IllegalArgumentException("Invalid value '" +
	      operator + "' for operator; must be one of 'IOperation'.");
        op = operator;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
	sb.append("(");
	Iterator iter = args.iterator();
	while(iter.hasNext())
	{
	    sb.append(((Expr)iter.next()).toString());
	    if(iter.hasNext())
		if(op == AND) sb.append(" and "); else
		if(op == OR)  sb.append(" or ");
	}
	sb.append(")");
	return sb.toString();
    }

    public void write(Writer w, String offset)
    throws
IOException
    {
	w.write(offset);
	if(op == AND) w.write("<and>\n"); else
	if(op == OR)  w.write("<or>\n");
	Iterator iter = args.iterator();
	while(iter.hasNext())
	    ((Expr)iter.next()).write(w, offset+"  ");
	w.write(offset);
	if(op == AND) w.write("</and>\n"); else
	if(op == OR)  w.write("</or>\n");
    }

    // return Boolean value of logical expression

    public Object evaluate(Profile profile)
    throws
CategoryException
    {
	CategoryException ex;
        Object v1 = null;
	Object v2 = null;
	int v1Type = 0;
	int v1Card = 0;
	Iterator iter = args.iterator();
	// At least one operand is required; with exactly one, the loop never runs and that value is
	// returned unchecked, whatever its type.
	if(iter.hasNext())
	{
	    v1 = ((Expr)iter.next()).evaluate(profile);
	    v1Type = Property.getType(v1);
	    v1Card = Property.getCardinality(v1);
	}
	else
	{
	    ex = new CategoryException(node, 
	      "at least 1 argument required in n-ary expression");
	    logger.error(this, "evaluate", ex.getMessage());
	    throw ex;
	}
	while(iter.hasNext())
	{
	    switch(op)
	    {
	    case AND:
		// operand must be a simple (cardinality 1) Boolean (type 2)
	        if((v1Type != IType.BOOLEAN) || (v1Card != ICardinality.SINGLETON))
		{
		    ex = new CategoryException(node,
		      "incompatible argument type for logical AND operation (" +
		      Property.getTypeString(v1) + ")");
		    logger.error(this, "evaluate", ex.getMessage());
		    throw ex;
		}
		// Short-circuit: a false operand settles AND, so the remaining operands are not evaluated.
		if(!((Boolean)v1).booleanValue())
		{
		    logger.info(this, "evaluate", "'" + toString() +
		      "' returns: " + v1);
		    return v1;
		}
		v2 = ((Expr)iter.next()).evaluate(profile);
	        // The next operand must match the first one's type and cardinality, so it is also a
	        // single Boolean for the next pass.
	        if((v1Type != Property.getType(v2)) ||
	          (v1Card != Property.getCardinality(v2)))
		{
		    ex = new CategoryException(node,
		    "incompatible argument types for logical AND operation (" +
		    Property.getTypeString(v1) + ", " +  
		    Property.getTypeString(v2) + ")");
		    logger.error(this, "evaluate", ex.getMessage());
		    throw ex;
		}
		break;

	    case OR:
		// operand must be a simple (cardinality 1) Boolean (type 2)
	        if((v1Type != IType.BOOLEAN) || (v1Card != ICardinality.SINGLETON))
		{
		    ex = new CategoryException(node,
		      "incompatible argument type for logical OR operation (" +
		      Property.getTypeString(v1) + ")");
		    logger.error(this, "evaluate", ex.getMessage());
		    throw ex;
		}
		// Short-circuit: a true operand settles OR and is returned at once.
		if(((Boolean)v1).booleanValue())
		{
		    logger.info(this, "evaluate", "'" + toString() +
		      "' returns: " + v1);
		    return v1;
		}
		v2 = ((Expr)iter.next()).evaluate(profile);
	        if((v1Type != Property.getType(v2)) ||
	          (v1Card != Property.getCardinality(v2)))
		{
		    ex = new CategoryException(node,
		    "incompatible argument types for logical OR operation (" +
		    Property.getTypeString(v1) + ", " +  
		    Property.getTypeString(v2) + ")");
		    logger.error(this, "evaluate", ex.getMessage());
		    throw ex;
		}
		break;

	    // Reached only for an op other than AND or OR, and only when there are two or more
	    // operands.
	    default:
		ex = new CategoryException(node, "unknown n-ary expression");
		logger.error(this, "evaluate", ex.getMessage());
		throw ex;
	    }
	    // Carries the latest value forward: for true and false and X, v1 becomes false after the
	    // second operand, and the next pass returns it without evaluating X.
	    v1 = v2;
	}
	logger.info(this, "evaluate", "'" + toString() + "' returns: " +
	  v1);
	return v1;
    }
}
