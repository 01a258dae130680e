// Stand-in for the bundle tooling's command line argument list.
package com.ibm.ive.eccomm.bde.client.launching;

import java.util.ArrayList;
import java.util.List;

/**
 * Arguments split at spaces; system variables are -Dname=value arguments.
 */
public class ArgumentList {
	private final List arguments = new ArrayList();

	public ArgumentList(String arguments) {
		String[] words = arguments.trim().split("\\s+");
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() > 0)
				this.arguments.add(words[i]);
		}
	}

	public void addArgument(String argument) {
		arguments.add(argument);
	}

	/**
	 * Sets -Dname=value, in place of an earlier value of the variable.
	 */
	public void setSystemVariable(String name, String value) {
		removeSystemVariable(name);
		arguments.add("-D" + name + "=" + value);
	}

	public void removeSystemVariable(String name) {
		for (int i = arguments.size() - 1; i >= 0; i--) {
			String argument = (String) arguments.get(i);
			if (argument.equals("-D" + name) || argument.startsWith("-D" + name + "="))
				arguments.remove(i);
		}
	}

	/**
	 * The arguments joined by spaces.
	 */
	public String getArguments() {
		return String.join(" ", arguments);
	}
}
