package com.ibm.pvctools.ucp.engine;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 *   An exemplary provider which extracts the CC/PP information
 *   from the HTTP headers, merges orphaned profile diffs, and otherwise
 *   falls back to mapping the User-Agent.
 *
 *   @see     com.ibm.pvctools.ucp.IProvider
 *   @see     com.ibm.pvctools.ucp.Component
 *   @see     com.ibm.pvctools.ucp.Property
 *   @see     com.ibm.pvctools.ucp.engine.Adapter
 */

public class UCPAdapter extends HttpAdapter implements com.ibm.pvctools.ucp.IProvider {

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

    /**
     *   Creates an HTTP request provider
     *   @param  ws  the CCPP workspace this provider is associated with
     *   @param  cfg the configuration used for this instance
     *   @param  name  the name of the provider
     */
    public UCPAdapter (com.ibm.pvctools.ucp.Workspace ws,
                          Map cfg, String name) {
        super (ws, cfg, name);
    }

    /**
     *   Generates a Profile object for given request.
     *   see {@link com.ibm.pvctools.ucp.IProvider#getProfile(javax.servlet.http.HttpServletRequest)}
     */
    public com.ibm.pvctools.ucp.Profile getProfile (HttpServletRequest req) {
        // Same lookup order as UAProfAdapter, but headers are searched with an empty name prefix:
        // complete profile, then numbered orphaned diffs, then the User-Agent mapping.
        com.ibm.pvctools.ucp.Profile profile = null;

        // Lookup http headers starting with ""
        profile = getProfile(req, "");

        if (profile!=null) {
            // match found
            return profile;
        }

        // check for orphaned header diff
        profile = getOrphanedProfileDiff (req, "", 1);
        // Numbering starts at 1 and stops at the first gap; with diffs 1, 2 and 4, diff 4 is never
        // read.
        if (profile!=null) {
            // found first orphaned header diff
            // check for remaining diffs
            int diffNr = 2;
            while (true) {
                // Later diffs are folded into the profile from diff 1 in ascending order; merge's
                // return value, if any, is unused.
                com.ibm.pvctools.ucp.Profile prof = getOrphanedProfileDiff (req, "", diffNr);
                if (prof==null) {
                    // no further orphaned diffs found, exit loop
                    break;
                }
                // found orphaned profile diff, merge profiles
                merge (profile, prof);
                diffNr++;
            }
            // all orphaned diffs merged with profile, wrap up
            return profile;
        }

        // no "" headers found - try for other matches
        profile = mapUserAgent (req);
        if (profile!=null) {
            return profile;
        }

        logger.info (this, "getProfile", "Adapter '" + name + "': No profile information found");
        // Null only when all three sources fail; the miss is logged at info level first.
        return null;
    }
}
