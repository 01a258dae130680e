// Stand-in for the host's model manager: one shared model per file, counted by its users.
package com.ibm.sed.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

import com.ibm.sed.model.xml.XMLLoader;
import com.ibm.sed.model.xml.XMLModelImpl;

/**
 * Gives the shared model of a file.
 */
public class ModelManager {
	private final Map shared = new HashMap();

	public StructuredModel getExistingModelForEdit(IFile file) {
		return existing(file);
	}

	public StructuredModel getExistingModelForRead(IFile file) {
		return existing(file);
	}

	private StructuredModel existing(IFile file) {
		XMLModelImpl model = (XMLModelImpl) shared.get(file);
		if (model != null)
			model.addUser();
		return model;
	}

	public StructuredModel getModelForEdit(IFile file) throws UnsupportedEncodingException, IOException, CoreException {
		return getModel(file);
	}

	public StructuredModel getModelForRead(IFile file) throws UnsupportedEncodingException, IOException, CoreException {
		return getModel(file);
	}

	public StructuredModel getModelForEdit(IFile file, String encoding, String lineDelimiter) throws UnsupportedEncodingException, IOException, CoreException {
		return getModel(file);
	}

	public StructuredModel getModelForRead(IFile file, String encoding, String lineDelimiter) throws UnsupportedEncodingException, IOException, CoreException {
		return getModel(file);
	}

	private StructuredModel getModel(IFile file) throws IOException, CoreException {
		StructuredModel model = existing(file);
		if (model != null)
			return model;
		XMLLoader loader = new XMLLoader();
		XMLModelImpl created = (XMLModelImpl) loader.createModel();
		InputStream in = file.getContents();
		try {
			loader.load(in, created, null, null);
		} finally {
			in.close();
		}
		created.setFile(file, this);
		created.addUser();
		shared.put(file, created);
		return created;
	}

	/**
	 * Called when the last user releases a model.
	 */
	public void forget(IFile file) {
		shared.remove(file);
	}
}
