package com.ibm.pvctools.psp.core;

import com.ibm.ive.eccomm.bde.tooling.BundleAttributes;
import com.ibm.ive.eccomm.bde.tooling.BundleKeyValueStore;
import com.ibm.ive.eccomm.bde.tooling.BundleManifest;
import com.ibm.pvctools.psp.PSPPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.w3c.dom.Element;

/**
 * This interface represents those platform profile specification entities Bundles.
 * Bundles can be run on many different target systems. The source code of a 
 * Bundle may be available at the location contained in the type field. It may be
 * a bundle presently in a JAR or ZIP format but which may eventually be part of other Bundles
 * in the PSP.
 */
public class Bundle extends BaseLibrary {
  /**
   * Used to identify this class when it is stored in the Document.
   */
  static final String XML_BUNDLE = "Bundle"; //$NON-NLS-1$
  /**
   * Constructor
   */
  public Bundle(int type, String spec) {
  	super(type, spec);
  	// init the cache
  	initCache();
  }
  public Bundle(Element xmlElement) {
  	super(xmlElement);
  	// The cache is primed from the location resolved at construction. A bundle whose location does
  	// not resolve has no file, so its manifest is never invalidated.
  	initCache();
  }

  /**
   * Return the root name for bundles
   * @return String XML_BUNDLE in this instance
   * @see com.ibm.pvctools.psp.core.BaseLibrary#getRootName()
   */
  @Override
  protected String getRootName() {
    return XML_BUNDLE; //$NON-NLS-1$
  }



  /**
   * The cached manifest is reused until the jar's modification time differs from
   * bundleLastModified.
   */
  private File bundleFile;

  private long bundleLastModified;

  private BundleManifest bundleManifest;

  /**
   * Return the OSGI Manifest object for this Bundle.
   * @return OSGIBundleManifest Manifest object for this bundle
   */
  public BundleManifest getOSGIBundleManifest() throws IOException {
  	// Checked on every call so that a jar rewritten on disk is parsed again. Any change in
  	// modification time, forward or back, counts.
  	validateCache();
  	if (bundleManifest == null) {
  		// Looked up as META-INF/MANIFEST.MF first, then META-INF/SYSTEMBUNDLE.MF. When the first
  		// entry is missing its storage has already closed the jar, so replacing it leaves nothing
  		// open.
  		BundleResourceStorage manifestStorage  = new BundleResourceStorage("META-INF/MANIFEST.MF");
  		if (manifestStorage.exists() == false) {

  	  		manifestStorage  = new BundleResourceStorage("META-INF/SYSTEMBUNDLE.MF");	
  		}
  		// If neither entry exists, or the location does not resolve, this throws an IOException
  		// with no message after logging.
  		if (manifestStorage.exists() == false) {
  			PSPPlugin.logError("Could not find Bundle Manifest for bundle " + this, null); //$NON-NLS-1$
  		throw new IOException();
  		}
  		
  		try {
  			bundleManifest = BundleManifest.fromStorage(null, manifestStorage );
  		} finally {
  			// The jar is closed once the manifest is parsed; only the parsed manifest is cached.
  			manifestStorage.close();
  		}
  	}
  	return bundleManifest;
  }

  /**
   * Returns the Bundle-Name from the manifest
   * @return String Bundle-Name attribute from manifest
   */
  public String getName() throws IOException {
  	return getOSGIBundleManifest().getManifestItemValue("Bundle-Name");
  }  

  /**
   * Returns the Bundle-Version, putting in .0 for missing micro and minor versions.
   * @return String canonical Bundle-Version from manifest
   */
  public String getCanonicalVersion() throws IOException {
	String major = "0", minor = "0", micro = "0";
  	String version =  getOSGIBundleManifest().getManifestItemValue("Bundle-Version");
  	// Missing parts are padded with 0 and anything past the third part is dropped. "2" gives
  	// "2.0.0", "1.4" gives "1.4.0" and "1.2.3.beta" gives "1.2.3".
  	StringTokenizer tokens = new StringTokenizer(version == null ? "" : version, ".");
  	if (tokens.hasMoreTokens()) {
  		major = tokens.nextToken();
  		if (tokens.hasMoreTokens()) {
  			minor = tokens.nextToken();
  			if (tokens.hasMoreTokens()) {
  				micro = tokens.nextToken();
  			}
  		}
  	}
  	return new StringBuffer(major).append(".").append(minor).append(".").append(micro).toString();
  }  
  /**
   * Returns the url used to reference this Bundle in a M2M system.
   * @return String The url used to reference this bundle
   */
  public String getURL() throws IOException {
  	/* Implementation:
   	 If <Name> is /hello/world 
     the uri for the hello/world example is as follows:
     /hello/world? <-- this is <Name>
     	BundleVersion=<MajorDotMinorDotMicro when the micro and minor are not present in the bundle manifest version, pad with 0 > 
     	&Processor=z196
     	&AddressLength=32,
     	&Endian=LE,
     	&OS=OS/400,
     	&OSVersion=V5R4M0,
      	&VM=IBM_J9,
      	&ImplType=JRE
      	&Language=en
      	&Country=US
      	
      */
      
  	BundleAttributes attrs = null;
	// The attributes file is optional. Without it every key is still written with an empty value.
	// For example, Bundle-Name "hello" with version "1" gives
	// "/hello?BundleVersion=1.0.0&Processor=&AddressLength=...".
	BundleResourceStorage attrsStorage = new BundleResourceStorage("META-INF/IVEATTRS.XML");
 	if (attrsStorage.exists()) {
		try {
			attrs = BundleAttributes.fromStorage(attrsStorage);
		} finally {
			attrsStorage.close();
		}
 	}
  	
  	StringBuffer url = new StringBuffer("/").append(getName()).append("?");
  	url.append("BundleVersion").append("=").append(getCanonicalVersion());
  	url.append("&").append("Processor").append("=");
	if (attrs != null) {
	 	url.append(((BundleKeyValueStore)attrs).getPcdataValue("Processor"));
	} 	
  	url.append("&").append("AddressLength").append("=");
	if (attrs != null) {
	 	url.append(((BundleKeyValueStore)attrs).getPcdataValue("AddressLength"));
	}  	
  	url.append("&").append("Endian").append("=");
	if (attrs != null) {
	 	url.append(((BundleKeyValueStore)attrs).getPcdataValue("Endian"));
	} 	
  	url.append("&").append("OS").append("=");
	if (attrs != null) {
	 	url.append(((BundleKeyValueStore)attrs).getPcdataValue("OS"));
	} 	
  	url.append("&").append("OSVersion").append("=");
	if (attrs != null) {
	 	url.append(((BundleKeyValueStore)attrs).getPcdataValue("OSVersion"));
	} 	
  	url.append("&").append("VM").append("=");
	if (attrs != null) {
	 	url.append(((BundleKeyValueStore)attrs).getPcdataValue("VM"));
	} 	
  	url.append("&").append("ImplType").append("=");
	if (attrs != null) {
	 	url.append(((BundleKeyValueStore)attrs).getPcdataValue("ImplType"));
	} 	
  	url.append("&").append("Language").append("=");
	if (attrs != null) {
	 	url.append(((BundleKeyValueStore)attrs).getPcdataValue("Language"));
	} 	
  	url.append("&").append("Country").append("=");
	if (attrs != null) {
	 	url.append(((BundleKeyValueStore)attrs).getPcdataValue("Country"));
	} 	 	
  	  	  	  	  	  	
  	return url.toString();
  }

  private void initCache() {
  	// A missing file reports a last-modified time of 0, so a jar that appears later invalidates
  	// the cache.
  	IPath location = getLocation();
  	if (location != null) {
	  	bundleFile = new File(location.toString());
	  	bundleLastModified = bundleFile.lastModified();
  	}
  }
  private void validateCache() {
	  // With no file there is nothing to compare against, so any cached manifest is kept.
	  if (bundleFile == null) return;
  	long modTime = bundleFile.lastModified();
  	if (modTime != bundleLastModified) {
  		// file has been modified, recache and reparse
  		bundleManifest = null;
  		bundleLastModified = modTime;
  	}
  }
  public String getDisplayName() {
	  String name = "";
	  try
	  {
		  // Any failure reading the manifest falls back to the resolved path, then the spec, then
		  // the empty string.
		  name = getName();
	  }
	  catch (Exception e)
	  {
		  IPath path = getLocation();
		  if (path != null)
		  {
			  name = path.toString();
		  }
		  else if (spec != null)
		  {
			  name = spec;
		  }
	  }
	  return name;

  }
  
  /**
   * Read-only view of one entry inside the bundle jar, used only through exists, getContents and
   * close. getFullPath, getName and getAdapter throw.
   */
  private class BundleResourceStorage implements IStorage {
	  private java.util.jar.JarFile jarFile;
	  private java.util.jar.JarEntry entry;
	  private InputStream is;
	  /**
	   * @param resourceName name of the entry inside the bundle jar
	   */
	  BundleResourceStorage(String resourceName) throws IOException
	  {
		  if (getLocation() != null)
		  {
			  // The jar is opened without signature verification (the false argument). If the
			  // entry is missing the jar is closed at once and exists() is false. exists() is also
			  // false when the location does not resolve.
			  jarFile = new java.util.jar.JarFile(getLocation().toOSString(), false);
				entry = jarFile.getJarEntry(resourceName); //$NON-NLS-1$
				if (entry == null) {
			      jarFile.close();
				}
		  }		  
	  }

	  boolean exists() {
		if (entry != null) return true;
		return false;
	  }
	  void close() {
		try {
			// Close errors are ignored so the jar is still closed when the stream fails to close.
			if (is != null) is.close();
		} catch (IOException e1) {
		}
		try {
			if (jarFile != null) jarFile.close();
		} catch (IOException e) {
		}
	  }
	    public java.io.InputStream getContents() throws org.eclipse.core.runtime.CoreException {
	    	// The stream is opened on the first call and the same stream is returned afterwards;
	    	// close() releases it together with the jar. An open failure is wrapped in a
	    	// CoreException carrying this plugin's id.
	    	if (is == null)
	    	{
	    		try {
	    			is = jarFile.getInputStream(entry);
	    		}
	    		catch (java.io.IOException e)
	    		{
					org.eclipse.core.runtime.CoreException ce = new org.eclipse.core.runtime.CoreException(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, com.ibm.pvctools.psp.PSPPlugin.getUniqueIdentifier(), 0, e.getMessage(), e));
					throw ce;  					
	    		}
	    	}
	    	return is;
	    }
	    public org.eclipse.core.runtime.IPath getFullPath() {
	  		throw new RuntimeException();
	    }
	    public String getName() {
	  		throw new RuntimeException();
	    }
	    public boolean isReadOnly() {
	    	return true;
	    }
	    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		  		throw new RuntimeException();	    	
	    	
	    }  	  

  }
}
