// Stand-in for the host's listener of server model events.
package com.ibm.etools.websphere.tools.internal.servers;

/**
 * Told of each event of a server model.
 */
public interface IModelActionListener {
	public void handleModelActionEvent(ModelActionEvent event);
}
