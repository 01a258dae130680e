// Stand-in for the host's registry of kinds of remote file transfer connections; the stand-in has
// one kind, the copy into a folder.
package com.ibm.etools.rft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ibm.etools.rft.api.IConnectionData;
import com.ibm.etools.rft.internal.core.CopyConnectionData;

/**
 * Makes connection settings of a kind, by the kind's id.
 */
public class ConnectionDataCreationManager {
	private static final ConnectionDataCreationManager instance = new ConnectionDataCreationManager();

	public static ConnectionDataCreationManager getInstance() {
		return instance;
	}

	/**
	 * The ids of the kinds.
	 */
	public List getConnectionDataFactories() {
		List list = new ArrayList();
		list.add(CopyConnectionData.FACTORY_ID);
		return list;
	}

	/**
	 * The kinds among the ids; unknown ids give all kinds.
	 */
	public List getConnectionDataFactories(String[] ids) {
		List list = new ArrayList(getConnectionDataFactories());
		List wanted = Arrays.asList(ids);
		if (list.removeIf(id -> !wanted.contains(id)) && list.isEmpty())
			return getConnectionDataFactories();
		return list;
	}

	public IConnectionData createConnectionData(String factoryId) {
		return new CopyConnectionData();
	}
}
