/*
 * Maps Eclipse projects to IPSPProject wrappers through one lazily created shared instance. On
 * creation it reads every pspProjectType extension into a CollectionMap keyed by each type's list
 * of nature ids. getPSPProject first checks the cache that putPSPProject and removePSPProject
 * maintain. On a miss it picks the registered type whose natures best match the project's and
 * builds a wrapper through that type's plugin class loader. A wrapper built this way is returned
 * without being stored in the cache.
 */
package com.ibm.pvctools.psp.project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;

public class PSPProjectManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static PSPProjectManager pspProjectManager;

	private Map pspProjects;
	/**
	 * Each key is the list of nature ids read from one extension element, and its value is the
	 * constructor declared for that type.
	 */
	private CollectionMap projectConstructors;

	private PSPProjectManager() {
		pspProjects = new HashMap();
		projectConstructors = new CollectionMap();

		// The map is filled only here, so it reflects the registry as it stands when the single
		// instance is built.
		initProjectTypes();
	}

	public static PSPProjectManager getInstance() {
		if (pspProjectManager == null) {
			pspProjectManager = new PSPProjectManager();
		}

		return pspProjectManager;
	}


	public IPSPProject getPSPProject(IProject project) throws ESWEProjectException {
		IPSPProject pspProj = (IPSPProject) pspProjects.get(project);

		if (pspProj == null) {
			pspProj = newPSPProject(project);
		}

		return pspProj;
	}

	public void putPSPProject(IPSPProject pspProject) {
		pspProjects.put(pspProject.getProject(), pspProject);
	}

	public void removePSPProject(IProject project) {
		pspProjects.remove(project);
	}

	private void initProjectTypes() {
		IExtension[] extensions = Platform.getPluginRegistry().getExtensionPoint("com.ibm.pvctools.psp.pspProjectType")
				.getExtensions();
		for (int extInx = 0; extInx < extensions.length; extInx++) {
			IPluginDescriptor pluginDescriptor = extensions[extInx].getDeclaringPluginDescriptor();
			IConfigurationElement[] projectElems = extensions[extInx].getConfigurationElements();
			for (int projInx = 0; projInx < projectElems.length; projInx++) {
				IConfigurationElement proj = projectElems[projInx];
				// Only elements named pspProjectType are used. Other elements in the extension are
				// ignored.
				if (proj.getName().equals("pspProjectType")) {
					String className = proj.getAttributeAsIs("class");
					// An element with no nature children gets an empty list.
					// getLargestMatchingSubset never picks that list, because its size 0 is not
					// above its starting best of 0.
					Collection natureCollection = new ArrayList();
					IConfigurationElement[] natures = proj.getChildren("nature");
					for (int natureInx = 0; natureInx < natures.length; natureInx++) {
						String natureName = natures[natureInx].getAttributeAsIs("name");
						natureCollection.add(natureName);
					}
					// ArrayLists are equal by content, so a later type with the same natures in
					// the same order replaces the earlier one under one HashMap key.
					projectConstructors.put(natureCollection, new PSPProjectConstructor(className, pluginDescriptor));
				}
			}
		}
	}

	private IPSPProject newPSPProject(IProject project) throws ESWEProjectException {
		Collection natures;
		try {
			natures = Arrays.asList(project.getDescription().getNatureIds());
		} catch (CoreException e) {
			throw new ESWEProjectException(ProjectMessages.getString("PSPProjectManager.invalidNatures"), (String) null, e);
		}

		// Picks the type whose natures all appear on the project and that lists the most of them.
		// For example, with natures [A, B, C] and types keyed [A] and [A, B], it picks [A, B]. On
		// a tie in size, whichever key the HashMap iterates first wins.
		PSPProjectConstructor constructor = (PSPProjectConstructor) projectConstructors.getLargestMatchingSubset(natures);
		if (constructor == null) {
			throw new ESWEProjectException(ProjectMessages.getString("PSPProjectManager.invalidNatures"));
		}

		return constructor.newPSPProject(project);
	}

	private class PSPProjectConstructor {
		private String className;
		private IPluginDescriptor pluginDescriptor;

		PSPProjectConstructor(String className, IPluginDescriptor pluginDescriptor) {
			this.className = className;
			this.pluginDescriptor = pluginDescriptor;
		}

		IPSPProject newPSPProject(IProject project) throws ESWEProjectException {
			IPSPProject pspProj = null;
			try {
				Class pspProjClass = pluginDescriptor.getPluginClassLoader().loadClass(className);
				Class[] paramTypes = new Class[1];
				// The IProject Class object is looked up by name once and kept in a static field
				// shared by all constructor objects.
				Class c = cachedIProjectClass;
				if (c == null) {
					try {
						c = Class.forName("org.eclipse.core.resources.IProject");
					} catch (ClassNotFoundException e) {
						// This is an Error, not an Exception, so the catch below does not wrap it.
						throw new NoClassDefFoundError(e.getMessage());
					}
					cachedIProjectClass = c;
				}
				paramTypes[0] = c;
				// Needs a public constructor that takes exactly one IProject, and the new object
				// must implement IPSPProject.
				pspProj = (IPSPProject) pspProjClass.getConstructor(paramTypes).newInstance(new Object[] { project });
			} catch (Exception e) {
				throw new ESWEProjectException(ProjectMessages.getString("PSPProjectManager.ESWEProjectConstructorError"), (String) null, e);
			}

			return pspProj;
		}

		static Class cachedIProjectClass;
	}
}
