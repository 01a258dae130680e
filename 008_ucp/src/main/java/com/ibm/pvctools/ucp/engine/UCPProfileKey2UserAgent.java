/*
 * Builds a user-agent match pattern for a device key from the profile a provider returns for it.
 * The pattern starts from the RecipientAppAgent property. It then gains tokens from BrowserName,
 * BrowserVersion and Vendor (with Model), each added only when the text is not already present.
 * Segments are joined with ".*" wildcards. setProfileProvider must be called first.
 */
package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.UCPException;

public class UCPProfileKey2UserAgent implements IProfileKey2UserAgent {
	
	private static final String copyright = "/***********************************************************************\n * Northwind Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Northwind Systems, 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";
	
	/**
	 * While this is null, getUserAgent returns null without querying anything.
	 */
	private IProvider provider = null;

	/**
	 * Sets the profile provider
	 * 
	 * @param pp an <code>IProvider</code> value
	 */
	public void setProfileProvider(IProvider pp) {
		provider = pp;
	}

	/**
	 * Mapping simple implementation
	 * 
	 * @param deviceKey String
	 * @return String
	 */
	public String getUserAgent(String deviceKey) throws UCPException {
		
    String userAgent = null;
    
    // Run mapper if profile provider was set
    if (provider != null) {
      // Exceptions from the provider propagate to the caller.
      Profile profile = provider.getProfile(deviceKey);
      if (profile != null) {
        
        // Does client app agent exist?
        userAgent = profile.getPropertyString("RecipientAppAgent");
  			// Starting from an empty string lets the tweaks below build a pattern even when the
  			// profile has no agent.
  			if (userAgent == null || userAgent.length() == 0) {
          // Client agent does not exist, set to empty string
  				userAgent = "";
  			}
  			// Tweak client agent based on browser id
  			String baName = profile.getPropertyString("BrowserName");
        if (baName != null) {
          // This else-if chain adds at most one browser token, from the first name that matches in
          // this order. Matching is case-sensitive, so "Netfront" and "NetFront" are separate
          // branches.
          if ( (baName.indexOf("Blazer") >= 0) && (userAgent.indexOf("Blazer") < 0) )
  				  userAgent += ".*Blazer";
          else if ( (baName.indexOf("Elaine") >= 0) && (userAgent.indexOf("Elaine") < 0) )
            userAgent += ".*Elaine/";
  				else if ((baName.indexOf("Ericsson") >= 0) && (userAgent.indexOf("Ericsson") < 0))
  					userAgent += ".*Ericsson";
  				else if ((baName.indexOf("Eudora") >= 0) && (userAgent.indexOf("EudoraWeb") < 0))
  					userAgent += ".*EudoraWeb";
  				else if (baName.indexOf("Mozilla") > 0) {
  					// The Mozilla branch is the only one that prepends its token, and it also
  					// appends the Vendor value when the agent lacks it.
  					if (userAgent.indexOf("Mozilla") < 0)
  						userAgent = ".*Mozilla" + userAgent;
  					String vendor = profile.getPropertyString("Vendor");
  					if (vendor != null && userAgent.indexOf(vendor) < 0)
  						userAgent += ".*" + vendor;
  				}
  				else if ((baName.indexOf("MSIE") >= 0) && (userAgent.indexOf("MSIE") < 0))
  					userAgent += ".*MSIE";
  				else if ((baName.indexOf("Netfront") >= 0) && (userAgent.indexOf("Netfront") < 0))
  					userAgent += ".*Netfront/";
  				else if ((baName.indexOf("NetFront") >= 0) && (userAgent.indexOf("NetFront") < 0))
  					userAgent += ".*NetFront";
  				else if ((baName.indexOf("Nokia") >= 0) && (userAgent.indexOf("Nokia") < 0))
  					userAgent += ".*Nokia";
  				else if ((baName.indexOf("Openwave") >= 0) && (userAgent.indexOf("OPWV") < 0) && (userAgent.indexOf("UP") < 0))
  					userAgent += ".*UP.*/";
  				else if ((baName.indexOf("Opera") >= 0) && (userAgent.indexOf("Opera") < 0))
  					userAgent += ".*Opera/.*";
  				else if ((baName.indexOf("Panasonic") >= 0) && (userAgent.indexOf("Panasonic") < 0))
  					userAgent += ".*Panasonic";
  				else if ((baName.indexOf("Philips") >= 0) && (userAgent.indexOf("PHILIPS") < 0))
  					userAgent += ".*PHILIPS";
  				else if ((baName.indexOf("UP.Browser") >= 0) && (userAgent.indexOf("UP") < 0))
  					userAgent += ".*" + baName;
        }
  
  			// Add browser version to client agent?
  			String version = profile.getPropertyString("BrowserVersion");
  			// The version is appended unless the agent already contains that exact text.
  			if ( (version != null) && (version.length() > 0) && ((userAgent.indexOf(version)) < 0) )
  				userAgent += ".*" + version;
  				
  			// Tweak client agent based on vendor id
  			String vendor = profile.getPropertyString("Vendor");
  			// Vendor branches require an exact match and prepend a prefix plus the Model value, so
  			// the vendor ends up at the front of the pattern.
  			if (vendor != null) {
  				if ( (vendor.equals("Alcatel")) && (userAgent.indexOf("Alcatel") < 0) )
  					userAgent = "Alcatel-" + userAgent;
  				else if ( (vendor.equals("Ericsson")) && (userAgent.indexOf("Ericsson") < 0) ) {
            String model = profile.getPropertyString("Model");
            // A missing model contributes nothing, which leaves only the vendor prefix.
            if (model == null) model = "";
  					userAgent = "Ericsson" + model + userAgent;
  				}
  				else if ((vendor.equals("Motorola")) && (userAgent.indexOf("MOT") < 0)) {
            String model = profile.getPropertyString("Model");
            if (model == null) model = "";
  					userAgent = "MOT-.*" + model + userAgent;
  				}	
  				else if ((vendor.equals("NEC")) && (userAgent.indexOf("NEC") < 0)) {
            String model = profile.getPropertyString("Model");
            if (model == null) model = "";
  					userAgent = "NEC.*" + model + userAgent;
  				}	
  				else if ((vendor.equals("Nokia")) && (userAgent.indexOf("Nokia") < 0)) {
            String model = profile.getPropertyString("Model");
            if (model == null) model = "";
  					userAgent = "Nokia.*" + model + userAgent;
  				}
  				else if ((vendor.equals("Sanyo")) && (userAgent.indexOf("Sanyo") < 0)) {
            String model = profile.getPropertyString("Model");
            if (model == null) model = "";
  					userAgent = "Sanyo-" + model + userAgent;
  				}	
  				else if ((vendor.equals("Samsung")) && (userAgent.indexOf("SAMSUNG") < 0) && (userAgent.indexOf("SEC") < 0)) {
            String model = profile.getPropertyString("Model");
            if (model == null) model = "";
  					userAgent = "SAMSUNG-.*" + model + userAgent;
  				}
  				else if ((vendor.equals("Siemens")) && (userAgent.indexOf("SIE") < 0)) {
            String model = profile.getPropertyString("Model");
            if (model == null) model = "";
  					userAgent = "SIE-" + model + userAgent;
  				}	
  				else if ((vendor.equals("Sony Ericsson")) && (userAgent.indexOf("SonyEricsson") < 0)) {
            String model = profile.getPropertyString("Model");
            if (model == null) model = "";
  					userAgent = "SonyEricsson" + model + userAgent;
  				}
  			}
  			// Example: with an empty agent, BrowserName "Opera", version "7", Vendor "Nokia" and
  			// Model "6600", the steps give ".*Opera/.*", then ".*Opera/.*.*7", then
  			// "Nokia.*6600.*Opera/.*.*7", and finally this trailing ".*". An empty result becomes
  			// null.
  			if (userAgent.length() > 0) userAgent += ".*";
  			else userAgent = null;
  		}
    }
  	return userAgent;
	}

}
