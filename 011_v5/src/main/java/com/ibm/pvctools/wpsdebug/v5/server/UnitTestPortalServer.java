package com.ibm.pvctools.wpsdebug.v5.server;

import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;
import com.ibm.pvctools.wpsdebug.v5.Logger;
import com.ibm.pvctools.wpsdebug.v5.WPSDebugConstantsV5;
import com.ibm.pvctools.wpsdebug.v5.configurator.WpsConfigurator;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;

/**
 * Portal 5 test environment: when the server has started, its WpsConfigurator installs the
 * portlet projects of the configuration in the portal; when it stops, it removes them.
 */
public class UnitTestPortalServer extends UnitTestServer
{
	public static final String FACTORY_ID = "com.ibm.pvctools.wpsdebug.v5.unitTestServer";

	protected WpsConfigurator wpsConfigurator;

	public UnitTestPortalServer()
	{
		super();
		this.wpsConfigurator = new WpsConfigurator(this);
	}

	public String getFactoryId()
	{
		return FACTORY_ID;
	}

	public boolean isSupportedConfiguration(IServerConfiguration conf)
	{
		return conf instanceof PortalServerConfiguration;
	}

	/**
	 * On state 2 (started) the portal is set up; the server is terminated when that fails.
	 */
	public void handleServerStateChanged(int difference, String message)
	{
		if (difference == 2 && wpsConfigurator != null)
		{
			if (!wpsConfigurator.setConfiguration())
				terminate();
		}
		super.handleServerStateChanged(difference, message);
	}

	public void stop()
	{
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "stop()", "Stopping the server");
		setServerState(SERVER_STOPPING);
		if (wpsConfigurator != null)
			wpsConfigurator.resetConfiguration();
		super.stop();
	}

	/**
	 * http://host:port, the host the portal's ConfigService.properties names (host.name; the
	 * server's host when it names none), the port the configuration's.
	 */
	public String getBaseURL()
	{
		ServerConfiguration config = getServerConfiguration();
		if (config == null)
			return null;

		String host = getHostAddress();
		IPath runtime = WASRuntimeLocator.getRuntimeLocation((byte) 1);
		if (runtime != null)
		{
			Properties properties = new Properties();
			try
			{
				InputStream in = new FileInputStream(runtime.append("lib").append("app").append("config").append("services").append(WPSDebugConstantsV5.CONFIG_SERVICE_PROPERTIES).toFile());
				try
				{
					properties.load(in);
				}
				finally
				{
					in.close();
				}
			}
			catch (Exception e)
			{
			}
			host = properties.getProperty(WPSDebugConstantsV5.CONFIG_SERVICE_PROPERTIES_HOST_NAME, host).trim();
		}

		Integer port = config.getPortNum();
		return "http://" + host + ((port == null) ? "" : ":" + port.intValue());
	}
}
