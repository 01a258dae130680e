// Stand-in for the Eclipse 2.1 resources' internal project: a folder with a .project file; natures
// and builders are found through the plug-in registry.
package org.eclipse.core.internal.resources;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * A project. It exists when its folder holds a .project file; it is always open.
 */
public class Project extends Container implements IProject {
	Project(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	public void build(int kind, IProgressMonitor monitor) throws CoreException {
		ICommand[] commands = getDescription().getBuildSpec();
		for (int i = 0; i < commands.length; i++)
			workspace.runBuilder(this, commands[i].getBuilderName(), kind, commands[i].getArguments(), monitor);
	}

	public void create(IProgressMonitor monitor) throws CoreException {
		create(workspace.newProjectDescription(getName()), monitor);
	}

	public void create(IProjectDescription description, IProgressMonitor monitor) throws CoreException {
		if (exists())
			throw failure("Project already exists");
		workspace.setProjectLocation(getName(), description.getLocation());
		getLocalFile().mkdirs();
		writeDescription(description);
	}

	public void delete(boolean deleteContent, boolean force, IProgressMonitor monitor) throws CoreException {
		if (!exists())
			return;
		if (deleteContent)
			deleteLocal(getLocalFile());
		else
			getLocalFile(IProjectDescription.DESCRIPTION_FILE_NAME).delete();
		workspace.forget(path);
		workspace.setProjectLocation(getName(), null);
	}

	public void delete(int updateFlags, IProgressMonitor monitor) throws CoreException {
		delete((updateFlags & NEVER_DELETE_PROJECT_CONTENT) == 0, true, monitor);
	}

	private java.io.File getLocalFile(String name) {
		return new java.io.File(getLocalFile(), name);
	}

	public boolean exists() {
		return getLocalFile(IProjectDescription.DESCRIPTION_FILE_NAME).isFile();
	}

	public IProjectDescription getDescription() throws CoreException {
		if (!exists())
			throw failure("Project does not exist");
		try {
			ProjectDescription description = ProjectDescription.fromXML(Files.readAllBytes(getLocalFile(IProjectDescription.DESCRIPTION_FILE_NAME).toPath()), workspace);
			description.setName(getName());
			description.setLocation(workspace.getProjectLocation(getName()));
			return description;
		} catch (Exception e) {
			throw failure("Cannot read .project (" + e + ")");
		}
	}

	private void writeDescription(IProjectDescription description) throws CoreException {
		ProjectDescription copy = (ProjectDescription) ((ProjectDescription) description).clone();
		copy.setName(getName());
		try {
			Files.write(getLocalFile(IProjectDescription.DESCRIPTION_FILE_NAME).toPath(), copy.toXML().getBytes("UTF-8"));
		} catch (IOException e) {
			throw failure("Cannot write .project (" + e + ")");
		}
	}

	public IFile getFile(String name) {
		return getFile(new Path(name));
	}

	public IFolder getFolder(String name) {
		return getFolder(new Path(name));
	}

	public IProjectNature getNature(String natureId) throws CoreException {
		return hasNature(natureId) ? workspace.getNature(this, natureId) : null;
	}

	public IPath getPluginWorkingLocation(IPluginDescriptor plugin) {
		IPath location = workspace.getMetaArea().append(".projects").append(getName()).append(plugin.getUniqueIdentifier());
		location.toFile().mkdirs();
		return location;
	}

	public int getType() {
		return PROJECT;
	}

	public boolean hasNature(String natureId) throws CoreException {
		return getDescription().hasNature(natureId);
	}

	/**
	 * A project here is open exactly when it exists, and open() only checks that it exists. In
	 * Eclipse a project can exist while closed, as a newly created one is until open() is called.
	 */
	public boolean isOpen() {
		return exists();
	}

	public void open(IProgressMonitor monitor) throws CoreException {
		if (!exists())
			throw failure("Project does not exist");
	}

	/**
	 * Writes .project, then configures the natures added and deconfigures those removed.
	 */
	public void setDescription(IProjectDescription description, IProgressMonitor monitor) throws CoreException {
		List before = Arrays.asList(getDescription().getNatureIds());
		List after = Arrays.asList(description.getNatureIds());
		writeDescription(description);
		for (int i = 0; i < before.size(); i++) {
			if (!after.contains(before.get(i)))
				workspace.deconfigureNature(this, (String) before.get(i));
		}
		for (int i = 0; i < after.size(); i++) {
			if (!before.contains(after.get(i))) {
				IProjectNature nature = workspace.getNature(this, (String) after.get(i));
				if (nature != null)
					nature.configure();
			}
		}
	}
}
