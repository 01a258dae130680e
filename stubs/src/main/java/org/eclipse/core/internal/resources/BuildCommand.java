// Stand-in for the Eclipse 2.1 resources' internal build command.
package org.eclipse.core.internal.resources;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.ICommand;

/**
 * A builder id with its arguments.
 */
public class BuildCommand implements ICommand {
	private String name;
	private Map arguments = new HashMap();

	public Map getArguments() {
		return new HashMap(arguments);
	}

	public String getBuilderName() {
		return name;
	}

	public void setArguments(Map args) {
		arguments = (args == null) ? new HashMap() : new HashMap(args);
	}

	public void setBuilderName(String builderName) {
		name = builderName;
	}

	public boolean equals(Object other) {
		return other instanceof BuildCommand && String.valueOf(name).equals(String.valueOf(((BuildCommand) other).name)) && arguments.equals(((BuildCommand) other).arguments);
	}

	public int hashCode() {
		return String.valueOf(name).hashCode();
	}
}
