// Stand-in for the host's WAR validator: gives subclasses the web module and its web.xml model and
// ways to report messages; it makes no checks of its own.
package com.ibm.etools.validation.war;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;

import com.ibm.etools.validate.IWorkbenchHelper;
import com.ibm.etools.validation.IFileDelta;
import com.ibm.etools.validation.IHelper;
import com.ibm.etools.validation.IMessage;
import com.ibm.etools.validation.IReporter;
import com.ibm.etools.validation.IValidator;
import com.ibm.etools.validation.Message;
import com.ibm.etools.validation.ValidationException;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * Validates a web module; warFile is its web content folder, webDD its web.xml (null if unreadable).
 */
public class WarValidator implements IValidator {
	protected IContainer warFile;
	protected WebApp webDD;
	protected IHelper _helper;
	protected IReporter _reporter;

	public void validate(IHelper helper, IReporter reporter, IFileDelta[] delta) throws ValidationException {
		_helper = helper;
		_reporter = reporter;
		warFile = null;
		webDD = null;
		reporter.removeAllMessages(this);
		IProject project = ((IWorkbenchHelper) helper).getProject();
		J2EEWebNatureRuntime runtime = J2EEWebNatureRuntime.getRuntime(project);
		if (runtime != null) {
			warFile = runtime.getRootPublishableFolder();
			webDD = runtime.getWebAppEditModelForRead().getWebApp();
		}
		validate();
	}

	/**
	 * Subclasses add their checks here.
	 */
	public void validate() throws ValidationException {
	}

	public void cleanup(IReporter reporter) {
	}

	public void addError(String bundleName, String messageId, String[] parms, Object targetObject) {
		_reporter.addMessage(this, new Message(bundleName, IMessage.HIGH_SEVERITY, messageId, parms, targetObject));
	}

	public void addWarning(String bundleName, String messageId, String[] parms, Object targetObject) {
		_reporter.addMessage(this, new Message(bundleName, IMessage.NORMAL_SEVERITY, messageId, parms, targetObject));
	}

	public void addInfo(String bundleName, String messageId, String[] parms, Object targetObject) {
		_reporter.addMessage(this, new Message(bundleName, IMessage.LOW_SEVERITY, messageId, parms, targetObject));
	}
}
