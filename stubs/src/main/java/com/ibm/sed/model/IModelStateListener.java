// Stand-in for the host's model state listener interface.
package com.ibm.sed.model;

/**
 * Told before and after a structured model changes, and when its dirty state changes.
 */
public interface IModelStateListener {
	public void modelAboutToBeChanged(StructuredModel model);

	public void modelChanged(StructuredModel model);

	public void modelDirtyStateChanged(StructuredModel model, boolean isDirty);
}
