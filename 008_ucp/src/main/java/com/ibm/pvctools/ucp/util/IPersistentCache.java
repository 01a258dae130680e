package com.ibm.pvctools.ucp.util;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;

import java.util.HashMap;

/**
 * The IPersistentCache is a cache that provides support for persistent storage
 * of offline profiles and component defaults.
 * 
 * Implementations of this interface must ensure if they are persistent beyond
 * the scope of the current Java environment, after the exit() method has been
 * called the underlying data store has been updated and the data coherent.
 * 
 *  
 */
public interface IPersistentCache {
    /** copyright */
    String copyright = "/***********************************************************************\n"
            + " * Example Vendor Confidential OCO Source Material\n"
            + " * Product #5724-C94, #5724-B88,\n"
            + " * (C) COPYRIGHT Example Vendor Inc., 2002.\n"
            + " *\n"
            + " * The source code for this program is not published or otherwise divested\n"
            + " * of its trade secrets, irrespective of what has been deposited with the\n"
            + " * U. S. Copyright Office.\n"
            + " ***********************************************************************/\n";

    /**
     * Inits the cache using the given properties
     * 
     * @param workspace
     * @param properties
     */
    void init(Workspace workspace, HashMap properties) throws Exception;

    /**
     * Closes the cache and flushes the data to the persist store
     */
    void exit() throws Exception;

    /**
     * Caches the provided defaults under the tag.
     */
    void putDefaults(String tag, Component comp) throws Exception;

    /**
     * Deletes the defaults for the tag from the cache
     */
    void deleteDefaults(String tag) throws Exception;

    /**
     * Gets the defaults for the tag from the cache
     */
    Component getDefaults(String tag) throws Exception;

    /**
     * Deletes the defaults from the persist store
     */
    void deleteDefaults(int version) throws Exception;
    
    /**
     * Caches the profile under the name.
     */
    void putProfile(String name, Profile profile) throws Exception;

    /**
     * Retrieves the cached profile with the name.
     */
    Profile getProfile(String name) throws Exception;

    /**
     * Deletes profile info from the cache
     */
    void deleteProfile(String tag) throws Exception;
    
    /**
     * Deletes the profile from the persist store
     */
    void deleteProfile(int version) throws Exception;
}
