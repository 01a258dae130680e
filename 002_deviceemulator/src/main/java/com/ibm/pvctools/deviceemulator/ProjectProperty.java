package com.ibm.pvctools.deviceemulator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * The device emulators a project runs with, kept in the project's file .deviceemulator:
 * useAllEmulators=true|false and the names of the chosen emulators as emulator0, emulator1, ...
 * (reading stops at the first missing one).
 */
public class ProjectProperty {
	public static final String FILE_NAME = ".deviceemulator";
	protected static final String USE_ALL = "useAllEmulators";
	protected static final String EMULATOR = "emulator";

	private boolean useAllEmulators = true;
	private List emulatorList = new ArrayList();

	/**
	 * Reads the project's file; throws when the project has none.
	 */
	public void loadFile(IProject project) throws Exception {
		IFile file = project.getFile(FILE_NAME);
		Properties properties = new Properties();
		InputStream in = file.getContents();
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		useAllEmulators = Boolean.valueOf(properties.getProperty(USE_ALL, "true")).booleanValue();
		emulatorList = new ArrayList();
		for (int i = 0; properties.getProperty(EMULATOR + i) != null; i++)
			emulatorList.add(properties.getProperty(EMULATOR + i));
	}

	public boolean getUseAllEmulators() {
		return useAllEmulators;
	}

	/**
	 * The names of the emulators chosen for the project.
	 */
	public List getEmulatorList() {
		return emulatorList;
	}
}
