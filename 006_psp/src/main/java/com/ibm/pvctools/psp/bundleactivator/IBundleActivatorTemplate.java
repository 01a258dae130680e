/*
 * Defines a template that collects imports and code fragments for the constructor, start, stop and
 * class body, then renders the combined source through getContents.
 */
package com.ibm.pvctools.psp.bundleactivator;

public interface IBundleActivatorTemplate {

	public void addImportIfNecessary(String importName);

	public void addCodeToConstructor(String time, String code);
	
	public void addCodeToStart(String time, String code);
	
	public void addCodeToStop(String time, String code);

	public void addCodeToClass(String time, String code);

	public String getContents();

	
}
