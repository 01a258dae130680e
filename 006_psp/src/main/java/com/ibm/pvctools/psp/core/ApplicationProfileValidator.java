package com.ibm.pvctools.psp.core;

import com.ibm.pvctools.psp.PSPPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Checks an application profile file: it exists and can be read, and its platform profile is one
 * of the installed platform profiles and is not in error.
 */
public class ApplicationProfileValidator {
	private IFile file;

	public ApplicationProfileValidator(IFile file) {
		this.file = file;
	}

	/**
	 * OK when the profile can be used; otherwise an error saying why.
	 */
	public IStatus validate() {
		if (file == null || !file.exists())
			return error(CoreMessages.getFormattedString("ApplicationProfileValidator.Missing", String.valueOf(file)), null); //$NON-NLS-1$
		ApplicationProfile applicationProfile;
		try {
			applicationProfile = ProjectUtility.loadApplicationProfile(file);
		} catch (Exception e) {
			return error(CoreMessages.getFormattedString("ApplicationProfileValidator.Unreadable", file.getFullPath()), e); //$NON-NLS-1$
		}
		PlatformProfile platformProfile = applicationProfile.getPlatformProfile();
		if (!PlatformProfileReader.getPlatformProfiles().contains(platformProfile))
			return error(CoreMessages.getFormattedString("ApplicationProfileValidator.NotInstalled", platformProfile.getDisplayNameAndVersion()), null); //$NON-NLS-1$
		if (platformProfile.isInError())
			return error(platformProfile.getErrorMessage(), null);
		return new Status(IStatus.OK, PSPPlugin.PLUGIN_ID, 0, CoreMessages.getString("ApplicationProfileValidator.Valid"), null); //$NON-NLS-1$
	}

	private static IStatus error(String message, Throwable e) {
		return new Status(IStatus.ERROR, PSPPlugin.PLUGIN_ID, 0, message, e);
	}
}
