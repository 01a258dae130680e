// Stand-in for the host's remote file transfer listener of changed connection settings.
package com.ibm.etools.rft.event;


/**
 * Told when a setting of an element changes.
 */
public interface IPropertyChangeListener {
}
