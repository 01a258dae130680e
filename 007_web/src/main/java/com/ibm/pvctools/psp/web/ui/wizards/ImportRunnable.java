/*
 * Runs the WAB import as a workspace-modifying operation, passing the main page's project name,
 * archive path and overwrite choice to WabImportOperation.
 */
package com.ibm.pvctools.psp.web.ui.wizards;

import com.ibm.pvctools.psp.web.wab.WabImportOperation;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

final class ImportRunnable extends WorkspaceModifyOperation {
	final WabImportWizard wizard;

	ImportRunnable(WabImportWizard wizard) {
		this.wizard = wizard;
	}

	public void execute(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
		try {
			WabImportOperation op = new WabImportOperation(wizard.mainPage.getProjectName(), wizard.mainPage.getImportFileName());
			
			// A newly created project is always imported with overwrite on, so the checkbox only
			// matters for an existing project.
			op.setOverwrite(wizard.mainPage.isNewProject() || wizard.mainPage.getOverwrite());
			op.doImport(wizard.getShell(), pm);
		} catch (InterruptedException e) {
			// Interruption is rethrown unchanged, while every other failure is wrapped so the
			// wizard container reports it as an error.
			throw e;
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		}
	}
}
