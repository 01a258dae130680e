package com.ibm.pvctools.example;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.PageLayout;
import org.eclipse.ui.internal.WorkbenchPage;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.j2ee.IJ2EEModule;
import com.ibm.etools.server.ui.internal.editor.ServerEditor;
import com.ibm.etools.server.ui.internal.editor.ServerEditorInput;
import com.ibm.etools.server.ui.internal.wizard.NewServerWizard;
import com.ibm.etools.validate.ValidatorManager;
import com.ibm.etools.websphere.tools.internal.util.J2EEProjectsUtil;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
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
 *   Workbench [-workspace DIR] preferences &lt;id&gt;   a preference page in a PreferenceDialog
 *   Workbench [-workspace DIR] action &lt;id&gt; &lt;resource&gt;  a pop-up or action set action run on a resource
 *   Workbench [-workspace DIR] editor &lt;path&gt;      the editor registered for the workspace file
 *   Workbench [-workspace DIR] server &lt;type id&gt; [&lt;project&gt;] a new server of the type: its wizard, its editor,
 *                                        then started (with the project as its configuration takes it) and stopped
 * </pre>
 * A new kind is one method taking the argument (the words after the kind), and its Kind in KINDS.
 */
public class Workbench {
	/**
	 * Opens one kind of contribution.
	 */
	interface Kind {
		void open(String argument) throws Exception;
	}

	/**
	 * What waitFor waits for.
	 */
	interface Condition {
		boolean holds();
	}

	static final Map KINDS = new LinkedHashMap();
	static {
		KINDS.put("wizard", new Kind() {
			public void open(String argument) throws Exception {
				wizard(argument);
			}
		});
		KINDS.put("validate", new Kind() {
			public void open(String argument) throws Exception {
				validate(argument);
			}
		});
		KINDS.put("perspective", new Kind() {
			public void open(String argument) throws Exception {
				perspective(argument);
			}
		});
		KINDS.put("property", new Kind() {
			public void open(String argument) throws Exception {
				property(argument);
			}
		});
		KINDS.put("build", new Kind() {
			public void open(String argument) throws Exception {
				build(argument);
			}
		});
		KINDS.put("bundleserver", new Kind() {
			public void open(String argument) throws Exception {
				bundleserver(argument);
			}
		});
		KINDS.put("preferences", new Kind() {
			public void open(String argument) throws Exception {
				preferences(argument);
			}
		});
		KINDS.put("action", new Kind() {
			public void open(String argument) throws Exception {
				action(argument);
			}
		});
		KINDS.put("editor", new Kind() {
			public void open(String argument) throws Exception {
				editor(argument);
			}
		});
		KINDS.put("server", new Kind() {
			public void open(String argument) throws Exception {
				server(argument);
			}
		});
	}

	public static void main(String[] args) throws Exception {
		int first = 0;
		if (args.length > 1 && args[0].equals("-workspace")) {
			System.setProperty("workspace", args[1]);
			first = 2;
		}
		if (args.length < first + 2 || !KINDS.containsKey(args[first])) {
			StringBuffer kinds = new StringBuffer();
			for (Iterator it = KINDS.keySet().iterator(); it.hasNext();)
				kinds.append(kinds.length() > 0 ? "|" : "").append(it.next());
			System.err.println("usage: run [-workspace DIR] " + kinds + " <id, project or path ...>");
			System.exit(2);
		}
		PlatformUI.getWorkbench();
		System.out.println("plug-ins: " + Platform.getPluginRegistry().getPluginDescriptors().length + ", workspace: " + Platform.getLocation());
		StringBuffer argument = new StringBuffer();
		for (int i = first + 1; i < args.length; i++)
			argument.append(i > first + 1 ? " " : "").append(args[i]);
		try {
			((Kind) KINDS.get(args[first])).open(argument.toString());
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
		keepEditorsOpen();
	}

	/**
	 * Opens the workspace file (a path like MyPortlets/WebContent/WEB-INF/portlet.xml) in the editor
	 * registered for its name, until it is closed.
	 */
	static void editor(String path) throws Exception {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
		if (!file.exists())
			throw new IllegalArgumentException("No file " + path + " in " + Platform.getLocation());
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(file);
		keepEditorsOpen();
	}

	/**
	 * Runs until the open editors are closed; closing one with unsaved changes asks to save them.
	 */
	static void keepEditorsOpen() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		WorkbenchPage page = (WorkbenchPage) workbench.getActiveWorkbenchWindow().getActivePage();
		IEditorPart[] editors = page.getEditors();
		for (int i = 0; i < editors.length; i++) {
			final IEditorPart editor = editors[i];
			final Shell shell = page.getEditorShell(editor);
			shell.addListener(SWT.Close, new Listener() {
				public void handleEvent(Event event) {
					if (editor.isDirty() && MessageDialog.openQuestion(shell, "Save", "Save the changes of " + editor.getTitle() + "?"))
						editor.doSave(null);
				}
			});
		}
		Display display = workbench.getDisplay();
		while (page.getEditors().length > 0) {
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

	static void preferences(String id) throws Exception {
		IConfigurationElement element = find(id, new String[] {"org.eclipse.ui.preferencePages"});
		IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) element.createExecutableExtension("class");
		page.init(PlatformUI.getWorkbench());
		page.setTitle(element.getAttribute("name"));
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode(id, page));
		PreferenceDialog dialog = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), manager);
		System.out.println(element.getAttribute("name") + (dialog.open() == PreferenceDialog.OK ? ": OK" : ": cancelled"));
	}

	/**
	 * Runs the pop-up menu or action set action on the resource (a full path) as the workbench
	 * would: the window, the selection, then run when enabled; a pull-down prints its menu first.
	 */
	static void action(String argument) throws Exception {
		int space = argument.indexOf(' ');
		if (space < 0)
			throw new IllegalArgumentException("action <action id> <resource>");
		String id = argument.substring(0, space);
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(argument.substring(space + 1)));
		if (resource == null)
			throw new IllegalArgumentException("No resource " + argument.substring(space + 1) + " in " + Platform.getLocation());
		String[] points = {"org.eclipse.ui.popupMenus", "org.eclipse.ui.actionSets"};
		IConfigurationElement element = null;
		for (int i = 0; i < points.length && element == null; i++) {
			IConfigurationElement[] parents = Platform.getPluginRegistry().getConfigurationElementsFor(points[i]);
			for (int j = 0; j < parents.length && element == null; j++) {
				IConfigurationElement[] actions = parents[j].getChildren("action");
				for (int k = 0; k < actions.length; k++) {
					String objectClass = parents[j].getAttribute("objectClass");
					if (id.equals(actions[k].getAttribute("id")) && (objectClass == null || Class.forName(objectClass).isInstance(resource)))
						element = actions[k];
				}
			}
		}
		if (element == null)
			throw new IllegalArgumentException("No action " + id + " for " + resource.getFullPath());
		IActionDelegate delegate = (IActionDelegate) element.createExecutableExtension("class");
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (delegate instanceof IWorkbenchWindowActionDelegate)
			((IWorkbenchWindowActionDelegate) delegate).init(window);
		Action action = new Action(element.getAttribute("label")) {
		};
		delegate.selectionChanged(action, new StructuredSelection(resource));
		if (delegate instanceof IWorkbenchWindowPulldownDelegate) {
			MenuItem[] items = ((IWorkbenchWindowPulldownDelegate) delegate).getMenu(window.getShell()).getItems();
			for (int i = 0; i < items.length; i++)
				System.out.println("  menu: " + items[i].getText());
		}
		System.out.println(element.getAttribute("label") + " on " + resource.getFullPath() + (action.isEnabled() ? "" : ": disabled"));
		if (action.isEnabled())
			delegate.run(action);
		Display display = PlatformUI.getWorkbench().getDisplay();
		while (display.readAndDispatch()) {
		}
	}

	/**
	 * "&lt;server type id&gt; [&lt;project&gt;]": the new-server wizard of the type (the server and its
	 * configuration, edited by the type's wizards, if any, kept in the Servers project), then the
	 * server editor until it is closed; then the server starts, with the project as its configuration
	 * takes it when one is named (a project it refuses is reported and nothing starts), and stops.
	 */
	static void server(String argument) throws Exception {
		final String[] words = argument.split(" ");
		NewServerWizard wizard = new NewServerWizard(words[0]);
		if (wizard.hasTypeWizards() ? new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard).open() != Window.OK : !wizard.performFinish()) {
			System.out.println(words[0] + ": cancelled");
			return;
		}
		final IServer server = wizard.getServer();
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new ServerEditorInput(server), ServerEditor.ID);
		keepEditorsOpen();
		if (words.length > 1) {
			IServerConfiguration configuration = wizard.getServerConfiguration();
			IDeployable deployable = deployable(configuration, project(words[1]));
			if (deployable == null) {
				System.out.println(words[1] + ": not taken by the configuration of " + server.getName());
				return;
			}
			configuration.addDeployable(deployable);
			ResourceManager.getInstance().save(configuration, ".config", new NullProgressMonitor());
			server.updateConfiguration(configuration);
		}
		ServerCore.getServerControl(server).start((byte) 0, new NullProgressMonitor());
		waitFor(new Condition() {
			public boolean holds() {
				return server.getServerState() != IServer.SERVER_STARTING;
			}
		}, 60000);
		System.out.println(server.getName() + ": state " + server.getServerState());
		// a bundle server's runtime installs the project after the start
		final ClientCore.Client client = (ClientCore.Client) ClientCore.getDefault().getClient();
		if (words.length > 1 && client != null) {
			waitFor(new Condition() {
				public boolean holds() {
					return client.getRequests().toString().contains("/" + words[1]);
				}
			}, 5000);
		}
		if (server.getServerState() == IServer.SERVER_STOPPED)
			return;
		ServerCore.getServerControl(server).stop();
		waitFor(new Condition() {
			public boolean holds() {
				return server.getServerState() == IServer.SERVER_STOPPED;
			}
		}, 60000);
		System.out.println(server.getName() + ": state " + server.getServerState());
	}

	/**
	 * What the configuration takes of the project, asked first: an enterprise application holding
	 * the project's module (as portal servers take it), else the project's own module (as bundle
	 * servers take it) or enterprise application; null when it takes none.
	 */
	static IDeployable deployable(IServerConfiguration configuration, IProject project) {
		IDeployable own = J2EEProjectsUtil.getJ2EEDeployableProject(project);
		IDeployable[] ears = (own instanceof IJ2EEModule) ? J2EEUtil.getEnterpriseApplications((IJ2EEModule) own) : new IDeployable[0];
		for (int i = 0; i < ears.length; i++) {
			if (configuration.canAddDeployable(ears[i]))
				return ears[i];
		}
		return (own != null && configuration.canAddDeployable(own)) ? own : null;
	}

	static void waitFor(Condition condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		Display display = PlatformUI.getWorkbench().getDisplay();
		while (!condition.holds() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				// the server's states change on other threads: wake up to look
				display.timerExec(50, new Runnable() {
					public void run() {
					}
				});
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
			int line = markers[i].getAttribute(IMarker.LINE_NUMBER, -1);
			System.out.println("  " + (severity >= 0 && severity <= 2 ? severities[severity] : markers[i].getType()) + " " + markers[i].getResource().getFullPath() + (line > 0 ? ":" + line : "") + ": " + markers[i].getAttribute(IMarker.MESSAGE, ""));
		}
	}
}
