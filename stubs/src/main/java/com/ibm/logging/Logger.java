// Stand-in for the JLog class com.ibm.logging.Logger: writes text messages to its handlers.
package com.ibm.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A logger of text messages, each with a level bit (1 info, 2 warning, 4 error, 8 fatal, ...).
 */
public class Logger extends LoggerCfg {

	/**
	 * Writes one line "time level source.method: text" to every handler when the gate lets the
	 * level through. The source is named by the class of the object, or by the text passed.
	 */
	public void text(long level, Object obj, String method, String text) {
		if (!passes(level)) {
			return;
		}
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " [" + level + "] "
				+ (obj instanceof String ? obj : obj.getClass().getName()) + "." + method + ": " + text;
		synchronized (this) {
			for (Handler handler : handlers) {
				handler.write(line);
			}
		}
	}
}
