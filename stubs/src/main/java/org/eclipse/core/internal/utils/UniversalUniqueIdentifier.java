// Stand-in for the Eclipse resources' internal class of the same name: a new unique identifier.
package org.eclipse.core.internal.utils;

import java.util.UUID;

/**
 * A random unique identifier; toString gives its 32 hex digits.
 */
public class UniversalUniqueIdentifier {
	private final UUID uuid = UUID.randomUUID();

	public String toString() {
		return uuid.toString().replace("-", "");
	}
}
