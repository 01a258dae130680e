package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.core.XMLUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Object that represents the WAB web.xml.  It will be created from the web
 * project's web.xml then modified to become the WAB web.xml.
 */
public class WabWebXml {
  /**
   * Only this public ID is resolved locally; LocalEntityResolver rejects any other.
   */
  private static final String WEB_XML_DTD_ID = "-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN";
  private static final String WEB_XML_DTD_LOCAL_RESOURCE = "javax.servlet.resources/web-app_2_3.dtd";

  private final IPath WEB_XML_URI = new Path("WEB-INF/web.xml");

  private Document doc;
  private Element webApp;
  private Element servletInsert;
  private Element servletMappingInsert;

  private byte[] content;

  private static String[] beforeElementNames =
      {"icon", "display-name", "description", "distributable", "context-param", "filter",
          "filter-mapping", "listener"};
  /**
   * Elements the 2.3 DTD places before servlet; new servlets must be inserted after all of them.
   */
  private static HashSet beforeElements = new HashSet(beforeElementNames.length);
  static {
    for (int i = 0 ; i < beforeElementNames.length ; i++) beforeElements.add(beforeElementNames[i]);
  }

  /**
   * Read in the web.xml for the web project in preparation for modification.
   * <p>
   */
  public void open(InputStream webxml) throws WabException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Validation loads the DTD, which LocalEntityResolver supplies from the plugin install
    // location.
    factory.setValidating(true);

    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setEntityResolver(new LocalEntityResolver());
      doc = builder.parse(webxml);

      webApp = doc.getDocumentElement();

      // Ensure that web-app is the document element.
      if (!webApp.getNodeName().equals("web-app")) {
        throw new WabException(WabMessages.getString("WabWebXml.missingWebAppElement"));
      }

      // Find out where to insert servlet and mapping elements.
      Node next = webApp.getFirstChild();

      // servletInsert is the first element not in the before-list, so new servlets inserted ahead
      // of it keep DTD order.
      while (next != null && servletInsert == null) {
        if (next.getNodeType() != Node.ELEMENT_NODE || beforeElements.contains(next.getNodeName())) {
          next = next.getNextSibling();
        } else
          servletInsert = (Element) next;
      }
      // Continues from servletInsert, passing over servlet elements; the first other element is
      // where mappings go. When servletInsert is not a servlet, both anchors are the same element.
      while (next != null && servletMappingInsert == null) {
        if (next.getNodeType() != Node.ELEMENT_NODE || next.getNodeName().equals("servlet")) {
          next = next.getNextSibling();
        } else
          servletMappingInsert = (Element) next;

      }
    } catch (Exception e) {
      // Every failure here, including the missing web-app check above, surfaces as a parse error.
      throw new WabException(WabMessages.getString("WabWebXml.parseError"), null, e);
    }
  }

  /**
   * Map a JSP to a servlet.
   *
   * @param  jspName          Name of the JSP (relative to the web project).
   * @param  servletClassName Name of the servlet to map.
   */
  public void mapJspToServlet(String jspName, String servletClassName) {
    // A relative name such as "index.jsp" becomes "/index.jsp"; the URL pattern and servlet-name
    // generation both depend on the leading slash.
    if (!jspName.startsWith("/")) {
      jspName = new StringBuffer().append("/").append(jspName).toString();
    }

    Element servletClassElem = doc.createElement("servlet-class");
    XMLUtility.setElementText(doc, servletClassElem, servletClassName);

    // If this JSP is already mapped, overwrite its entry with the new one.
    String servletName = null;

    Element jspFileElem = XMLUtility.findElement(webApp, "jsp-file", jspName);
    if (jspFileElem != null) {
      Element servletElem = (Element) jspFileElem.getParentNode();
      servletName = XMLUtility.getElementText(XMLUtility.getElementChild(servletElem, "servlet-name"));
      // The existing servlet keeps its servlet-name, which the new mapping reuses; only jsp-file
      // is swapped for servlet-class.
      servletElem.replaceChild(servletClassElem, jspFileElem);
    } else {
      Element servletElem = doc.createElement("servlet");

      Element servletNameElem = doc.createElement("servlet-name");

      // For example "/dir/page.jsp" yields "dir_page_jsp".
      servletName = genUniqueServletName(jspName);
      XMLUtility.setElementText(doc, servletNameElem, servletName);

      servletElem.appendChild(servletNameElem);
      servletElem.appendChild(servletClassElem);

      // With no later element the servlet goes at the end.
      if (servletInsert != null)
        webApp.insertBefore(servletElem, servletInsert);
      else
        webApp.appendChild(servletElem);
    }

    Element servletMappingElem = doc.createElement("servlet-mapping");
    Element servletNameElem = doc.createElement("servlet-name");
    XMLUtility.setElementText(doc, servletNameElem, servletName);

    Element urlPatternElem = doc.createElement("url-pattern");
    XMLUtility.setElementText(doc, urlPatternElem, jspName);

    servletMappingElem.appendChild(servletNameElem);
    servletMappingElem.appendChild(urlPatternElem);
    if (servletMappingInsert != null)
      webApp.insertBefore(servletMappingElem, servletMappingInsert);
    else
      webApp.appendChild(servletMappingElem);
    // With one shared anchor, the next servlet would otherwise land after this mapping; anchoring
    // on the mapping keeps all servlets ahead of all mappings.
    if (servletInsert == servletMappingInsert)
      servletInsert = servletMappingElem;
  }


  /**
   * Save the web.xml for the web project
   * <p>
   */
  public void save() throws WabException {
    // Comments in the source web.xml are dropped, and output uses the platform line separator.
    OutputFormat format = new OutputFormat(doc);
    format.setIndenting(true);
    format.setOmitComments(true);
    format.setLineSeparator(System.getProperty("line.separator")); //$NON-NLS-1$

    ByteArrayOutputStream xmlOutput = new ByteArrayOutputStream();
    XMLSerializer serializer = new XMLSerializer(xmlOutput, format);
    try {
      serializer.serialize(doc);
    } catch (IOException e) {
      throw new WabException(WabMessages.getString("WabWebXml.serializeError"), null, e);
    }
    this.content = xmlOutput.toByteArray();
  }

  /**
   * Close the generated resource and free the byte buffer.
   */
  public void close() {
    content = null;
  }

  /**
   * Get the URI of the generated resource.
   *
   * @return  Path of the generated resource.
   */
  public IPath getUri() {
    return WEB_XML_URI;
  }

  /**
   * Get the in-memory representation of the file.
   *
   * @return Contents of the file.
   */
  public byte[] getContent() {
    // Null until save() runs, and again after close().
    return content;
  }

  /**
   * Accept visit from the project visitor.
   *
   * @param visitor  The visitor.
   *
   * @exception CoreException  Thrown if the file cannot be processed.
   */
  public void accept(IProjectVisitor visitor) throws CoreException {
    visitor.visit(getContent(), getUri());
  }

  /**
   * Generates a unique servlet name from a JSP URI.
   * <p>
   *
   * @param jspName URI in the web app project of the JSP to build a name for.
   */
  private String genUniqueServletName(String jspName) {
    // Map the JSP name to a servlet name.
    String baseName = jspName.substring(1).replace('/', '_').replace('.', '_');
    String uniqueName = baseName;
    // Append a numeric suffix until the name is not already used in the document.
    int suffix = 1;
    while (XMLUtility.findElement(webApp, "servlet-name", uniqueName) != null) {
      uniqueName = baseName + "_" + suffix++;
    }
    return uniqueName;
  }

  /**
   * Project specific entity resolver so Java does not try to go out to the
   * network for a DTD.
   */
  class LocalEntityResolver implements EntityResolver {
    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException, IOException {
      if (publicId.equals(WEB_XML_DTD_ID)) {
        // Resolved against the plugin install URL, so parsing does not reach the network for this
        // DTD.
        URL templateUrl = new URL(WebPSPPlugin.getInstallURL(), WEB_XML_DTD_LOCAL_RESOURCE);
        return new InputSource(templateUrl.openStream());
      } else {
        throw new SAXException(WabMessages.getFormattedString("WabWebXml.invalidDoctype", publicId));
      }
    }
  }
}
