// Stand-in for the bundle tooling's interface of a bundle server.
package com.ibm.ive.eccomm.bde.server;

/**
 * A bundle server the workbench knows.
 */
public interface IBundleServer {
}
