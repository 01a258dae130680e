// Stand-in for the host's manager of a web-service wizard's fragments: page order and tasks.
package com.ibm.etools.webservice.consumption.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.IWizardPage;

import com.ibm.etools.webservice.command.ResourceTask;
import com.ibm.etools.webservice.command.Task;

/**
 * Walks the fragment tree depth first, as the model stands, entering and leaving fragments. The
 * pages come in the order their fragments are entered. Moving forward from one page to the next
 * runs the departure task of each fragment left and the arrival task of each fragment entered in
 * between; finishing runs those after the last page, then the finish task of every fragment of the
 * walk. Tasks work on the wizard's model and resource context.
 */
public class WizardFragmentManager {
	private final WizardFragment root;
	private final WebServiceWizard wizard;

	/**
	 * One step of the walk: a fragment entered or left.
	 */
	private static class Step {
		final WizardFragment fragment;
		final boolean enter;

		Step(WizardFragment fragment, boolean enter) {
			this.fragment = fragment;
			this.enter = enter;
		}
	}

	/**
	 * @param flag not used by the stand-in
	 */
	public WizardFragmentManager(WizardFragment root, boolean flag, WebServiceWizard wizard) {
		this.root = root;
		this.wizard = wizard;
	}

	private List walk() {
		List steps = new ArrayList();
		walk(root, steps);
		return steps;
	}

	private void walk(WizardFragment fragment, List steps) {
		steps.add(new Step(fragment, true));
		WizardFragment[] children = fragment.getChildren();
		for (int i = 0; i < children.length; i++)
			walk(children[i], steps);
		steps.add(new Step(fragment, false));
	}

	/**
	 * The step entering the page's fragment, -1 when no fragment has that page.
	 */
	private static int indexOf(List steps, IWizardPage page) {
		for (int i = 0; i < steps.size(); i++) {
			Step step = (Step) steps.get(i);
			if (step.enter && page != null && step.fragment.getPage() == page)
				return i;
		}
		return -1;
	}

	private TaskWizardPage pageAfter(List steps, int index) {
		for (int i = index + 1; i < steps.size(); i++) {
			Step step = (Step) steps.get(i);
			TaskWizardPage page = step.enter ? step.fragment.getPage() : null;
			if (page != null) {
				if (page.getWizard() == null)
					page.setWizard(wizard);
				return page;
			}
		}
		return null;
	}

	public IWizardPage getStartingPage() {
		return pageAfter(walk(), -1);
	}

	/**
	 * The page after this one, null after the last.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		List steps = walk();
		int index = indexOf(steps, page);
		return (index < 0) ? null : pageAfter(steps, index);
	}

	/**
	 * Runs the tasks between the two pages (from the start when the first is no fragment's page);
	 * their worst status goes to the new page.
	 */
	public void moveForward(IWizardPage from, TaskWizardPage to) {
		if (from instanceof TaskWizardPage)
			((TaskWizardPage) from).externalize();
		List steps = walk();
		IStatus status = run(steps, indexOf(steps, from) + 1, indexOf(steps, to) + 1);
		to.setTaskStatus(status);
	}

	/**
	 * Runs the tasks after the current page, then the finish tasks.
	 */
	public IStatus finish(IWizardPage current) {
		if (current instanceof TaskWizardPage)
			((TaskWizardPage) current).externalize();
		List steps = walk();
		IStatus status = run(steps, indexOf(steps, current) + 1, steps.size());
		for (int i = 0; i < steps.size() && !status.matches(IStatus.ERROR); i++) {
			Step step = (Step) steps.get(i);
			WizardTaskFactory factory = step.fragment.getTaskFactory();
			if (step.enter && factory != null)
				status = worse(status, run(factory.createFinishTask()));
		}
		return status;
	}

	/**
	 * Runs the arrival and departure tasks of the steps from first to end (exclusive); stops at an
	 * error.
	 */
	private IStatus run(List steps, int first, int end) {
		IStatus status = Status.OK_STATUS;
		for (int i = first; i < end && !status.matches(IStatus.ERROR); i++) {
			Step step = (Step) steps.get(i);
			WizardTaskFactory factory = step.fragment.getTaskFactory();
			if (factory != null)
				status = worse(status, run(step.enter ? factory.createArrivalTask() : factory.createDepartureTask()));
		}
		return status;
	}

	private IStatus run(Task task) {
		if (task == null)
			return Status.OK_STATUS;
		if (task.getModel() == null)
			task.setModel(wizard.getModel());
		if (task instanceof ResourceTask)
			((ResourceTask) task).setResourceContext(wizard.getResourceContext());
		task.execute();
		return task.getResultStatus();
	}

	private static IStatus worse(IStatus a, IStatus b) {
		return (b.getSeverity() > a.getSeverity()) ? b : a;
	}
}
