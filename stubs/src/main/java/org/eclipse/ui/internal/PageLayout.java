// Stand-in for the Eclipse 2.1 workbench's page layout: records what a perspective factory asks for.
package org.eclipse.ui.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * A layout that keeps every call as a line of text, in order.
 */
public class PageLayout implements IPageLayout {
	private final List lines = new ArrayList();
	private boolean editorAreaVisible = true;
	private int editorReuseThreshold = 8;

	private static String where(int relationship, float ratio, String refId) {
		String[] names = {"?", "left", "right", "top", "bottom"};
		return names[(relationship >= 1 && relationship <= 4) ? relationship : 0] + " " + ratio + " of " + refId;
	}

	/**
	 * Every call, one line each.
	 */
	public List getLines() {
		return lines;
	}

	public void addActionSet(String actionSetId) {
		lines.add("action set " + actionSetId);
	}

	public void addFastView(String id) {
		lines.add("fast view " + id);
	}

	public void addFastView(String id, float ratio) {
		lines.add("fast view " + id + " " + ratio);
	}

	public void addNewWizardShortcut(String id) {
		lines.add("new wizard shortcut " + id);
	}

	public void addPerspectiveShortcut(String id) {
		lines.add("perspective shortcut " + id);
	}

	public void addPlaceholder(String viewId, int relationship, float ratio, String refId) {
		lines.add("placeholder " + viewId + " " + where(relationship, ratio, refId));
	}

	public void addShowInPart(String id) {
		lines.add("show in part " + id);
	}

	public void addShowViewShortcut(String id) {
		lines.add("show view shortcut " + id);
	}

	/**
	 * Only records the request as text; the workbench's layout places the view in the page
	 * instead.
	 */
	public void addView(String viewId, int relationship, float ratio, String refId) {
		lines.add("view " + viewId + " " + where(relationship, ratio, refId));
	}

	public IFolderLayout createFolder(final String folderId, int relationship, float ratio, String refId) {
		lines.add("folder " + folderId + " " + where(relationship, ratio, refId));
		return new IFolderLayout() {
			public void addView(String viewId) {
				// Records a line rather than stacking the view in the folder as the workbench
				// does.
				lines.add("folder " + folderId + " view " + viewId);
			}
		};
	}

	public IPlaceholderFolderLayout createPlaceholderFolder(final String folderId, int relationship, float ratio, String refId) {
		lines.add("placeholder folder " + folderId + " " + where(relationship, ratio, refId));
		return new IPlaceholderFolderLayout() {
		};
	}

	public String getEditorArea() {
		return ID_EDITOR_AREA;
	}

	public int getEditorReuseThreshold() {
		return editorReuseThreshold;
	}

	public boolean isEditorAreaVisible() {
		return editorAreaVisible;
	}

	public void setEditorAreaVisible(boolean showEditorArea) {
		editorAreaVisible = showEditorArea;
		lines.add("editor area visible " + showEditorArea);
	}

	public void setEditorReuseThreshold(int openEditors) {
		editorReuseThreshold = openEditors;
		lines.add("editor reuse threshold " + openEditors);
	}
}
