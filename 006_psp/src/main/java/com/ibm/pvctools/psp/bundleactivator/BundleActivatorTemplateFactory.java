/*
 * Picks the bundle activator template class for a Java project. A lazily created single instance
 * reads the extensions of the bundleactivatortemplate extension point once. It maps each template
 * class name to its required project natures and to the plugin that declares it. getTemplate then
 * takes a class name stored as a project property, or else the best nature match, and loads that
 * class through the declaring plugin's class loader.
 */
package com.ibm.pvctools.psp.bundleactivator;

import com.ibm.pvctools.psp.PSPPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jdt.core.IJavaProject;

public class BundleActivatorTemplateFactory {
	/**
	 * Project persistent property whose value, when set, names the template class directly and
	 * bypasses nature matching in getTemplate.
	 */
	protected static final QualifiedName BUNDLE_ACTIVATOR_TEMPLATE_CLASS = new QualifiedName("com.ibm.pvctools.psp", "BundleActivatorTemplateClass");
	
	private static final String EXTENSION_CLASS_NAME = "ClassName";
	private static final String EXTENSION_MATCHING_NATURE = "MatchingNature";
	private static BundleActivatorTemplateFactory singleton = null;

	/**
	 * Creates the factory on first use and returns that instance afterwards; since the maps are
	 * filled only in the constructor, they reflect the extension registry as it was at that first
	 * call.
	 */
	protected static BundleActivatorTemplateFactory getInstance() {
		if (singleton==null) {
			singleton = new BundleActivatorTemplateFactory();
		}
		return singleton;
	}
	// key = classname, value = List of matching natures
	Map templateMap = new HashMap(2);
	Map templateToPluginMap = new HashMap(2);
	
	private BundleActivatorTemplateFactory() {
		IExtension[] bundleActivatorTemplateExtensions = 
			Platform.getPluginRegistry().getExtensionPoint("com.ibm.pvctools.psp.bundleactivatortemplate").getExtensions();
		for (int extensionIndex=0; extensionIndex<bundleActivatorTemplateExtensions.length; extensionIndex++) {
			// Only the first configuration element of each extension is read; its children hold
			// the required nature IDs as their text values.
			IConfigurationElement bundleActivator = bundleActivatorTemplateExtensions[extensionIndex].getConfigurationElements()[0];
			IConfigurationElement[] matchingNatures = bundleActivator.getChildren();
			List matchingNaturesList = new ArrayList(matchingNatures.length);
			for (int counter=0; counter<matchingNatures.length; counter++) {
				matchingNaturesList.add(matchingNatures[counter].getValueAsIs());
			}		
			// A class name declared by two extensions keeps the later extension's natures and
			// plugin, because put overwrites.
			templateMap.put(
					bundleActivator.getAttribute(EXTENSION_CLASS_NAME),
					matchingNaturesList);
			templateToPluginMap.put(
					bundleActivator.getAttribute(EXTENSION_CLASS_NAME),
					bundleActivatorTemplateExtensions[extensionIndex].getDeclaringPluginDescriptor().getUniqueIdentifier());
		}
		if (BundleActivatorManager.TRACING) {
			PSPPlugin.logOK(new StringBuffer("BundleActivatorFactory cached Bundle Activator templates: ").append(templateMap).toString(), null);
		}
	}
	
	public static Class getTemplate(IJavaProject javaProject) {
		BundleActivatorTemplateFactory factory = getInstance();
		String bestTemplateMatch = null;
		try {
			// A failed read is only traced and leaves the value null, so selection falls through
			// to nature matching.
			bestTemplateMatch = ((IResource)javaProject.getProject()).getPersistentProperty(BUNDLE_ACTIVATOR_TEMPLATE_CLASS);
		} catch (CoreException e) {
			if (BundleActivatorManager.TRACING) {
				PSPPlugin.logWarning(new StringBuffer("Could not read persistent property ").append(BUNDLE_ACTIVATOR_TEMPLATE_CLASS).append(" from project").toString(), e);
			}
		}
		if (bestTemplateMatch==null) {
			List natures = null;
			try {
				natures = Arrays.asList(javaProject.getProject().getDescription().getNatureIds());
			} catch (CoreException e) {
				PSPPlugin.logError(new StringBuffer("Could not get list of natures for project: ").append(javaProject.getProject()).toString(), e);
			}
			if (BundleActivatorManager.TRACING) {
				PSPPlugin.logOK(new StringBuffer("Project Natures are: ").append(natures).toString(), null);
			}
			// A template scores its count of required natures only if the project has all of them,
			// else zero, and must beat the best score strictly. Example: project natures A, B, C;
			// T1 needs A (1), T2 needs A and B (2), T3 needs A and D (0), so T2 wins. Ties keep
			// whichever HashMap iteration reaches first, a template needing no natures scores 0
			// and is never chosen, and unreadable natures match nothing.
			int bestTemplateMatchPoints = 0;
			Iterator templateIterator = factory.templateMap.keySet().iterator();
			while (templateIterator.hasNext()) {
				String currentTemplate = (String)templateIterator.next();
				int currentTemplatePoints = 0;
				List matchingNatures = (List)factory.templateMap.get(currentTemplate);
				if (natures!=null && natures.containsAll(matchingNatures)) {
					currentTemplatePoints = matchingNatures.size();
				}
				if (currentTemplatePoints>bestTemplateMatchPoints) {
					bestTemplateMatch = currentTemplate;
					bestTemplateMatchPoints = currentTemplatePoints;
				}
			}	
		}
		if (BundleActivatorManager.TRACING) {
				PSPPlugin.logOK(new StringBuffer("Selected template ").append(bestTemplateMatch).append(" for project ").append(((IResource)javaProject.getProject()).getName()).toString(), null);
		}
		Class retVal = null;
		// A property naming a class that no extension declared is absent from the map and ends in
		// the error branch, returning null just as when nothing matched.
		if (bestTemplateMatch!=null && factory.templateToPluginMap.containsKey(bestTemplateMatch)) {
			try {
				// Loads through the declaring plugin's class loader so the name resolves inside
				// that plugin; the Class is returned, not an instance.
				retVal = Platform.getPlugin((String)factory.templateToPluginMap.get(bestTemplateMatch)).getDescriptor().getPluginClassLoader().loadClass(bestTemplateMatch);
			} catch (ClassNotFoundException e) {
				PSPPlugin.logError(new StringBuffer("Could not load BundleActivator template class ").append(bestTemplateMatch).toString(), e);
			}
		} else {
			PSPPlugin.logError("Could not find appropriate BundleActivatorTemplate", null);			
		}
		return retVal;
	}
	

}
