// Stand-in for the host's base of J2EE operations that run without a UI.
package com.ibm.etools.j2ee.operations;

import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * A workspace operation.
 */
public abstract class HeadlessJ2EEOperation extends WorkspaceModifyOperation {
}
