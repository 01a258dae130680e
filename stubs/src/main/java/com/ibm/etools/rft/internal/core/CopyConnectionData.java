// Stand-in for the host's remote file transfer settings: those of a copy connection, kept in a
// properties file (<name>.rft) holding "targetDirectory".
package com.ibm.etools.rft.internal.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;

import com.ibm.etools.rft.api.IConnection;
import com.ibm.etools.rft.api.IConnectionData;

/**
 * Settings of a copy connection.
 */
public class CopyConnectionData implements IConnectionData {
	public static final String FACTORY_ID = "com.ibm.etools.rft.copy";

	private String name;
	private String targetDirectory;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTargetDirectory() {
		return targetDirectory;
	}

	public void setTargetDirectory(String directory) {
		targetDirectory = directory;
	}

	public List getWizardPages() {
		return null;
	}

	public IConnection createConnection() {
		return new CopyConnection(targetDirectory);
	}

	public void save(IFile file) throws Exception {
		Properties properties = new Properties();
		properties.setProperty("targetDirectory", (targetDirectory == null) ? "" : targetDirectory);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		properties.store(out, null);
		if (file.exists())
			file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, null);
		else
			file.create(new ByteArrayInputStream(out.toByteArray()), true, null);
	}

	public static CopyConnectionData load(IFile file) throws Exception {
		Properties properties = new Properties();
		InputStream in = file.getContents();
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		CopyConnectionData data = new CopyConnectionData();
		data.setName(file.getFullPath().removeFileExtension().lastSegment());
		data.setTargetDirectory(properties.getProperty("targetDirectory"));
		return data;
	}
}
