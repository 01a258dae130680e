/*
 * Checks the workspace's cache: with room for two profiles, which entry a third put evicts depends
 * on the LRU setting, and defaults can be stored, read back and deleted.
 */
package com.ibm.pvctools.ucp.util;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J11: the in-memory cache evicts the least recently used or the first inserted entry.
 */
public class CacheTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Puts k1 and k2, reads k1, puts k3, and returns which of k1, k2 and k3 are still cached. */
    private String survivors(boolean lru) throws Exception
    {
        // Sets the LRU parameter to the argument and cuts the profile capacity from 100 to 2, so
        // putting k3 must evict one entry.
        Workspace ws = workspace(tmp.newFolder(), "<param name=\"LRU\" value=\"true\"/>",
            "<param name=\"LRU\" value=\"" + lru + "\"/>", "\"profile-capacity\" value=\"100\"", "\"profile-capacity\" value=\"2\"");
        Cache cache = ws.getCache();
        cache.putProfile("k1", new Profile(ws, U, "1", false));
        cache.putProfile("k2", new Profile(ws, U, "2", false));
        // Reading k1 makes it the most recently used: with LRU, k2 is evicted and the result is
        // "k1k3"; without it, k1, the first inserted, goes and the result is "k2k3".
        cache.getProfile("k1");
        cache.putProfile("k3", new Profile(ws, U, "3", false));
        StringBuffer sb = new StringBuffer();
        for (String key : new String[] { "k1", "k2", "k3" })
        {
            if (cache.getProfile(key) != null)
            {
                sb.append(key);
            }
        }
        return sb.toString();
    }

    @Test
    public void evictsTheLeastRecentlyUsedOrTheFirstInserted() throws Exception
    {
        assertEquals("k1k3", survivors(true));
        assertEquals("k2k3", survivors(false));
    }

    @Test
    public void keepsAndDeletesDefaults() throws Exception
    {
        Cache cache = workspace().getCache();
        Component defaults = new Component(workspace(), U + "HardwarePlatform", "D", false);
        cache.putDefaults("urn:d", defaults);
        assertSame(defaults, cache.getDefaults("urn:d"));
        cache.deleteDefaults("urn:d");
        assertNull(cache.getDefaults("urn:d"));
        // A null key is accepted by both deleteProfile and getProfile, the latter returning null.
        cache.deleteProfile(null);
        assertNull(cache.getProfile(null));
    }
}
