// Stand-in for the host's validation helper interface: gives a validator what it checks.
package com.ibm.etools.validation;

/**
 * Loads what a validator needs.
 */
public interface IHelper {
}
