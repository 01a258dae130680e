package com.ibm.pvctools.psp.web.jsp;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.core.EncodingContext;
import com.ibm.pvctools.psp.web.wab.FileUtility;
import com.ibm.pvctools.psp.core.ProjectUtility;

import org.apache.jasper.Constants;
import org.apache.jasper.JspC;
import org.apache.jasper.compiler.CommandLineCompiler;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;

/**
 * 
 * Package wrapper for invoking the Tomcat Jsp Compiler.
 * 
 */
public class JspTranslate {

	/**
	 * The generated Java file is read as this encoding and converted to the workbench encoding
	 * when the two differ.
	 */
	public static final String JSPC_JAVA_ENCODING = "UTF-8";

	private static final String TRACING_STRING = "com.ibm.pvctools.psp.web/jsptranslate";

	/**
	 * Read once when the class loads. Changing the debug option later has no effect.
	 */
	private static final boolean TRACING = Boolean.valueOf(
			Platform.getDebugOption(TRACING_STRING)).booleanValue();
	
	private static String jspPackage = "jsp.translate";  //$NON-NLS-1$
	
	private IJavaProject javaProject;
	
	JspTranslate(IProject project) {
		javaProject = JavaCore.create(project);
	}

	public boolean jspCompile(IFile jspFile, IProgressMonitor monitor) {

		// Three option/value pairs plus the JSP path make 7 entries. The size must change if
		// arguments are added.
		int count = 7;

		String className = jspFile.getName();
		// remove file extension
		className = className.substring(0, className.length() - 4);
		// The last four characters were stripped, which assumes a ".jsp" name: readme.jsp gives
		// readme, then readme$jsp. This class name is not mangled, but the package is.
		className = JspTranslate.getJspClassName(className);
		IFolder sourceFolder = JspTranslate.getServletSourceFolder(jspFile);
		IFile javaFile = getJavaFile(jspFile, sourceFolder);

		String arg[] = new String[count];
		count = 0;
		arg[count++] = "-d";  //$NON-NLS-1$
		arg[count++] = sourceFolder.getLocation().toString();
		arg[count++] = "-c";  //$NON-NLS-1$
		arg[count++] = className;
		arg[count++] = "-p";  //$NON-NLS-1$
		arg[count++] = jspPackage;
		// The JSP path is the last entry (index 6), so the counter is not advanced.
		arg[count] = jspFile.getLocation().toString();
		JspcLogger logger = null;
		try {
			// The package is created through the Java model so JDT knows about it. If creation
			// fails, the error is logged and compilation still goes ahead.
			if (!javaFile.getParent().exists()) {
				if (TRACING) {
					WebPSPPlugin
							.logOK("JSPTranslate: jsp.translate package does not exist - creating it"); //$NON-NLS-1$
				}
				// Create the package through the Java model of the
				// source folder.
				try {
					IJavaElement sourceElement = JavaCore.create(sourceFolder);
					IPackageFragmentRoot pRoot = (IPackageFragmentRoot) sourceElement
							.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
					pRoot.createPackageFragment(getJavaPackage(jspFile), true,
							monitor);
				} catch (Exception e) {
					WebPSPPlugin
							.logError(
									"JSPTranslate: Unable to create jsp.translate package",  //$NON-NLS-1$
									e);
				}
			}
			ProjectJspC jspc = new ProjectJspC(arg, System.out);
			String classpath = JspCore.getInstance().getJavaCompileClasspath(
					javaProject);
			jspc.setClassPath(classpath);
			logger = new JspcLogger(jspFile);
			// jasperLog is a static field, so this logger receives every compiler message until it
			// is replaced.
			Constants.jasperLog = logger;
			
			EncodingContext encodingContext = EncodingContext.getInstance();
			// The encoding map is passed only when converter properties exist. Otherwise JspC
			// keeps its own defaults.
			if (encodingContext.hasConverterProperties()) {
				jspc.setJspEncodingMap(encodingContext.getEncodingMap());
			}
			
			jspc.parseFiles(System.out);
			// This is true only if a marker was actually created. Errors whose markers failed do
			// not stop the run.
			if (logger.hasErrors()) {
				// Return here and don't bother to refresh generated Java file
				// or encode it. We just want to display the error markers
				// returned from the Tomcat compilation.
				return false;
			}
		} catch (Throwable e) {
			if (logger != null) {
				logger.addMarker(e.toString(), 1);
			} else {
				WebPSPPlugin
						.logError(
								"Exception running JSP compiler on " + jspFile.getName(),  //$NON-NLS-1$
								e);
			}
			return false;
		}

		// Refresh and transfer generated java file to user selected
		// encoding.
		try {
			// JspC writes through the file system, so the workspace copy must be synced before it
			// is converted or read. DEPTH_ZERO refreshes only this file.
			javaFile.refreshLocal(IResource.DEPTH_ZERO, monitor);
		} catch (CoreException e) {
			WebPSPPlugin
					.logError(
							"JSPTranslate: Exception synchronizing generated Java File " //$NON-NLS-1$
									+ jspFile.getName(), e);
			return false;
		}
		
		String workbenchEncoding = ResourcesPlugin.getEncoding();
		// A conversion failure is logged but still counts as success.
		if (!JspTranslate.JSPC_JAVA_ENCODING.equals(workbenchEncoding)) {
			try {
				FileUtility.convertFileEncoding(javaFile,
						JspTranslate.JSPC_JAVA_ENCODING, workbenchEncoding,
						monitor);
			} catch (Exception e) {
				WebPSPPlugin
						.logError(
								"JSPTranslate: Exception converting Java file " //$NON-NLS-1$
										+ javaFile.getName()
										+ " to encoding " + workbenchEncoding, //$NON-NLS-1$
								e);
			}
		}

		return true;
	}	

	/**
	 * Return the servlet serialized class name Example:
	 * readme.jsp->jsp.translate.readme$jsp
	 * 
	 * @param jspPath
	 *            relative path of the JSP
	 * @return Fully qualified class name for the servlet that is instantiated
	 *         when the JSP is visited
	 */
	public static String getServletClassFromJspPath(IPath jspPath) {
		IPath packagePath = jspPath.removeLastSegments(1);
		String packageName;
		if (packagePath.isEmpty()) {
			packageName = jspPackage;
		} else {
			// For "sub/readme.jsp" this gives "jsp.translate.sub" before mangling, and the class
			// readme$jsp.
			packageName = jspPackage
					+ "." + packagePath.toString().replace('/', '.');  //$NON-NLS-1$
		}
		packageName = getMangledPackageName(packageName);
		return packageName + "." + getJspClassName(jspPath.removeFileExtension().lastSegment());  //$NON-NLS-1$
	}

	/**
	 * Get the core name of the JSP generated class name. "$jsp" is appended
	 * on the end of the simple jsp class name. Example: jsp/readme.jsp would
	 * give the readme$jsp class name
	 * 
	 * @param baseName
	 *            base JSP class name without the ".jsp" suffix
	 * @return JSP Servlet class name
	 */
	public static String getJspClassName(String baseName) {
		return baseName + "$jsp";  //$NON-NLS-1$
	}

	/**
	 * Mangle the package name the same way the JSP compiler does, to be
	 * compatible with the compiler.
	 * 
	 * @param packageName
	 * @return mangled package name
	 */
	public static String getMangledPackageName(String packageName) {
		return CommandLineCompiler.manglePackage(packageName);
	}
	
	/**
	 * Get the generated source folder for Jsp compiled files
	 * 
	 * @param jspFile
	 * @return the Source folder for generated servlet
	 */
	public static IFolder getServletSourceFolder(IFile jspFile) {
		IJavaProject javaProject = JavaCore.create(jspFile.getProject());
		return (IFolder) ProjectUtility.getPSPFolder(javaProject);
	}
	
	/**
	 * Get the corresponding servlet file
	 * 
	 * @param jspFile
	 * @return servlet java file for the corresponding JSP file
	 */
	public static IFile getServletFile(IFile jspFile) {
		return getJavaFile(jspFile, getServletSourceFolder(jspFile));
	}

	/**
	 * Get generated .java file for the given jsp file name
	 * @param jspFile
	 * @param sourceFolder
	 * 
	 * @return java file for the corresponding JSP
	 */
	public static IFile getJavaFile(IFile jspFile, IFolder sourceFolder) {
		// Package dots become folder separators under the source folder.
		String packageDir = getJavaPackage(jspFile).replace('.', '/');
		String baseName = jspFile.getName();
		// Names without ".jsp" are kept whole before "$jsp" is appended.
		if (baseName.endsWith(".jsp")) {  //$NON-NLS-1$
			baseName = baseName.substring(0, baseName.length() - 4);
		}
		return jspFile.getProject().getFile(
				sourceFolder.getProjectRelativePath().toString() + '/'
						+ packageDir + '/' + getJspClassName(baseName)
						+ ".java");  //$NON-NLS-1$
	}

	/**
	 * Get the generated java package name for the given jspFile
	 * 
	 * @param jspFile
	 * @return java package name for the corresponding JSP.
	 */
	public static String getJavaPackage(IFile jspFile) {
		IPath packagePath = jspFile.getProjectRelativePath();
		// The first segment of the project-relative path and the file name are dropped:
		// "web/sub/a.jsp" gives "sub". getServletClassFromJspPath drops only the file name, so the
		// two agree only when it gets a path without that first segment.
		packagePath = packagePath.removeFirstSegments(1).removeLastSegments(1);

		String packageName;
		if (packagePath.isEmpty()) {
			packageName = jspPackage;
		} else {
			packageName = jspPackage
					+ "." + packagePath.toString().replace('/', '.');  //$NON-NLS-1$
		}
		packageName = JspTranslate.getMangledPackageName(packageName);
		return packageName;
	}

}
