/*
 * Writes log records to the plugin's MsgLogger, prefixed with this class's numeric level and the
 * current date. Messages are dropped silently until initLogFile, or a successful getLogger call,
 * has set the logger. Exceptions are written as separate records.
 */
package com.ibm.pvctools.deviceemulator;

import com.ibm.etools.logging.util.MsgLogger;

import java.util.Date;

public class Logger {
	/**
	 * These are this class's own level codes. convertToLoggingUtilLevel maps them before they are
	 * written.
	 */
	public static final int ERROR = 0, INFO = 1, WARNING = 2;
	/**
	 * These flags are only read through the accessors and are never changed here.
	 */
	private static boolean isLog = true, isDetailedLog = true;

	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static MsgLogger logger;
	/**
	 * Close Log file.
	 */
	public static void closeLogFile() {}
	/**
	 * Map this class's level to the logging util level.
	 */
	private static int convertToLoggingUtilLevel(int level) {
		// WARNING maps to 5 and ERROR to 6. INFO and any unknown level map to 0.
		int newLevel = 0;
		switch (level) {
			case WARNING :
				newLevel = 5;
				break;
			case INFO :
				newLevel = 0;
				break;
			case ERROR :
				newLevel = 6;
				break;
		}
		return newLevel;
	}

	private static MsgLogger getLogger() {
		// On failure the field stays null, so the lookup is retried on the next call.
		if (logger == null) {
			try {
				logger = DeviceEmulatorPlugin.getInstance().getMsgLogger();
			} catch (Exception e) {
				System.out.println(DeviceEmulatorPlugin.getResourceStr("E-CannotCreateLogFile") + e.toString());
			}
		}
		return logger;
	}
	/**
	 * Init LogFile
	 */
	public static void initLogFile() {
		getLogger();
	}

	public static boolean isDetailedLog() {
		return isDetailedLog;
	}

	public static boolean isLog() {
		return isLog;
	}

	public static void print(int level, String s) {
		// print never calls getLogger, so output is lost while the logger is unset.
		if (logger != null) {
			// For example, an INFO message gives "1 <date> message".
			String logString = level + " " + new Date() + " " + s;
			logger.write(convertToLoggingUtilLevel(level), logString);
		}
	}

	public static void println(int level, Class c, String s) {
		// The class name and the message go out as two separate records.
		if (c != null)
			print(level, c.getName() + ": ");
		println(level, s);
	}

	public static void println(int level, Class c, String method, String s) {
		StringBuffer sb = new StringBuffer();
		if (c != null)
			sb.append(c.getName());
		if (method != null)
			sb.append(".").append(method).append(": ");
		if (s != null)
			sb.append(s);
		println(level, sb.toString());
	}

	public static void println(int level, Class c, String method, String s, Throwable exception) {
		StringBuffer sb = new StringBuffer();
		if (c != null)
			sb.append(c.getName());
		if (method != null)
			sb.append(".").append(method).append(": ");
		if (s != null)
			sb.append(s);
		println(level, sb.toString());
		// The exception is written as its own record after the text line, and only if a logger
		// exists.
		if (exception != null) {
			if (logger != null) {
				logger.write(convertToLoggingUtilLevel(level), exception);
			}
		}
	}

	public static void println(int level, Object o, String s) {
		if (o != null)
			print(level, o.getClass().getName() + ": ");
		println(level, s);
	}

	public static void println(int level, Object o, String method, String s) {
		StringBuffer sb = new StringBuffer();
		if (o != null)
			sb.append(o.getClass().getName());
		if (method != null)
			sb.append(".").append(method).append(": ");
		if (s != null)
			sb.append(s);
		println(level, sb.toString());
	}
	public static void println(int level, Object o, String method, String s, Throwable exception) {
		StringBuffer sb = new StringBuffer();
		if (o != null)
			sb.append(o.getClass().getName());
		if (method != null)
			sb.append(".").append(method).append(": ");
		if (s != null)
			sb.append(s);
		println(level, sb.toString());
		if (exception != null) {
			if (logger != null) {
				logger.write(convertToLoggingUtilLevel(level), exception);
			}
		}
	}

	public static void println(int level, String s) {
		print(level, s + LINE_SEPARATOR);
	}
}
