package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class CCPPexAdapter extends HttpAdapter implements IProvider
{
  private final static String copyright =
"/***********************************************************************\n"+
" * Northwind Confidential OCO Source Material\n"+
" * Product #5724-C94, #5724-B88,\n"+
" * (C) COPYRIGHT Northwind Systems Ltd., 2002.\n"+
" *\n"+
" * The source code for this program is not published or otherwise divested\n"+
" * of its trade secrets, irrespective of what has been deposited with the\n"+
" * U. S. Copyright Office.\n"+
" ***********************************************************************/\n";

  /**<pre>
   * CC/PP exchange extension identifier expected at the start of the
   * HTTPex ext-decl header value.
   *</pre>
   */
  private static final String CCPPEXT_ID =
     "\"http://www.w3.org/1999/06/24-CCPPexchange\"";

  public CCPPexAdapter (Workspace ws, Map cfg, String name)
  {
      super(ws, cfg, name);
  }

  public Profile getProfile(HttpServletRequest req)
  {
	 // case 1: if good, return profile
	 // case 2: if no CCPpex header information, return null
	 // case 3: else try orphaned profile diffs and user agent mapping, return good profile
	 // case 4: return null

      String prefix = getPrefix(req);
      if (prefix == null) {
         logger.info(this, "getProfile", "Adapter '"+name+"': No profile information found (no valid CCPPex header in request)");
         return null;   // case 2
      } else {
         Profile profile = getProfile(req, prefix);
         if (profile != null) return profile;

        // profile diffs are numbered starting with 1
        profile = getOrphanedProfileDiff(req, prefix, 1);
        if (profile != null) {
	       // prof is possible Profile Delta to merge with main profile
	       int diffNr = 2;
	       while (true) {
	          Profile prof = getOrphanedProfileDiff(req, prefix, diffNr);
	          if (prof == null) break;  // no more profile deltas - do nothing, result okay
	          merge(profile, prof);  // merges all deltas - result okay
	          diffNr++;
		    }
		    return profile; // result is okay
	    }
        profile = mapUserAgent(req);
        if (profile != null) return profile;
      }  

      logger.info(this, "getProfile", "Adapter '"+name+"': No profile information found");
      return null;   // case 4, cannot find any profiles, return null. 
  }

  protected String getProfileDiffDoc(HttpServletRequest req, String prefix, int seq)
  {
      String profileDiff = req.getHeader(prefix+"profile-diff-"+seq);
      if (profileDiff == null) {
         logger.error(this, "getProfileDiffDoc", "Adapter '"+name+"': Profile diff #"+seq+" referenced but not found in request");
         return null;
      }

      return profileDiff;
  }

  // Get the namespace prefix from the HTTPex ext-decl header
  private String getPrefix(HttpServletRequest req)
  {
      String nsVal = null;
      if ((nsVal = req.getHeader("Opt")) == null)
         if ((nsVal = req.getHeader("Man")) == null)
            if ((nsVal = req.getHeader("C-Opt")) == null)
               nsVal = req.getHeader("C-Man");
      if (nsVal == null) {
         return null;
      }
      nsVal = nsVal.trim();
      logger.debug(this, "getPrefix", "Adapter '"+name+"': Found HTTPex ext-decl '"+nsVal+"'");

      // verify we see the CC/PPex extension URN
      if (!nsVal.startsWith(CCPPEXT_ID)) {
          logger.error(this, "getPrefix", "Adapter '"+name+"': ext-decl '"+nsVal+"' does not contain CCPPex extension identifier "+CCPPEXT_ID);
          return null;
      }
      int ns = nsVal.indexOf(';',CCPPEXT_ID.length());
      if (ns < 0) {
         logger.error(this, "getPrefix", "Adapter '"+name+"': Missing ';' in ext-decl '"+nsVal+"'");
         return null;
      }
      ns = nsVal.indexOf("ns",ns);
      if (ns < 0) {
         logger.error(this, "getPrefix", "Adapter '"+name+"': Missing 'ns' in ext-decl '"+nsVal+"'");
         return null;
      }
      ns += 2;
      while (ns < nsVal.length()) {
         char ch = nsVal.charAt(ns);
         if (ch == ' ' || ch == '\t')
            ns++;
         else
            break;
      }
      if (ns >= nsVal.length() || nsVal.charAt(ns) != '=') {
         logger.error(this, "getPrefix", "Adapter '"+name+"': Missing '=' in ext-decl '"+nsVal+"'");
         return null;
      }
      ns++;
      while (ns < nsVal.length()) {
         char ch = nsVal.charAt(ns);
         if (ch == ' ' || ch == '\t')
            ns++;
         else
            break;
      }
      int nsEnd = ns;
      while (nsEnd < nsVal.length()) {
         char ch = nsVal.charAt(nsEnd);
         if (!Character.isWhitespace(ch) && ch != ';')
            nsEnd++;
         else
            break;
      }
      return nsVal.substring(ns, nsEnd) + "-";
   }
       
}
