// Stand-in for the host's validation exception.
package com.ibm.etools.validation;

/**
 * A validator could not finish.
 */
public class ValidationException extends Exception {
}
