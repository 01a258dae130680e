// Stand-in for the host's validation reporter interface.
package com.ibm.etools.validation;

/**
 * Takes the messages of validators.
 */
public interface IReporter {
	public void addMessage(IValidator origin, IMessage message);

	public void removeAllMessages(IValidator origin);

	public void removeAllMessages(IValidator origin, Object object);
}
