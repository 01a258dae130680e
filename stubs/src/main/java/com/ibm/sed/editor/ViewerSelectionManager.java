// Stand-in for the host's selection manager of a structured text editor.
package com.ibm.sed.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners the nodes selected in the source text.
 */
public class ViewerSelectionManager {
	private final List listeners = new ArrayList();

	public void addNodeSelectionListener(INodeSelectionListener listener) {
		listeners.add(listener);
	}

	public void removeNodeSelectionListener(INodeSelectionListener listener) {
		listeners.remove(listener);
	}

	public void fireNodeSelectionChanged(List selectedNodes) {
		Object[] list = listeners.toArray();
		for (int i = 0; i < list.length; i++)
			((INodeSelectionListener) list[i]).nodeSelectionChanged(selectedNodes);
	}
}
