// Stand-in for the host's action contributor of an XML source page inside a multi-page editor.
package com.ibm.sed.edit.ui;

/**
 * The contributor of a source page.
 */
public class SourcePageActionContributor extends XMLEditorActionContributor {
}
