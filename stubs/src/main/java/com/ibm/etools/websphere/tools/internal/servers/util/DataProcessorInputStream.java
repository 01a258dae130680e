// Stand-in for the host's stream of console text: text added to it is read from it.
package com.ibm.etools.websphere.tools.internal.servers.util;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A stream fed by addString; read() waits for text.
 */
public class DataProcessorInputStream extends InputStream implements DataListener {
	private final StringBuffer buffer = new StringBuffer();
	private byte[] bytes = new byte[0];
	private int position;
	private boolean closed;

	public synchronized void addString(String text) {
		buffer.append(text);
		notifyAll();
	}

	public synchronized int read() {
		while (position >= bytes.length) {
			if (buffer.length() > 0) {
				bytes = buffer.toString().getBytes(StandardCharsets.UTF_8);
				buffer.setLength(0);
				position = 0;
			} else if (closed) {
				return -1;
			} else {
				try {
					wait();
				} catch (InterruptedException e) {
					return -1;
				}
			}
		}
		return bytes[position++] & 0xff;
	}

	public synchronized int available() {
		return bytes.length - position + buffer.length();
	}

	public synchronized void close() {
		closed = true;
		notifyAll();
	}
}
