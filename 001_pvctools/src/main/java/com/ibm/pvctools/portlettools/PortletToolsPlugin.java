package com.ibm.pvctools.portlettools;

import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.iwt.webtools.WebToolsPlugin;
import com.ibm.sed.model.ModelLoader;
import com.ibm.sed.model.ModelManager;
import com.ibm.sed.model.ModelManagerPlugin;
import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLLoader;
import com.ibm.sed.model.xml.XMLModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.internal.boot.PlatformURLConnection;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desktop.
 */
public class PortletToolsPlugin extends AbstractUIPlugin {
	private static final String copyright =
		"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Software Ltd., 2002, 2003." +
		"\nAll Rights Reserved * Licensed Materials - Property of Example Software Ltd." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Ltd." +
		"\n\n";
	/*
	 * the singleton
	 */
	private static PortletToolsPlugin plugin;

	//Resource bundle.
	private ResourceBundle resourceBundle;

	/*
	 * Constructs a PortletToolsPlugin, @see Plugin#Plugin(IPluginDescriptor)
	 */
	public PortletToolsPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// The static instance is set only here, so getDefault returns null until the platform
		// constructs the plugin.
		plugin = this;
		try {
			resourceBundle = ResourceBundle.getBundle("com.ibm.pvctools.portlettools.PortlettoolTPluginResources");
		} catch (MissingResourceException x) {
			// A missing bundle leaves resourceBundle null instead of failing plugin construction.
			resourceBundle = null;
		}
	}

	/*
	 * Gets the default plugin.
	 */
	public static PortletToolsPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the singleton.
	 */
	public static PortletToolsPlugin getPortletToolsPlugin() {
		// Returns the same instance as getDefault.
		return plugin;
	}

	/*
	 * Returns the workspace instance.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the string from the plugin's resource bundle, or 'key' if not found.
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = PortletToolsPlugin.getDefault().getResourceBundle();
		try {
			return bundle != null ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * Gets the installation directory of the plugin.
	 * 
	 * @return directory path of the install plugin directory if successful and
	 *         null otherwise
	 */
	public static IPath getInstallLocation() {
		URL url;
		PlatformURLConnection conn;
		String file;

		url = getInstallURL();
		try {
			// The cast requires the install URL to open a PlatformURLConnection; getURLAsLocal
			// then resolves it to a local file URL.
			conn = (PlatformURLConnection) url.openConnection();
			url = conn.getURLAsLocal();
			file = url.getFile();
			return new Path(file);
		} catch (IOException e) {
		}
		// Only an IOException gives null here; other exceptions, such as a failed cast, propagate.
		return null;
	}

	/**
	 * Gets the installation URL of the plugin.
	 * 
	 * @return URL of the install plugin directory
	 */
	public static URL getInstallURL() {
		IPluginDescriptor descriptor = getDefault().getDescriptor();
		return descriptor.getInstallURL();
	}

	/**
	 * Gets the project portlet XML file.
	 * 
	 * @param project
	 *            web-enabled project
	 * @return IFile portlet XML file or null
	 */
	public static IFile getPortletXmlFile(IProject project) {
		IFile file;
		IBaseWebNature webNature;
		IPath path;
		file = null;
		webNature = J2EEWebNatureRuntime.getRuntime(project);
		// null is returned only when the project has no web nature; otherwise the handle is
		// returned whether or not portlet.xml exists.
		if (webNature != null) {
			path = webNature.getWebModulePath().append("WEB-INF").append("portlet.xml");
			file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		}
		return file;
	}

	/**
	 * Opens the portlet.xml editor of the project.
	 * 
	 * @param project
	 *            web-enabled project
	 */
	public static void openPortletEditor(IProject project) {
		/*
		 * file to open
		 */
		IFile file;
		/*
		 * current workbench window
		 */
		IWorkbenchWindow ww;

		try {
			//
			// get portlet.xml
			//
			file = getPortletXmlFile(project);
			// A missing portlet.xml ends the method quietly.
			if (file == null || !file.exists()) {
				return;
			}

			//get the active workbench window
			ww = WebToolsPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();

			// Display.getCurrent() is non-null only on the UI thread; elsewhere the outer catch
			// ends the method.
			final IWorkbenchPart focusPart = ww.getActivePage().getActivePart();
			if (focusPart instanceof ISetSelectionTarget) {
				final StructuredSelection selection = new StructuredSelection(file);
				// selectReveal is posted with asyncExec, so it runs after this method returns and
				// after openEditor.
				Display.getCurrent().asyncExec(new Runnable() {
					public void run() {
						((ISetSelectionTarget) focusPart).selectReveal(selection);
					}
				});
			}

			try {
				ww.getActivePage().openEditor(file, "com.ibm.pvctools.portletapplicationedit.editor");
			} catch (PartInitException e) {
				WebToolsPlugin.getWebToolsPlugin().getMsgLogger().write(e);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Gets a special model to work with for editing an existing model.
	 * 
	 * @param file
	 *            XML file
	 * @param forEdit
	 *            should model be opened for edit
	 * @return XML model that can be used for Edit operations, or null if some error occurred
	 */
	public static XMLModel getEditModel(IFile file, boolean forEdit) {
		/*
		 * instance of structured model
		 */
		StructuredModel model;
		
		/*
		 * model manager
		 */
		ModelManager mgr;

		model = null;
		if (!file.exists()) {
			return null;
		}

		mgr = ((ModelManagerPlugin) Platform.getPlugin("com.ibm.sed.model")).getModelManager();
		//
		try {
			try {
				// An already loaded model is reused first; only if none exists is it loaded from
				// the file.
				model = forEdit ? mgr.getExistingModelForEdit(file) : mgr.getExistingModelForRead(file);
				if (model == null) {
					model = forEdit ? mgr.getModelForEdit(file) : mgr.getModelForRead(file);
				}
			} catch (UnsupportedEncodingException ex) {
				//
				// fall back to loading with an empty encoding
				//
				model = forEdit ? mgr.getModelForEdit(file, new String(), null) : mgr.getModelForRead(file, new String(), null);
			}
		} catch (Exception ex) {
			//
		}
		if (model == null) {
			return null;
		}

		// A non-XML model is released with the same kind of access it was obtained with, so the
		// manager is not left holding a reference.
		if (!(model instanceof XMLModel)) {
			// release the model
			if (forEdit) {
				model.releaseFromEdit();
			} else {
				model.releaseFromRead();
			}
			return null;
		}
		// The caller owns this model and must release it with releaseFromEdit or releaseFromRead
		// to match forEdit.
		return (XMLModel) model;
	}

	/**
	 * Loads XML source into structured model.
	 * 
	 * @param xml
	 *            XML source text
	 * @return XML model instance, or null if problem.
	 */
	public static XMLModel getSourceModel(String xml) {
		/*
		 * instance of structured model
		 */
		StructuredModel model;

		/*
		 * in-memory content for XML
		 */
		ByteArrayInputStream content;

		/*
		 * XML Loader for new model
		 */
		ModelLoader loader;

		model = null;
		// Encodes with the platform default charset; xml must not be null.
		content = new ByteArrayInputStream(xml.getBytes());
		loader = new XMLLoader();
		try {
			model = loader.createModel();
			// createModel may return null, in which case null is returned.
			if (model != null) {
				loader.load(content, model, null, null);
			}
		} catch (Exception x) {
			model = null;
		}
		if (model != null && model instanceof XMLModel) {
			return (XMLModel) model;
		}
		return null;
	}
}
