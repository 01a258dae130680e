// Stand-in for the host's validation message.
package com.ibm.etools.validation;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A validation message.
 */
public class Message implements IMessage {
	private final String bundleName;
	private final int severity;
	private final String id;
	private final String[] params;
	private final Object targetObject;

	public Message(String bundleName, int severity, String id, String[] params, Object targetObject) {
		this.bundleName = bundleName;
		this.severity = severity;
		this.id = id;
		this.params = params;
		this.targetObject = targetObject;
	}

	public int getSeverity() {
		return severity;
	}

	public Object getTargetObject() {
		return targetObject;
	}

	public String getText(Locale locale, ClassLoader classLoader) {
		String text;
		try {
			text = ResourceBundle.getBundle(bundleName, locale, classLoader).getString(id);
		} catch (MissingResourceException e) {
			return id;
		}
		return (params == null) ? text : MessageFormat.format(text, (Object[]) params);
	}

	public String toString() {
		return bundleName + ":" + id;
	}
}
