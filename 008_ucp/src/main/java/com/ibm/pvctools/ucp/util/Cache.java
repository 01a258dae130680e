package com.ibm.pvctools.ucp.util;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * This class implements a single-level primary cache and optional secondary cache.
 */
public class Cache {
    private static final String copyright =
        "/***********************************************************************\n" +
        " * Northwind Confidential OCO Source Material\n" +
        " * Product #5724-C94, #5724-B88,\n" +
        " * (C) COPYRIGHT Northwind Ltd., 2002.\n" +
        " *\n" +
        " * The source code for this program is not published or otherwise divested\n" +
        " * of its trade secrets, irrespective of what has been deposited with the\n" +
        " * U. S. Copyright Office.\n" +
        " ***********************************************************************/\n";

    /**
     * This field is static, so each Cache constructed replaces the logger used by all instances.
     */
    private static ILogger logger = null;
    
    /**
     * A bounded map that drops its eldest entry after any put leaving more than capacity entries.
     * With accessOrder true, get moves an entry to the end, so the eldest is the least recently
     * used (LRU). With false, the eldest is the first inserted (FIFO).
     */
    private static class PrimaryCache extends LinkedHashMap {
        private int capacity;
        final Cache owner;

        PrimaryCache(Cache cache, int capacity, float loadFactor, boolean accessOrder) {
            super(capacity+1, loadFactor, accessOrder);
            owner = cache;
            this.capacity = capacity;
        }

        protected boolean removeEldestEntry(Map.Entry eldest) {
            if (size() > capacity) {
                return true;
            }

            return false;
        }
    }
    
    // primary cache data structures
    private Map defaultsCache = null;
    /**
     * A primary map stays null when its capacity is configured as zero or less. Every method
     * checks for null and then uses only the secondary cache.
     */
    private Map profileCache = null;

    // secondary cache data structures
    private IPersistentCache cache2 = null;

    /**
     * Constructs a Cache instance using the supplied workspace.
     * This constructor attempts to instantiate the optional secondary cache and then
     * creates the primary cache.
     * @param ws     the active workspace
     */
    public Cache(Workspace ws) {
        // get logger
        this.logger = ws.getLogger();

        // get secondary cache configuration
        Config config = null;
        // A missing or unreadable secondary-cache element only leaves cache2 null; the primary
        // maps still work.
        try {
            Element secondaryCacheConfig = ws.getConfiguration("secondary-cache");
            if (secondaryCacheConfig!=null)
                config = new Config(secondaryCacheConfig);
        } catch (UCPException ue) {
            logger.error(this, "<init>", "Failed to read secondary-cache configuration.", ue);
        }
        if (config != null) {
            // Get the cache class and instantiate the cache object
            try {
                String className = config.getClassName();
                if (className == null)
                    logger.error(this, "<init>", "Failed to attach secondary cache: No 'class' attribute specified in secondary-cache configuration");
                else {
                    // Naming this class itself as the secondary cache is rejected, so a Cache is
                    // never attached as its own secondary level.
                    if (cacheClass == null) {
                        try {
                            cacheClass = Class.forName("com.ibm.pvctools.ucp.util.Cache");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                    }

                    if (className.equals(cacheClass.getName()))
                        logger.error(this, "<init>", "Failed to attach secondary cache '"+className+"'");
                    else {
                        try {
                            // A class that does not implement IPersistentCache is reported here. A
                            // missing class or a failed instantiation falls through to the outer
                            // catch, which logs only the message.
                            cache2 = (IPersistentCache) (Class.forName(className)).newInstance();
                        } catch (ClassCastException c) {
                            logger.error(this, "<init>", "Failed to attach secondary cache: Class '" +
                                                         className +
                                                         "' does not implement the com.ibm.pvctools.ucp.util.IPersistentCache interface");
                        }
                    }

                    // cache2 stays null when the class cannot be loaded, instantiated or cast, and
                    // the secondary level is then skipped in every method.
                    if (cache2 != null) {
                        logger.info(this, "<init>", "Secondary cache class '"+className+"' instantiated");

                        // initialize the cache
                        cache2.init(ws,config.getParameters());
                        
                        logger.info(this, "<init>", "Secondary cache configured (cache class:"+className+")");
                    }
                }
            } catch (Exception e) {
                cache2 = null;
                logger.error(this, "<init>", "Failed to attach secondary cache: " + e.getMessage());
            }
        }
        
        // create primary cache
        config = null;
        try {
            // A missing or unreadable primary-cache element is logged, and all defaults below
            // apply.
            config = new Config(ws.getConfiguration("primary-cache"));
        } catch (Exception e) {
            logger.error(this, "<init>", "Failed to read primary-cache configuration: " + e.getMessage());
        }

        boolean lru = true; // primary cache policy is LRU default
        if (config != null) {
            // Only the value "false", in any letter case, selects FIFO; any other value keeps LRU.
            String value = config.getParameter("LRU");
            if (value != null)
                if (value.equalsIgnoreCase("false"))
                    lru=false;
        }
        logger.info(this, "<init>", "Primary cache: "+(lru ? "LRU" : "FIFO"));
        
        int profileCapacity = 100; // primary profile cache capacity default
        if (config != null) {
            String value = config.getParameter("profile-capacity");
            if (value != null) {
                try {
                    // A non-numeric value keeps the default of 100. A zero or negative value is
                    // accepted and disables the profile cache.
                    profileCapacity = Integer.parseInt(value);
                } catch (Exception e) {
                    logger.error(this, "<init>", "Invalid profile cache capacity '" + value + "'; using default value "+profileCapacity);
                }
            }
        }
        if (profileCapacity > 0) {
            // The map keeps profileCapacity entries. For 100 it evicts when a put brings it to 101
            // entries, leaving 100.
            // Collections.synchronizedMap locks on the wrapper itself, which is why the methods
            // below synchronize on this same object.
            this.profileCache = Collections.synchronizedMap(new PrimaryCache(this, profileCapacity, .75f, lru));
            logger.info(this, "<init>", "Primary profile cache - capacity="+profileCapacity);
        }

        // This default is derived after profile-capacity is read. Profile-capacity 50 alone gives
        // 300 defaults entries, and profile-capacity 0 alone disables both primary maps.
        int defaultsCapacity = 6*profileCapacity; // primary defaults cache capacity default
        if (config != null) {
            String value = config.getParameter("defaults-capacity");
            if (value != null) {
                try {
                    defaultsCapacity = Integer.parseInt(value);
                } catch (Exception e) {
                    logger.error(this, "<init>", "Invalid defaults cache capacity '" + value + "'; using default value "+defaultsCapacity);
                }
            }
        }
        if (defaultsCapacity > 0) {
            this.defaultsCache = Collections.synchronizedMap(new PrimaryCache(this, defaultsCapacity, .75f, lru));
            logger.info(this, "<init>", "Primary defaults cache - capacity="+defaultsCapacity);
        }
    }

    /**
     * Stores a defaults component in the cache.
     * A defaults component is a component that contains no content, it only
     * contains metadata (i.e. properties and relations).
     * @param defaultsURI  the URI of the resource the defaults is being stored.
     * @param defaults     the defaults to store.
     */
    public void putDefaults(String defaultsURI, Component defaults) {
        // Write-through: the entry goes to both levels. A null URI or component stores nothing. A
        // secondary failure is logged, not thrown, so the primary copy remains.
        if ((defaultsURI != null) && (defaults != null)) {
            // put in primary cache
            if (this.defaultsCache != null)
                synchronized(this.defaultsCache) {
                    this.defaultsCache.put(defaultsURI, defaults);
                }

            // put in secondary cache
            if (this.cache2 != null)
                try {
                    this.cache2.putDefaults(defaultsURI,defaults);
                } catch (Exception e) {
                    logger.error(this, "putDefaults", "Failed to write to secondary cache", e);
                }
        }
    }

    /**
     * Gets defaults component from the cache.
     * A defaults component is a component that contains no content, it only
     * contains metadata (i.e. properties and relations).
     * @param defaultsURI  the URI of the resource the defaults was stored.
     * @return  the defaults corresponding to the uri specified.
     */
    public Component getDefaults(String defaultsURI) {
        // Lookup order is primary, then secondary. A secondary hit is copied into the primary map
        // so the next lookup is served from memory. Returns null for a null URI or a miss at both
        // levels.
        Component defaults = null;

        if (defaultsURI != null) {
            // try primary cache first
            if (defaultsCache != null)
                synchronized(defaultsCache) {
                    defaults = (Component)defaultsCache.get(defaultsURI);
                }

            // try secondary cache last
            if ((defaults == null)&&(cache2 != null))
                try {
                    defaults = cache2.getDefaults(defaultsURI);

                    // promote to primary cache if found
                    if ((defaults != null)&&(defaultsCache != null))
                        synchronized(this.defaultsCache) {
                            defaultsCache.put(defaultsURI, defaults);
                        }
                } catch (Exception e) {
                    logger.error(this, "getDefaults", "Failed to read from secondary cache", e);
                }
        }

        return defaults;
    }

    /**
     * Deletes defaults component in cache.
     * This is called when a resource is deleted.
     * @param defaultsURI  the URI of the resource that was deleted.
     */
    public void deleteDefaults(String defaultsURI) {
        // Removes the entry from both levels. If the secondary delete fails it is only logged, so
        // a later getDefaults can find the entry there and promote it again.
        if (defaultsURI != null) {
            // delete from primary cache
            if (this.defaultsCache != null)
                synchronized(this.defaultsCache) {
                    defaultsCache.remove(defaultsURI);
                }

            // delete from secondary cache
            if (this.cache2 != null)
                try {
                    this.cache2.deleteDefaults(defaultsURI);
                } catch (Exception e) {
                    logger.error(this, "deleteDefaults", "Failed to delete default component in secondary cache", e);
                }
        }
    }

    /**
     * Stores a profile component in the cache.
     * @param key       the key for which the profile is being stored.
     * @param profile   the profile to store.
     */
    public void putProfile(String key, Profile profile) {
        // Follows the same write-through and null rules as putDefaults.
        if ((key != null) && (profile != null)) {
            // put in primary cache
            if (this.profileCache != null)
                synchronized(this.profileCache) {
                    this.profileCache.put(key, profile);
                }
            
            // put in secondary cache
            if (this.cache2 != null)
                try {
                    this.cache2.putProfile(key,profile);
                } catch (Exception e) {
                    logger.error(this, "putProfile", "Failed to write to secondary cache", e);
                }
        }
    }

    /**
     * Gets profile component from the cache.
     * @param key       the key from which the profile was stored.
     * @return  the profile corresponding to the key specified.
     */
    public Profile getProfile(String key) {
        Profile profile = null;
        
        // Follows the same lookup order and promotion as getDefaults.
        if (key != null) {
            // try primary cache first
            if (profileCache != null)
                synchronized(this.profileCache) {
                    profile = (Profile)this.profileCache.get(key);
                }

            // try secondary cache last
            if ((profile == null)&&(this.cache2 != null))
                try {
                    profile = this.cache2.getProfile(key);

                    // promote to primary cache if found
                    if ((profile != null)&&(this.profileCache != null))
                        synchronized(this.profileCache) {
                            this.profileCache.put(key, profile);
                        }
                } catch (Exception e) {
                    logger.error(this, "getProfile", "Failed to read from secondary cache", e);
                }
        }

        return profile;
    }
    
    /**
     * Deletes profile component in cache.
     * @param key       the key that was deleted.
     */
    public void deleteProfile(String key) {
        if (key != null) {
            // delete from primary cache
            if (this.profileCache != null)
                synchronized(this.profileCache) {
                    profileCache.remove(key);
                }
            
            // delete from secondary cache
            if (this.cache2 != null)
                try {
                    this.cache2.deleteProfile(key);
                } catch (Exception e) {
                    logger.error(this, "deleteProfile", "Failed to delete profile in secondary cache", e);
                }
        }
    }
    
    /**
     * Set on the first construction that has a secondary class name, and used only for the name
     * comparison above.
     */
    static Class cacheClass; // Cache class
}
