package com.ibm.pvctools.ucp.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * This class supplements <code>java.util.PropertyResourceBundle</code> by
 * resolving base names to properties files, which may be accessible in
 * any resource provided by the configured IProvider (or a subclass thereof).
 *
 * @see IProvider
 */
public class URLPropertyResourceBundle extends PropertyResourceBundle
{
    /**
     * This cached class is used only to name the class in the MissingResourceException.
     */
    static Class bundleClass;


    /**
     * Get resource bundle for a given URL
     *
     * @param ref urlString URL properties file. Dependening on the IProvider
     * implementation provided by the configured workspace without the ".properties"
     * suffix. May be fully qualified (e.g. <code>http://www.com/foo/stringresources</code>
     * or <code>stringresources</code>.
     *
     * @return the <code>java.util.ResourceBundle</code> ready to use; never null
     *
     * @throws MissingResourceException if no resource bundle is found
     */
     public static ResourceBundle getBundle(URL ref)
     {
        return getBundle(ref,Locale.getDefault());
     }


    /**
     * Get resource bundle for a given URL
     *
     * @param ref URL (without the ".properties" suffix)
     *
     * @return the <code>java.util.ResourceBundle</code> ready to use; never null
     *
     * @throws MissingResourceException if no resource bundle is found
     */
     public static ResourceBundle getBundle(URL ref, Locale locale)
     {
        // determine base path for resource bundles

            String refURLStr = ref.toString();
            String base = null;

            // set base for property files by stripping the last extension
            int dot = refURLStr.lastIndexOf('.');
            if(dot >= 0 && dot > refURLStr.lastIndexOf('/')){ base = refURLStr.substring(0,dot); }else{ base = refURLStr; }

        // determine whether there is a resource bundle, go from most specific
        // to least specific such as string_en_US_OSX, string_en_US,
        // string_en, string

           URL[] candidateURLs = new URL[7];
           for(int i=0; i < candidateURLs.length; i++){ candidateURLs[i]=null; }

       // get candidate bundle names (index 0 is the most specific, index 6 the base bundle)
           try{ candidateURLs[6] = new URL(null,base+".properties",new ExtensibleURLStreamHandler()); }catch (MalformedURLException mex){}

           // Slots 3 to 5 hold the default locale's names and slots 0 to 2 the requested locale's.
           // For example, fr_CA requested with en_US as default gives [null, fr_CA, fr, null,
           // en_US, en, base].
           setCandidateURLs(base,Locale.getDefault(),candidateURLs,3);
           // When the requested locale is the default, slots 0 to 2 stay null and are skipped.
           if(!Locale.getDefault().equals(locale)){
                setCandidateURLs(base,locale,candidateURLs,0);
           }

        // create URLPropertyResourceBundleInstances

            ResourceBundle ret = null;
            URLPropertyResourceBundle current = null, last = null;

            // Walking from index 0 links every openable bundle to the next one as its parent, so
            // lookups fall back from the most specific bundle to the base bundle.
            for(int i=0; i < candidateURLs.length; i++)
            {
                if(candidateURLs[i] != null)
                {

                    current = null;
                    try{
                        // A candidate whose stream cannot be opened or read is skipped without
                        // error.
                        InputStream in = candidateURLs[i].openStream();
                        try{ current = new URLPropertyResourceBundle(in); }
                        finally{ try{ in.close(); }catch(IOException cex){} }
                    }
                    catch(IOException ioe)
                    {
                        // no resource exists
                        continue;
                    }

                    if(ret == null){

                        ret = current;

                    }else{

                        last.setParent(current);

                    }

                    last = current;

                }
            }

            // This is reached only when no candidate could be opened at all.
            if (ret == null) {
                Class c = bundleClass;
                if (c == null) {
                    try {
                        c = Class.forName("com.ibm.pvctools.ucp.util.URLPropertyResourceBundle");
                    } catch(ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    bundleClass = c;
                }
                throw new MissingResourceException("no resource bundle found", c.toString(), ref.toString());
            }
            return ret;
     }


    /**
     * Fills urls[beginIndex+2] with base_lang, beginIndex+1 with base_lang_COUNTRY and beginIndex
     * with base_lang_COUNTRY_variant. A missing part skips all deeper ones, so a locale without a
     * language sets nothing.
     */
    private static void setCandidateURLs(String base, Locale locale, URL[] urls, int beginIndex)
    {
        // set candidate bundle names in least-specific --> most-specific order

            StringBuffer sb = new StringBuffer(base);
            String lang = locale.getLanguage();
            if (!lang.equals("")) {
                sb.append('_').append(lang);

                // A malformed URL leaves its slot null, and the loop later skips it.
                try{ urls[beginIndex+2] = new URL(null,sb.toString()+".properties",new ExtensibleURLStreamHandler()); }catch(MalformedURLException mex){}

                String country = locale.getCountry();
                if (!country.equals("")) {
                    sb.append('_').append(country);
                    try{ urls[beginIndex+1] = new URL(null,sb.toString()+".properties",new ExtensibleURLStreamHandler()); }catch(MalformedURLException mex){}
                    String variant = locale.getVariant();
                    if (!variant.equals("")) {
                        sb.append('_').append(variant);
                        try{ urls[beginIndex] = new URL(null,sb.toString()+".properties",new ExtensibleURLStreamHandler()); }catch(MalformedURLException mex){}
                    }
                }
            }
    }

    /**
     * Instantiate a properties file.
     *
     * @param stream the stream from an arbitrary location (usually obtained via
     * <code>URL.openStream()</code>
     *
     * @throws IOException if streaming is not successful
     */
	public URLPropertyResourceBundle(InputStream stream) throws IOException
	{
            super(stream);
	}
}
