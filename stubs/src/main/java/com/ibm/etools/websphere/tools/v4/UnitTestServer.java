// Stand-in for the host's application server 4 test server: a Java server that a launcher starts
// on this machine, kept as a properties file (its file key, name, configuration and VM settings).
package com.ibm.etools.websphere.tools.v4;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IStartableServer;
import com.ibm.etools.server.java.JavaServer;
import com.ibm.etools.server.java.SystemProperty;
import com.ibm.etools.websphere.tools.WsExtDirsServer;
import com.ibm.etools.websphere.tools.internal.servers.CommonServerLauncher;
import com.ibm.etools.websphere.tools.internal.servers.IServerStateChangeListener;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;

/**
 * A test server. Its launcher (createServerLauncher) reports states 1 starting, 2 started,
 * 4 stopping and 5 stopped, which become the server's state; started in debug mode is 3, in
 * profile mode 7. Started counts only while the server is starting.
 */
public abstract class UnitTestServer extends JavaServer implements IStartableServer, IServerStateChangeListener, WsExtDirsServer {
	public static final String FILE_KEY = "fileKey";

	protected boolean isLocal;
	protected boolean isEnableJspSrcDebug;
	protected int debugPortNum = -1;
	protected String hostAddress = "localhost";
	protected String runtimeClasspath = "";
	protected int extraWsExtDirsAppendFlag = 0;
	protected String runtimeWsExtDirs = "";
	protected CommonServerLauncher serverLauncher;

	public UnitTestServer(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public boolean isLocal() {
		return isLocal;
	}

	/**
	 * The text that names the server type in its file.
	 */
	public abstract String getInstanceFileKey();

	/**
	 * Whether a server file with that key is one of this type.
	 */
	protected boolean verifyFileKey(String fileKey) {
		return fileKey != null && fileKey.equals(getInstanceFileKey());
	}

	public ServerConfiguration getServerConfiguration() {
		return (ServerConfiguration) Reference.getServerConfigurationByRef(configurationRef);
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public void setHostAddress(String host) {
		hostAddress = host;
	}

	/**
	 * http://host:port of the configuration's HTTP transport.
	 */
	public String getBaseURL() {
		ServerConfiguration configuration = getServerConfiguration();
		Integer port = (configuration == null) ? null : configuration.getPortNum();
		return "http://" + getHostAddress() + ((port == null) ? "" : ":" + port);
	}

	public void setIsEnableJspSrcDebug(boolean enable) {
		isEnableJspSrcDebug = enable;
	}

	public int getDebugPortNum() {
		return debugPortNum;
	}

	public void setDebugPortNum(int port) {
		debugPortNum = port;
	}

	/**
	 * The extra class path entries of the server's VM, joined by the path separator.
	 */
	public String getRuntimeClasspathString() {
		return runtimeClasspath;
	}

	/**
	 * The system properties as name=value lines (see FileUtil.getEnvironmentStr).
	 */
	public String getSysPropsStr() {
		String[] entries = new String[systemProperties.size()];
		for (int i = 0; i < entries.length; i++) {
			SystemProperty property = (SystemProperty) systemProperties.get(i);
			entries[i] = property.getName() + "=" + property.getValue();
		}
		return FileUtil.getEnvironmentStr(entries, false);
	}

	/**
	 * 1 puts the extra ws.ext.dirs folders first, other values last.
	 */
	public int getExtraWsExtDirsAppendFlag() {
		return extraWsExtDirsAppendFlag;
	}

	public String getRuntimeWsExtDirsStr() {
		return runtimeWsExtDirs;
	}

	/**
	 * The server's own folder of generated files (in the state folder of the v4 tools).
	 */
	public IPath getTempDirectory() {
		IPath dir = WebSpherePluginV4.getPluginStateLocation().append("tmp").append(getName().replaceAll("[^A-Za-z0-9._-]", "_"));
		dir.toFile().mkdirs();
		return dir;
	}

	/**
	 * The launcher of this server for the launch; the stand-in's own servers have none (null), the
	 * server types of the plug-ins make theirs.
	 */
	public CommonServerLauncher createServerLauncher(ILaunch launch, byte startMode, Integer drAdminPort) {
		serverLauncher = null;
		return serverLauncher;
	}

	public void start(ILaunch launch, byte startMode, IProgressMonitor monitor) throws ServerException {
		this.startMode = startMode;
		setServerState(SERVER_STARTING);
		CommonServerLauncher launcher = createServerLauncher(launch, startMode, null);
		if (launcher == null) {
			setServerState(SERVER_STOPPED);
			throw new ServerException(new Status(IStatus.ERROR, WebSpherePluginV4.PLUGIN_ID, 0, "Cannot start " + getName() + ": no launcher", null));
		}
		launcher.addServerStateChangeListener(this);
		launcher.start();
	}

	public void stop() {
		if (serverLauncher != null && serverState != SERVER_STOPPED)
			serverLauncher.stop();
		else
			setServerState(SERVER_STOPPED);
	}

	public void terminate() {
		if (serverLauncher != null)
			serverLauncher.terminate();
		setServerState(SERVER_STOPPED);
	}

	/**
	 * OK when there is a configuration.
	 */
	public IStatus validateConfiguration(ServerConfiguration configuration, boolean checkProjects, boolean checkPorts, boolean checkResources, IProgressMonitor monitor) {
		return new Status((configuration == null) ? IStatus.ERROR : IStatus.OK, WebSpherePluginV4.PLUGIN_ID, 0, "", null);
	}

	/**
	 * The settings to keep; subclasses add theirs.
	 */
	protected void saveState(Properties properties) {
		properties.setProperty(FILE_KEY, getInstanceFileKey());
		properties.setProperty("name", name);
		if (configurationRef != null)
			properties.setProperty("configuration-ref", configurationRef);
		properties.setProperty("debugPort", String.valueOf(debugPortNum));
		properties.setProperty("jspSrcDebug", String.valueOf(isEnableJspSrcDebug));
		properties.setProperty("vmArguments", FileUtil.getEnvironmentStr(vmArguments, false));
		properties.setProperty("classpath", runtimeClasspath);
		properties.setProperty("path", path);
		properties.setProperty("systemProperties", getSysPropsStr());
	}

	protected void loadState(Properties properties) {
		name = properties.getProperty("name", "");
		configurationRef = properties.getProperty("configuration-ref");
		debugPortNum = Integer.parseInt(properties.getProperty("debugPort", "-1"));
		isEnableJspSrcDebug = Boolean.valueOf(properties.getProperty("jspSrcDebug")).booleanValue();
		vmArguments = FileUtil.parseEnvironmentStr(properties.getProperty("vmArguments"), true, false);
		runtimeClasspath = properties.getProperty("classpath", "");
		path = properties.getProperty("path", "");
		systemProperties.clear();
		String[] entries = FileUtil.parseEnvironmentStr(properties.getProperty("systemProperties"), true, false);
		for (int i = 0; i < entries.length; i++) {
			int equals = entries[i].indexOf('=');
			if (equals > 0)
				addSystemProperty(new SystemProperty(entries[i].substring(0, equals), entries[i].substring(equals + 1)));
		}
	}

	public void save(IProject project, IPath path, IProgressMonitor monitor) throws ServerException {
		Properties properties = new Properties();
		saveState(properties);
		ResourceManager.saveProperties(this, properties, getInstanceFileKey(), project.getFile(path), WebSpherePluginV4.PLUGIN_ID, monitor);
	}

	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException {
		try {
			reload(resource.getLocation().toFile().toURI().toURL(), monitor);
		} catch (java.net.MalformedURLException e) {
			throw new ServerException(new Status(IStatus.ERROR, WebSpherePluginV4.PLUGIN_ID, 0, e.getMessage(), e));
		}
	}

	/**
	 * Reads a server file; one of another server type throws.
	 */
	public void reload(URL url, IProgressMonitor monitor) throws ServerException {
		Properties properties = new Properties();
		try {
			InputStream in = url.openStream();
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new ServerException(new Status(IStatus.ERROR, WebSpherePluginV4.PLUGIN_ID, 0, "Cannot read " + url + ": " + e.getMessage(), e));
		}
		if (!verifyFileKey(properties.getProperty(FILE_KEY)))
			throw new ServerException(new Status(IStatus.ERROR, WebSpherePluginV4.PLUGIN_ID, 0, url + " is not a file of " + getInstanceFileKey(), null));
		loadState(properties);
	}

	public void load(URL url, IProgressMonitor monitor) throws ServerException {
		reload(url, monitor);
	}

	/**
	 * The server read from the file, or null when the file is not one of its type.
	 */
	public static UnitTestServer load(IResource file, UnitTestServer server, IProgressMonitor monitor) {
		try {
			server.reload(file, monitor);
			return server;
		} catch (ServerException e) {
			return null;
		}
	}
}
