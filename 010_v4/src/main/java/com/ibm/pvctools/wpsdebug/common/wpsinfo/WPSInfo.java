/*
 * Holds the portal server settings a debug configuration needs (admin and debugger logins, portal
 * base URI and home page, and two flags) and moves them to and from an XML file whose root is
 * wpsInfo, with one child element per setting. Setters change a field and then notify registered
 * PropertyChangeListeners. loadFile parses a file, URL or workspace resource and assigns the
 * fields directly, without notifying anyone. saveFile builds a DOM with getDocument and writes it
 * to a file or workspace IFile, and the two password fields pass through WSEncoderDecoder in both
 * directions.
 */
package com.ibm.pvctools.wpsdebug.common.wpsinfo;

import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;
import com.ibm.ws.security.util.WSEncoderDecoder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every setting, the flags included, is kept as a String so it can be written as element text and
 * read back unchanged; the defaults below apply until a setter or loadFile replaces them.
 */
public class WPSInfo {

	// instance fields
	protected String adminId = "wpsadmin";
	protected String adminPassword = "wpsadmin";
	protected String debuggerId = "wpsadmin";
	protected String debuggerPassword = "wpsadmin";
	protected String portalBaseURI = "/wps";
	protected String portalHomePage = "/portal";
	protected String isEnableBasePortlets = String.valueOf(false);
	/**
	 * The setters store "true" or "false", but loadFile stores whatever text the file holds, and
	 * the getters treat anything other than exactly "true" as false, so "TRUE" or a missing
	 * element reads as false.
	 */
	protected String isLocal = "true";

	// file constants
	protected static final String WPS_INFO_ID = "wpsInfo";
	/**
	 * Each name is both the XML tag used by getDocument and loadFile and, through the PROPERTY
	 * constants, the property name in change events, so renaming one changes the file format too.
	 */
	protected static final String ADMIN_ID_ID = "adminId";
	protected static final String ADMIN_PASSWORD_ID = "adminPassword";
	protected static final String DEBUGGER_ID_ID = "debuggerId";
	protected static final String DEBUGGER_PASSWORD_ID = "debuggerPassword";
	protected static final String PORTAL_BASE_URI_ID = "portalBaseURI";
	protected static final String PORTAL_HOME_PAGE_ID = "portalHomePage";
	protected static final String IS_ENABLE_BASE_PORTLETS_ID = "isEnableBasePortlets";
	protected static final String IS_LOCAL_ID = "isLocal";
	
	// property listeners
	protected Vector propertyListeners;
	
	// property constants
	public static final String ADMIN_ID_PROPERTY = ADMIN_ID_ID;
	public static final String ADMIN_PASSWORD_PROPERTY = ADMIN_PASSWORD_ID;
	public static final String DEBUGGER_ID_PROPERTY = DEBUGGER_ID_ID;
	public static final String DEBUGGER_PASSWORD_PROPERTY = DEBUGGER_PASSWORD_ID;
	public static final String PORTAL_BASE_URI_PROPERTY = PORTAL_BASE_URI_ID;
	public static final String PORTAL_HOME_PAGE_PROPERTY = PORTAL_HOME_PAGE_ID;
	public static final String IS_ENABLE_BASE_PORTLETS_PROPERTY = IS_ENABLE_BASE_PORTLETS_ID;
	public static final String IS_LOCAL_PROPERTY = IS_LOCAL_ID;
	
	private static WSEncoderDecoder wsEncoderDecoder = new WSEncoderDecoder();
	
public WPSInfo() {
	super();
}
public void setAdminId(String newAdminId) {
	String oldValue = adminId;
	adminId = newAdminId;
	// Listeners are notified even when the new value equals the old one, because no comparison is
	// made before firing; every setter below does the same.
	firePropertyChangeEvent(ADMIN_ID_PROPERTY, oldValue, newAdminId);
}
public void setAdminPassword(String newAdminPassword) {
	String oldValue = adminPassword;
	adminPassword = newAdminPassword;
	firePropertyChangeEvent(ADMIN_PASSWORD_PROPERTY, oldValue, newAdminPassword);
}
public void setDebuggerId(String newDebuggerId) {
	String oldValue = debuggerId;
	debuggerId = newDebuggerId;
	firePropertyChangeEvent(DEBUGGER_ID_PROPERTY, oldValue, newDebuggerId);
}
public void setDebuggerPassword(String newDebuggerPassword) {
	String oldValue = debuggerPassword;
	debuggerPassword = newDebuggerPassword;
	firePropertyChangeEvent(DEBUGGER_PASSWORD_PROPERTY, oldValue, newDebuggerPassword);
}
public void setPortalBaseURI(String newPortalBaseURI) {
	String oldValue = portalBaseURI;
	portalBaseURI = newPortalBaseURI;
	firePropertyChangeEvent(PORTAL_BASE_URI_PROPERTY, oldValue, newPortalBaseURI);
}
public void setPortalHomePage(String newPortalHomePage) {
	String oldValue = portalHomePage;
	portalHomePage = newPortalHomePage;
	firePropertyChangeEvent(PORTAL_HOME_PAGE_PROPERTY, oldValue, newPortalHomePage);
}
public void setIsEnableBasePortlets(boolean newEnable) {
	String oldValue = isEnableBasePortlets;
	isEnableBasePortlets = String.valueOf(newEnable);
	// The event carries the string forms, for example "false" and "true", rather than Boolean
	// objects, matching what the field stores.
	firePropertyChangeEvent(IS_ENABLE_BASE_PORTLETS_PROPERTY, oldValue, String.valueOf(newEnable));
}
/**
 * The same value as setIsEnableBasePortlets, under the name the v5 code uses.
 */
public void setIsEnabledBasePortlets(boolean newEnable) {
	setIsEnableBasePortlets(newEnable);
}
public void setIsLocal(boolean newIsLocal) {
	String oldValue = isLocal;
	isLocal = String.valueOf(newIsLocal);
	firePropertyChangeEvent(IS_LOCAL_PROPERTY, oldValue, String.valueOf(newIsLocal));
}
public String getAdminId() {
	return adminId;
}
public String getAdminPassword() {
	return adminPassword;
}
public String getDebuggerId() {
	return debuggerId;
}
public String getDebuggerPassword() {
	return debuggerPassword;
}
public String getPortalBaseURI() {
	return portalBaseURI;
}
public String getPortalHomePage() {
	return portalHomePage;
}
public boolean getIsEnableBasePortlets() {
	return isEnableBasePortlets.equals("true");
}
/**
 * The same value as getIsEnableBasePortlets, under the name the v5 code uses.
 */
public boolean getIsEnabledBasePortlets() {
	return getIsEnableBasePortlets();
}
public boolean getIsLocal() {
	return isLocal.equals("true");
}
public void loadFile(IResource resource) throws IOException {
	loadFile(resource.getLocation().toFile());
}
public void loadFile(File file) throws IOException {
	String path = file.getAbsolutePath();
	String prefix = "file:";
	// A drive-letter path such as C:\x\wpsInfo.xml gets an extra slash and becomes
	// file:/C:\x\wpsInfo.xml, while /home/x/wpsInfo.xml becomes file:/home/x/wpsInfo.xml.
	if (path != null && !path.startsWith("/")) {
		prefix += "/";
	}
	String urlStr = prefix + path;
	URL url = new URL(urlStr);
	loadFile(url);
}
public void loadFile(URL fileURL) throws IOException {
	InputStream in = null;
	try {
		in = fileURL.openStream();
		InputSource source = new InputSource(in);
		DOMParser parser = new DOMParser();
		parser.parse(source);

		Document document = parser.getDocument();
		Element ownerModuleElement = document.getDocumentElement();
		// Fields are replaced only when the root element is wpsInfo; any other root leaves the
		// current values as they are and raises no error. A missing element sets its field to an
		// empty string.
		if (WPS_INFO_ID.equals(ownerModuleElement.getNodeName())) {
			adminId = getTagTextValue(ownerModuleElement, ADMIN_ID_ID);
			adminPassword = decodeString(getTagTextValue(ownerModuleElement, ADMIN_PASSWORD_ID));
			debuggerId = getTagTextValue(ownerModuleElement, DEBUGGER_ID_ID);
			debuggerPassword = decodeString(getTagTextValue(ownerModuleElement, DEBUGGER_PASSWORD_ID));
			portalBaseURI = getTagTextValue(ownerModuleElement, PORTAL_BASE_URI_ID);
			portalHomePage = getTagTextValue(ownerModuleElement, PORTAL_HOME_PAGE_ID);
			isEnableBasePortlets = getTagTextValue(ownerModuleElement, IS_ENABLE_BASE_PORTLETS_ID);
			isLocal = getTagTextValue(ownerModuleElement, IS_LOCAL_ID);
		}
	} catch (Exception exc) {
		// Any failure while opening, parsing or reading, runtime errors included, is rethrown as
		// an IOException that carries only the original exception's text.
		throw new IOException(exc.toString());
	} finally {
		if (in != null) {
			try {
				in.close();
			} catch (IOException closeExc) {
			}
		}
	}
}
/**
 * Searches all descendants of root, not only its direct children, and uses a match only when there
 * is exactly one. Zero or several matches give "". The value is the first child's node value, so
 * <adminId>bob</adminId> yields "bob", while an empty element, or one whose first child is an
 * element, also yields "".
 */
private String getTagTextValue(Element root, String tagName) {
	String value = null;
	NodeList nodes = root.getElementsByTagName(tagName);
	if (nodes.getLength() == 1) {
		Element node = (Element) nodes.item(0);
		if (node != null && node.getFirstChild() != null) {
			value = node.getFirstChild().getNodeValue();
		}
	}
	if (value == null) {
		value = "";
	}
	return value;
}
public void saveFile(File file) throws IOException {
	try {
		Document document = getDocument();
		// Building the writer with the document and the absolute path is the only step taken; no
		// method is called on it afterwards.
		XMLDocumentWriter writer = new XMLDocumentWriter(document, file.getAbsolutePath());
	} catch (Exception exc) {
		throw new IOException(exc.toString());
	}
}
public void saveFile(IFolder folder, String fileName) throws Exception {
	if (folder != null) {
		IFile ifile = folder.getFile(fileName);
		saveFile(ifile);
	}
}
protected void saveFile(IFile ifile) throws Exception {
	// The whole document is serialized to memory first, so the same bytes can go to either
	// setContents or create. A null folder or a null ifile means nothing is written.
	ByteArrayOutputStream outputStream = getContents();
	ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
	if (ifile != null) {
		if (ifile.exists()) {
			// An existing file is overwritten with force set and local history kept.
			ifile.setContents(inputStream, true, true, null);
		} else {
			ifile.create(inputStream, true, null);
		}
	}
}
protected ByteArrayOutputStream getContents() {
	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	XMLDocumentWriter writer = new XMLDocumentWriter(getDocument(), outputStream);
	return outputStream;
}
protected Document getDocument() {
	String lineSeparator = "\n";
	Document document = new DocumentImpl();

	Element ownerModuleElement = document.createElement(WPS_INFO_ID);
	document.appendChild(ownerModuleElement);

	// Layout whitespace is added as CDATA section nodes: a newline after the opening tag here,
	// then each addTextElement call puts two spaces before its element and a newline after it.
	ownerModuleElement.appendChild(document.createCDATASection(lineSeparator));
	
	addTextElement(document, ownerModuleElement, document.getDocumentElement(), ADMIN_ID_ID, adminId, 1);
	// Passwords are encoded here to match the decodeString calls in loadFile; a null password is
	// passed on as null.
	addTextElement(document, ownerModuleElement, document.getDocumentElement(), ADMIN_PASSWORD_ID, encodeString(adminPassword), 1);
	addTextElement(document, ownerModuleElement, document.getDocumentElement(), DEBUGGER_ID_ID, debuggerId, 1);
	addTextElement(document, ownerModuleElement, document.getDocumentElement(), DEBUGGER_PASSWORD_ID, encodeString(debuggerPassword), 1);
	addTextElement(document, ownerModuleElement, document.getDocumentElement(), PORTAL_BASE_URI_ID, portalBaseURI, 1);
	addTextElement(document, ownerModuleElement, document.getDocumentElement(), PORTAL_HOME_PAGE_ID, portalHomePage, 1);
	addTextElement(document, ownerModuleElement, document.getDocumentElement(), IS_ENABLE_BASE_PORTLETS_ID, isEnableBasePortlets, 1);
	addTextElement(document, ownerModuleElement, document.getDocumentElement(), IS_LOCAL_ID, isLocal, 1);
	
	return document;
}
/**
 * The indent nodes go into pNode, while the element and its trailing newline go into root.
 * getDocument passes the document element for both, so all of them land in one parent in order.
 */
private void addTextElement(Document ownerDocument, Element root, Element pNode, String tagName, String value, int indent) {
	String tab = "  ";
	String lineSeparator = "\n";
	
	for (int i=0; i<indent; i++) {
		pNode.appendChild(ownerDocument.createCDATASection(tab));
	}
	Element childElement = ownerDocument.createElement(tagName);
	childElement.appendChild(ownerDocument.createTextNode(value));
	root.appendChild(childElement);
	root.appendChild(ownerDocument.createCDATASection(lineSeparator));
	
}
private String encodeString(String string) {
	String encodedString = null;
	if (string != null && wsEncoderDecoder != null) {
		encodedString = wsEncoderDecoder.encode(string);
	}
	return encodedString;
}
private String decodeString(String string) {
	String decodedString = null;
	if (string != null && wsEncoderDecoder != null) {
		decodedString = wsEncoderDecoder.decode(string);
	}
	return decodedString;
}
/**
 * The vector is created on first registration. A listener added twice is stored twice and notified
 * twice, and each remove drops one occurrence.
 */
public void addPropertyChangeListener(PropertyChangeListener listener) {
	if (propertyListeners == null) {
		propertyListeners = new Vector();
	}
	propertyListeners.add(listener);
}
public void removePropertyChangeListener(PropertyChangeListener listener) {
	if (propertyListeners != null) {
		propertyListeners.remove(listener);
	}
}
protected void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
	if (propertyListeners == null) {
		return;
	}
	PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
	try {
		// Listeners are called from a copy, so one that adds or removes listeners during
		// notification does not disturb the loop. An exception from one listener is swallowed, and
		// the others are still notified.
		Vector listeners = (Vector) propertyListeners.clone();
		for (int i=0, n=listeners.size(); i<n; i++) {
			try {
				PropertyChangeListener listener = (PropertyChangeListener) listeners.elementAt(i);
				listener.propertyChange(event);
			} catch (Exception exc) {
			}
		}
	} catch (Exception exc) {
	}
}
}
