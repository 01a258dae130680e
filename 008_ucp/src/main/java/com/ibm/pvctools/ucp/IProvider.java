package com.ibm.pvctools.ucp;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * A source of profiles: adapters, normalizers and unifiers of the engine.
 */
public interface IProvider
{
    /**
     * Returns the name of this provider.
     */
    public String getName();

    /**
     * Returns the keys (Strings) of the profiles this provider knows.
     */
    public Set getProfileKeys();

    /**
     * Returns a description of the profile with the given key, or null.
     */
    public String getProfileDescription(String profileKey);

    /**
     * Returns the profile with the given key, or null.
     */
    public Profile getProfile(String profileKey);

    /**
     * Returns the profile the given request describes, or null.
     */
    public Profile getProfile(HttpServletRequest request);
}
