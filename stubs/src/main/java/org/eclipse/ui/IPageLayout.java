// Stand-in for the Eclipse 2.1 workbench interface of the same name: the layout a perspective
// factory fills.
package org.eclipse.ui;

/**
 * The views, folders and shortcuts of a perspective.
 */
public interface IPageLayout {
	public static final String ID_EDITOR_AREA = "org.eclipse.ui.editorss";
	public static final String ID_RES_NAV = "org.eclipse.ui.views.ResourceNavigator";
	public static final String ID_PROP_SHEET = "org.eclipse.ui.views.PropertySheet";
	public static final String ID_OUTLINE = "org.eclipse.ui.views.ContentOutline";
	public static final String ID_TASK_LIST = "org.eclipse.ui.views.TaskList";

	/**
	 * Same values as in Eclipse, but this stub leaves out TOP, which Eclipse defines as 3.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 4;

	public void addActionSet(String actionSetId);

	public void addFastView(String id);

	public void addFastView(String id, float ratio);

	public void addNewWizardShortcut(String id);

	public void addPerspectiveShortcut(String id);

	public void addPlaceholder(String viewId, int relationship, float ratio, String refId);

	public void addShowInPart(String id);

	public void addShowViewShortcut(String id);

	public void addView(String viewId, int relationship, float ratio, String refId);

	public IFolderLayout createFolder(String folderId, int relationship, float ratio, String refId);

	public IPlaceholderFolderLayout createPlaceholderFolder(String folderId, int relationship, float ratio, String refId);

	public String getEditorArea();

	public int getEditorReuseThreshold();

	public boolean isEditorAreaVisible();

	public void setEditorAreaVisible(boolean showEditorArea);

	public void setEditorReuseThreshold(int openEditors);
}
