package com.ibm.pvctools.psp.web.jsp;

import com.ibm.pvctools.psp.web.WebPSPPlugin;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.compiler.JspReader;
import org.apache.jasper.compiler.Mark;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.xml.sax.Attributes;

/**
 * Scans a JSP file for its static includes.
 */
public class JspIncludeScanner {

	private ArrayList includedJsps = new ArrayList();
	private JspCompilationContext context = new StubCompilationContext();
	private String encoding = "UTF8"; //$NON-NLS-1$
	private boolean errors = false;
	
	/**
	 * Root element of a JSP written in XML syntax.
	 */
	private static final String XML_JSP_ROOT = "<jsp:root"; //$NON-NLS-1$
	
	/**
	 * Start string for JSP include.
	 */
	private static final String JSP_DIRECTIVE = "<%@"; //$NON-NLS-1$
	
	/**
	 * Include within JSP include.
	 */
	private static final String JSP_INCLUDE = "include"; //$NON-NLS-1$
	
	/**
	 * Start string for JSPXML include.
	 */
	private static final String XML_DIRECTIVE_INCLUDE = "<jsp:directive.include"; //$NON-NLS-1$
	
	private IFile jspFile;

	public JspIncludeScanner(IFile jspFile) {
		this.jspFile = jspFile;
	}
	
	/**
	 * Returns includes for the JSP file referenced by jspFile.
	 * Errors while scanning are logged and the includes found so far
	 * are returned.
	 */
	IFile[] getIncludes() {
		try {
			// No charset is given, so the stream is decoded with the platform default.
			InputStreamReader reader = new InputStreamReader(jspFile.getContents(true));
			JspReader jspReader = new JspReader(context, jspFile.getLocation().toString(), encoding, reader) {};
			jspReader.setSingleFile(true);
			Mark startMark = jspReader.mark();
			jspReader.reset(startMark);
			// A page containing "<jsp:root" anywhere is treated as XML syntax; a null mark means
			// the text was not found, so the page uses standard syntax.
			Mark mark = jspReader.skipUntil(XML_JSP_ROOT);
			boolean isJspPage = mark == null;
			String elementHead = isJspPage ? JSP_DIRECTIVE : XML_DIRECTIVE_INCLUDE;
			jspReader.reset(startMark); // return to start
			// In standard syntax every "<%@" directive is inspected, and those not followed by
			// "include" (such as page directives) are skipped.
			while (jspReader.skipUntil(elementHead) != null) {
				if (isJspPage) { 
					jspReader.skipSpaces();
					if (!jspReader.matches(JSP_INCLUDE))
						continue;
					jspReader.advance(JSP_INCLUDE.length());
				}				
				jspReader.skipSpaces();
				Attributes attrs = jspReader.parseTagAttributes();
				// A directive without a file attribute makes the File constructor throw. The catch
				// below then ends the scan, and the includes found so far are kept.
				String includedFileName = attrs.getValue("file"); //$NON-NLS-1$
				// The included name is resolved relative to the including file's folder.
				File includedFile = new File(jspFile.getParent().getLocation().toString(), includedFileName);
				// getFileForLocation returns null for a location outside the workspace, and that
				// null is added as is.
				includedJsps.add(WebPSPPlugin.getWorkspace().getRoot().getFileForLocation(new Path(includedFile.getAbsolutePath())));
			}
		}
		catch (Exception e) {
			WebPSPPlugin.logError("JspIncludeScanner: Error scanning "+jspFile.getName(), e);
		}
		
		// Includes collected before an error are still returned.
		return (IFile[])includedJsps.toArray(new IFile[includedJsps.size()]);
	}     
}
