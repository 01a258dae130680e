// Stand-in for the Eclipse 2.1 debug interface of the same name: finds the source of a stack frame.
package org.eclipse.debug.core.model;

/**
 * Where a launch looks for sources.
 */
public interface ISourceLocator {
}
