package com.ibm.pvctools.psp.web.jsp;

import com.ibm.pvctools.psp.web.WebPSPPlugin;

import org.apache.jasper.logging.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * JSPC Logger implementation.
 * 
 * Creates Markers in the JSP Editor if errors occur during Jsp compilation.
 *
 */
public class JspcLogger extends Logger {
	
	/**
	 * Set only after a marker is created. If marker creation fails, this stays false.
	 */
	private boolean errors = false;
	private IFile jspFile;
	
	public boolean hasErrors() {
		return errors;
	}
	/**
	 * Create the Logger implementation for the given JSP file.
	 * 
	 * @param jspFile
	 */
	public JspcLogger(IFile jspFile) {
		this.jspFile = jspFile;
	}

	/**
	 * Markers are written immediately, so there is nothing to flush.
	 */
	public void flush() {
	}

	protected void realLog(String arg0, Throwable arg1) {
		// The Throwable is ignored. Only the message text becomes a marker.
		parseMessageToMarker(arg0);		
	}

	protected void realLog(String arg0) {
		parseMessageToMarker(arg0);
	}
	
	/**
	 * Parse log message for format of "(xx, yy)" where <i>xx</i> is the offending
	 * line of JSP source in which the error occurred.
	 * 	 
	 * @param msg - error message passed to the logger
	 */
	protected void parseMessageToMarker(String msg) {
		int inxStart;
		int inxEnd;
		int inxSeparator;
		int lineNum = 1;
		inxStart = msg.indexOf('(');
		inxEnd = msg.indexOf(')');
		if (inxStart > 0 && inxEnd > inxStart) {
			inxSeparator = msg.indexOf(',', inxStart);
			if (inxSeparator > 0) {
				lineNum = scanPositiveInt(msg.substring(inxStart + 1)) + 1;
				msg = msg.substring(inxEnd + 1);
			}
		}
		addMarker(msg, lineNum);
	}

	/**
	 * Parsing helper method for getting the line number from the error message.
	 * 
	 * @param s input string
	 * 
	 * @return int value for sequence from start of the string.
	 */
	private int scanPositiveInt(String s) {
		// Stops at the first non-digit. An empty string or a non-digit start gives 0.
		int rslt = 0;
		for (int i=0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!Character.isDigit(c)) {
				break;
			}
			rslt = (rslt * 10) + Character.digit(c, 10);
		}
		return rslt;
	}

	/**
	 * Add the corresponding IMarker for the compile error to the Jsp source file.
	 * 
	 * @param message
	 * @param lineNum
	 */
	protected void addMarker(String message, int lineNum) {
		try {
			IMarker marker = jspFile.createMarker("com.ibm.pvctools.psp.web.JspProblemMarker"); //$NON-NLS-1$
			marker.setAttribute(IMarker.LINE_NUMBER, lineNum);
			marker.setAttribute(IMarker.MESSAGE, message);
			marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
			// Marked only after all attributes are set. A failure in any of them leaves this
			// false.
			errors = true;
		} catch (CoreException e) {
			 WebPSPPlugin.logError("Unable to process markers for " +  //$NON-NLS-1$
					 jspFile.getName(), e);
		}
	}

}
