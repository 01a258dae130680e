package com.ibm.pvctools.wpsdebug.v5.wpsconfig;

import com.ibm.etools.websphere.tools.v5.internal.wasconfig.WASConfigurationModel;
import com.ibm.websphere.models.config.classloader.Classloader;
import com.ibm.websphere.models.config.classloader.LibraryRef;
import com.ibm.websphere.models.config.libraries.Library;

import java.util.List;

/**
 * Wrapper around a WAS configuration model
 */
public class WPSConfigurationModel extends WASConfigurationModel
{
	/**
	 * If any node in any cell has a server named "WebSphere_Portal", that name becomes the default
	 * before the superclass value is returned. Otherwise the superclass default is left unchanged.
	 */
	public String getDefaultServerName()
	{
		List cells = getCellNames();
		for (int i = 0; i < cells.size(); i++) 
		{
			List nodes = getNodeNames((String) cells.get(i));
			for (int j = 0; j < nodes.size(); j++) 
			{
				List servers = getServerNames((String) nodes.get(j));
				for (int k = 0; k < servers.size(); k++) 
				{
					// The scan keeps going after a match. Setting the same name again has no
					// further effect.
					if (((String) servers.get(k)).equals("WebSphere_Portal"))
						setDefaultServerName("WebSphere_Portal");						
				}
			}
		}
		return super.getDefaultServerName();
	}	
	
	/**
	* Add the jar files to a shared library (and create one if necessary)
	* @param name the shared library name
	* @param description the shared library description
	* @param jars the jar file list for the shared library
	* @param nativePath native library path for the shared library
	* @return error code
	*/	
	public int setSharedLibrary(String name, String description, String[] jars, String[] nativePath)
	{
		// Once any class loader references the library name, this stays true. The break below only
		// stops scanning the current loader's references.
		boolean isLibraryExists = false;
		List appServerClassLoaders = getApplicationServerClassLoaders();
		Classloader classloader = null;
		for (int i = 0; i < appServerClassLoaders.size(); i++)
		{
			classloader = (com.ibm.websphere.models.config.classloader.Classloader) appServerClassLoaders.get(i);
			List references = classloader.getLibraries();
			for (int j = 0; j < references.size(); j++)
			{
				LibraryRef ref = (com.ibm.websphere.models.config.classloader.LibraryRef) references.get(j);
				if (ref.getLibraryName().equals(name))
				{
					isLibraryExists = true;
					break;
				}
			}
		}
		
		// After the loop, classloader holds the last loader visited. The reference is added only
		// when no loader already names this library.
		if (!isLibraryExists)
			addClassLoaderLibraryRef(classloader, name);
		
		// An existing library with the same name is dropped first, so the add below replaces it
		// rather than duplicating it. Only the first match is removed.
		List sharedLibraries = getSharedLibraries();
		for (int i = 0; i < sharedLibraries.size(); i++)
		{
			Library library = (Library) sharedLibraries.get(i);
			if (library.getName().equals(name))
			{
				sharedLibraries.remove(library);
				break;
			}
		}
			
		// The error code comes straight from addSharedLibrary.
		return addSharedLibrary(name, description, jars, nativePath);
	}
}
