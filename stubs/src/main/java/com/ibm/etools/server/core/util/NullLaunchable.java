// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.model.ILaunchable;

/**
 * A launchable with nothing for a client to open.
 */
public class NullLaunchable implements ILaunchable {
}
