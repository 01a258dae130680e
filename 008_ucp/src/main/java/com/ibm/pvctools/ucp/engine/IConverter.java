package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.UCPException;

//===========================================================================
//                      interface IConverter
/**
 * This interface is implemented by converter classes that normalize the
 * value of an element.
 */
public interface IConverter
{

    /** Copyright notice. */
    public static final String copyright =
        "/***********************************************************************\n *" +
        " Examplesoft Confidential OCO Source Material\n *" +
        " Product #5724-C94, #5724-B88,\n *" +
        " (C) COPYRIGHT Examplesoft Inc., 2002.\n" +
        " *\n *" +
        " The source code for this program is not published or otherwise divested\n *" +
        " of its trade secrets, irrespective of what has been deposited with the\n *" +
        " U. S. Copyright Office.\n" +
        " ***********************************************************************/\n";

    //---------------------------------------------------------------------
    //                      Property normalize
    //---------------------------------------------------------------------
    /**
     * Extracts the value of an element from the given source at a given
     * position and normalizes it.
     *
     * @param  element  Reference to the current element.
     * @param  buf      The source buffer.
     * @param  pos      Start position in the buffer.
     * @param  endpos   Last position in the buffer.
     * @return          The normalized value property.
     */
	public Property normalize( Property element, String buf, int pos,
		int endpos ) throws UCPException;

}
