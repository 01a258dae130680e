// Stand-in for the Eclipse 2.1 resources interface of the same name: a builder named in .project.
package org.eclipse.core.resources;

import java.util.Map;

/**
 * A build command: the builder's id and its arguments.
 */
public interface ICommand {
	public Map getArguments();

	public String getBuilderName();

	public void setArguments(Map args);

	public void setBuilderName(String builderName);
}
