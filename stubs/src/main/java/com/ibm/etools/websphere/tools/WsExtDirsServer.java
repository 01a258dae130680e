// Stand-in for the host's application server tools interface of servers with extension folders.
package com.ibm.etools.websphere.tools;

/**
 * A server whose VM gets extra ws.ext.dirs folders.
 */
public interface WsExtDirsServer {
	/**
	 * The extra folders joined by the path separator; "" when none.
	 */
	public String getRuntimeWsExtDirsStr();
}
