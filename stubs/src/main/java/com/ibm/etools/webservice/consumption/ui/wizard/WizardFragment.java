// Stand-in for the host's wizard fragment: a part of a web-service wizard with its page and tasks.
package com.ibm.etools.webservice.consumption.ui.wizard;

/**
 * A fragment may have a page (made by createPage on first use), a task factory, and fragments that
 * follow inside it (getChildren, computed from the model as it stands).
 */
public abstract class WizardFragment {
	private TaskWizardPage page;
	private boolean pageMade;
	private final WizardTaskFactory taskFactory;

	protected WizardFragment(TaskWizardPage page, WizardTaskFactory taskFactory) {
		this.page = page;
		this.pageMade = page != null;
		this.taskFactory = taskFactory;
	}

	public TaskWizardPage getPage() {
		if (!pageMade) {
			page = createPage();
			pageMade = true;
		}
		return page;
	}

	/**
	 * The fragment's page, null for none.
	 */
	public TaskWizardPage createPage() {
		return null;
	}

	public WizardTaskFactory getTaskFactory() {
		return taskFactory;
	}

	/**
	 * The fragments inside this one, in order.
	 */
	public WizardFragment[] getChildren() {
		return new WizardFragment[0];
	}
}
