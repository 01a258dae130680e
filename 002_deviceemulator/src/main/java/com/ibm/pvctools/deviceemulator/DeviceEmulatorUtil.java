/*
 * Opens a URL in a device emulator. It uses the command and parameter stored in an Entry, or the
 * system program registered for the URL's file extension when no command is set. Failures are
 * logged and reported in an error dialog.
 */
package com.ibm.pvctools.deviceemulator;

import com.ibm.etools.webbrowser.internal.WebBrowserUtil;

import java.net.URL;

import org.eclipse.swt.program.Program;

public class DeviceEmulatorUtil {
	/**
	 * Launch the device emulator configured in the entry with the given URL,
	 * or the system program for the URL's file type if no location is set.
	 */
	public static void launchExternalBrowser(Entry entry, URL url) {
		String command = entry.getLocation();
		String parameter = entry.getParameter();
		// When url is null, nothing is logged or launched.
		if (url != null) {
			String urlString = url.toExternalForm();
			// Each space becomes %20, so "file:/a b/c d.html" becomes "file:/a%20b/c%20d.html".
			int space = urlString.indexOf(" ");
			while (space >= 0) {
				urlString = urlString.substring(0, space) + "%20" + urlString.substring(space + 1);
				space = urlString.indexOf(" ");
			}
			Logger.println(Logger.INFO, "Launching device emulator: " + command + " - " + parameter + " - " + urlString);
	
			if (command != null && command.length() != 0) {
				String args = null;
				// replace %URL% in ARGS with urlString
				if (parameter == null)
					parameter = "";
				String marker = "%URL%";
				int markerPos = parameter.indexOf(marker);
				// The first %URL% is replaced in place, so "-x %URL% -y" gives "-x <url> -y".
				// Without a marker, the URL is appended after a single space, so "-x" gives "-x
				// <url>".
				args = (markerPos >= 0) ? parameter.substring(0, markerPos) + urlString + parameter.substring(markerPos + marker.length()) : ((parameter.endsWith(" ")) ? parameter : parameter + " ") + urlString;
	
				try {
					Logger.println(Logger.INFO, "Launching " + command + " " + args);
					// The arguments are split on runs of whitespace. A parameter value containing
					// spaces therefore becomes several arguments.
					String[] argv = args.trim().split("\\s+");
					String[] cmdarray = new String[argv.length + 1];
					cmdarray[0] = command;
					System.arraycopy(argv, 0, cmdarray, 1, argv.length);
					Runtime.getRuntime().exec(cmdarray);
				} catch (Exception e) {
					Logger.println(Logger.ERROR, "Could not launch device emulator" + e);
					WebBrowserUtil.openError(DeviceEmulatorPlugin.getResourceStr("Error_CouldNotLaunchDeviceEmulator", urlString));
				}
			} else {
				try {
					// check system for browser
					Program p = null;
					String ext = url != null ? url.getFile() : "html";
					// The extension starts after the first dot of the file path, so
					// "/app/index.jsp" gives "jsp".
					int index = ext.indexOf(".");
					if (index >= 0)
						ext = ext.substring(index + 1);
					p = Program.findProgram(ext);
					p.execute(urlString);
				} catch (Exception e) {
					Logger.println(Logger.ERROR, "Error launching device emulator. " + e);
					WebBrowserUtil.openError(DeviceEmulatorPlugin.getResourceStr("Error_CouldNotLaunchDeviceEmulator", urlString));
				}
			}
		}
	}
}
