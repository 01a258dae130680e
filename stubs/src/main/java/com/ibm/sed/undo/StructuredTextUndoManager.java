// Stand-in for the host's undo manager of a structured model.
package com.ibm.sed.undo;

/**
 * Groups the changes made between beginRecording and endRecording into one undo step; the
 * stand-in keeps no undo history, so both do nothing.
 */
public class StructuredTextUndoManager {
	public void beginRecording(Object requester, String label) {
	}

	public void endRecording(Object requester) {
	}
}
