// Stand-in for the host's web tooling page names.
package com.ibm.itp.wt.ui;

/**
 * Names of web tooling wizard pages.
 */
public interface IWebToolingLabels {
	public static final String NEW_PROJECT_PAGE_NAME = "NewWebProjectPage";
}
