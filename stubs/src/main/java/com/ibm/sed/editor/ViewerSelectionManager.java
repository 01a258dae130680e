// Stand-in for the host's selection manager of a structured text editor.
package com.ibm.sed.editor;

/**
 * Tells its listeners the nodes selected in the source text; the stand-in's source text is read
 * only and selects no nodes, so no listener is told.
 */
public class ViewerSelectionManager {
	public void addNodeSelectionListener(INodeSelectionListener listener) {
	}
}
