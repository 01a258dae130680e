// Stand-in for the host's process that only shows a stream in the console (a remote server's output).
package com.ibm.etools.websphere.tools.internal.servers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A process whose output is the given stream; it ends when told it has exited.
 */
public class StreamProcess extends Process {
	private final Object model;
	private final InputStream in;
	private final InputStream err;
	private final OutputStream out;
	private boolean exited;

	public StreamProcess(Object model, InputStream in, InputStream err, OutputStream out) {
		this.model = model;
		this.in = in;
		this.err = (err != null) ? err : new ByteArrayInputStream(new byte[0]);
		this.out = (out != null) ? out : new ByteArrayOutputStream();
	}

	public synchronized void setIsExited(boolean exited) {
		this.exited = exited;
		notifyAll();
	}

	public synchronized boolean isAlive() {
		return !exited;
	}

	public OutputStream getOutputStream() {
		return out;
	}

	public InputStream getInputStream() {
		return in;
	}

	public InputStream getErrorStream() {
		return err;
	}

	public synchronized int waitFor() throws InterruptedException {
		while (!exited)
			wait();
		return 0;
	}

	public synchronized int exitValue() {
		if (!exited)
			throw new IllegalThreadStateException();
		return 0;
	}

	public void destroy() {
		setIsExited(true);
	}
}
