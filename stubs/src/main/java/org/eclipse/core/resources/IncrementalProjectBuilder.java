// Stand-in for the Eclipse 2.1 resources class of the same name: a builder registered under
// org.eclipse.core.resources.builders and named in a project's .project.
package org.eclipse.core.resources;

import java.util.Map;

import org.eclipse.core.internal.resources.InternalBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A project builder. Its delta is the project's files added, removed or changed (by modification
 * time and size) since it last ran.
 */
public abstract class IncrementalProjectBuilder extends InternalBuilder implements IExecutableExtension {
	public static final int FULL_BUILD = 6;
	public static final int AUTO_BUILD = 9;
	public static final int INCREMENTAL_BUILD = 10;

	protected abstract IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException;

	/**
	 * The changes of the project's files since this builder last ran; null (build everything) before
	 * its first build.
	 */
	protected IResourceDelta getDelta(IProject project) {
		return super.getDelta(project);
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
	}
}
