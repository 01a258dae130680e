package com.ibm.pvctools.psp.web.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.JavaCore;

/**
 * Context for storing and retrieving the encoding mappings defined in the
 * converter.properties file next to the SMF_CLIENT classpath variable.
 */
public class EncodingContext {
	/**
	 * Created on first call to getInstance and kept for the rest of the session.
	 */
	private static EncodingContext encodingContext;
	private Map encodingMap;
	private boolean initEncodingMap = false;
	
	private EncodingContext() {
	}
	
	public static EncodingContext getInstance() {
		if (encodingContext == null)
			encodingContext = new EncodingContext();
			
		return encodingContext;
	}
	
	/**
	 * Returns a map containing the encoding mappings contained within the
	 * converter.properties property file.
	 * 
	 * @return Map containing encoding mappings
	 */
	public Map getEncodingMap() {
		// Loading happens at most once. The flag is set even when SMF_CLIENT is undefined or
		// reading fails, so in that case the map stays null from then on.
		if (!initEncodingMap) {
			IPath converterPropertiesPath = getConverterPropertiesFilePath();
			if (converterPropertiesPath != null) {
				File converterPropertiesFile = converterPropertiesPath.toFile();
				try {
					Properties converterProperties = new Properties();
					FileInputStream is = new FileInputStream(converterPropertiesFile);	
					converterProperties.load(is);
					is.close();
					encodingMap = converterProperties;
				} catch (IOException e) {
					// couldn't read the encoding map
				}
			}
			initEncodingMap = true;
		}
		return encodingMap;
	}
	
	/**
	 * Returns <code>true</code> if a converter.properties file could be loaded;
	 * Returns <code>false</code> otherwise.
	 * 
	 * @return boolean
	 */
	public boolean hasConverterProperties() {
		if (getEncodingMap() != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Obtains the path of the converter.properties file.
	 * 
	 * @return IPath, or null if SMF_CLIENT is not defined
	 */
	public IPath getConverterPropertiesFilePath() {
		// Example: if SMF_CLIENT is /opt/smf/lib/client.jar, the result is
		// /opt/smf/lib/properties/converter.properties.
		IPath path = JavaCore.getClasspathVariable("SMF_CLIENT"); //$NON-NLS-1$
		if (path != null)
			return path.removeLastSegments(1).append("properties/converter.properties"); //$NON-NLS-1$
		else
			return null;
	}	
}
