// Stand-in for the bundle tooling's class of the same name: a service named in Import-Service or
// Export-Service.
package com.ibm.ive.eccomm.bde.tooling;

import java.util.Comparator;

/**
 * A service by its full (interface) name.
 */
public class BundleServiceId {
	/**
	 * Orders by full name, ignoring case.
	 */
	public static final Comparator SERVICEID_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((BundleServiceId) o1).getFullSvcIdName().compareToIgnoreCase(((BundleServiceId) o2).getFullSvcIdName());
		}
	};

	private final String name;

	public BundleServiceId(String name) {
		this.name = name.trim();
	}

	public String getFullSvcIdName() {
		return name;
	}

	public boolean equals(Object other) {
		return other instanceof BundleServiceId && ((BundleServiceId) other).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
