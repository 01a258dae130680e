package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.Profile;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
  *   Base class for Normalizer.
  *   Normalizers are helper abstract classes a provider implementation
  *   can use, to convert a profile into a normalized representation. The
  *   concrete subclasses have to implement the method normalize(Profile)
  *   for normalizing the given profile instance.
  */
public abstract class Normalizer implements com.ibm.pvctools.ucp.IProvider {

    private static final String copyright =
      "/***********************************************************************\n"
    + " * IBM Confidential OCO Source Material\n"
    + " * Product #5724-C94, #5724-B88,\n"
    + " * (C) COPYRIGHT International Business Machines Corp., 2002.\n"
    + " *\n"
    + " * The source code for this program is not published or otherwise divested\n"
    + " * of its trade secrets, irrespective of what has been deposited with the\n"
    + " * U. S. Copyright Office.\n"
    + " ***********************************************************************/\n";

    protected com.ibm.pvctools.ucp.IProvider       provider         = null;
    protected String                               targetSchema     = null;
    protected com.ibm.pvctools.ucp.Workspace       workspace        = null;
    protected Map                                  configuration    = null;
    protected com.ibm.pvctools.ucp.util.ILogger    logger           = null;

    /**
     * Requires non-null ws and cfg: the logger is read from ws and the target schema from cfg
     * before any subclass code runs.
     */
    protected Normalizer (com.ibm.pvctools.ucp.Workspace ws, Map cfg,
                          com.ibm.pvctools.ucp.IProvider provider) {
        this.provider  = provider;
        this.workspace = ws;
        this.configuration = cfg;
        this.logger    = ws.getLogger();
        Object obj = cfg.get ("target_schema");
        // Only a String stored under "target_schema" is used; a missing or non-String value leaves
        // the schema null. The setter can be overridden and is called here, during construction,
        // so an override runs before the subclass's own field initialisers.
        setTargetSchema ((obj instanceof String) ? (String)obj : null);
        return;
    }

    /**
     * Returns human-readable name for this provider adapter.
     * @return  human-readable name
     */
    public String getName () {
        // Name, keys and descriptions pass straight through from the wrapped provider; only
        // profiles are normalized.
        return provider.getName();
    }

    /**
     * Returns the profile keys supported by the wrapped provider.
     * @return  set containing all supported profile keys (Strings)
     * @see     #getProfileDescription
     */
    public Set getProfileKeys () {
        return provider.getProfileKeys();
    }

    /**
     * Returns a human-readable description for this provider.
     * @param   profileKey  the profile key specifying a profile
     * @return  description
     */
    public String getProfileDescription (String profileKey) {
        return provider.getProfileDescription (profileKey);
    }

    /**
     * Returns the normalized profile data for the given profile key.
     * @param   profileKey  the profile key specifying a profile
     */

    public com.ibm.pvctools.ucp.Profile getProfile (String profileKey) {
        // normalize gets exactly what the wrapped provider returns, so it must cope with null when
        // that provider finds no profile.
        return normalize (provider.getProfile (profileKey));
    }

    /**
     * Returns the normalized profile data for the given servlet request.
     * @param   req   a servlet request
     * @return  profile  generated profile data
     */
    public com.ibm.pvctools.ucp.Profile getProfile (HttpServletRequest req) {
        return normalize (provider.getProfile (req));
    }

    /**
     * Normalizes the profile passed in as argument.
     * @param   profile  the profile to be normalized
     * @return  the normalized profile
     */
    public abstract Profile normalize (Profile profile);

    /**
     * Returns the wrapped provider.
     * @return  the wrapped provider
     */
    public IProvider getProvider () {
        return provider;
    }

    /**
     * Returns the (target) schema of the normalizer.
     * @return  the name of the (target) schema
     */
    public String getTargetSchema () {
        return targetSchema;
    }

    /**
     * Sets the (target) schema of the normalizer to the given value.
     * @param   schema   the new (target) schema name
     */
    public void setTargetSchema (String schema) {
        // Changes only the stored name; profiles already normalized are not revisited.
        this.targetSchema = schema;
    }
}
