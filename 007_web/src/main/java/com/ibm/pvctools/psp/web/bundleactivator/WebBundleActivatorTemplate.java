/*
 * Supplies the bundle activator template for web projects: it keeps BundleActivatorTemplate's
 * behaviour and only changes where the template text is found, inside the WebPSPPlugin bundle.
 */
package com.ibm.pvctools.psp.web.bundleactivator;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.bundleactivator.BundleActivatorTemplate;
import com.ibm.pvctools.psp.bundleactivator.IBundleActivatorTemplate;

import java.net.URL;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;

public class WebBundleActivatorTemplate extends BundleActivatorTemplate
		implements IBundleActivatorTemplate {

	public WebBundleActivatorTemplate() {
		super();
	}

	public WebBundleActivatorTemplate(String contents) {
		super(contents);
	}

	protected URL getTemplateLocation() {
		// The path is resolved relative to the plugin, and find returns null when no such resource
		// exists.
		return ((Plugin) WebPSPPlugin.getDefault()).find(new Path("templates/WebBundleActivator.javatemplate"));
	}

}
