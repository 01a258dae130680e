/*
 * Adapts a stored emulator Entry to the server tooling's launchable-client interface so that a web
 * URL can be opened in that emulator. The entry's name serves as both id and label. Only HTTP
 * launchables are accepted. launch passes the launchable's URL and the entry to
 * DeviceEmulatorUtil.launchExternalBrowser.
 */
package com.ibm.pvctools.deviceemulator;

import com.ibm.etools.server.core.ILaunchableClient;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.ILaunchableClientDelegate;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.util.HttpLaunchable;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunch;

public class DeviceEmulatorClient implements ILaunchableClient {
	/**
	 * Supplies the name used for id and label, and is passed whole to the browser launch.
	 */
	protected Entry entry;

	public DeviceEmulatorClient(Entry entry) {
		super();
		this.entry = entry;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.ILaunchableClient#getConfigurationElement()
	 */
	public IConfigurationElement getConfigurationElement() {
		// No configuration element, description or delegate is provided; these getters return
		// null.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.ILaunchableClient#getId()
	 */
	public String getId() {
		return entry.getName();
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.ILaunchableClient#getLabel()
	 */
	public String getLabel() {
		return entry.getName();
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.ILaunchableClient#getDescription()
	 */
	public String getDescription() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.ILaunchableClient#getDelegate()
	 */
	public ILaunchableClientDelegate getDelegate() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.ILaunchableClient#supports(com.ibm.etools.server.core.model.IServer, com.ibm.etools.server.core.model.ILaunchable, byte)
	 */
	public boolean supports(IServer server, ILaunchable launchable, byte launchMode) {
		// Server and launch mode are ignored; only the launchable's type decides.
		return launchable instanceof HttpLaunchable;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.ILaunchableClient#launch(com.ibm.etools.server.core.model.IServer, com.ibm.etools.server.core.model.ILaunchable, byte, org.eclipse.debug.core.ILaunch)
	 */
	public IStatus launch(IServer server, ILaunchable launchable, byte launchMode, ILaunch launch) {
		// If supports was not checked first, the cast may throw. That and any launch failure are
		// caught and logged, and the method returns null in every case.
		try {
			HttpLaunchable l = (HttpLaunchable) launchable;
			DeviceEmulatorUtil.launchExternalBrowser(entry,l.getURL());		
		} 
		catch(Exception e) {
			Logger.println (Logger.ERROR ,"DeviceEmulatorUtil.launchExternalBrowser"+e.toString());
		}
		return null;
	}
}
