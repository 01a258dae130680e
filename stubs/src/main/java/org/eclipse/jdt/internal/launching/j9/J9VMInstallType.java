// Stand-in for the J9 JRE type; the stand-in workbench has no J9 installs.
package org.eclipse.jdt.internal.launching.j9;

import org.eclipse.jdt.launching.IVMInstallType;

/**
 * The J9 JRE type.
 */
public abstract class J9VMInstallType implements IVMInstallType {
}
