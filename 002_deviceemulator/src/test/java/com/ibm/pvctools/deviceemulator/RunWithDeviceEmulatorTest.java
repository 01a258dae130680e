/*
 * Runs, debugs and profiles a page of a web project with device emulators. Each test checks which
 * emulator scripts were called, with which arguments, and what state the test server ends in.
 * setUp makes the project once and, before each test, resets the emulator list to a single Phone
 * entry. server makes the server on first use through the selection wizard, and stoppedServer
 * stops it before a test runs.
 */
package com.ibm.pvctools.deviceemulator;

import static com.ibm.pvctools.deviceemulator.DeviceEmulatorPreferencePageTest.emulators;
import static com.ibm.pvctools.test.Ui.args;
import static com.ibm.pvctools.test.Ui.calls;
import static com.ibm.pvctools.test.Ui.rows;
import static com.ibm.pvctools.test.Ui.run;
import static com.ibm.pvctools.test.Ui.script;
import static com.ibm.pvctools.test.Ui.whenOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;
import org.eclipse.ui.PlatformUI;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.webtools.server.J2EEWebDeployable;
import com.ibm.pvctools.test.Ui;

/**
 * Run, Debug and Profile with device emulator on a web page of a web project, on the local test
 * server.
 */
public class RunWithDeviceEmulatorTest {
	/**
	 * The page's URL is localhost on port 8080, then the project name as context root, then the
	 * path below WebContent.
	 */
	private static final String URL = "http://localhost:8080/Shop/index.html";

	private IFile page;

	@BeforeClass
	public static void clean() {
		// each run starts without projects, kept servers and server settings
		Ui.clean();
		// listFiles returns null when the folder does not exist, and the loop condition covers
		// that case.
		File[] state = Platform.getLocation().append(".metadata/.plugins/com.ibm.etools.server.core").toFile().listFiles();
		for (int i = 0; state != null && i < state.length; i++)
			state[i].delete();
	}

	/**
	 * A web project with WebContent/index.html.
	 */
	@Before
	public void setUp() throws Exception {
		IProject project = Ui.project("Shop");
		// The project stays in place between the tests of the class, so it is built only once.
		if (!project.exists()) {
			project = Ui.webProject("Shop");
			project.getFolder("WebContent").create(true, true, null);
			project.getFile("WebContent/index.html").create(new ByteArrayInputStream("<html/>".getBytes()), true, null);
		}
		page = project.getFile("WebContent/index.html");
		// Phone's parameter surrounds %URL% with other arguments.
		emulators(new Entry("Phone", script("phone").getPath(), "-skin small -url %URL% -fast"));
	}

	/**
	 * The project's preferred server; the first time the select-server wizard makes a new local
	 * test server and sets it as the project's default.
	 */
	private IServer server() throws Exception {
		// The server is looked up for the project as a deployable; null means no default has been
		// set yet.
		IServer server = ServerCore.getServerPreferences().getDeployableServerPreference(new J2EEWebDeployable(page.getProject()));
		if (server != null)
			return server;
		// The wizard's answer is queued before the run that opens it.
		whenOpen("Server Selection", dialog -> {
			dialog.row("New Local Test Server");
			dialog.press("Set server as project default").press("Finish");
		});
		// This first run opens the server selection and also launches Phone, whose calls are read
		// here.
		run("com.ibm.pvctools.deviceemulator.file.run", page);
		calls("phone");
		return ServerCore.getServerPreferences().getDeployableServerPreference(new J2EEWebDeployable(page.getProject()));
	}

	private IServer stoppedServer() throws Exception {
		IServer server = server();
		ServerCore.getServerControl(server).synchronousStop();
		script("phone");
		return server;
	}

	@Test
	public void runOnStartedServer() throws Exception {
		IServer server = server();
		// Starting the server before the run checks that running on it keeps it started.
		ServerCore.getServerControl(server).start((byte) 0, new NullProgressMonitor());
		script("phone");
		run("com.ibm.pvctools.deviceemulator.file.run", page);
		// %URL% is replaced in place, so "-skin small -url %URL% -fast" becomes one call with the
		// full page URL between -url and -fast.
		assertEquals(Arrays.asList("-skin small -url " + URL + " -fast"), calls("phone"));
		assertEquals(IServer.SERVER_STARTED, server.getServerState());
	}

	@Test
	public void runOnStoppedServerStartsIt() throws Exception {
		IServer server = stoppedServer();
		run("com.ibm.pvctools.deviceemulator.file.run", page);
		assertEquals(Arrays.asList("-skin small -url " + URL + " -fast"), calls("phone"));
		assertEquals(IServer.SERVER_STARTED, server.getServerState());
	}

	@Test
	public void pulldownRunsChosenEmulator() throws Exception {
		IServer server = stoppedServer();
		emulators(new Entry("Phone", script("phone").getPath(), "%URL%"), new Entry("PDA", script("pda").getPath(), "-u"));
		// Gets the pulldown delegate for the page and reads its menu items without showing the
		// menu.
		IWorkbenchWindowPulldownDelegate pulldown = (IWorkbenchWindowPulldownDelegate) Ui.action("com.ibm.pvctools.deviceemulator.pulldown", page, new Action() {
		});
		MenuItem[] items = pulldown.getMenu(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()).getItems();
		assertEquals(3, items.length);
		assertEquals("Profile with Device Emulator", items[2].getText());
		// With two emulators and no project choice, a dialog lists both in preference order, and
		// only PDA is chosen.
		whenOpen("Client Selection", dialog -> {
			assertEquals(Arrays.asList("Phone", "PDA"), rows(dialog.first(Table.class)));
			dialog.row("PDA");
			dialog.press("Finish");
		});
		items[2].notifyListeners(SWT.Selection, new Event());
		assertEquals(Arrays.asList("-u " + URL), calls("pda"));
		// No argument record exists for Phone, so it was never run.
		assertFalse(args("phone").exists());
		// Profiling leaves the server started in profile mode.
		assertEquals(IServer.SERVER_STARTED_PROFILE, server.getServerState());
	}

	/**
	 * Answers the error dialog with the title and keeps its message.
	 */
	private static String[] error(String title) {
		// A one-element array lets the lambda store the message, since a lambda may capture only
		// effectively final locals.
		final String[] message = new String[1];
		whenOpen(title, dialog -> {
			// Only the first label with text is kept; empty labels are skipped.
			for (Label label : dialog.controls(Label.class))
				if (message[0] == null && label.getText().length() > 0)
					message[0] = label.getText();
			dialog.press("OK");
		});
		return message;
	}

	@Test
	public void withoutEmulatorsNothingRuns() throws Exception {
		IServer server = stoppedServer();
		emulators();
		// The error answer is queued before the run that shows it.
		String[] message = error("Server Error");
		run("com.ibm.pvctools.deviceemulator.file.run", page);
		assertEquals("No device emulator is configured for this project.", message[0]);
		// With no emulators the run stops before starting the server, which stays stopped.
		assertEquals(IServer.SERVER_STOPPED, server.getServerState());
	}

	@Test
	public void projectChoosesItsEmulators() throws Exception {
		stoppedServer();
		emulators(new Entry("Phone", script("phone").getPath(), "%URL%"), new Entry("PDA", script("pda").getPath(), "%URL%"));
		// The project file turns off the use of all emulators and lists only PDA, so only PDA
		// runs. The file is deleted in finally so that later tests again use every emulator.
		page.getProject().getFile(".deviceemulator").create(new ByteArrayInputStream("useAllEmulators=false\nemulator0=PDA\n".getBytes()), true, null);
		try {
			run("com.ibm.pvctools.deviceemulator.file.run", page);
		} finally {
			page.getProject().getFile(".deviceemulator").delete(true, null);
		}
		assertEquals(Arrays.asList(URL), calls("pda"));
		assertFalse(args("phone").exists());
	}

	@Test
	public void debugOnRunningServerRestartsItInDebugMode() throws Exception {
		IServer server = stoppedServer();
		ServerCore.getServerControl(server).start((byte) 0, new NullProgressMonitor());
		// Debugging on a server started in run mode asks about the mode, and Restart is answered.
		whenOpen("Server Mode", dialog -> dialog.press("Restart"));
		run("com.ibm.pvctools.deviceemulator.file.debug", page);
		assertEquals(Arrays.asList("-skin small -url " + URL + " -fast"), calls("phone"));
		assertEquals(IServer.SERVER_STARTED_DEBUG, server.getServerState());
	}

	@Test
	public void pageNameWithSpaceStaysOneArgument() throws Exception {
		stoppedServer();
		IFile spaced = page.getProject().getFile("WebContent/my page.html");
		if (!spaced.exists())
			spaced.create(new ByteArrayInputStream("<html/>".getBytes()), true, null);
		emulators(new Entry("Phone", script("phone").getPath(), "-url"));
		run("com.ibm.pvctools.deviceemulator.file.run", spaced);
		// The space becomes %20 in the URL, which reaches the script as one argument appended
		// after -url.
		assertEquals(Arrays.asList("-url http://localhost:8080/Shop/my%20page.html"), calls("phone"));
	}

	@Test
	public void emulatorInFolderWithSpaceRuns() throws Exception {
		stoppedServer();
		File script = script("phone");
		File phone = new File(new File(script.getParentFile(), "Program Files"), "phone.sh");
		// "Program" is what runs when the path is split at its space
		File program = new File(script.getParentFile(), "Program");
		phone.getParentFile().mkdirs();
		Files.copy(script.toPath(), phone.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Program is a copy of the same script, so a path split at its space would still record a
		// call, but with "Files/phone.sh" as its first argument, and the assertion would fail.
		Files.copy(script.toPath(), program.toPath(), StandardCopyOption.REPLACE_EXISTING);
		phone.setExecutable(true);
		program.setExecutable(true);
		emulators(new Entry("Phone", phone.getPath(), "-url %URL%"));
		run("com.ibm.pvctools.deviceemulator.file.run", page);
		assertEquals(Arrays.asList("-url " + URL), calls("phone"));
	}

	@Test
	public void emulatorThatCannotStartIsReported() throws Exception {
		stoppedServer();
		// The location does not exist, so the launch cannot start.
		emulators(new Entry("Phone", "/no/such/emulator", "%URL%"));
		String[] message = error("Web Browser");
		run("com.ibm.pvctools.deviceemulator.file.run", page);
		// The failure is reported later, so the test processes UI events for up to 50 rounds of
		// 100 ms, about five seconds, until the dialog has given its message.
		for (int i = 0; i < 50 && message[0] == null; i++) {
			Ui.flush();
			Thread.sleep(100);
		}
		assertEquals("Could not launch the device emulator for " + URL + ".", message[0]);
	}
}
