package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.IResolutionPolicy;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler;
import com.ibm.pvctools.ucp.util.ProfileParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

//===========================================================================
//                      class HttpAdapter
/**
 *  This class is used to consolidate the functionality of different HTTP
 *  adapters. Currently this includes merging header and dynamic profiles as
 *  well as digest checking.
 */
abstract public class HttpAdapter
	extends Adapter
	implements IProvider
{

	//-----------------------------------------------------
	//						 Data
	//-----------------------------------------------------

	private static final String copyright =
		"/***********************************************************************\n *" +
		" Examplesoft Confidential OCO Source Material\n *" +
		" Product #5724-C94, #5724-B88,\n *" +
		" (C) COPYRIGHT Examplesoft Inc., 2002.\n" +
		" *\n *" +
		" The source code for this program is not published or otherwise divested\n *" +
		" of its trade secrets, irrespective of what has been deposited with the\n *" +
		" U. S. Copyright Office.\n" +
		" ***********************************************************************/\n";

    /// Turn digest checking on or off.
    private boolean checkDigest = true;

    /// An instance of a user-agent to profile key mapper implementation.
    private IUserAgent2ProfileKey mapper = null;

	//-----------------------------------------------------
	//						 Constants
	//-----------------------------------------------------

	// Base64 encoding alphabet
	static byte b64a[] = new byte[64];

	static
    {
		for (int i = 0; i < 26; i++)
        {
			b64a[i] = (byte) ('A' + i);
			b64a[i + 26] = (byte) ('a' + i);

			if (i < 10) {
				b64a[i + 52] = (byte) ('0' + i);
			}
		}
		b64a[62] = (byte) '+';
		b64a[63] = (byte) '/';
	}

	//-----------------------------------------------------
	//						 Construction
	//-----------------------------------------------------

    protected HttpAdapter(Workspace ws, Map cfg, String name)
    {
        super(ws, cfg, name);

        // Digest checking mode
        Object obj = cfg.get("digest_checking");
        String digestValue = (obj instanceof String ?
            (String) obj : null);
        
        if (digestValue != null && digestValue.equalsIgnoreCase("false"))
        {
            setDigestCheckingMode(false);
        }

		// Profile key mapper
        obj = cfg.get("profile_key_map");
        String keyMapperName = (obj instanceof String ?
            (String) obj : null);
		
        if (keyMapperName != null)
        {
            try
            {
                setKeyMapper((IUserAgent2ProfileKey) Class.forName(
                    keyMapperName).newInstance());
            }
            catch (ClassCastException cce)
            {
                logger.error(this, "<init>", "Profile key mapper '" +
                    keyMapperName + "' does not implement the " +
                    "com.ibm.pvctools.ucp.engine.IUserAgent2ProfileKey " +
                    "interface");
            }
            catch (Exception e)
            {
                logger.error(this, "<init>",
                    "Failed to set profile key mapper", e);
            }
        }
    }


	//-----------------------------------------------------
	//						Public API
	//-----------------------------------------------------
	
	/**
     * Returns an indicator if digest checking is performed or not.
     *
	 * @return True means checking is done, false means no checking is done.
	 */
	public boolean getDigestCheckingMode()
	{
		return checkDigest;
	}

	/**
     * Sets or resets the digest checking flag. If the value is set to false,
     * digest checking is disabled.
     *
	 * @param checkDigest If set to false, no digest checking is done.
	 */
	public void setDigestCheckingMode(boolean checkDigest)
	{
		this.checkDigest = checkDigest;
	}


	/**
     * The method returns the user-agent to profile key mapper (if any). If no
     * such mapper has been specified, the method returns null.
     *
	 * @return A user-agent to profile key mapper.
	 */
	public IUserAgent2ProfileKey getKeyMapper()
	{
		return mapper;
	}


	/**
     * The method can be used to plug-in a user-agent to profile key mapper.
     * If the mapper parameter is null, no mapper will be used.
     *
	 * @param mapper A user-agent to profile key mapper.
	 */
	public void setKeyMapper(IUserAgent2ProfileKey mapper)
	{
		this.mapper = mapper;
	}


	//-----------------------------------------------------
	//						Protected API
	//-----------------------------------------------------

	/**
	 * Gets the complete profile for the current request (adapter). It takes
	 * into account profile fragments and profile differentials.
	 *
	 * @param request The request object from which profile data is fetched.
	 * @param prefix The header name prefix identifying the request fields to
	 * retrieve data from.
	 */
    protected Profile getProfile(HttpServletRequest request, String prefix)
	{
	    Profile profile = null;

        // First check if we've got a header or a content profile. If not,
        // return null.
        String profileStr = request.getHeader(prefix + "profile");
        
        if (profileStr != null)
        {
            logger.info(this,"getProfile","Adapter '" + name + "': " +
              prefix + "profile: " + profileStr);
            
            String key = getDigest(profileStr);
            
            // First check if we have a cached profile!
            try
            {
                profile = workspace.getCache().getProfile(key);
            }
            catch (Exception ex)
            {
                logger.error(this, "getProfile", "Adapter ' '" + name +
                    "': Fetching profile from cache failed (key = '" +
                    key + "')", ex);
            }
            
            if (profile != null)
            {
                logger.debug(this, "getProfile", "Profile found in cache " +
                    "(key = '" + key + "'");
                return profile;
            }

            // Collect all profiles (entire profile and profile fragments)
            List    fragments = parseProfileHeader(profileStr);
            Iterator iter     = fragments.iterator();

            // Build the "final" profile
            while(iter.hasNext())
            {
                String  ref   = (String) iter.next();
                Profile prof  = null;
                
                // First see if this is a valid URL!
                try
                {
                    URL url = new URL(null, ref,
                        new ExtensibleURLStreamHandler());

                    // If it IS a valid web URL, get reference profile it points to;
                    // a client may not make the server read its own files
                    if (url.getProtocol().equals("http") ||
                        url.getProtocol().equals("https"))
                    {
                        prof = getReferenceProfile(url);
                    }
                    else
                    {
                        logger.error(this, "getProfile", "Adapter ' '" + name +
                            "': Reference profile '" + ref + "' is not an http(s) URL");
                    }
                }
                // Otherwise treat it as a profile differential
                catch (MalformedURLException mfe)
                {
                    prof = getProfileDiff(request, prefix, ref);
                }

                if (prof != null)
                {
                    // Merge with master profile
                    logger.debug(this, "getProfile", "Adapter '" + name +
                                 "': Merging profile part '" + ref + "'");
                    
                    if (profile == null)
                    {
                        profile = new Profile(prof);
                    }
                    else
                    {
                        merge(profile, prof);
                    }
                }
            }
            
            // Cache result
            try
            {
                workspace.getCache().putProfile(key, profile);
            }
            catch (Exception ex)
            {
                logger.error(this, "getProfile", "Adapter ' '" + name +
                    "': Caching profile failed (key = '" + key + "')", ex);
            }
        }
                
		return profile;
	}

    /**
     * Tries to map the user-agent header to a profile. If successful, this
     * will result in a profile being returned. In case no form of mapping can
     * be done, the method will return null.
     * 
     * @param request The request object from which profile data is fetched.
     */
    protected Profile mapUserAgent(HttpServletRequest request)
    {
        String profileStr = request.getHeader("User-Agent");
    
        if (profileStr == null)
        {
            return null;
        }
        
        logger.info(this,"getProfile","Adapter '" + name +
             "': No dynamic profile information found, using user-agent " +
             "header '" + profileStr + "'");

        // If a user-agent to key mapper is available, try to use it!
        String deviceKey = null;
        
        if (mapper != null)
        {
            deviceKey = mapper.getProfileKey(profileStr);
        }
        
        // If not, just use the provided key itself
        if (deviceKey == null)
        {
            deviceKey = profileStr;
        }
        
        // Get the profile, if any
        return getProfile(deviceKey);
    }
    
    /**
     * Looks for an orphaned profile diff, i.e. a profile-diff header without
     * a profile header referencing it.
     *
	 * @param request The request object from which profile data is fetched.
	 * @param prefix The header name prefix identifying the request fields to
	 * retrieve data from.
	 * @param seq The sequence number of the expected diff.
	 * @return The profile or null if no differential was found.
     */
    protected Profile getOrphanedProfileDiff(HttpServletRequest request,
        String prefix, int seq)
    {
        String profileDiff = getProfileDiffDoc(request, prefix, seq);
        
        if (profileDiff != null)
        {
            logger.info(this, "getOrphanedProfileDiff", "Adapter '" + name +
                "': Found orphaned profile diff (diff-num=" + seq + ")");

            return parseProfileDiff(getDigest(profileDiff),
                profileDiff);
        }
        
        return null;
    }

    /**
     * Resolves a profile diff reference taken from the profile header against
     * the profile-diff headers of the request.
     *
	 * @param request The request object from which profile data is fetched.
	 * @param prefix The header name prefix identifying the request fields to
	 * retrieve data from.
	 * @param profileDiffName The name of an UCP profile differential.
     * @return The profile or null if no differential was found.
     */
    private Profile getProfileDiff(HttpServletRequest request, String prefix,
        String profileDiffName)
    {
        // A diff reference is supposed to look like "n-base64digest"

        int dash = profileDiffName.indexOf('-');
        
        if (dash < 0)
        {
            logger.error(this, "getProfileDiff", "Adapter ' '" + name +
                "': Invalid profile diff name '" + profileDiffName + "'");
            
            return null;
        }
        
        int seq = 0;
        
        try
        {
            seq = Integer.parseInt(profileDiffName.substring(0, dash));
        }
        catch (NumberFormatException nfe)
        {
            logger.error(this, "getProfileDiff", "Adapter ' '" + name +
                "': Invalid profile diff number", nfe);
            
            return null;
        }

        String profileDiffDoc = getProfileDiffDoc(request, prefix, seq);
        
        if (profileDiffDoc != null)
        {
            // Check digest
            String digest = profileDiffName.substring(dash + 1);
            
            if (checkDigest)
            {
                String msgDigest = getDigest(profileDiffDoc);
                
                if (msgDigest == null)
                {
                    logger.error(this, "getProfileDiff", "Adapter ' '" +
                        name + "': Failed to compute base64 MD5 of diff #" + 
                        seq + " - ignoring profile-diff");
                    
                    return null;
                }
                else if (!digest.equals(msgDigest))
                {
                    logger.error(this, "getProfileDiff", "Adapter ' '" +
                        name + "': Digest mismatch for diff #" + seq +
                        " (computed: '" + msgDigest + "', expected: '" +
                        digest + "') - ignoring profile-diff");

                    return null;
                }
                else
                {
                    logger.debug(this, "getProfileDiff", "Adapter '" +
                        name + "': Accepting profile diff #" + seq +
                        " (digest check ok)");
                }
            }
            else
            {
                logger.debug(this, "getProfileDiff", "Adapter '" + name +
                    "': Accepting profile diff #" + seq +
                    " (digest checking turned off)");
            }

            return parseProfileDiff(digest, profileDiffDoc);
        }
        
		return null;
    }

    /**
     * Takes an incoming profile header (effectively a string containing
     * profile parts separated by commas) and splits the string into
     * individual pieces. Each piece represents a profile part which will be
     * included in the final profile
     * 
     * @param profileStr The profile header.
     * @return A list of profile parts.
     */
    protected List parseProfileHeader(String profileStr)
    {
        // The header field may consist of several fragments. They are
        // separated by commas and may be enclosed within double-quotes
        // (which are a bit tricky when parsing!)
        LinkedList fragments = new LinkedList();        
        StringTokenizer st = new StringTokenizer(profileStr, ",");

        while(st.hasMoreTokens())
        {
            String ref = st.nextToken().trim();
            
            if (ref == null || ref.equals("") || ref.equals("\"\""))
            {
                logger.error(this, "parseProfileHeader", "Adapter ' '" + name +
                    "': Illegal empty profile header part'" + ref + "'");
                
                continue;
            }

            int l = ref.length();
            
            // If the string starts with an (escaped) quotation mark we know
            // the fragment is part of a string. Then go ahead and look for
            // another quotation mark until we find match or the string ends
            if (ref.charAt(0) == '\"')
            {
                if (l < 2 || ref.charAt(l - 1) != '\"')
                {
                    // This does not look like a single fragment
                    logger.error(this, "parseProfileHeader", "Adapter ' '" +
                        name + "': Non-matching quotes in profile header " +
                        "value");
                    
                    continue;
                }

                // Strip the quotation marks and any surrounding spaces
                ref = ref.substring(1, l - 1).trim();
            }
            
            fragments.add(ref);
        }
        
        if (fragments.isEmpty())
        {
            logger.error(this, "parseProfileHeader", "Adapter ' '" + name +
                "': Illegal empty profile header");
        }
        
        return fragments;
    }
    
    /**
     * Obtains a profile from a reference URL or finds it in the profile
     * cache. In fact, in case it is found in the profile cache, the reference
     * URL is found simply being the cache key, then just return the cached
     * entry.
     * 
     * @param url The reference profile URL.
     * @return The profile.
     */
    protected Profile getReferenceProfile(URL url)
    {
        Profile profile = null;
    
        // First check if we have a cached profile!
        try
        {
            profile = workspace.getCache().getProfile(url.toString());
        }
        catch (Exception ex)
        {
            logger.error(this, "getReferenceProfile", "Adapter ' '" + name +
                "': Fetching profile from cache failed (key = '" +
                url + "')", ex);
        }
        
        if (profile != null)
        {
            return profile;
        }
        
        try
        {
            ProfileParser parser = new ProfileParser(workspace,
                validating, true);
            
            logger.debug(this,"getReferenceProfile","Adapter '" + name +
               "': Parsing profile");
            
            profile = parser.parse(url, url.toString());
        }
        catch (Exception e)
        {
            logger.error(this,"getReferenceProfile","Adapter ' '" + name +
                "': Could not parse reference profile '" + url + "'", e);
            
            return null;
        }
        
        if (profile != null)
        {
            logger.debug(this,"getReferenceProfile","Adapter '" +
                name + "': Profile parsed");
            
            try
            {
                workspace.getCache().putProfile(url.toString(),profile);
            }
            catch (Exception ex)
            {
                logger.error(this, "getReferenceProfile", "Adapter ' '" +
                    name + "': Caching profile failed (key = '" + url + "')",
                    ex);
            }
        }
        else
        {
            logger.error(this,"getReferenceProfile","Adapter ' '" + name +
                "': Parsing failed for reference '" + url + "'");
        }
        
        return profile;
    }
    
    /**
     * Gets or parses a profile differential contained in the profile header.
     * 
     * @param digest The MD5 digest (base64 encoded) of the diff document.
     * @param profileDiff The profile differential.
     * @return The diff object, or null if anything goes wrong. 
     */
    protected Profile parseProfileDiff(String digest, String profileDiff)
    {
        Profile diff = null;

        // First check if we have a cached diff profile
        try
        {
            diff = workspace.getCache().getProfile(digest);
        }
        catch (Exception ex)
        {
            logger.error(this, "parseProfileDiff", "Adapter ' '" + name +
                "': Fetching profile diff from cache failed (key = '" +
                digest + "'", ex);
        }
        
        if (diff != null)
        {
            return diff;
        }
        
        try
        {
            ProfileParser parser = new ProfileParser(workspace, validating,
                true);
            
            logger.debug(this, "parseProfileDiff",
                "Adapter ' '" + name + "': Parsing profile diff '" +
                digest + "'");
            
            diff = parser.parse(profileDiff, "Profile diff with digest: '" +
                digest + "'");
        }
        catch (Exception e)
        {
            logger.error(this, "parseProfileDiff", "Adapter '" + name +
                "': Could not parse diff '" + digest + "'", e);
            
            return null;
        }
        
        if (diff != null)
        {
            logger.debug(this, "parseProfileDiff", "Adapter '" + name +
                "': Profile diff '" + digest + "' parsed");

            try
            {
                workspace.getCache().putProfile(digest, diff);
            }
            catch (Exception ex)
            {
                logger.error(this, "parseProfileDiff", "Caching profile " +
                    "diff failed (key = '" + digest + "')", ex);
            }
        }
        else
        {
            logger.error(this, "parseProfileDiff", "Parsing of profile " +
                "diff '" + digest + "' failed");
        }

        return diff;
    }


    /**
     * Locates a specific profile diff contained in the HTTP header.
     * 
     * @param request The request object from which profile data is fetched.
	 * @param prefix The header name prefix identifying the request fields to
	 * retrieve data from.
     * @param seq The serial number of the diff to extract.
     * @return The diff requested diff or null if it does not exist.
     */
    protected String getProfileDiffDoc(HttpServletRequest request,
        String prefix, int seq)
    {
        // There should be a corresponding profile diff 
        Enumeration diff = request.getHeaders(prefix + "profile-diff");

        if (diff == null)
        {
            logger.error(this, "getProfileDiffDoc", 
                "Profile diffs referenced but not found in request");
            
            return null;
        }
        
        // Get profile diff documents
        String profileDiffDoc = null;
        
        while(diff.hasMoreElements())
        {
            String diffStr = ((String) diff.nextElement()).trim();

            // We require a ";" to separate the sequence number from the diff-doc
            int sem = diffStr.indexOf(';');
            
            if (sem < 0 || sem == diffStr.length() - 1)
            {
                logger.error(this, "getProfileDiffDoc",
                    "Missing/illegal ';' in profile diff #" + seq);
                
                continue;
            }
            
            int diffSeq = -1;
            
            try
            {
                diffSeq = Integer.parseInt(diffStr.substring(0, sem));
            }
            catch (NumberFormatException nfe)
            {
                logger.error(this, "getProfileDiffDoc",
                    "Invalid profile diff number", nfe);
                
                continue;
            }
            
            // Is it the one we're looking for?
            if (seq == diffSeq)
            {
                profileDiffDoc = diffStr.substring(sem + 1).trim();
                break;
            }
        }
        
        if (profileDiffDoc == null)
        {
            logger.error(this, "getProfileDiffDoc",
                "No diff #" + seq + " found in request");
            
            return null;
        }
        
        return profileDiffDoc;
    }

    /**
     * Merges a profile differential with a known profile.
     * 
     * @param base The base profile, which will be modified as required by
     * the difference
     * @param diff The profile difference. This profile is allowed to
     * contain less stuff than in the base.
     */
    protected void merge(Profile base, Profile diff)
    {
        // Merge scheme 1: Already present base-line properties overriden
        // Merge scheme 2: Already present base-line properties NOT 
        // overriden

        for(Iterator i = diff.getComponents().iterator(); i.hasNext();)
        {
            Component diffComp = (Component) i.next();
            Component baseComp = base.getComponent(diffComp.getType());
            
            // Components missing in the base are taken over from the diff
            if (baseComp == null)
            {
                try {
                    base.addComponent(diffComp);
                }
                catch (UCPException ue) {
                    logger.error(this, "merge",
                        "Failed to add component of type '" +
                        diffComp.getType() + "' ro base profile", ue);
                }

                continue;
            }
            
            for(Iterator j = diffComp.getProperties().iterator(); j.hasNext();)
            {
                Property diffProp = (Property) j.next();
                Property baseProp = baseComp.getProperty(diffProp.getName());
                
                if (baseProp != null)
                {
                    if (!(baseProp.equalType(diffProp)))
                    {
                        logger.error(this, "merge",
                            "Failed to merge diff property '" +
                            diffProp.getName() +
                            "' with base property - type mismatch");
                        
                        continue;
                    }
                    
                    try
                    {
                        switch(baseProp.getResolutionPolicy())
                        {
                            case IResolutionPolicy.OVERRIDE: // override
                                baseProp.setValue(diffProp.getValue());
                                break;
                            case IResolutionPolicy.LOCKED: // keep
                                break;
                            case IResolutionPolicy.APPEND: // append
                                if (!diffProp.isComposite())
                                {
                                    logger.error(this, "merge",
                                        "Invalid reslution policy APPEND " +
                                        "for scalar property '" + baseProp.getName() +
                                        "'");
                                    
                                    break;
                                }
                                
                                Collection col = (Collection)
                                    diffProp.getValue();
                                Collection own = Property.newCollection(
                                    baseProp.getCardinality());
                                own.addAll((Collection) baseProp.getValue());
                                baseProp.setValue(own);
                                
                                for(Iterator k = col.iterator(); k.hasNext();)
                                {
                                    try {
                                        baseProp.addElement(k.next());
                                    }
                                    catch (UCPException ue) {
                                        logger.error(this, "merge",
                                            "Failed to append diff element " +
                                            "value to property '" +
                                            baseProp.getName() + "'", ue);
                                    }
                                }
                                break;
                            default:
                                logger.error(this, "merge",
                                    "Invalid resolution policy value (" +
                                    baseProp.getResolutionPolicy() +
                                    ") for property '" + baseProp.getName() + "'");
                                break;
                        }
                    }
                    catch (UCPException ue) {
                        logger.error(this, "merge",
                            "Failed to override diff value for " +
                            "property '" + baseProp.getName() + "'", ue);
                    }
                    
                    continue;
                }
                
                // Deal with problematic default properties!
                Property newProperty = null;
                
                if (diffProp.isDefault() && !diffProp.isInlineDefault())
                {
                    try {
                        newProperty = new Property(diffProp.getName(), true,
                            diffProp.getValue());
                    }
                    catch (UCPException ue) {
                        logger.error(this, "merge",
                            "Failed to create default property '" +
                            diffProp.getName() + "'", ue);

                        continue;
                    }
                }
                else
                {
                    newProperty = diffProp;
                }
                
                try {
                    baseComp.addProperty(newProperty);
                }
                catch (UCPException ue) {
                    logger.error(this, "merge",
                        "Failed to add diff property '" +
                        diffProp.getName() + "' to base profile", ue);
                }
            }
        }
    }

    //---------------------------------------------------------------------
    //                      static String getDigest( String msg )
    /**
     * Computes the base64 encoding of a message's MD5 digest.
     *
     * @param msg the message.
     * @return the MD5 digest.
     */
    static public String getDigest( String msg ) {

        if ( msg == null ) return null;
        byte[] s = msg.trim().getBytes();
        if ( s == null || s.length == 0 ) return null;

        // fold lines

        byte[] d = new byte[s.length];
        boolean seenWS = false;
        int dlen = 0;

        for (int i = 0; i < s.length; i++) {
            if (s[i] != ' ' && s[i] != 9 && s[i] != 13 && s[i] != 10) {
                d[dlen++] = s[i];
                seenWS = false;
            } else if (!seenWS) {
                d[dlen++] = ' ';
                seenWS = true;
            }
        }
    
        MessageDigest md = null;
        
        try {
            md = MessageDigest.getInstance( "MD5" );
        } catch (NoSuchAlgorithmException nsa) {
            return null;
        }

        md.update( d, 0, dlen );

        // convert to base64
        return base64( md.digest() );
    }


    //---------------------------------------------------------------------
    //                      static final String base64( byte[] data )
    /**
     * Base64-encodes an array of bytes. Returns a String containing
     * printable ASCII text.
     *
     * @param data The array of bytes to be encoded.
     * @return The base64 encoding of the input data.
     */
    static final String base64( byte data[] )
    { 
        int end = data.length;
        StringBuffer buf = new StringBuffer( ( end + 2 ) / 3 * 4 );
        int validBits = 0, accu = 0, beg = 0;
        while( beg < end )	{ 
            accu = ( accu << 8 ) + ( data[beg++] & 0xff );
            validBits += 8;
            while( validBits >= 6 ) {
                validBits -= 6;
                buf.append( (char) b64a[ ( accu >>> validBits ) & 0x3f ] );
            }
        }
        if( validBits == 2 ) {
            buf.append( (char) b64a[ ( accu & 3 ) << 4 ] );
            buf.append( "==" );
        } else if( validBits == 4 ) {
            buf.append( (char) b64a[ ( accu & 0xf ) << 2 ] );
            buf.append( '=' );
        }
        return buf.toString();
    }

    //---------------------------------------------------------------------
    //                      static byte[] base64( String data )
    /**
     * Base64-decodes a String into an array of bytes. The String is
     * assumed to be proper Base64 text, which does not contain any
     * line-breaks.
     *
     * @param data A printable ASCII String with proper Base64 content.
     * @return An array of bytes, the Base64-decoding of the input String.
     */
    static byte[] base64( String data ) 
        throws IllegalArgumentException { 
        int len = data.length();
        if( len % 4 != 0 )
            throw new IllegalArgumentException(
                "Illegal length of Base64 encoding: " + 
                len + " (not n*4)" );
        if( len == 0 ) return new byte[0];
        int i = 0;
        while( data.charAt( len - i - 1 ) == '=' )
            if( ++i >= 2 ) break;
            byte d[] = new byte[ len / 4 * 3 - i ];
            int j = 0, n = 0, accu = 0;
            len -= i;
            for( i = 0; i < len; ) {
                int v = data.charAt( i++ );
                if( v >= 'A' && v <= 'Z' )
                    v -= 'A';
                else if( v >= 'a' && v <= 'z' )
                    v -= 'G';
                else if( v >= '0' && v <= '9' )
                    v += 4;
                else if( v == '+' )
                    v = 62;
                else if( v == '/' )
                    v = 63;
                else
                    throw new 
                    IllegalArgumentException( 
                        "Illegal character in Base64 encoding: " +
                        data.charAt( i-1 ) );
                accu = ( accu << 6 ) + v;
                switch( n++ % 4 ) {
                case 1: d[j++] = (byte)( ( accu & 0xff0 ) >>> 4 ); break;
                case 2: d[j++] = (byte)( ( accu & 0x3fc ) >>> 2 ); break;
                case 3: d[j++] = (byte)( accu & 0xff );	break;
                }
            }
            return d;
    }

}
