// Stand-in for the host's file and path helpers of the application server tools. Platforms: 0 is
// Windows, 1 is Unix. A class path string joins its entries with the platform's path separator;
// a system property string ("environment string") joins its name=value entries with new lines.
package com.ibm.etools.websphere.tools.internal.util;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;

/**
 * Paths, class paths and system property lists.
 */
public class FileUtil {
	public static final int PLATFORM_WINDOWS = 0;
	public static final int PLATFORM_UNIX = 1;

	public static int getCurrentPlatform() {
		return File.separatorChar == '\\' ? PLATFORM_WINDOWS : PLATFORM_UNIX;
	}

	public static String getPathSeparator(boolean isWindows) {
		return isWindows ? ";" : ":";
	}

	public static String getFileSeparator(boolean isWindows) {
		return isWindows ? "\\" : "/";
	}

	/**
	 * The install folder of the plug-in, ending with '/', or null.
	 */
	public static String getPluginFullLocationPath(Plugin plugin) {
		if (plugin == null)
			return null;
		try {
			String path = new File(Platform.asLocalURL(plugin.getDescriptor().getInstallURL()).getFile()).getAbsolutePath();
			return path.endsWith("/") ? path : path + "/";
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The file path of a file: URL, or null for other URLs.
	 */
	public static String getLocalPathFromURL(URL url) {
		if (url == null || !"file".equals(url.getProtocol()))
			return null;
		try {
			return URLDecoder.decode(url.getPath(), "UTF-8");
		} catch (Exception e) {
			return url.getPath();
		}
	}

	public static boolean makeDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * The strings of the vector; empty ones are left out when removeEmpty is set.
	 */
	public static String[] makeStringArrayFromVector(Vector vector, boolean removeEmpty, boolean trim) {
		List list = new ArrayList();
		for (int i = 0; vector != null && i < vector.size(); i++) {
			String s = String.valueOf(vector.elementAt(i));
			if (trim)
				s = s.trim();
			if (removeEmpty && s.length() == 0)
				continue;
			list.add(s);
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * The entries of a class path string (split at this machine's path separator).
	 */
	public static String[] parseClasspathStr(String classpath, boolean trim) {
		List list = new ArrayList();
		if (classpath != null) {
			StringTokenizer tokens = new StringTokenizer(classpath, File.pathSeparator);
			while (tokens.hasMoreTokens()) {
				String entry = trim ? tokens.nextToken().trim() : tokens.nextToken();
				if (entry.length() > 0)
					list.add(entry);
			}
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * The entries joined with the path separator of the platform, each in quotes when quote is
	 * set.
	 */
	public static String getClasspathStr(String[] entries, int platform, boolean quote) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; entries != null && i < entries.length; i++) {
			if (i > 0)
				buffer.append(getPathSeparator(platform == PLATFORM_WINDOWS));
			buffer.append(quote ? ensureQuoteString(entries[i], true, platform) : entries[i]);
		}
		return buffer.toString();
	}

	/**
	 * The name=value entries of a system property string, one a line; with removeQuotes, quotes
	 * around an entry are dropped.
	 */
	public static String[] parseEnvironmentStr(String env, boolean isLocal, boolean removeQuotes) {
		List list = new ArrayList();
		if (env != null) {
			StringTokenizer tokens = new StringTokenizer(env, "\n");
			while (tokens.hasMoreTokens()) {
				String entry = tokens.nextToken().trim();
				if (removeQuotes && entry.length() > 1 && entry.startsWith("\"") && entry.endsWith("\""))
					entry = entry.substring(1, entry.length() - 1);
				if (entry.length() > 0)
					list.add(entry);
			}
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * The entries one a line, each in quotes when quote is set.
	 */
	public static String getEnvironmentStr(String[] entries, boolean quote) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; entries != null && i < entries.length; i++) {
			if (i > 0)
				buffer.append('\n');
			buffer.append(quote ? "\"" + entries[i] + "\"" : entries[i]);
		}
		return buffer.toString();
	}

	/**
	 * The text in double quotes when it holds a space (always, when force is set), once.
	 */
	public static String ensureQuoteString(String text, boolean force, int platform) {
		if (text == null || (text.startsWith("\"") && text.endsWith("\"") && text.length() > 1))
			return text;
		if (force || text.indexOf(' ') >= 0)
			return "\"" + text + "\"";
		return text;
	}

	/**
	 * The text with every occurrence of the token removed.
	 */
	public static String removeToken(String text, String token) {
		if (text == null || token == null || token.length() == 0)
			return text;
		StringBuffer buffer = new StringBuffer();
		int from = 0;
		for (int at = text.indexOf(token); at >= 0; at = text.indexOf(token, from)) {
			buffer.append(text.substring(from, at));
			from = at + token.length();
		}
		return buffer.append(text.substring(from)).toString();
	}
}
