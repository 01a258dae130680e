// Stand-in for the host's validation message interface.
package com.ibm.etools.validation;

import java.util.Locale;

/**
 * A message found by a validator: a key of a resource bundle with parameters, about a target.
 */
public interface IMessage {
	public static final int HIGH_SEVERITY = 0x0001;
	public static final int NORMAL_SEVERITY = 0x0002;
	public static final int LOW_SEVERITY = 0x0004;

	public int getSeverity();

	public Object getTargetObject();

	/**
	 * The bundle's text for the id, with the parameters filled in; the id when the bundle lacks it.
	 */
	public String getText(Locale locale, ClassLoader classLoader);
}
