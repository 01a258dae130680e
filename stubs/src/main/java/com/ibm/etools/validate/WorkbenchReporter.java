// Stand-in for the host's reporter of validators run on a project: each message becomes a problem
// marker (type com.ibm.etools.validation.problemmarker) on the file its target maps to, else on
// the project.
package com.ibm.etools.validate;

import java.util.Locale;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

import com.ibm.etools.validation.IHelper;
import com.ibm.etools.validation.IMessage;
import com.ibm.etools.validation.IReporter;
import com.ibm.etools.validation.IValidator;

/**
 * Turns validation messages into markers.
 */
public class WorkbenchReporter implements IReporter {
	public static final String MARKER_TYPE = "com.ibm.etools.validation.problemmarker";
	/**
	 * Marker attribute naming the validator class that made the marker.
	 */
	public static final String OWNER = "owner";
	private final IWorkbenchHelper helper;

	public WorkbenchReporter(IHelper helper) {
		this.helper = (IWorkbenchHelper) helper;
	}

	private IResource resourceOf(Object object) {
		if (object instanceof IResource)
			return (IResource) object;
		IResource file = helper.getFile(object);
		return (file != null && file.exists()) ? file : helper.getProject();
	}

	public void addMessage(IValidator origin, IMessage message) {
		IResource resource = resourceOf(message.getTargetObject());
		try {
			IMarker marker = resource.createMarker(MARKER_TYPE);
			marker.setAttribute(IMarker.MESSAGE, message.getText(Locale.getDefault(), origin.getClass().getClassLoader()));
			int severity = IMarker.SEVERITY_INFO;
			if ((message.getSeverity() & IMessage.HIGH_SEVERITY) != 0)
				severity = IMarker.SEVERITY_ERROR;
			else if ((message.getSeverity() & IMessage.NORMAL_SEVERITY) != 0)
				severity = IMarker.SEVERITY_WARNING;
			marker.setAttribute(IMarker.SEVERITY, severity);
			marker.setAttribute(OWNER, origin.getClass().getName());
			String location = helper.getDescription(message.getTargetObject());
			if (location != null && location.length() > 0)
				marker.setAttribute(IMarker.LOCATION, location);
		} catch (CoreException e) {
			System.err.println(e.getMessage());
		}
	}

	public void removeAllMessages(IValidator origin) {
		removeAllMessages(origin, null);
	}

	/**
	 * Deletes the validator's markers on the object's resource, or in the whole project for null.
	 */
	public void removeAllMessages(IValidator origin, Object object) {
		IResource resource = (object == null) ? helper.getProject() : resourceOf(object);
		try {
			IMarker[] markers = resource.findMarkers(MARKER_TYPE, true, IResource.DEPTH_INFINITE);
			for (int i = 0; i < markers.length; i++) {
				if (origin.getClass().getName().equals(markers[i].getAttribute(OWNER)))
					markers[i].delete();
			}
		} catch (CoreException e) {
		}
	}
}
