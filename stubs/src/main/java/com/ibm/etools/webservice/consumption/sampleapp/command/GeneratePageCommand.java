// Stand-in for the host's command that writes one generated page of a sample.
package com.ibm.etools.webservice.consumption.sampleapp.command;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.dialogs.ContainerGenerator;

import com.ibm.etools.webservice.command.ProgressCommand;
import com.ibm.etools.webservice.consumption.codegen.Generator;
import com.ibm.etools.webservice.context.ResourceContext;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * Lets the generator visit the model's root element and writes what it wrote into the file (UTF-8),
 * as far as the resource context allows overwriting and making folders.
 */
public class GeneratePageCommand extends ProgressCommand {
	private final ResourceContext context;
	private final Model model;
	private final Generator generator;
	private final IFile file;

	public GeneratePageCommand(ResourceContext context, Model model, Generator generator, IFile file) {
		super("GeneratePageCommand", "Generates " + file.getName());
		this.context = context;
		this.model = model;
		this.generator = generator;
		this.file = file;
	}

	public void execute() {
		generator.visit(model.getRootElement());
		try {
			ByteArrayInputStream contents = new ByteArrayInputStream(generator.getStringBuffer().toString().getBytes("UTF-8"));
			if (file.exists()) {
				if (!context.isOverwriteFilesEnabled()) {
					fail(file.getFullPath() + " exists and may not be overwritten.");
					return;
				}
				file.setContents(contents, true, true, getProgressMonitor());
				return;
			}
			if (!file.getParent().exists()) {
				if (!context.isCreateFoldersEnabled()) {
					fail(file.getParent().getFullPath() + " does not exist and may not be created.");
					return;
				}
				new ContainerGenerator(file.getParent().getFullPath()).generateContainer(getProgressMonitor());
			}
			file.create(contents, true, getProgressMonitor());
		} catch (CoreException e) {
			getStatusMonitor().reportStatus(e.getStatus());
		} catch (UnsupportedEncodingException e) {
			fail(e.getMessage());
		}
	}

	private void fail(String message) {
		getStatusMonitor().reportStatus(new Status(IStatus.ERROR, "com.ibm.etools.webservice.consumption", 0, message, null));
	}
}
