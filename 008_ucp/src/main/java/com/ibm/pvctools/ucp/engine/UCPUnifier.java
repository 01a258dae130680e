package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A unifier implementation based on the Universal Composite Profile object model.
 */
public class UCPUnifier extends Unifier implements IProvider {

  private static final String copyright = "/***********************************************************************\n * Northwind Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Northwind Systems, 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";

  /**
   * Provider names in query order; earlier names take precedence during unification.
   */
  private List        precedence = null;        // Provider unification order

  // Unification result attributes
  private String      resultSchema = null;
  private String      resultName = null;
  private boolean     resultValidating = false;

  
  /**
   * Constructs an <code>UCPUnifier</code> instance.
   *
   * @param ws UCP profile/schema/mapping management service workspace
   * @param cfg Unifier configuration map
   * @param name Unifier name
   */
  public UCPUnifier(Workspace ws, Map cfg, String name) {
    super(ws, cfg, name);
    precedence = new LinkedList();
    
    Object obj =  cfg.get("result_schema");
    // Set schema id for unification result
    setResultSchema( (obj instanceof String) ? ((String) obj) : null );
 
    obj =  cfg.get("result_name");
    // Set name for unification result
    setResultName( (obj instanceof String) ? ((String) obj) : null );
    
    obj =  cfg.get("result_validating");
    // Set validation mode for unification result
    String validationStr = (obj instanceof String) ? ((String) obj) : null;
    // Only "true", in any case, enables validation; any other value or a missing key leaves it
    // off.
    if (validationStr != null && validationStr.equalsIgnoreCase("true")) {
      setResultValidation(true);
    }
  }

  /**
   * Returns the 'schema' used for unification.
   *
   * @return Schema id
   */
  public String getResultSchema() {
    return resultSchema;
  }

  /**
   * Sets the 'schema' to be used for unification.
   *
   * @param schema Schema id
   */
  public void setResultSchema(String schema) {
    resultSchema = schema;
  }

  /**
   * Returns the name used to identify the unification result
   *
   * @return Unification result name
   */
  public String getResultName() {
    return resultName;
  }

  /**
   * Sets the name used to identify the unification result
   *
   * @param name Unification result name
   */
  public void setResultName(String name) {
    resultName = name;
  }

  /**
   * Checks whether the result of the unification process will be validated.
   *
   * @return true if result will be validated
   */
  public boolean getResultValidation() {
    return resultValidating;
  }

  /**
   * Sets the result validation mode of the unification process.
   *
   * @param validating Result validation mode
   */
  public void setResultValidation(boolean validating) {
    resultValidating = validating;
  }

  /**
   * This add operation is used instead of the add inherited from <code>Unifier</code>
   * in order to maintain a list of profile providers which determines the provider
   * "precedence" during profile unification.
   *
   * @param pp Profile provider
   */
  public synchronized void addProvider(IProvider pp) {
    if (pp != null) {
      super.addProvider(pp);
      // Update provider name precedence
      precedence.remove(pp.getName());
      precedence.add(pp.getName());
    }
  }

  /**
   * This add operation is used instead of the add inherited from <code>Unifier</code>
   * in order to maintain a list of profile providers which determines the provider
   * "precedence" during profile unification.
   *
   * @param pp Profile provider
   * @param priority Provider priority
   */
  public synchronized void addProvider(IProvider pp, int priority) throws IndexOutOfBoundsException {
    if (pp != null) {
      int size = precedence.size() - (precedence.contains(pp.getName()) ? 1 : 0);
      if (priority < 0 || priority > size)
        throw new IndexOutOfBoundsException("Index: " + priority + ", Size: " + size);
      super.addProvider(pp);
      // Update provider name precedence
      precedence.remove(pp.getName());
      // The priority is an index into the list after removal, so it must lie between 0 and its
      // size. The index is checked before the provider is registered with the superclass.
      precedence.add(priority, pp.getName());
    }
  }

  /**
   * This remove operation is overwritten in order to maintain a list of profile
   * providers which determines the provider "precedence" during profile unification.
   * 
   * @param name Profile provider name
   */
  public synchronized void removeProvider(String name) {
    if (name != null) {
      super.removeProvider(name);
      // Update provider name precedence
      precedence.remove(name);
    }
  }

  /**
   * This remove operation is overwritten in order to maintain a list of profile
   * providers which determines the provider "precedence" during profile unification.
   */
  public synchronized void removeAllProviders() {
    super.removeAllProviders();
    // Update provider name precedence
    precedence.clear();
  }

  /**
   * Returns an unmodifiable list of profile provider names.
   *
   * @return Collection of profile provider names
   */
  public Collection getProviderNames() {
    // This is a read-only view of the live list, so later add and remove calls show through it.
    return Collections.unmodifiableList(precedence);
  }

  // Retrieve unified profile
  public Profile getProfile(String profileKey) {
    return getProfile(null, profileKey, copyPrecedence());
  }

  // Returns a snapshot of the precedence list taken under the lock
  private synchronized List copyPrecedence() {
    return new LinkedList(precedence);
  }

  // Retrieve unified profile
  public Profile getProfile(String profileKey, List prec) {
    return getProfile(null, profileKey, prec);
  }

  // Retrieve unified profile
  public Profile getProfile(HttpServletRequest req) {
    return getProfile(req, null, copyPrecedence());
  }

  // Retrieve unified profile
  public Profile getProfile(HttpServletRequest req, List prec) {
    return getProfile(req, null, prec);
  }

  // Retrieve unified profile
  private Profile getProfile(HttpServletRequest req, String key, List prec) {
    // Without a precedence list, or with neither a request nor a key, there is nothing to unify
    // and the result is null.
    if ( (prec == null) || (req == null && key == null) )
      return null;

    Profile    unifiedProfile = null;

    // A non-null key selects static unification by key; otherwise the request drives dynamic
    // unification.
    if (key != null) {
      logger.debug(this, "getProfile", "Unifier '" + 
                   name + "': Static unification started");
    }
    else {
      logger.debug(this, "getProfile", "Unifier '" + 
                   name + "': Dynamic unification started");
    }
    // Iterate over profile providers in order of decreasing precedence
    Iterator    names = prec.iterator();
    while (names.hasNext()) {
      String     pn = (String) names.next();
      
      logger.debug(this, "getProfile", "Unifier '" + 
                   name + "': Querying provider '" + pn + "'");
      
      // Retrieve provider
      IProvider   pp = getProvider(pn);
      if (pp == null) continue;

      // Fetch profile
      Profile     profile = null;
      if (key != null) {
        // Static unification
        profile = pp.getProfile(key);
      }
      else {
        // Dynamic unification
        profile = pp.getProfile(req);
      }
      if (profile != null) {
        // Profile created by provider
        if (key != null) {
          logger.info(this, "getProfile", "Unifier '" + 
                      name + "': Fetched profile from provider '" + pn +
                      "' (profile key='" + key + "')\n" + profile);
        }
        else {
          logger.info(this, "getProfile", "Unifier '" + 
                      name + "': Fetched profile from provider '" + pn + "'\n" + profile);
        }
        // Unify fetched profile with other profiles already fetched
        if (unifiedProfile != null) {
          // The first argument is the target, which is modified in place; the fetched profile is
          // merged into it.
          unify(unifiedProfile, profile);
        }
        else {
          // With a result schema, a fresh profile receives the first fetched profile. Without one,
          // the first provider's own profile object becomes the target and is modified by later
          // merges.
          unifiedProfile = createProfile();
          if (unifiedProfile != null) {
            // Use newly created profile as target for unification
            logger.debug(this, "getProfile", "Unifier '" + 
                         name + "': Created new unified profile " + unifiedProfile);
            unify(unifiedProfile, profile);
          }
          else {
            // Use fetched profile as target for unification
            logger.debug(this, "getProfile", "Unifier '" + 
                         name + "': Reusing profile from provide '" + pn +
                         "' as unifier result");
            unifiedProfile = profile;
          }
        }
        logger.debug(this, "getProfile", "Unifier '" + 
                     name + "': Unified profile from provider '" + pn +
                     "'; resulting profile:\n" + unifiedProfile);
      }
      else {
        // Profile null
        if (key != null) {
          logger.info(this, "getProfile", "Unifier '" + 
                      name + "': No profile returned from provider '" + pn +
                      "' for profile key '" + key + "'");
        }
        else {
          logger.info(this, "getProfile", "Unifier '" + 
                      name + "': No profile returned from provider '" + pn + "'");
        }
      }
    }
    if (key != null) {
      logger.debug(this, "getProfile", "Unifier '" + 
                   name + "': Static unification done; Profile:\n" + unifiedProfile);
    }
    else {
      logger.debug(this, "getProfile", "Unifier '" + 
                   name + "': Dynamic unification done; Profile:\n" + unifiedProfile);
    }
    // Null when no provider returned a profile.
    return unifiedProfile;
  }

  // Creates the profile inside which unification takes place
  private Profile createProfile() {
    
    // Null when no result_schema was configured, which makes getProfile reuse a provider's
    // profile.
    if (resultSchema != null) {
      // Create and return new empty profile
      return new Profile(workspace, resultSchema, resultName, resultValidating);
    }
    return null;
  }
}
