package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.schema.ComponentDescription;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 *   An adapter for property resource bundle profile providers.
 *
 *   <p>
 *   This provider interfaces to property resource bundles for
 *   supplying capability/preference information in flat CC/PP format.
 *   It is assumed that there is only one schema involved.
 *   </p>
 *   <p>
 *   Each resource bundle file defines a single profile, described by
 *   the reserved keys "Profile.Name", "Profile.Description", "Profile.Schema"
 *   and "Profile.Validating". All other keys have the structure
 *   &lt;comp&gt;.&lt;prop&gt;; values enclosed in "[...]" are ordered and
 *   values enclosed in "{...}" are unordered collections.
 *   </p>
 *
 *   @see   com.ibm.pvctools.ucp.IProvider
 *   @see   com.ibm.pvctools.ucp.Component
 *   @see   com.ibm.pvctools.ucp.Property
 *   @see   com.ibm.pvctools.ucp.engine.Adapter
 */

public class ResourceBundleAdapter extends Adapter implements com.ibm.pvctools.ucp.IProvider {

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

    private PropertyResourceBundle  profileData        = null;
    private Profile                 profile            = null;
    private String                  profileDescription = null;

    /**
     *   Creates an provider
     *   @param  ws  the CCPP workspace this provider is associated with
     *   @param  cfg the configuration used for this instance
     *   @param  name  the name of the provider
     *   @throws UCPException   if the resource bundle is missing or invalid
     */
    public ResourceBundleAdapter (com.ibm.pvctools.ucp.Workspace ws,
                                  Map cfg,
                                  String name) throws com.ibm.pvctools.ucp.UCPException {
        // The whole profile is built once, here; any malformed key or value makes construction
        // fail.
        super (ws, cfg, name);

        // retrieve the resource bundle following resource path conventions
        try {
            // Only a missing bundle becomes a UCPException; a bundle that is not a
            // PropertyResourceBundle fails the cast with ClassCastException instead.
            profileData = (PropertyResourceBundle) ResourceBundle.getBundle (this.name);
        }
        catch (MissingResourceException e) {
            throw new UCPException (e.getMessage());
        }

        // extract some general information on profile
        String profileName = getOptionalString ("Profile.Name");
        // Defaults chain: the name falls back to the constructor argument, the description to the
        // name, and the schema to an empty prefix.
        if (profileName == null) {
            profileName = name;
        }
        profileDescription = getOptionalString ("Profile.Description");
        if (profileDescription == null) {
            profileDescription = profileName;
        }
        String profileSchema = getOptionalString ("Profile.Schema");
        profileSchema = (profileSchema == null) ? "" : profileSchema;
        String validatingValue = getOptionalString ("Profile.Validating");
        // Validation is on only for "true" in any letter case; a missing or other value means
        // false.
        boolean profileValidating = (validatingValue != null)
                                    && validatingValue.equalsIgnoreCase ("true");

        // process the props: pass along schema name for better error information
        this.profile = new Profile (workspace, profileSchema, profileName,
                                    profileValidating);

        // process the key/value pairs and assemble into data structure
        Component component = null;
        Property property = null;
        // setup iterator on key names
        Enumeration e = profileData.getKeys();
        // loop through keys
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            // Every key whose trimmed text begins with "Profile" is skipped, not only the four
            // reserved ones, so "ProfileExtra.x" is dropped too.
            if (key.trim().startsWith ("Profile")) { // skip property for profile
                continue;                           // data itself
            }
            // getObject also searches parent bundles, matching the keys that getKeys lists.
            String value = ((String) profileData.getObject (key)).trim();
            // check the key for the correct structure <comp>.<prop>
            StringTokenizer st = new StringTokenizer (key, ".");
            // StringTokenizer drops empty tokens, so "Hw..Color" still counts as two parts while
            // "Hw.Color.Depth" is rejected. The schema is then prepended with no separator: schema
            // "ns:" and part "Display" give component "ns:Display".
            if (st.countTokens() != 2) {
                throw new UCPException (
                        "Invalid properties file; property name does not have structure <comp>.<prop>");
            }
            // normalize the component name
            String compName = profileSchema + st.nextToken().trim();
            // normalize the property name
            String propName = st.nextToken().trim();
            // check for existence of component in property, create new comp
            if ((component = profile.getComponent (compName)) == null) {
                ComponentDescription compDesc = null;
                try {
                    // Any failure of the query becomes a UCPException; a null description is not
                    // an error, and the component is then built from its name alone.
                    compDesc = workspace.getSchema().queryComponent (profileSchema, compName);
                }
                catch (Exception ex) {
                    throw new UCPException ("Failed to query component description for " +
                                            "component type '" + compName + "': " + ex.getMessage());
                }
                if (compDesc != null) {
                    component = new Component (workspace, compDesc, null, profileValidating);
                }
                else {
                    component = new Component (workspace, compName, null, profileValidating);
                }
                // Added once per component name; later keys for the same component find it through
                // getComponent.
                profile.addComponent (component);
            }
            // process the value
            // determine cardinality from first characters
            int cardinality = getCardinality (value);
            if (cardinality != ICardinality.SINGLETON) { // remove the
                // getCardinality has already checked the brackets at both ends. Items are split on
                // every comma, quoted or not: {"a,b"} yields the two items a and b.
                value = value.substring (1, value.length()-1);    // opening and
                st = new StringTokenizer (value, ",");            // closing brackets
                // setup a collection
                java.util.Collection values = Property.newCollection (cardinality);
                // loop through property values
                while (st.hasMoreTokens()) {
                    // strip off the quotes
                    String valueItem = stripQuotes (st.nextToken().trim());
                    // type conversion to target elements done by Component
                    values.add (valueItem);
                } // end while
                // ensure a non-empty collection
                if (values.size() == 0) {
                    // Reached for "[]" or "[,]", which give no tokens; "[ , ]" gives two empty
                    // strings and passes.
                    throw new UCPException ("Invalid empty composite property '" + key + "'");
                }
                // creat the collection-type property and add it to the result
                property = new Property (propName, values);
            }
            else { // strip off the quotes
                property = new Property (propName, stripQuotes (value));
            }
            component.addProperty (property);
        }   // END while
        return;
    }   // END constructor

    /**
      *   Returns the bundle value for the given key, or null if the key is missing
      */
    private String getOptionalString (String key) {
        try {
            return profileData.getString (key);
        }
        catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     *   Returns the name of this profile provider.
     *   @return  the name of this profile provider
     */
    public String getName () {
        return name;
    }

    /**
      *   Returns the list of supported profile keys
      */
    public Set getProfileKeys () {
        // The provider name is the only key this adapter serves.
        Set ret = new HashSet();
        ret.add (name);
        return ret;
    }

    /**
      *   Returns a description of the profile
      */
    public String getProfileDescription (String profileKey) {
        // profileKey must not be null.
        return profileKey.equals (name) ? profileDescription : null;
    }
    /**
      *   Returns the profile determined by the adapter
      */
    public Profile getProfile (String profileKey) {
        // Every key and every request get the same instance built in the constructor, not a copy.
        return this.profile;
    }

    /**
     *   Returns the profile determined by the adapter
     */
    public Profile getProfile (HttpServletRequest request) {
        return this.profile;
    }

    /**
      *   Removes leading and/or trailing quotes from a string value
      */
    static String stripQuotes (String value) {
        if (value == null)
            return null;
        value = value.trim();
        int start = 0;
        int end = value.length();
        if (value.startsWith ("\"")) start++;
        if (value.endsWith ("\"") && end > start) end--;

        // Trims first, then removes at most one quote from each end independently; inner quotes
        // stay, so a value wrapped in two pairs of quotes keeps one pair.
        return value.substring (start, end);
    }

    /**
      *   Determines cardinality from first characters of property value:
      *   3 for "[...]", 2 for "{...}", 1 otherwise.
      */
    static int getCardinality (String value) {
        // Both ends must match, so "[1,2" counts as a single value. The codes 3 and 2 are passed
        // to Property.newCollection for ordered and unordered collections.
        if (value.startsWith ("[") && value.endsWith ("]")) {
            return ICardinality.SEQUENCE;
        }
        if (value.startsWith ("{") && value.endsWith ("}")) {
            return ICardinality.BAG;
        }
        return ICardinality.SINGLETON;
    }

}   // END class
