package com.ibm.pvctools.ucp.engine;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 *   An exemplary UAProf provider. Extracts CC/PP information from the
 *   HTTP request headers whose names start with "x-wap-", merges
 *   orphaned profile diffs, and otherwise falls back to mapping
 *   the User-Agent.
 *
 *   @see     com.ibm.pvctools.ucp.Component
 *   @see     com.ibm.pvctools.ucp.Property
 *   @see     com.ibm.pvctools.ucp.engine.Adapter
 */

public class UAProfAdapter extends HttpAdapter implements com.ibm.pvctools.ucp.IProvider {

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
    public UAProfAdapter (com.ibm.pvctools.ucp.Workspace ws,
                           Map cfg, String name) {
        super (ws, cfg, name);
    }

    /**
     *   Generates a Profile object for given request.
     *   see {@link com.ibm.pvctools.ucp.IProvider#getProfile(javax.servlet.http.HttpServletRequest)}
     */
    public com.ibm.pvctools.ucp.Profile getProfile (HttpServletRequest req) {
        // Lookup order: a complete profile from "x-wap-" headers, then numbered orphaned diffs,
        // then the User-Agent mapping; the first hit wins.
        com.ibm.pvctools.ucp.Profile profile = null;

        // Lookup http headers starting with "x-wap-"
        profile = getProfile(req, "x-wap-");

        if (profile!=null) {
            // match found
            return profile;
        }

        // check for orphaned header diff
        profile = getOrphanedProfileDiff (req, "x-wap-", 1);
        // Diffs are scanned from number 1 upward, and the scan stops at the first missing number:
        // with diffs 1, 2 and 4 present, diff 4 is never read.
        if (profile!=null) {
            // found first orphaned header diff
            // check for remaining diffs
            int diffNr = 2;
            while (true) {
                // Each later diff is merged into the profile of diff 1 in ascending order; merge's
                // return value, if any, is not used.
                com.ibm.pvctools.ucp.Profile prof = getOrphanedProfileDiff (req, "x-wap-", diffNr);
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

        // no "x-wap" headers found - search for other matches
        profile = mapUserAgent (req);
        if (profile!=null) {
            return profile;
        }

        logger.info (this, "getProfile", "Adapter '" + name + "': No profile information found");
        // Null means no source matched; a Normalizer wrapping this adapter passes it on to
        // normalize.
        return null;
    }
}
