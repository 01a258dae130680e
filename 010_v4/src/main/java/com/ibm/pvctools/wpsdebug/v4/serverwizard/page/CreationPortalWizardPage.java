/*
 * An abstract creation page that supplies the follow-on wizard pages for the creation method
 * chosen in the table, caching the list for each table row. When the selected element is
 * connection data, a portal-specific edit page comes first, followed by the element's own pages.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import com.ibm.etools.rft.api.IConnectionData;
import com.ibm.etools.rft.api.IEditableElement;
import com.ibm.etools.rft.internal.wizard.page.CreationWizardPage;
import com.ibm.etools.rft.internal.wizard.page.EditConnectionDataWizardPage;
import com.ibm.etools.rft.internal.wizard.page.IActionWizardPage;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.ui.dialogs.ISelectionValidator;

public abstract class CreationPortalWizardPage extends CreationWizardPage implements ISelectionValidator, IActionWizardPage {
	
	// Current select method index
	private int selectCreateIndex = 0;
	
	// wizard page cache
	private Hashtable wizardPageCache = new Hashtable();

public CreationPortalWizardPage(String pageName) {
	super(pageName);
}
protected void setSelectCreateIndex(int newSelectCreateIndex) {
	super.setSelectCreateIndex(newSelectCreateIndex);
	// The index is mirrored in a private field so that getWizardPages can read it.
	selectCreateIndex = newSelectCreateIndex;
}
protected List getWizardPages() {
	Vector vector = new Vector();
	// Any select method other than index 0 gets a new empty list, which is not cached.
	if (selectCreateIndex != 0) {
		return vector;
	}
	int selectionIndex = createMethodTable.getSelectionIndex();
	try {
		// Lists are cached by the table's selection index, so each row builds its pages once;
		// choosing a row again returns the same page objects, with their entered state.
		List cachedPages = (List) wizardPageCache.get(new Integer(selectionIndex));
		if (cachedPages != null) {
			return cachedPages;
		}
	} catch (Exception exc) {}
	
	IEditableElement editableElement = getElement();
	if (editableElement instanceof IConnectionData) {
		IConnectionData connData = (IConnectionData) editableElement;
		// EditConnectionDataWizardPage
		EditConnectionDataWizardPage w1 = new EditPortalConnectionDataWizardPage("editConnectionData0", connData, this);
		w1.setDefaultContainer(container);
		vector.addElement(w1);

		editableElement = connData;
	}

	// A null list from the element leaves only the edit page, if one was added.
	List epages = editableElement.getWizardPages();
	if (epages != null) {
		for (Iterator i=epages.iterator(); i.hasNext();) {
			vector.addElement(i.next());
		}
	}
	wizardPageCache.put(new Integer(selectionIndex), vector);
	return vector;
}
}
