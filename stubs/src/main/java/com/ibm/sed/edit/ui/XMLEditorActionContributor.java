// Stand-in for the host's action contributor of the XML source editor.
package com.ibm.sed.edit.ui;

import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * Adds the XML source editor's actions to the bars; the stand-in's source editor has none.
 */
public class XMLEditorActionContributor extends EditorActionBarContributor {
}
