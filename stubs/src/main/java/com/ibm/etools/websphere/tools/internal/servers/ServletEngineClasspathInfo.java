// Stand-in for the host's description of a servlet engine's class path.
package com.ibm.etools.websphere.tools.internal.servers;

/**
 * The class path entries of a servlet engine.
 */
public class ServletEngineClasspathInfo {
}
