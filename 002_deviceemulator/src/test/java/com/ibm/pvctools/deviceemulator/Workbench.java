package com.ibm.pvctools.deviceemulator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;

import com.ibm.pvctools.test.Ui;

/**
 * What the emulator tests start from: a web project with a page, emulator scripts that record
 * their calls, and the emulators of the preference store.
 */
public class Workbench {
	static {
		// each run starts without projects, kept servers and server settings
		Ui.clean();
		File[] state = Platform.getLocation().append(".metadata/.plugins/com.ibm.etools.server.core").toFile().listFiles();
		for (int i = 0; state != null && i < state.length; i++)
			state[i].delete();
	}

	/**
	 * A web project with WebContent/index.html.
	 */
	public static IFile webPage(String projectName) throws Exception {
		IProject project = Ui.project(projectName);
		if (!project.exists()) {
			project = Ui.webProject(projectName);
			project.getFolder("WebContent").create(true, true, null);
			project.getFile("WebContent/index.html").create(new ByteArrayInputStream("<html/>".getBytes()), true, null);
		}
		return project.getFile("WebContent/index.html");
	}

	/**
	 * An executable script that appends its arguments as one line to the file &lt;name&gt;.args.
	 */
	public static File emulator(String name) throws Exception {
		File folder = new File(System.getProperty("workspace")).getParentFile();
		File script = new File(folder, name + ".sh");
		args(name).delete();
		Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" >> " + args(name).getAbsolutePath() + "\n").getBytes());
		script.setExecutable(true);
		return script;
	}

	/**
	 * The file the emulator script writes.
	 */
	public static File args(String name) {
		return new File(new File(System.getProperty("workspace")).getParentFile(), name + ".args");
	}

	/**
	 * The lines the emulator script wrote, after waiting up to 10 s for the first.
	 */
	public static List<String> calls(String name) throws Exception {
		File args = args(name);
		for (int i = 0; i < 100 && !args.exists(); i++) {
			Ui.flush();
			Thread.sleep(100);
		}
		Thread.sleep(200);
		return args.exists() ? Files.readAllLines(args.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
	}

	/**
	 * The emulators of the preference store, as the preference page writes them.
	 */
	public static void emulators(Entry... entries) {
		Platform.getPlugin(DeviceEmulatorConstants.DEVICE_EMULATOR_PLUGIN_ID);
		DeviceEmulatorPreference.setEntries(new ArrayList<Entry>(Arrays.asList(entries)));
	}
}
