package com.ibm.pvctools.psp.web.jsp;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.Options;
import org.apache.jasper.compiler.JspReader;
import org.apache.jasper.compiler.ServletWriter;

/**
 * Stub of a JspCompilationContext whose methods return empty defaults.
 *
 */
class StubCompilationContext implements JspCompilationContext {

	/**
	 * Every getter returns null or false, and every setter discards its value. A caller relying on
	 * this context gets nulls, not objects.
	 */
	StubCompilationContext() {
		
	}
	
	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#createCompiler()
	 */
	public org.apache.jasper.compiler.Compiler createCompiler() throws JasperException {
		// No compiler is ever supplied, so nothing can be compiled through this context.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getClassLoader()
	 */
	public ClassLoader getClassLoader() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getClassPath()
	 */
	public String getClassPath() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getContentType()
	 */
	public String getContentType() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getJavacOutputDir()
	 */
	public String getJavacOutputDir() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getJspFile()
	 */
	public String getJspFile() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getOptions()
	 */
	public Options getOptions() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getOutputDir()
	 */
	public String getOutputDir() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getReader()
	 */
	public JspReader getReader() {
		// This is always null, even after setReader, because the setters store nothing.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getRealPath(java.lang.String)
	 */
	public String getRealPath(String path) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getResource(java.lang.String)
	 */
	public URL getResource(String res) throws MalformedURLException {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getResourceAsStream(java.lang.String)
	 */
	public InputStream getResourceAsStream(String res) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getServletClassName()
	 */
	public String getServletClassName() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getServletJavaFileName()
	 */
	public String getServletJavaFileName() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getServletPackageName()
	 */
	public String getServletPackageName() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getTldLocation(java.lang.String)
	 */
	public String[] getTldLocation(String uri) throws JasperException {
		// No tag library location is ever resolved.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#getWriter()
	 */
	public ServletWriter getWriter() {
		// This is always null, even after setWriter.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#isErrorPage()
	 */
	public boolean isErrorPage() {
		// This is false regardless of setErrorPage.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#keepGenerated()
	 */
	public boolean keepGenerated() {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#resolveRelativeUri(java.lang.String)
	 */
	public String resolveRelativeUri(String uri) {
		// Relative URIs are never resolved; every uri gives null.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#setContentType(java.lang.String)
	 */
	public void setContentType(String contentType) {
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#setErrorPage(boolean)
	 */
	public void setErrorPage(boolean isErrPage) {
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#setReader(org.apache.jasper.compiler.JspReader)
	 */
	public void setReader(JspReader reader) {
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#setServletClassName(java.lang.String)
	 */
	public void setServletClassName(String servletClassName) {
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#setServletJavaFileName(java.lang.String)
	 */
	public void setServletJavaFileName(String servletJavaFileName) {
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#setServletPackageName(java.lang.String)
	 */
	public void setServletPackageName(String servletPackageName) {
	}

	/* (non-Javadoc)
	 * @see org.apache.jasper.JspCompilationContext#setWriter(org.apache.jasper.compiler.ServletWriter)
	 */
	public void setWriter(ServletWriter writer) {
	}

	public String getMappedJSPEncoding(String encoding) {
		// This is the only method that passes data through: any encoding comes back unchanged,
		// with no mapping applied.
		return encoding;
	}
	
}
