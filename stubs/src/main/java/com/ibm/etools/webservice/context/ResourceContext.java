// Stand-in for the host's web-service resource context: how generated files may be written.
package com.ibm.etools.webservice.context;

/**
 * Whether files may be overwritten, folders created and files checked out.
 */
public class ResourceContext {
	private boolean overwriteFiles;
	private boolean createFolders;
	private boolean checkoutFiles;

	public boolean isOverwriteFilesEnabled() {
		return overwriteFiles;
	}

	public void setOverwriteFilesEnabled(boolean value) {
		overwriteFiles = value;
	}

	public boolean isCreateFoldersEnabled() {
		return createFolders;
	}

	public void setCreateFoldersEnabled(boolean value) {
		createFolders = value;
	}

	public void setCheckoutFilesEnabled(boolean value) {
		checkoutFiles = value;
	}
}
