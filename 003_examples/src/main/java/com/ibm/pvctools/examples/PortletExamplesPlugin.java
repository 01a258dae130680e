/*
 * Plugin class whose constructor records the single instance that the wizards use for their
 * descriptor and log. It also exposes the workspace and lazily creates one shared message logger.
 */
package com.ibm.pvctools.examples;

import com.ibm.etools.logging.util.AbstractMessageLoggerFactory;
import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class PortletExamplesPlugin extends AbstractUIPlugin {
	private static PortletExamplesPlugin plugin;

	public PortletExamplesPlugin(IPluginDescriptor descriptor)
	{
		super(descriptor);
		// getDefault returns null until the runtime has constructed this plugin.
		plugin = this;
	}

	public static PortletExamplesPlugin getDefault()
	{
		return plugin;
	}

	public static IWorkspace getWorkspace()
	{
		return ResourcesPlugin.getWorkspace();
	}

	private static MsgLogger msgLogger;
	/**
	 * The logger is built on the first call and cached in a static field, so later calls reuse it
	 * instead of asking the factory again.
	 */
	public MsgLogger getMsgLogger() {
		if (msgLogger == null) {
			AbstractMessageLoggerFactory factory = MsgLogger.getFactory();
			new PluginHelperImpl();
			msgLogger = (MsgLogger) factory.getLogger(PluginHelperImpl.getMsgLoggerName(this), this);
		}
		return msgLogger;
	}	
}
