package com.ibm.pvctools.ucp.util;

import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.engine.IProfileKey2UserAgent;

/**
 * User-Agent mapper converts profile keys to user-agent strings
 *
 */
public class UserAgentMapper
{
    private static final String copyright = "/***********************************************************************\n * Vendor Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Sample Vendor Ltd, 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";

    private IProfileKey2UserAgent mapper = null;
    private ILogger logger = null;

    /**
     * Constructor
     * @param ws target workspace holding user-agent-to-profile-key maper.
     *           Note that the profile document provider must first be made known to the
     *           mapper by calling setProfileProvider()
     * @exception Exception thrown if ws does not have a mapper configured
     */
    public UserAgentMapper(Workspace ws) throws Exception
    {
        this.mapper = ws.getProfileKey2UserAgentMapper();
        // After construction mapper is never null, so the methods below use it without a check.
        if(mapper == null){
            throw new Exception("now user-agent-to-profile-key mapper configured");
        }

        this.logger = ws.getLogger();
    }

    /**
     * Set profile provider to be used by the mapper.
     */
    public void setProfileProvider(IProvider pp){
        mapper.setProfileProvider(pp);
    }

    /** get user-agent string; returns the profile key itself if the mapper fails */
    public String getUserAgent(String profileKey)
    {
        // Only UCPException is caught and logged, and the profile key is returned in its place.
        // Other runtime exceptions reach the caller.
        try{
            return mapper.getUserAgent(profileKey);
        }catch(UCPException ue){
            logger.error("com.ibm.pvctools.ucp.util.UserAgentMapper","getUserAgent","Exception in user-agent mapper: ",ue);
            return profileKey;
        }
    }
}
