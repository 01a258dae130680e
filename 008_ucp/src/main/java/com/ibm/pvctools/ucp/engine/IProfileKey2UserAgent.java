package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.UCPException;

//===========================================================================
//                      interface IProfileKey2UserAgent
/**
 * An interface that is implemented by profile key to user agent
 * translators.
 *
 */
public interface IProfileKey2UserAgent 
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
	//							setProfileProvider
	//---------------------------------------------------------------------
	/**
	 * This method sets the {@link IProvider} to be used for obtaining the actual
	 * profiles.
	 *
	 * @param	provider	An {@link IProvider} from the UCP core.
	 */
	public void setProfileProvider(IProvider provider);

	//---------------------------------------------------------------------
	//								getUserAgent
	//---------------------------------------------------------------------
	/**
	 * Returns a valid user agent string corresponding to some profile key.
	 *
	 * @param	profileKey	The key of the profile one is attempting to translate.
	 * @return	The user agent string.
	 */
	public String getUserAgent(String profileKey) throws UCPException;

}
