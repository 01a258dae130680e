package com.ibm.pvctools.example;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.PageLayout;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.ui.internal.editor.ServerEditor;
import com.ibm.etools.server.ui.internal.wizard.NewServerWizard;
import com.ibm.etools.validate.ValidatorManager;
import com.ibm.etools.webtools.server.J2EEWebDeployable;
import com.ibm.ive.eccomm.bde.client.ClientCore;
import com.ibm.ive.eccomm.bde.server.internal.BundleServer;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.Bundle;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.server.IPSPApplicationManager;
import com.ibm.pvctools.psp.server.PSPApplicationManagerFactory;
import com.ibm.pvctools.psp.server.PSPRuntime;

/**
 * Plays the host workbench: loads the plug-ins through the stand-in registry, opens one
 * contribution by the id its plugin.xml gives, and on exit prints the workspace's markers.
 * <pre>
 *   Workbench [-workspace DIR] wizard &lt;id&gt;        a new, import or export wizard in a WizardDialog
 *   Workbench [-workspace DIR] validate &lt;project&gt; the validators registered for the project
 *   Workbench [-workspace DIR] perspective &lt;id&gt;   the layout the perspective builds
 *   Workbench [-workspace DIR] property &lt;id&gt; &lt;project&gt; a property page on the project in a PreferenceDialog
 *   Workbench [-workspace DIR] build &lt;project&gt;    the project's builders, as auto-build runs them
 *   Workbench [-workspace DIR] bundleserver &lt;project&gt; the project's bundles on the stand-in bundle server and runtime
 *   Workbench [-workspace DIR] server &lt;type id&gt; [&lt;project&gt;] a new server of the type: its wizard, its editor, then it
 *                                        runs the project (a web project) until its installs are done
 * </pre>
 * A new kind is one method taking the argument (the words after the kind), and one line in KINDS.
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
		KINDS.put("property", (Kind) Workbench::property);
		KINDS.put("build", (Kind) Workbench::build);
		KINDS.put("bundleserver", (Kind) Workbench::bundleserver);
		KINDS.put("server", (Kind) Workbench::server);
	}

	public static void main(String[] args) throws Exception {
		int first = 0;
		if (args.length > 1 && args[0].equals("-workspace")) {
			System.setProperty("workspace", args[1]);
			first = 2;
		}
		if (args.length < first + 2 || !KINDS.containsKey(args[first])) {
			System.err.println("usage: run [-workspace DIR] " + String.join("|", KINDS.keySet()) + " <id or project>");
			System.exit(2);
		}
		PlatformUI.getWorkbench();
		System.out.println("plug-ins: " + Platform.getPluginRegistry().getPluginDescriptors().length + ", workspace: " + Platform.getLocation());
		try {
			((Kind) KINDS.get(args[first])).open(String.join(" ", Arrays.copyOfRange(args, first + 1, args.length)));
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

	static IProject project(String name) {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists())
			throw new IllegalArgumentException("No project " + name + " in " + Platform.getLocation());
		return project;
	}

	/**
	 * "&lt;page id&gt; &lt;project&gt;": the property page on the project, alone in a PreferenceDialog.
	 */
	static void property(String argument) throws Exception {
		int space = argument.indexOf(' ');
		if (space < 0)
			throw new IllegalArgumentException("property <page id> <project>");
		IConfigurationElement element = find(argument.substring(0, space), new String[] {"org.eclipse.ui.propertyPages"});
		IWorkbenchPropertyPage page = (IWorkbenchPropertyPage) element.createExecutableExtension("class");
		page.setElement(project(argument.substring(space + 1)));
		page.setTitle(element.getAttribute("name"));
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode(element.getAttribute("id"), page));
		PreferenceDialog dialog = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), manager);
		System.out.println(element.getAttribute("name") + (dialog.open() == Window.OK ? ": OK" : ": cancelled"));
	}

	static void build(String projectName) throws Exception {
		project(projectName).build(IncrementalProjectBuilder.AUTO_BUILD, new NullProgressMonitor());
		System.out.println(projectName + ": built");
	}

	/**
	 * Connects to the stand-in bundle server, stocks the project's platform profile, installs the
	 * project's application services on the stand-in runtime client and uninstalls its bundles; the
	 * stand-ins print each request.
	 */
	static void bundleserver(String projectName) throws Exception {
		ApplicationProfile profile = ProjectUtility.loadApplicationProfile(project(projectName));
		IPSPApplicationManager manager = PSPApplicationManagerFactory.newApplicationManager(new BundleServer("localhost", 8180, "admin", "", "/smf"));
		manager.connect(5000);
		System.out.println("stocked: " + manager.stockPlatformProfile(profile.getPlatformProfile(), new NullProgressMonitor()).isOK());
		if (ClientCore.getDefault().getClient() == null)
			ClientCore.getDefault().setClient(new ClientCore.Client());
		PSPRuntime runtime = new PSPRuntime(ClientCore.getDefault().getClient());
		runtime.setRuntimePlatform(profile.getPlatformProfile());
		runtime.installRequiredRuntimeServices(profile.getPlatformProfile(), new NullProgressMonitor());
		runtime.installApplicationProfile(profile, new NullProgressMonitor());
		for (Iterator bundles = profile.getBundles().iterator(); bundles.hasNext();)
			runtime.uninstallBundle((Bundle) bundles.next());
	}

	/**
	 * "&lt;server type id&gt; [&lt;project&gt;]": the new server wizard of the type, then the server editor
	 * (until it is closed); then the server starts with the project as its module, and stops once
	 * the runtime has installed it.
	 */
	static void server(String argument) throws Exception {
		String[] words = argument.split(" ");
		NewServerWizard wizard = new NewServerWizard(words[0]);
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		if (new WizardDialog(shell, wizard).open() != Window.OK) {
			System.out.println(words[0] + ": cancelled");
			return;
		}
		IServer server = wizard.getServer();
		Shell editor = new ServerEditor(server).open(shell);
		Display display = PlatformUI.getWorkbench().getDisplay();
		while (!editor.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		IServerConfiguration configuration = Reference.getServerConfigurationByRef(server.getConfigurationRef());
		if (words.length > 1) {
			configuration.addDeployable(new J2EEWebDeployable(project(words[1])));
			ResourceManager.getInstance().save(configuration, ".config", new NullProgressMonitor());
			server.updateConfiguration(configuration);
		}
		ServerCore.getServerControl(server).start((byte) 0, new NullProgressMonitor());
		System.out.println(server.getName() + ": state " + server.getServerState());
		ClientCore.Client client = (ClientCore.Client) ClientCore.getDefault().getClient();
		for (int i = 0; i < 250 && words.length > 1 && client != null && !client.getRequests().toString().contains("/" + words[1]); i++) {
			display.readAndDispatch();
			Thread.sleep(20);
		}
		ServerCore.getServerControl(server).stop();
		System.out.println(server.getName() + ": state " + server.getServerState());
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
