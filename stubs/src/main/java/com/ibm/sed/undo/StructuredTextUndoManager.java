// Stand-in for the host's undo manager of a structured model.
package com.ibm.sed.undo;

/**
 * Groups the changes made between beginRecording and endRecording under a label; the stand-in
 * keeps no undo history, so it only remembers the label of the open recording.
 */
public class StructuredTextUndoManager {
	private String label;

	public void beginRecording(Object requester, String value) {
		label = value;
	}

	public void endRecording(Object requester) {
		label = null;
	}

	/**
	 * The label of the recording under way, or null.
	 */
	public String getRecordingLabel() {
		return label;
	}
}
