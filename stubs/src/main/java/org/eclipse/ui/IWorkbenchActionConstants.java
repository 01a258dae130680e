// Stand-in for the Eclipse 2.1 workbench interface of the same name: ids of global actions and menus.
package org.eclipse.ui;

/**
 * Ids of the workbench's global actions and menus.
 */
public interface IWorkbenchActionConstants {
	public static final String M_EDIT = "edit";
	public static final String UNDO = "undo";
	public static final String REDO = "redo";
	public static final String CUT = "cut";
	public static final String COPY = "copy";
	public static final String PASTE = "paste";
	public static final String DELETE = "delete";
	public static final String SELECT_ALL = "selectAll";
	public static final String FIND = "find";
	public static final String PRINT = "print";
	public static final String BOOKMARK = "bookmark";
	public static final String MB_ADDITIONS = "additions";
}
