/*
 * Base provider that maps device keys to profile resource URLs and descriptions and loads those
 * profiles on demand. The map is filled from an XML repository index named by the configuration
 * entry repository_index and validated against an in-memory DTD that resolveEntity serves.
 * getProfile(String) looks a key up, then tries the workspace cache, then reads the referenced
 * resource as a serialized Profile or else as XML, and caches the result. addProfile and
 * removeProfile change the map only when the index is writable, and closeRepository writes the map
 * back as an index document. Subclasses supply the lookup by HTTP request.
 */
package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler;
import com.ibm.pvctools.ucp.util.ILogger;
import com.ibm.pvctools.ucp.util.LCDOMParser;
import com.ibm.pvctools.ucp.util.ProfileParser;
import com.ibm.pvctools.ucp.util.URLPropertyResourceBundle;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public abstract class Adapter implements IProvider, EntityResolver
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

   /**
    * Pairs a profile URL with its description. The URL is parsed when the entry is built, so a
    * malformed ref fails when the profile is added rather than later in getProfile.
    */
   private class MapEntry
   {
      URL ref            = null;
      String description = null;

      MapEntry(String ref, String description) throws MalformedURLException
      {
         this.ref = new URL(null, ref, new ExtensibleURLStreamHandler());
         this.description = description;
      }
   }

   /**
    * Index DTD held as bytes in the platform default charset and handed out for every external
    * entity.
    */
   private static byte repositoryDTD[] =
   new String(
   // <!-- UCP device repository index DTD -->
   "<!-- UCP device repository index DTD --> "+
   // <!ELEMENT devices (device+) >
   "<!ELEMENT devices ( device+ ) >"+
   "<!ATTLIST devices"+
   // description CDATA #IMPLIED
   "  description        CDATA                 #IMPLIED"+
   ">"+
   // <!ELEMENT device EMPTY >
   "<!ELEMENT device EMPTY >"+
   "<!ATTLIST device"+
   // key CDATA #REQUIRED
   "  key                CDATA                 #REQUIRED"+
   // ref CDATA #REQUIRED
   "  ref                CDATA                 #REQUIRED"+
   // description CDATA #IMPLIED
   "  description        CDATA                 #IMPLIED"+
   ">"
   ).getBytes();

   /**
    * Returns the shared array itself, so a caller that changes it also changes what resolveEntity
    * serves.
    */
   public static byte[] getDTD()
   {
      return repositoryDTD;
   }

   /**
    * Both ids are ignored, so any DOCTYPE reference in a parsed index resolves to the built-in DTD
    * instead of being fetched.
    */
   public InputSource resolveEntity (String publicId, String systemId)
   {
      InputSource is = new InputSource(new ByteArrayInputStream(repositoryDTD));
      return is;
   }

   protected String name                      = null;
   /**
    * Passed to ProfileParser when a profile is parsed from XML; setValidationMode keeps it to one
    * of the three ProfileParser constants.
    */
   protected short validating                 = 1;
   protected Workspace workspace              = null; // reference to PVC environment
   protected Map configuration                = null; // adapter configuration
   protected ILogger logger                   = null;
   private Map devices                        = null; // key=String, value=MapEntry
   private URL resource                       = null;
   /**
    * Set only after a complete load; it stops openRepository from reloading and is cleared by
    * closeRepository.
    */
   private boolean initialized                = false;

   protected Adapter(Workspace ws, Map cfg, String name)
   {
      workspace    = ws;
      configuration= cfg;
      this.name    = name;
      // The LinkedHashMap keeps insertion order, so closeRepository writes keys in the order they
      // were loaded or added; 200 is only the initial capacity.
      devices      = Collections.synchronizedMap(new LinkedHashMap(200));
      logger       = workspace.getLogger();
      // Only "none" and "strong" are recognised, ignoring case; any other value or a non-String
      // leaves the default.
      Object obj   = cfg.get("validation_mode");
      String mode  = (obj instanceof String)    ? (String)obj : null;
      if (mode != null)
      {
         if (mode.equalsIgnoreCase("none"))
            setValidationMode(ProfileParser.NO_VALIDATION);
         else if (mode.equalsIgnoreCase("strong"))
            setValidationMode(ProfileParser.STRONG_VALIDATION);
      }
      obj              = cfg.get("repository_index");
      String indexRef  = (obj instanceof String)    ? (String)obj : null;
      URL index        = null;
      // Every failure from openRepository is only logged, so construction still succeeds. The map
      // stays empty or partly filled, and initialized stays false, so openRepository can be called
      // again.
      try
      {
        index = (indexRef!=null) ? new URL(null, indexRef, 
                                           new ExtensibleURLStreamHandler())
                              : null;
        openRepository(index);
      }
      catch(Exception e)
      {
        logger.error(this, "<init>", "Failed to load repository", e);
      }
   }

   public String getName()
   {
      return name;
   }

   public short getValidationMode()
   {
      return validating;
   }

   public void setValidationMode(short validationMode)
   {
      // be defensive
      if (validationMode==ProfileParser.NO_VALIDATION ||
          validationMode==ProfileParser.WEAK_VALIDATION ||
          validationMode==ProfileParser.STRONG_VALIDATION)
         validating = validationMode;
   }

   public String getRepositoryIndex()
   {
      return resource!=null ? resource.toString() : null;
   }

   /**
    * Calling it with null logs and returns without setting initialized, so a later call with a
    * real URL still loads.
    */
   public void openRepository (URL resource) throws Exception
   {
      if (initialized) return;
      this.resource = resource;
      if (this.resource == null) {
          logger.info(this, "openRepository", "Adapter '"+name+"': No repository of predefined profiles defined");
          return;
      }
      logger.info(this, "openRepository", "Adapter '"+name+"': Repository of predefined profiles is '"+this.resource.toString()+"'");

      InputStream in = this.resource.openStream();
      try {
      // The entity resolver must be set before parse so the index DOCTYPE resolves to
      // repositoryDTD.
      LCDOMParser parser = new LCDOMParser(logger, true);
      ((DOMParser)parser).setEntityResolver(this);
      ((DOMParser)parser).parse(new InputSource(in));
      Document document = ((AbstractDOMParser)parser).getDocument();
      NodeList nl = document.getElementsByTagName("devices");
      // A document without a devices element is rejected before any entry is added.
      if (nl.getLength() == 0) {
         String msg = "Adapter '"+name+"Missing required <devices> element in repository index document.";
         logger.error(this, "openRepository", msg);
         throw new Exception(msg);
      }
      ResourceBundle nls = null;
      // Looks for a localized bundle beside the index. Its entry for a device key overrides the
      // description attribute, and a missing bundle or key falls back to that attribute.
      try {
         nls = URLPropertyResourceBundle.getBundle(this.resource);
         logger.debug(this, "openRepository", "Adapter '"+name+"': Found national profile descriptions for locale '"+ Locale.getDefault().getDisplayName()+ "'");
      } catch (MissingResourceException mre) {
          logger.info(this, "openRepository", "Adapter '"+name+"': No national profile descriptions found for locale '"+ Locale.getDefault().getDisplayName()+ "' - using defaults from respository index document");
      }
      // This local list hides the devices field for the rest of the loop.
      NodeList devices = ((Element)nl.item(0)).getElementsByTagName("device");
      // Each device is added independently. A duplicate key or malformed ref is logged and
      // skipped, and the count logged afterwards is the number of device elements, not the number
      // added.
      for (int i=0; i<devices.getLength(); i++)
      {
         Element device = (Element)devices.item(i);
         String key = device.getAttribute("key");
         String ref = device.getAttribute("ref");
         String description = device.getAttribute("description");
         if (nls != null) {
            try {
               description = nls.getString(key);
            } catch (MissingResourceException mre) { 
               description = device.getAttribute("description"); 
            }
         } else {
            description = device.getAttribute("description");
         }
         try
         {    
            // Passes false so loading bypasses the read-only check that applies to public adds.
            addProfile(key, ref, description, false);
         }
         catch (Exception e)
         {
            logger.info(this, "openRepository", "Adapter '"+name+"': Failed to add profile (key='"+key+"')", e);
         }
      }
      logger.info(this, "openRepository", "Adapter '"+name+"': "+devices.getLength()+" profiles loaded from repository index resource '"+this.resource.toString()+"'");
      } finally {
      // The stream is closed even when parsing fails; initialized is then still false.
      in.close();
      }

      initialized = true;
   }

   /**
    * Clears initialized first, then writes nothing if there is no resource, it is read-only or the
    * map is empty. The index is rewritten through resource.getFile(), so the URL path is opened as
    * a local file.
    */
   public void closeRepository() throws Exception
   {
      if (! initialized) return;
      initialized = false;
      if (resource == null) {
         logger.info(this, "<init>", "Adapter '"+name+"': Repository index resource '"+resource.toString()+"' does not exist");
         return;
      }
      if (Workspace.isReadOnly(resource)) {
          logger.warn(this, "closeRepository", "WARNING: (Adapter '"+name+"') Writing to repository index resource '"+resource+"' not supported");
          return;
      }
      Set keys = getProfileKeys();
      if (keys.isEmpty()) return;
      PrintStream out = new PrintStream(new FileOutputStream(resource.getFile()));
      try {
      out.println("<?xml version=\"1.0\"?>");
      out.print("<!DOCTYPE devices SYSTEM \"http://ucp.example/dtd/devices.dtd\">");
      out.println("<devices>");
      // The key set is a live view of the synchronized map, so the whole iteration holds its lock
      // to keep concurrent adds and removes out.
      synchronized(devices) {
      Iterator iter = keys.iterator();
      while(iter.hasNext())
      {
         String key = (String)iter.next();
         MapEntry entry = null;
         synchronized(devices)
         {
            entry = (MapEntry)devices.get(key);
         }
         // Keys, refs and descriptions are escaped because they are written inside double-quoted
         // attributes.
         out.print("  <device key=\""+escapeXml(key)+"\" ref=\""+escapeXml(entry.ref.toString())+"\"");
         if (entry.description != null)
            out.print(" description=\""+escapeXml(entry.description)+"\"");
         out.println("/>");
      }
      }
      out.println("</devices>");
      // PrintStream does not throw on write errors; checkError reports them and they are turned
      // into an IOException, with close still done in finally.
      if (out.checkError()) throw new IOException("Adapter '"+name+"': Writing repository index resource '"+resource.toString()+"' failed");
      } finally {
      out.close();
      }
      logger.info(this, "closeRepository", keys.size()+" profiles written to repository index resource '"+resource.toString()+"'");
   }

   // escapes characters that are special in XML attribute values
   private static String escapeXml(String s)
   {
      // Replaces the four characters that can break a double-quoted attribute; for example a<b&"c"
      // becomes a&lt;b&amp;&quot;c&quot;. Apostrophes pass through unchanged.
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<s.length(); i++) {
         char c = s.charAt(i);
         switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            default:  sb.append(c);
         }
      }
      return sb.toString();
   }

   public void addProfile (String key, String ref, String description)
   throws Exception
   {
      // Public adds pass true, so they fail when the index resource is read-only.
      addProfile(key, ref, description, true);
   }

   public void removeProfile (String key)
   throws Exception
   {
      if (key == null) throw new Exception("removeProfile: illegal null argument");
      // Removal is refused while the index resource is read-only, the same rule that applies to
      // public adds.
      if (Workspace.isReadOnly(resource)) {
          logger.error(this, "removeProfile", "Adapter '"+name+"': Repository index resource '"+resource.toString()+"' does not exists or is read-only; removing of profiles disabled");
          throw new Exception("Adapter '"+name+"': Repository index resource '"+resource.toString()+"' does not exists or is read-only; removing of profiles disabled");
      }

      MapEntry entry = null;
      synchronized(devices)
      {
         entry = (MapEntry)devices.remove(key);
      }

      if (entry != null)
      {
         logger.debug(this, "removeProfile", "Profile key '"+key+"' (ref='"+entry.ref.toString()+"')");
         // A removed key also has its cache entry deleted under the device key.
         workspace.getCache().deleteProfile(key); // remove profile from cache (if any)
      } else {
         logger.debug(this, "removeProfile", "No such profile key '"+key+"'");
      }
   }

   public Set getProfileKeys()
   {
      Set keys = null;
      synchronized(devices)
      {
        // Returns an unmodifiable view, not a copy, so it changes as profiles are added or
        // removed.
        keys = Collections.unmodifiableSet(devices.keySet());
      }
      return keys;
   }

   public String getProfileDescription (String deviceKey)
   {
       if (deviceKey == null) return null;
       
       MapEntry entry = null;
       synchronized(devices) {
           entry = (MapEntry)devices.get(deviceKey);
       }

       return entry!=null ? entry.description : null;
   }
   
   /**
    * Returns null for an unknown key, an unreadable reference or a failed parse; each case is
    * logged rather than thrown.
    */
   public Profile getProfile (String deviceKey)
   {
      Profile profile = null;

      // get entry for given device key
      MapEntry entry = null;
      synchronized(devices)
      {
         entry = (MapEntry)devices.get(deviceKey);
      }
      if (entry == null) {
         logger.info(this, "getProfile(String)", "Adapter '"+name+"': No profile available for key '"+deviceKey+"'");
         return null;  // be defensive (handle no such key or adapter without profiles)
      }

      // check cache first
      try {
         // The cache is keyed by the entry's URL string, not the device key, so keys sharing one
         // ref share one cached profile.
         profile = workspace.getCache().getProfile(entry.ref.toString());
      }
      catch(Exception s)
      {
         logger.error(this, "getProfile", "Adapter '"+name+"': Fetching profile from cache failed (key = '"+entry.ref.toString()+"')", s);
      }
      if (profile != null) {
         logger.debug(this, "getProfile", "Profile for device key '"+entry.ref.toString()+"' found in cache");
         return profile;
      }

      try
      {    
         // open input stream assigned to profile reference
         InputStream in = null;
         try
         {
             in = entry.ref.openStream();
         }
         catch(IOException ioe)
         {
             logger.error(this, "getProfile(String)", "Adapter '"+name+"': Failed to resolve profile reference", ioe);
             return null;
         }

         // attempt deserialization of profile
         try
         {
            // Java deserialization is tried first. Only an ObjectStreamException falls back to
            // XML, while other failures such as a wrong class reach the outer catch and return
            // null.
            ObjectInputStream ois = new ObjectInputStream(in);
            profile = (Profile)ois.readObject();
         }
         catch(ObjectStreamException ose)
         {
            // Assume corrupted serialized image so we fall back to XML parsing.

            // reopen input stream assigned to profile reference
            in.close();
            // The stream is reopened because the failed deserialization has already consumed part
            // of it.
            try
            {
               in = entry.ref.openStream();

               // parse profile
               profile = new ProfileParser(workspace, validating, true).parse(in, "Profile with device key: '"+deviceKey+"'");
            }
            catch (Exception e) {
                 logger.error(this, "getProfile(String)", "Adapter '"+name+"': Parsing error for key '"+deviceKey+"'", e);
            }

         }
         finally
         {
            in.close();
         }

         // update cache
         if (profile != null)
         try {
            // Only a successfully loaded profile is cached; a caching failure is logged and the
            // profile is still returned.
            workspace.getCache().putProfile(entry.ref.toString(), profile);
         }
         catch(Exception s)
         {
            logger.error(this, "getProfile", "Adapter '"+name+"': Caching profile failed (key = '"+entry.ref.toString()+"')", s);
         }
      }
      catch (Exception e)
      {
         logger.error(this, "getProfile(String)", "Adapter '"+name+"': Failed to obtain profile for key='"+deviceKey+"'", e);
         return null;  // be defensive
      }
      // Reached when deserialization failed and the XML parse also failed or produced nothing.
      if (profile == null) return null;  // parsing failed (already logged)
      logger.info(this, "getProfile(String)", "Adapter '"+name+"': Found profile for key '"+deviceKey+"'");
      logger.debug(this, "getProfile(String)", profile.toString());
      return profile;
   }

   public abstract Profile getProfile(HttpServletRequest req);

   /**
    * The checked flag separates public adds, which need a writable index, from repository loading.
    * A null key or ref is rejected.
    */
   private void addProfile (String key, String ref, String description, boolean checked)
   throws Exception
   {
       if (key == null || ref == null) throw new Exception("addProfile: illegal null argument");
       if (checked && Workspace.isReadOnly(resource)) {
           logger.error(this, "addProfile", "Adapter '"+name+"': Repository index resource '"+resource.toString()+"' does not exists or is read-only; adding of profiles disabled");
           throw new Exception("Adapter '"+name+"': Repository index resource '"+resource.toString()+"' does not exists or is read-only; adding of profiles disabled");
      }
      synchronized(devices)
      {
         // The duplicate check and the put share one lock, so two concurrent adds of the same key
         // cannot both succeed. A malformed ref throws from MapEntry before anything is stored.
         if (devices.containsKey(key)) throw new Exception("addProfile: duplicate profile key '"+key+"'");
         devices.put(key, new MapEntry(ref, description));
      }
      logger.debug(this, "addProfile", "Adapter '"+name+"': Profile key '"+key+"' (ref='"+ref+"')");
   }
}
