package com.ibm.pvctools.ucp.engine;

//===========================================================================
//                      interface IUserAgent2ProfileKey
/**
 * An interface that is implemented by user agent to profile key
 * translators.
 *
 */
public interface IUserAgent2ProfileKey
{

	/** Copyright notice. */
	static final String copyright =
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
	//								getProfileKey
	//---------------------------------------------------------------------
	/**
	 * Returns a profile key for a user agent.
	 *
	 * @param	userAgent	A user agent identifier (someone's user agent string
	 *						at this point).
	 * @return	If suceeded return a profile key, otherwise a null.
	 */
	public String getProfileKey(String userAgent);

}
