package com.ibm.pvctools.psp.core;

import com.ibm.pvctools.psp.PSPPlugin;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Utility class used to read in available Platform Profiles from the System. Utilizes the the com.ibm.pvctools.psp.platformprofilerepository 
 * extension point to locate repository locations and reads the xml files in the directory.
 * 
 */
public class PlatformProfileReader
{
  private static final String TRACING_STRING =
    "com.ibm.pvctools.psp/platformprofilereader";

  /**
   * Read once when the class loads, so changing the debug option later has no effect. An absent
   * option gives null, which parses to false.
   */
  public static final boolean TRACING =  Boolean.valueOf(
    Platform.getDebugOption( TRACING_STRING )).booleanValue();

  private static final String XML_PROPERTY_FILE ="PropertyFile";

  /**
   * Translation key identifier
   */
  protected static final String KEY_PREFIX = "%";  

  /**
   * Translation key identifier escaped
   */
  protected static final String KEY_DOUBLE_PREFIX = "%%";    

  /** 
   * Hidden constructor since all utility methods are static
   */
  private PlatformProfileReader()
  {
    // intentionally empty
  }

  /**
   * used to get the available platform profiles. It scans the available platform profile 
   * repositories and reads all xml files located in them. 
   * 
   * @return List of PlatformProfiles found in the system.
   */
  public static List getPlatformProfiles()
  {
    IExtension[] platformProfileRepositoryExtensions = Platform.getPluginRegistry()
                                      .getExtensionPoint("com.ibm.pvctools.psp.platformprofilerepository")
                                      .getExtensions();
    List platformProfiles = new ArrayList();

    for (int counter = 0; counter < platformProfileRepositoryExtensions.length; counter++)
    {
      // Only the first configuration element of each extension is read. Its raw value is appended
      // to the plugin install URL with no separator added.
      String relativeDirectory =
         platformProfileRepositoryExtensions[counter].getConfigurationElements()[0]
                                                      .getValueAsIs();
      if (TRACING)
      {
        PSPPlugin.logOK("Found Platform Profile Repository: "
            + platformProfileRepositoryExtensions[counter].getLabel() + ":"
            + relativeDirectory, null);
      }

      // put together directory
      URL directoryURL = null;
      try
      {
        directoryURL =
          new URL(platformProfileRepositoryExtensions[counter]
                                                         .getDeclaringPluginDescriptor()
                                                         .getInstallURL().toString()
                                                         + relativeDirectory);
      }
      catch (MalformedURLException e)
      {
        PSPPlugin.logError("Could not get URL", e);
      }
      try
      {
        // Turns the plugin-relative install URL into a standard one. The host and path are then
        // joined into a local file system path.
        directoryURL = Platform.resolve(directoryURL);
      }
      catch (IOException e)
      {
        PSPPlugin.logError("Could not resolve URL", e);
      }

      // we assume that we have a local file....
      if (TRACING)
      {
        PSPPlugin.logOK("Searching directory: " + directoryURL.getHost()
            + directoryURL.getPath(), null);
      }

      List xmlFiles = new ArrayList();
      // Files are read in the order listFiles returns them, which is not sorted.
      File[] foundFiles = new File(directoryURL.getHost()
          + directoryURL.getPath()).listFiles(new FileFilter()
      {
        public boolean accept(File pathname)
        {
          String name = pathname.getName();

          // Needs more than four characters, so a file named only ".xml" is skipped. The test
          // ignores case, so "a.XML" is accepted.
          if (name.length() > 4 && name.substring(name.length() - 4, name.length()).equalsIgnoreCase(".xml")) //$NON-NLS-1$
          {
            return true;
          }

          return false;
        }
      });
      if (foundFiles != null)
      {
        xmlFiles.addAll(Arrays.asList(foundFiles));
      }

      if (TRACING)
      {
        PSPPlugin.logOK("Found XML files: " + xmlFiles, null);
      }

      for (Iterator xmlFilesIterator = xmlFiles.iterator(); xmlFilesIterator.hasNext();)
      {
        File xmlFile = (File) xmlFilesIterator.next();
        if (TRACING)
        {
          PSPPlugin.logOK("Reading from XML file: " + xmlFile, null);
        }
        // Each file's bundle is looked up through the class loader of the plugin that declared the
        // repository.
        List platformProfilesTemp =
            read(xmlFile,
                platformProfileRepositoryExtensions[counter]
                                                     .getDeclaringPluginDescriptor()
                .getPluginClassLoader());

        // A file that fails to parse gives null and is skipped. The other files and repositories
        // are still read.
        if (platformProfilesTemp != null)
        {
          if (TRACING)
          {
            PSPPlugin.logOK("Read Platform Profile(s): " + platformProfilesTemp, null);
          }
          platformProfiles.addAll(platformProfilesTemp);
        }
      }
    }
    return platformProfiles;
  }

  /**
   * used to read the platform profiles from a single XML file
   * 
   * @param xmlFile File to read from
   * @param pluginClassLoader the classloader of the plugin
   * @return List of platform profiles in the XML file
   */
  protected static List read(File xmlFile, ClassLoader pluginClassLoader)
  {    
    // Stays null when parsing throws or the file has no PlatformProfile element. Callers must
    // treat null as "nothing read", not as an empty list.
    List retVal = null;

    try
    {
      // DOM Parse XML File
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      docBuilderFactory.setIgnoringComments(true);
      docBuilderFactory.setIgnoringElementContentWhitespace(true);
      // do not resolve external entities
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      
      Document xmlDocument = docBuilderFactory.newDocumentBuilder().parse(xmlFile);

      //read platform profile nodes
      NodeList platformProfileNodeList =
        xmlDocument.getElementsByTagName("PlatformProfile");
      
      // The bundle is chosen from the first PlatformProfile element only. Every profile in the
      // same file is translated with it.
      ResourceBundle resourceBundle = getResourceBundle((Element)platformProfileNodeList.item(0), xmlFile, pluginClassLoader);
      
      if (platformProfileNodeList.getLength() != 0)
      {
        retVal = new ArrayList(platformProfileNodeList.getLength());
        for (int counter = 0; counter < platformProfileNodeList.getLength(); counter++)
        {
          retVal.add(PlatformProfile.fromXMLElement((Element) platformProfileNodeList
              .item(counter),resourceBundle));
        }
      }
    }
    catch (Exception ex)
    {
      // Every failure is swallowed here. It is only visible in the log when tracing is on.
      if ( TRACING )
      {
        PSPPlugin.logWarning( "Exception reading from XML file: " + xmlFile + "[" + ex.getMessage() + "]", null );
      }
    }
    return retVal;
  }

  private static ResourceBundle getResourceBundle(Element root, File xmlFile, ClassLoader pluginClassLoader) throws MalformedURLException
  {
    // getAttribute returns "" for a missing attribute, so the file-name fallback below covers both
    // absence and an empty value.
    String baseName = "";

    if ("PlatformProfile".equals(root.getNodeName()))
     baseName = root.getAttribute(XML_PROPERTY_FILE);

    if (baseName.equals("")) //$NON-NLS-1$
    {
      baseName = xmlFile.getName();
      // Strips the extension, so "devices.XML" gives the base name "devices".
      if ( baseName.substring(baseName.length() - 4, baseName.length()).equalsIgnoreCase(".xml")) //$NON-NLS-1$
      {
        baseName = baseName.substring(0, baseName.length()-4);
      }
    }

    ResourceBundle resourceBundle = null;
    try
    {
      // Looks for baseName_<locale>.properties next to the XML file. The plugin loader is the
      // parent and is asked first, so a same-named bundle there takes precedence.
      resourceBundle =
              ResourceBundle
                  .getBundle(baseName, Locale.getDefault(),new URLClassLoader(new URL[]{xmlFile.getParentFile().toURL()},pluginClassLoader));

    }
    catch (MissingResourceException e)
    {
      // intentionally left blank
    }
    if ( TRACING )
    {
      PSPPlugin.logOK("Reading translation from "+ resourceBundle +" for platform profile xml file " + baseName, null);
    }
    // Null when no bundle exists. resolveNLString then returns every string unchanged.
    return resourceBundle;
  }

  /**
   * Method is used to resolve a translatable string contained in the Extension definition. If the given text
   * property starts with the reserved '%' (percent) character, the remaining part of the given text property
   * is used as a key to the NL resource bundle in order to resolve the actual translation.
   * <p>If the text property does not start with the reserved '%' character, the given text property is returned
   * unchanged.</p>
   *
   * @param string   String that should be resolved, if it is performed. <code>null</code> is returned as <code>null</code>.
   * @param resourceBundle the resource bundle connected to the plugin that contains the string
   * 
   * @return resolved string or the given string unchanged.
   */
  protected static String resolveNLString(final String string, ResourceBundle resourceBundle)
  {
    if (string == null) //only check for null string
      return null;
    String trimmedText = string.trim();
    String retVal = string;

    if ((resourceBundle != null) && !trimmedText.equals("") && trimmedText.startsWith(KEY_PREFIX))
    {
      // "%%abc" yields "%abc", a literal percent sign. This unescaping only happens when a bundle
      // is present.
      if (trimmedText.startsWith(KEY_DOUBLE_PREFIX))
      {
        retVal = trimmedText.substring(KEY_PREFIX.length());
      }      
      else
      {
        try
        {
          // A missing key leaves retVal as the original, untrimmed string. Only the lookup key is
          // trimmed: " %title " looks up "title".
          retVal = resourceBundle.getString(trimmedText.substring(KEY_PREFIX.length()));
        }
        catch (MissingResourceException e)
        {
          // intentionally left blank
        }
      }
    }

    return retVal;
  }
}
