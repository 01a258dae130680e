package com.ibm.pvctools.example;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.PageLayout;

import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.server.ui.IServerResourceWizard;
import com.ibm.etools.server.ui.internal.editor.ServerEditor;
import com.ibm.etools.server.ui.internal.editor.ServerEditorInput;
import com.ibm.etools.server.ui.internal.wizard.ServerResourceWizards;
import com.ibm.etools.validate.ValidatorManager;

/**
 * Plays the host workbench: loads the plug-ins through the stand-in registry, opens one
 * contribution by the id its plugin.xml gives, and on exit prints the workspace's markers.
 * <pre>
 *   Workbench [-workspace DIR] wizard &lt;id&gt;        a new, import or export wizard in a WizardDialog
 *   Workbench [-workspace DIR] validate &lt;project&gt; the validators registered for the project
 *   Workbench [-workspace DIR] perspective &lt;id&gt;   the layout the perspective builds
 *   Workbench [-workspace DIR] server &lt;id&gt;        a server of the type: made, edited, started, stopped
 * </pre>
 * A new kind is one method taking the argument, and one line in KINDS.
 */
public class Workbench {
	/**
	 * Opens one kind of contribution.
	 */
	interface Kind {
		void open(String argument) throws Exception;
	}

	static final Map KINDS = new LinkedHashMap();
	static {
		KINDS.put("wizard", (Kind) Workbench::wizard);
		KINDS.put("validate", (Kind) Workbench::validate);
		KINDS.put("perspective", (Kind) Workbench::perspective);
		KINDS.put("server", (Kind) Workbench::server);
	}

	public static void main(String[] args) throws Exception {
		int first = 0;
		if (args.length > 1 && args[0].equals("-workspace")) {
			System.setProperty("workspace", args[1]);
			first = 2;
		}
		if (args.length != first + 2 || !KINDS.containsKey(args[first])) {
			System.err.println("usage: run [-workspace DIR] " + String.join("|", KINDS.keySet()) + " <id or project>");
			System.exit(2);
		}
		PlatformUI.getWorkbench();
		System.out.println("plug-ins: " + Platform.getPluginRegistry().getPluginDescriptors().length + ", workspace: " + Platform.getLocation());
		try {
			((Kind) KINDS.get(args[first])).open(args[first + 1]);
		} finally {
			printMarkers();
			PlatformUI.getWorkbench().close();
		}
	}

	/**
	 * The element with that id in the extensions of the points, or an error.
	 */
	static IConfigurationElement find(String id, String[] points) {
		for (int i = 0; i < points.length; i++) {
			IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor(points[i]);
			for (int j = 0; j < elements.length; j++) {
				if (id.equals(elements[j].getAttribute("id")))
					return elements[j];
			}
		}
		throw new IllegalArgumentException("No " + id + " is registered under " + Arrays.asList(points));
	}

	/**
	 * Opens the wizard in a WizardDialog, then keeps the editors it opened until they close.
	 */
	static void wizard(String id) throws Exception {
		IConfigurationElement element = find(id, new String[] {"org.eclipse.ui.newWizards", "org.eclipse.ui.importWizards", "org.eclipse.ui.exportWizards"});
		IWorkbenchWizard wizard = (IWorkbenchWizard) element.createExecutableExtension("class");
		IWorkbench workbench = PlatformUI.getWorkbench();
		wizard.init(workbench, StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), wizard);
		System.out.println(element.getAttribute("name") + (dialog.open() == WizardDialog.OK ? ": finished" : ": cancelled"));
		Display display = workbench.getDisplay();
		while (workbench.getActiveWorkbenchWindow().getActivePage().getEditors().length > 0) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	static void validate(String projectName) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists())
			throw new IllegalArgumentException("No project " + projectName + " in " + Platform.getLocation());
		int count = ValidatorManager.getManager().getValidators(project).length;
		ValidatorManager.getManager().validate(project);
		System.out.println(projectName + ": " + count + " validators run");
	}

	static void perspective(String id) throws Exception {
		IConfigurationElement element = find(id, new String[] {"org.eclipse.ui.perspectives"});
		PageLayout layout = new PageLayout();
		((IPerspectiveFactory) element.createExecutableExtension("class")).createInitialLayout(layout);
		System.out.println("perspective " + element.getAttribute("name") + ":");
		for (int i = 0; i < layout.getLines().size(); i++)
			System.out.println("  " + layout.getLines().get(i));
	}

	/**
	 * Makes a server of the type and its configuration in the Servers project (the configuration's
	 * wizard edits it first), opens the server editor on the configuration until it is closed,
	 * then starts the server and stops it.
	 */
	static void server(String factoryId) throws Exception {
		IServerFactory factory = ServerCore.getCreationManager().getServerFactory(factoryId);
		if (factory == null)
			throw new IllegalArgumentException("No server type " + factoryId);
		IServer server = factory.getDelegate().create(null);
		IServerConfiguration configuration = factory.getDefaultConfigurationFactory().getDelegate().create(null);
		if (configuration == null)
			throw new IllegalStateException("No configuration of " + factory.getDefaultConfigurationFactory().getId() + " could be made");
		configuration.setName(server.getName());
		IServerResourceWizard wizard = ServerResourceWizards.create(configuration.getFactoryId());
		if (wizard != null) {
			wizard.setParent(null);
			wizard.setServerResource(configuration);
			new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard).open();
		}
		ResourceManager.getInstance().save(configuration, ".config", null);
		((Server) server).setConfigurationRef(ResourceManager.getInstance().getRef(configuration));
		ResourceManager.getInstance().save(server, ".server", null);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new ServerEditorInput(configuration), ServerEditor.ID);
		waitFor(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditors().length == 0, 86400000L);
		ServerCore.getServerControl(server).start((byte) 0, null);
		waitFor(() -> server.getServerState() != IServer.SERVER_STARTING, 60000);
		System.out.println(server.getName() + ": state " + server.getServerState());
		ServerCore.getServerControl(server).stop();
		waitFor(() -> server.getServerState() == IServer.SERVER_STOPPED, 60000);
		System.out.println(server.getName() + ": state " + server.getServerState());
	}

	static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		Display display = PlatformUI.getWorkbench().getDisplay();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				// the server's states change on other threads: wake up to look
				display.timerExec(50, () -> {});
				display.sleep();
			}
		}
	}

	static void printMarkers() throws Exception {
		IMarker[] markers = ResourcesPlugin.getWorkspace().getRoot().findMarkers(null, true, IResource.DEPTH_INFINITE);
		String[] severities = {"INFO", "WARNING", "ERROR"};
		System.out.println("markers: " + markers.length);
		for (int i = 0; i < markers.length; i++) {
			int severity = markers[i].getAttribute(IMarker.SEVERITY, -1);
			System.out.println("  " + (severity >= 0 && severity <= 2 ? severities[severity] : markers[i].getType()) + " " + markers[i].getResource().getFullPath() + ": " + markers[i].getAttribute(IMarker.MESSAGE, ""));
		}
	}
}
