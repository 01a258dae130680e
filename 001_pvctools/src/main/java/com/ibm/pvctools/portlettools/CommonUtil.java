package com.ibm.pvctools.portlettools;

import com.ibm.sed.contentproperty.ContentSettings;
import com.ibm.sed.contentproperty.IContentSettings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Locale;

import org.eclipse.core.internal.utils.UniversalUniqueIdentifier;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ui.dialogs.ContainerGenerator;

/**
 * Utility functions.
 */
public class CommonUtil {
	private static final String copyright =
		"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Software Ltd., 2002, 2003." +
		"\nAll Rights Reserved * Licensed Materials - Property of Example Software Ltd." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Ltd." +
		"\n\n";

	/*
	 * classpath variable name
	 */
	static final String WPS_PLUGINDIR_VARIABLE = "WPS_V5_PLUGINDIR";

	/*
	 * document type declarations for content-based jsp DTD settings.
	 */
	static final String HTML_DOCTYPE = "-//W3C//DTD HTML 4.01 Transitional//EN";
	static final String CHTML_DOCTYPE = "-//W3C//DTD Compact HTML 1.0 Draft//EN";
	static final String WML_DOCTYPE = "-//WAPFORUM//DTD WML 1.1//EN";
	static final String VXML_DOCTYPE = "-//VoiceXML Forum//DTD VXML 1.0//EN";

	/**
	 * Characters allowed by validateClassname, checked after lowercasing, so upper-case letters
	 * pass too.
	 */
	private static final String ValidClassChars = "abcdefghijklmnopqrstuvwxyz0123456789$_.";

	/**
	 * Gets the WPS classpath entries, wpsportlets.jar, 
	 * portlet-api.jar, wps.jar and a depended jar dynacache.jar
	 * from WAS 5.0 servers.
	 * @return the classpath entries, or an empty array if the WPS plugin
	 *         directory is unknown or an error occurred
	 */
	public static IClasspathEntry[] getExtraJavaClasspath() {
		IClasspathEntry[] entries;

		/*
		 * WPS plugin directory
		 */
		IPath wpsPluginDir;

		/*
		 * current value of the classpath variable
		 */
		IPath classpathPluginDir;

		// A null plugin directory returns an empty array, so no entries are built on an unset
		// WPS_PLUGINDIR_VARIABLE.
		wpsPluginDir = getWpsPluginDir();
		try {
			//
			// keep the classpath variable in sync with the WPS plugin directory
			//
			if (wpsPluginDir != null) {
				// The variable is updated before the entries are built because the first three
				// entries resolve through it.
				classpathPluginDir = JavaCore.getClasspathVariable(WPS_PLUGINDIR_VARIABLE);
				if (wpsPluginDir != null && !wpsPluginDir.equals(classpathPluginDir)) {
					JavaCore.setClasspathVariable(WPS_PLUGINDIR_VARIABLE, wpsPluginDir, null);
				}
			} else {
				return new IClasspathEntry[0];
			}
			// Classpath order is fixed here: the three WPS jars first, then dynacache.jar.
			entries = new IClasspathEntry[4];

			entries[0] = JavaCore.newVariableEntry(new Path(WPS_PLUGINDIR_VARIABLE + "/portlet-api.jar"), null, null);
			entries[1] = JavaCore.newVariableEntry(new Path(WPS_PLUGINDIR_VARIABLE + "/wpsportlets.jar"), null, null);
			entries[2] = JavaCore.newVariableEntry(new Path(WPS_PLUGINDIR_VARIABLE + "/wps.jar"), null, null);

			// This entry resolves through WAS_50_PLUGINDIR, which this method never sets or
			// checks.
			entries[3] = JavaCore.newVariableEntry(new Path("WAS_50_PLUGINDIR" + "/lib/dynacache.jar"), null, null);

		} catch (Exception passThru) {
			// Any failure, including from setClasspathVariable, discards every entry, so callers
			// get either four entries or none.
			return new IClasspathEntry[0];
		}
		return entries;
	}

	/**
	 * Gets the installation directory of the WPS plugin.
	 * 
	 * @return directory path of the install plugin directory if successful and
	 *         null otherwise
	 */
	public static IPath getWpsPluginDir() {

		IPath pluginDirPath;

		IPluginDescriptor desc;
		IPath installLocation;
		Plugin plugin;
		URL pluginURL;
		//
		plugin = Platform.getPlugin("com.ibm.wps_v5");

		// Any exception here, including one from a missing plugin, ends in a null return.
		try {
			desc = plugin.getDescriptor();
			installLocation = new Path(desc.getInstallURL().toExternalForm()).removeTrailingSeparator();
			pluginURL = new URL(installLocation.toString());
			// asLocalURL turns the plugin URL into a local file URL, so getFile yields a
			// filesystem path.
			pluginURL = Platform.asLocalURL(pluginURL);
			pluginDirPath = new Path(pluginURL.getFile());
			return pluginDirPath;
		} catch (Exception e) {
			//
		}
		return null;
	}

	/**
	 * Creates a file from a string written in the given encoding.
	 * 
	 * @param path
	 * @param buf
	 * @param outputEncoding
	 */
	public static void createFile(IPath path, String buf, String outputEncoding) throws CoreException {
		try {
			ByteArrayOutputStream byteArrayOutputStream;
			OutputStreamWriter writer;
			byte[] bytes;
			InputStream in;
			//
			byteArrayOutputStream = new ByteArrayOutputStream();
			// An unknown encoding name throws UnsupportedEncodingException here; it is caught
			// below and no file is written.
			writer = new OutputStreamWriter(byteArrayOutputStream, outputEncoding);
			writer.write(buf);
			// The writer must be closed before toByteArray so its buffered characters reach the
			// byte stream.
			writer.close();

			//
			bytes = byteArrayOutputStream.toByteArray();
			in = new ByteArrayInputStream(bytes);
			createFile(path, in);
		} catch (IOException ex2) {
		}
	}

	/**
	 * Creates a file from a string in the platform default encoding.
	 * 
	 * @param path
	 * @param buf
	 */
	public static void createFile(IPath path, String buf) throws CoreException {
		InputStream in;
		//
		in = new ByteArrayInputStream(buf.getBytes());
		// The bytes come from the platform default charset, so the same string can produce
		// different files on different machines.
		createFile(path, in);
	}

	/**
	 * Creates a file and add to parent if necessary.
	 */

	public static void createFile(IPath path, InputStream in) throws CoreException {
		// Existing files are overwritten by default.
		createFile(path, in, true);
	}

	/**
	 * Creates a file and add to parent if necessary.
	 * 
	 * 
	 * @param path
	 * @param in
	 * @param overwrite
	 * @throws CoreException
	 */

	public static void createFile(IPath path, InputStream in, boolean overwrite) throws CoreException {
		/*
		 * container
		 */
		IPath parentPath;

		//
		// ensures folders exist
		//
		parentPath = path.removeLastSegments(1);
		// Parent folders are created first because IFile.create fails when the parent container
		// does not exist.
		new ContainerGenerator(parentPath).generateContainer(null);

		/*
		 * our new file
		 */
		IFile newFile;
		//
		newFile = PortletToolsPlugin.getWorkspace().getRoot().getFile(path);

		if (newFile.exists()) {

			// do we want to overwrite it ?
			if (overwrite) {
				// Forced write that keeps local history of the old contents.
				newFile.setContents(in, true, true, null);
			} else {
				// Returning here also skips setContentSetting, so an existing file keeps its
				// settings.
				return;
			}
		} else {
			newFile.create(in, true, null);
		}

		// Must follow create or setContents, because setContentSetting does nothing for a file
		// that does not exist yet.
		setContentSetting(newFile);
	}

	/**
	 * Tests if the file exists.
	 */
	public static boolean isFileExist(IPath path) {
		boolean exist;
		IResource resource;
		//
		resource = PortletToolsPlugin.getWorkspace().getRoot().getFile(path);
		exist = resource.exists();
		return exist;
	}

	/**
	 * Gets the locale information including locale short name and full name.
	 * 
	 * @param lang
	 *            language code and country code
	 * @param langNameBuff
	 *            receives the display name of the locale, may be null
	 * @return true if the locale is available, false otherwise
	 */

	public static boolean getLocaleInfo(String lang, StringBuffer langNameBuff) {

		boolean valid;
		Locale[] localeList;

		String lc;
		int index;
		String name;
		valid = false;
		localeList = Locale.getAvailableLocales();
		// The match is exact against Locale.toString: "zh_TW" matches, "zh-TW" or "zh_tw" do not.
		// lang must not be null.
		for (index = 0; index < localeList.length; ++index) {
			lc = localeList[index].toString();
			if (lang.equals(lc) == false) {
				continue;
			}
			valid = true;

			if (langNameBuff != null) {
				name = localeList[index].getDisplayName();
				name = filterROC(lc, name);
				// The buffer is cleared so it holds only the display name.
				langNameBuff.setLength(0);
				langNameBuff.append(name);
			}
			break;
		}

		return valid;
	}

	/**
	 * Gets the default locale.
	 */
	public static String getDefaultLocale() {
		String name;
		Locale locale;
		//
		locale = Locale.getDefault();
		name = locale.toString();

		//
		// special case: zh_TW and pt_BR keep their country code
		//
		if (name.equals("zh_TW") || name.equals("pt_BR")) {
			return name;
		} else {
			// Other locales reduce to the language code, e.g. "fr_FR" gives "fr".
			return locale.getLanguage();
		}
	}

	/**
	 * Gets rid of ROC for Chinese_Traditional.
	 * 
	 * @param lang
	 *            language code, e.g. zh_TW
	 * @param langName
	 *            language name, e.g. Chinese (Taiwan) (ROC)
	 * @return language name with the ROC filtered if language is zh_TW,
	 *         otherwise, the original input
	 */
	private static String filterROC(String lang, String langName) {
		String filteredName;
		int index;
		//
		filteredName = langName;
		if (lang.equalsIgnoreCase("zh_TW")) {
			// Only the first occurrence is removed: "Chinese (Taiwan) (ROC)" becomes "Chinese
			// (Taiwan)".
			index = filteredName.indexOf(" (ROC)");
			if (index >= 0) {
				filteredName = filteredName.substring(0, index) + filteredName.substring(index + " (ROC)".length());
			}
		}
		return filteredName;
	}

	/**
	 * Nomralizes a string to a well-formed xml one
	 * 
	 * @param str
	 *            original string
	 * @return normalized string
	 */
	public static String normalize(String str) {
		StringBuffer strbuf;
		int size;
		int rover;
		char ch;
		//
		strbuf = new StringBuffer();
		// A null input gives an empty string.
		size = str == null ? 0 : str.length();
		for (rover = 0; rover < size; ++rover) {
			ch = str.charAt(rover);
			// Only these four characters are escaped, e.g. a<b&"c" becomes
			// a&lt;b&amp;&quot;c&quot;.
			switch (ch) {
				case '<' : {
					strbuf.append("&lt;");
					break;
				}
				case '>' : {
					strbuf.append("&gt;");
					break;
				}
				case '&' : {
					strbuf.append("&amp;");
					break;
				}
				case '"' : {
					strbuf.append("&quot;");
					break;
				}
				default : {
					strbuf.append(ch);
					break;
				}
			}
		}
		return strbuf.toString();
	}

	/*
	 * Read file contents and returns as string.
	 * 
	 * @param filename
	 *            full pathname of file
	 * @return file contents (or "" if file is empty or cannot be read)
	 */
	public static String readFile(String filename) {
		/*
		 * return value
		 */
		String result;

		/*
		 * File reader
		 */
		FileInputStream inf;

		/*
		 * Result buffer
		 */
		StringBuffer buf;

		//
		result = "";
		try {
			inf = new FileInputStream(filename);
			if (inf != null) {
				buf = new StringBuffer();
				BufferedReader reader = null;
				try {
					/*
					 * input read buffer
					 */
					char[] cbuf = new char[2048];
					/*
					 * number of characters read
					 */
					int read;
					// Decodes with the platform default charset.
					reader = new BufferedReader(new InputStreamReader(inf));
					// read may fill less than the 2048-char buffer, so only the first read
					// characters are appended.
					while ((read = reader.read(cbuf)) != -1) {
						buf.append(cbuf, 0, read);
					}
					// result is assigned only after the whole file is read, so a read error
					// returns "" rather than partial contents.
					result = buf.toString();
				} catch (java.io.IOException ex) {
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (java.io.IOException ignore) {
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/*
	 * Create file contents from template file with local variables replaced.
	 * 
	 * @param fileName
	 *            name of file to work on
	 * @param localVariables
	 *            list of local variable substitutions as [variable, value]
	 * @return file contents
	 */
	public static String generateFile(String fileName, String[][] localVariables) {
		/*
		 * return value
		 */
		String result;

		/*
		 * file full path
		 */
		IPath filePath;

		filePath = PortletToolsPlugin.getInstallLocation().append(fileName);
		result = CommonUtil.readFile(filePath.toString());
		// An empty or unreadable template returns "".
		return substituteVariables(result, localVariables);
	}

	/*
	 * Replace every occurrence of each local variable in text by its value.
	 * 
	 * @param text
	 *            text to work on
	 * @param localVariables
	 *            list of local variable substitutions as [variable, value]
	 * @return text with the variables replaced
	 * All occurrences of one variable are replaced before the next pair, so a later variable can
	 * match text inserted by an earlier value. The search goes on after each inserted value, so a
	 * value that holds its own variable is inserted once. An empty variable is skipped.
	 */
	public static String substituteVariables(String text, String[][] localVariables) {
		String result = text;
		for (int i = 0; i < localVariables.length; i++) {
			int index = 0;
			while (localVariables[i][0].length() > 0
					&& (index = result.indexOf(localVariables[i][0], index)) != -1) {
				result = result.substring(0, index) + localVariables[i][1]
						+ result.substring(index + localVariables[i][0].length());
				index += localVariables[i][1].length();
			}
		}
		return result;
	}

	/*
	 * Retrieve class/interface name from fully-qualified name.
	 * 
	 * @param fullClassName
	 *            fully-qualified class/interface name
	 * @param classNames
	 *            [0] = package name [1] = typeName
	 */
	public static void getClassName(String fullClassName, String[] classNames) {
		/*
		 * partial package name
		 */
		String partialName;

		/*
		 * position of last separator
		 */
		int i;

		partialName = "";
		i = fullClassName.lastIndexOf(".");
		// i > 0, not >= 0, so ".Foo" keeps its dot and gets an empty package. E.g. "a.b.C" gives
		// ["a.b", "C"], "C" gives ["", "C"]. classNames needs at least two slots.
		if (i > 0) {
			partialName = fullClassName.substring(0, i);
			fullClassName = fullClassName.substring(i + 1);
		}
		classNames[0] = partialName;
		classNames[1] = fullClassName;
	}

	/*
	 * Assign a universally unique identifier.
	 * 
	 * @param name
	 *            identifier name
	 * @return unique identifier name
	 */
	public static String generateUID(String name) {
		/*
		 * return value
		 */
		String result;

		/*
		 * id generator
		 */
		UniversalUniqueIdentifier generator;

		generator = new UniversalUniqueIdentifier();
		// Spaces become underscores, e.g. "My Portlet" gives "My_Portlet." followed by the
		// identifier.
		result = name.replace(' ', '_') + "." + generator.toString();
		return result;
	}

	/*
	 * Attempts to set content-based jsp DTD settings
	 * 
	 * @param file
	 *            jsp file
	 */
	public static void setContentSetting(IFile file) {

		/*
		 * folder segment path
		 */
		String[] segments;

		/*
		 * markup language indicator
		 */
		String markup;

		/*
		 * number of segments in the path
		 */
		int count;

		/*
		 * doctype,content settings
		 */
		IContentSettings contentSettings;

		/*
		 * doctype to be assigned to the file
		 */
		String docType;

		//
		// If resource does not exist - or not a jsp - do nothing
		//
		if (!file.exists() || !"jsp".equals(file.getFileExtension())) {
			return;
		}
		segments = file.getLocation().segments();
		count = segments.length;
		// At least three segments are needed so a parent folder exists besides the file name.
		if (count <= 2) {
			return;
		}
		//
		// parent folder name is the markup language
		//
		markup = segments[count - 2];
		//
		contentSettings = ContentSettings.getInstance();
		//
		docType = HTML_DOCTYPE;
		// The comparison is case-sensitive; any other folder name, e.g. "WML", keeps the HTML
		// doctype.
		if ("chtml".equals(markup)) {
			docType = CHTML_DOCTYPE;
		} else if ("wml".equals(markup)) {
			docType = WML_DOCTYPE;
		} else if ("vxml".equals(markup)) {
			docType = VXML_DOCTYPE;
		}
		contentSettings.setProperty(file, "html-document-type", docType);
	}
	
	/**
	 * Rejects empty names, a leading or trailing dot, and consecutive dots; "com.Foo" passes,
	 * "com..foo" and "a-b" fail. A segment may start with a digit. pkgName must not be null.
	 */
	public static boolean validateClassname(String pkgName){
		if(pkgName.equals("")||pkgName.startsWith(".")||pkgName.endsWith(".")||pkgName.indexOf("..")!=-1)
			return false;
		pkgName = pkgName.toLowerCase();
		for(int i = 0; i < pkgName.length(); i++) {
			if(ValidClassChars.indexOf(pkgName.charAt(i)) < 0)
				return false;
		}
		return true;
	}
}
