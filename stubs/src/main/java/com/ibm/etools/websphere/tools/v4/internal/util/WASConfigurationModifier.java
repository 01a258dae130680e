// Stand-in for the host's editing functions of an application server configuration (the Domain of
// server-cfg.xml, see Domain for the elements).
package com.ibm.etools.websphere.tools.v4.internal.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationRef;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.resources.DataSource;
import com.ibm.ejs.models.base.resources.J2EEResourceProperty;
import com.ibm.ejs.models.base.resources.ResourceProviderRef;
import com.ibm.ejs.models.base.resources.gen.ResourceProviderRefGen;

/**
 * Reads and changes the applications, hosts, paths and resources of a Domain.
 */
public class WASConfigurationModifier {
	/**
	 * The domain to start from; a new configuration (create) gets its server element.
	 */
	public static Domain initDefaultConfig(Domain domain, boolean isCreate) {
		if (domain != null && isCreate)
			domain.child("server");
		return domain;
	}

	public static List getInstalledApps(Domain domain) {
		List list = new ArrayList();
		if (domain == null)
			return list;
		for (Iterator i = domain.children(ApplicationRef.TAG).iterator(); i.hasNext();)
			list.add(new ApplicationRef((Element) i.next()));
		return list;
	}

	public static Vector getInstalledAppEarNames(Domain domain) {
		Vector names = new Vector();
		for (Iterator i = getInstalledApps(domain).iterator(); i.hasNext();)
			names.add(((ApplicationRef) i.next()).getName());
		return names;
	}

	/**
	 * The installed application of that name, or null.
	 */
	public static ApplicationRef getInstalledApp(Domain domain, String name) {
		for (Iterator i = getInstalledApps(domain).iterator(); i.hasNext();) {
			ApplicationRef app = (ApplicationRef) i.next();
			if (app.getName().equals(name))
				return app;
		}
		return null;
	}

	public static void removeEarModule(Domain domain, String earName) {
		ApplicationRef app = getInstalledApp(domain, earName);
		if (app != null)
			app.getElement().getParentNode().removeChild(app.getElement());
	}

	public static void addWebModule(Domain domain, String earName, String modulePath, String uri) {
		addModule(domain, earName, modulePath, uri, "web");
	}

	public static void addEJBModule(Domain domain, String earName, String modulePath, String uri) {
		addModule(domain, earName, modulePath, uri, "ejb");
	}

	public static void addJavaClientModule(Domain domain, String earName, String modulePath, String uri) {
		addModule(domain, earName, modulePath, uri, "client");
	}

	/**
	 * Adds the module to the application of that name, installing the application first when it
	 * is not.
	 */
	private static void addModule(Domain domain, String earName, String modulePath, String uri, String type) {
		ApplicationRef app = getInstalledApp(domain, earName);
		if (app == null) {
			Element element = domain.getDocument().createElement(ApplicationRef.TAG);
			element.setAttribute("name", earName);
			if (modulePath != null)
				element.setAttribute("archiveURL", modulePath);
			domain.getElement().appendChild(element);
			app = new ApplicationRef(element);
		}
		Element module = domain.getDocument().createElement("module");
		module.setAttribute("uri", uri);
		if (modulePath != null)
			module.setAttribute("path", modulePath);
		module.setAttribute("type", type);
		app.getElement().appendChild(module);
	}

	public static void removeVirtualHost(Domain domain, String name) {
		for (Iterator i = domain.children("virtualHost").iterator(); i.hasNext();) {
			Element host = (Element) i.next();
			if (name.equals(host.getAttribute("name")))
				domain.getElement().removeChild(host);
		}
	}

	/**
	 * Sets the path map variables APP_INSTALL_ROOT, LOG_ROOT, TRANLOG_ROOT, JAVA_HOME,
	 * JAVA_OUTPUT_PATH, APPINSTALL_ROOT and WAS_ROOT.
	 */
	public static Domain setServerPathMaps(Domain domain, String appInstallRoot, String logRoot, String tranlogRoot, String javaHome, String javaOutputPath, String appinstallRoot, String wasRoot) {
		setPathMap(domain, "APP_INSTALL_ROOT", appInstallRoot);
		setPathMap(domain, "LOG_ROOT", logRoot);
		setPathMap(domain, "TRANLOG_ROOT", tranlogRoot);
		setPathMap(domain, "JAVA_HOME", javaHome);
		setPathMap(domain, "JAVA_OUTPUT_PATH", javaOutputPath);
		setPathMap(domain, "APPINSTALL_ROOT", appinstallRoot);
		setPathMap(domain, "WAS_ROOT", wasRoot);
		return domain;
	}

	public static Domain setLogRootPathMap(Domain domain, String logRoot) {
		setPathMap(domain, "LOG_ROOT", logRoot);
		return domain;
	}

	private static void setPathMap(Domain domain, String name, String value) {
		for (Iterator i = domain.children("pathMap").iterator(); i.hasNext();) {
			Element map = (Element) i.next();
			if (name.equals(map.getAttribute("symbolicName"))) {
				map.setAttribute("value", value);
				return;
			}
		}
		Element map = domain.getDocument().createElement("pathMap");
		map.setAttribute("symbolicName", name);
		map.setAttribute("value", value);
		domain.getElement().appendChild(map);
	}

	public static Domain setTransactionLogDir(Domain domain, String dir) {
		domain.child("server").setAttribute("transactionLogDir", dir);
		return domain;
	}

	public static Domain setTraceOutputFileName(Domain domain, String fileName) {
		domain.child("server").setAttribute("traceOutputFileName", fileName);
		return domain;
	}

	/**
	 * The resource provider whose name holds "DB2", or null.
	 */
	public static ResourceProviderRefGen getDb2ResourceProvider(Domain domain) {
		for (Iterator i = domain.children(ResourceProviderRef.TAG).iterator(); i.hasNext();) {
			ResourceProviderRef provider = new ResourceProviderRef((Element) i.next());
			if (provider.getName().toUpperCase().indexOf("DB2") >= 0)
				return provider;
		}
		return null;
	}

	/**
	 * Adds a property at the end of the data source and returns its position.
	 */
	public static int addResourceProperty(DataSource ds, String name, String type, String value, String description) {
		Element property = ds.getElement().getOwnerDocument().createElement("property");
		property.setAttribute("name", name);
		property.setAttribute("type", type);
		property.setAttribute("value", value);
		property.setAttribute("description", description);
		ds.getElement().appendChild(property);
		return ds.getElement().getElementsByTagName("property").getLength() - 1;
	}

	/**
	 * Adds the property at that position of the data source.
	 */
	public static void addResourceProperty(int pos, DataSource ds, J2EEResourceProperty rp) {
		int last = addResourceProperty(ds, rp.getName(), rp.getType(), rp.getValue(), rp.getDescription());
		if (pos >= 0 && pos < last) {
			Element added = (Element) ds.getElement().getElementsByTagName("property").item(last);
			ds.getElement().insertBefore(added, ds.getElement().getElementsByTagName("property").item(pos));
		}
	}
}
