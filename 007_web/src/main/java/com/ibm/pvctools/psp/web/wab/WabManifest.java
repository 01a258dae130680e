package com.ibm.pvctools.psp.web.wab;

import com.ibm.ive.eccomm.bde.tooling.BundleManifest;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.WebProjectUtility;
import com.ibm.pvctools.psp.core.ProjectUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.JavaCore;

/**
 * Model object that encapsulates the Web Application Bundle manifest. 
 * 
 * A Manifest is built from the project's bundle folder manifest with a few
 * modifications that are required for a WAB.  In particular:
 * <ul>
 * <li> the bundle classpath is updated to reflect the relative path location
 * of the library modules dependents of the WAB. </li>
 * <li> symbolic name is added if needed.  A symbolic name is a required attribute of a WAB </li>
 * </ul> 
 * Once read, the manifest is held and can be reused during subsequent 
 * calls to getManifest.  The only way to flush the cached manifest is to 
 * close the object.
 */
public class WabManifest {

	private final static String BUNDLE_CLASSPATH = "Bundle-ClassPath"; //$NON-NLS-1$
	private final static String BUNDLE_NAME = "Bundle-Name"; //$NON-NLS-1$
	private final static String BUNDLE_SYMBOLIC_NAME = "Bundle-SymbolicName"; //$NON-NLS-1$
	/**
	 * The trailing slash limits matches to entries inside the lib folder, not to sibling names
	 * that merely start with "lib".
	 */
	private final static String WEB_INF_LIB = "WEB-INF/lib/"; //$NON-NLS-1$

	private IProject project;
	private Manifest wabManifest;

	/**
	 * This constructor sets up the model for the specified project.  The model is
	 * not initialized until the content is requested.
	 */
	public WabManifest(IProject project) {
		this.project = project;
	}

	public Manifest getManifest() {
		// Only a successfully parsed manifest is cached. After a parse failure, null is returned
		// and the next call tries again.
		if (wabManifest == null) {
			wabManifest = getBundleFolderManifest();
			if (wabManifest != null) {
				doWabManifestUpdates(wabManifest);		
			}
		}
		return wabManifest;
	}
	
	/**
	 * Fetches the bundle manifest of the project.  
	 * 
	 * The contents of the bundle manifest are copied into a 
	 * standalone manifest.  This makes later changes to the manifest work better.
	 * @return The manifest for this object, or null if it cannot be created
	 * @see #doWabManifestUpdates
	 */
	private Manifest getBundleFolderManifest () {
		
		// The manifest information is fetched from the bundle manifest.
		BundleManifest bundleManifest = ProjectUtility.lookupBundle(JavaCore.create(project)).getBundleManifest();		
		
		
		// We want a real java manifest object so we copy down our own.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bundle manifest is written out as text and parsed back into a
		// java.util.jar.Manifest. This gives a separate object that can be edited without touching
		// the bundle manifest.
		PrintStream ps = new PrintStream(baos);
		bundleManifest.outputTo(ps);
		// The flush must come before toByteArray, or buffered output would be missing from the
		// parsed manifest.
		ps.flush();
		Manifest manifest = null;
		try {
			manifest = new Manifest(new ByteArrayInputStream(baos.toByteArray()));
		} catch (IOException e) {
			// A parse failure is logged and null is returned, and getManifest then skips the WAB
			// updates.
			WebPSPPlugin.logError(WabMessages.getFormattedString(
					"WabManifest.manifestCreateError", project.getName()), e); //$NON-NLS-1$
			// continue with null manifest
		}
		
		return manifest;
	}
	
	/**
	 * Updates the bundle classpath as needed based on the placement of the
	 * library dependents and adds a symbolic name if it is missing.
	 */
	private void doWabManifestUpdates (Manifest manifest) {
		Attributes attrs = manifest.getMainAttributes();
		String theClasspath = attrs.getValue(BUNDLE_CLASSPATH);
		StringBuffer newClasspath = new StringBuffer();
		if (theClasspath != null) {
			IContainer webContentFolder = WebProjectUtility.getWebContentFolder(project);

			// Example: with content folder "WebContent", the entry "WebContent/WEB-INF/lib/a.jar"
			// becomes "WEB-INF/lib/a.jar". Entries that do not start with that prefix are copied
			// unchanged. Tokens are not trimmed, so the prefix test sees any spaces after a comma.
			String contentFolderName = webContentFolder.getName()
					+ "/"; //$NON-NLS-1$
			boolean changed = false;
			StringTokenizer packages = new StringTokenizer(theClasspath, ","); //$NON-NLS-1$
			while (packages.hasMoreTokens()) {
				String pkg = packages.nextToken();
				if (pkg.startsWith(contentFolderName + WEB_INF_LIB)) {
					pkg = pkg.substring(contentFolderName.length());
					changed = true;
				}
				if (newClasspath.length() > 0) {
					newClasspath.append(',');
				}
				newClasspath.append(pkg);
			}
			// The attribute is rewritten only if at least one entry was shortened.
			if (changed) {
				attrs.putValue(BUNDLE_CLASSPATH, newClasspath.toString());
			}
		}
		
		// insure we have a symbolic name.  if we don't then manufacture one
		// to conform to naming requirements.  
		if (attrs.getValue(BUNDLE_SYMBOLIC_NAME) == null) {
			// Example: context root "my app/web" and Bundle-Name "Demo Bundle" give
			// "my_app.web.Demo_Bundle". Without a Bundle-Name, the context root alone is used.
			StringBuffer symbolicName = new StringBuffer(WebProjectUtility.getContextRoot(project).replace('/','.').replace(' ', '_'));
			String bundleName = attrs.getValue(BUNDLE_NAME);
			if (bundleName != null) {
				symbolicName.append('.');
				symbolicName.append(bundleName.replace(' ', '_'));
			}
			attrs.putValue(BUNDLE_SYMBOLIC_NAME, symbolicName.toString());
		}
	}

	/**
	 * Forgets the cached manifest.
	 */
	public void close () {
		// The next getManifest re-reads and re-updates the bundle manifest.
		wabManifest = null;
	}
}
