package com.ibm.pvctools.wpsdebug.v5;

import com.ibm.etools.logging.util.AbstractMessageLogger;
import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;

import java.util.Date;

/**
 * A class contains global static "logging" methods.
 * It supports various level of logging output
 */

public class Logger
{
	private final static String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$

	/**
	 * Log level - error message
	 */
	public final static int ERROR = 0;

	/**
	 * Log level - information message
	 */
	public final static int INFO = 1;

	/**
	 * Log level - warning message
	 */
	public final static int WARNING = 2;

	/**
	 * This is set only by getLogger. While it is null, every print call drops its text.
	 */
	private static MsgLogger logger;
	private static boolean isLog = true;
	private static boolean isDetailedLog = true;

	/**
	 * This must run after WPSDebugPluginV5 has been constructed, because getLogger calls
	 * getInstance(). If it runs earlier, the failure goes to standard output and logging stays
	 * off.
	 */
	public static void initLogFile(){
		getLogger();
	}
	public static void closeLogFile(){
	}

	// Maps this class's log levels to the message levels of the logging utility
	private static int convertToLoggingUtilLevel(int level){
		// ERROR maps to 6, WARNING to 5 and INFO to 0. Any unknown level also maps to 0, the same
		// as INFO.
		int result = 0;
		switch (level){
			case ERROR:
				result = 6;
				break;
			case INFO:
				result = 0;
				break;
			case WARNING:
				result = 5;
				break;
		}
		return result;
	}

	/**
	 * The first logger obtained is cached. If obtaining it fails, logger stays null and the next
	 * call tries again.
	 */
	private static MsgLogger getLogger(){
		if (logger==null){
			try{
				logger = WPSDebugPluginV5.getInstance().getMsgLogger();
			}catch(Exception e){
				System.out.println(WPSDebugPlugin.getResourceStr("E-CannotCreateLogFile") + e.toString()); //$NON-NLS-1$
			}
		}
		return logger;
	}
	/**
	 * Indicates whether a detailed log has been requested.
	 * @return <code>true</code> if a detailed log has been requested.
	 */
	public static boolean isDetailedLog() {
		return isDetailedLog;
	}

	/**
	 * Indicates whether log has been requested.
	 * @return <code>true</code> if log has been requested.
	 */
	public static boolean isLog() {
		return isLog;
	}

	/**
	 * Prints the <code>text</code> to the log file with the logging flag and the timestamp.
	 * @param level the logging level
	 * @param text the string to be printed.
	 */
	public static void print(int level, String text) {
		// Nothing is written until initLogFile has obtained a logger. Each record is laid out as
		// "<level number> <date> <text>", so an ERROR record starts with "0".
		if (logger!=null){
			text = level + " " + new Date() + " " + text; //$NON-NLS-1$ //$NON-NLS-2$
			((AbstractMessageLogger)logger).write(convertToLoggingUtilLevel(level), text);
		}
	}

	/**
	 * Prints the <code>text</code> to the log file with the logging flag and the timestamp
	 * followed by the line separator.
	 * @param level the logging level
	 * @param clazz the class causes this method to be called
	 * @param method the name of the method causes this method to be called
	 */
	public static void println(int level, Class clazz, String method) {
		// The class name and the method are written as two separate records, each with its own
		// level prefix and timestamp. A null method is written as "null".
		if (clazz != null) {
			print(level, clazz.getName() + ": "); //$NON-NLS-1$
		}
		println(level, method);
	}

	/**
	 * Prints the <code>text</code> to the log file with the logging flag and the timestamp
	 * followed by the line separator.
	 * @param level the logging level
	 * @param clazz the class causes this method to be called
	 * @param method the name of the method causes this method to be called
	 * @param text the string to be printed followed by the line separator.
	 */
	public static void println(int level, Class clazz, String method, String text) {
		// This builds "Class.method: text" and leaves out any null part. For example, clazz Foo,
		// method run and text null give "Foo.run: ".
		StringBuffer buf = new StringBuffer();
		if (clazz != null) {
			buf.append(clazz.getName());
		}
		if (method != null) {
			buf.append('.').append(method).append(": "); //$NON-NLS-1$
		}
		if (text != null) {
			buf.append(text);
		}

		println(level, buf.toString());
	}

	/**
	 * Prints the <code>text</code> to the log file with the logging flag and the timestamp
	 * followed by the line separator and the stack trace of the exception.
	 * @param level the logging level
	 * @param clazz the class causes this method to be called
	 * @param method the name of the method causes this method to be called
	 * @param text the string to be printed followed by the line separator and the stack trace.
	 * @param exc the exception contains the stack trace to be printed.
	 */
	public static void println(int level, Class clazz, String method, String text, Throwable exc) {
		StringBuffer buf = new StringBuffer();
		if (clazz != null) {
			buf.append(clazz.getName());
		}
		if (method != null) {
			buf.append('.').append(method).append(": "); //$NON-NLS-1$
		}
		if (text != null) {
			buf.append(text);
		}

		println(level, buf.toString());
		// The stack trace is a separate write after the message line. It is skipped while there is
		// no logger.
		if (exc != null && logger != null) {
			((AbstractMessageLogger)logger).write(convertToLoggingUtilLevel(level), exc);
		}
	}

	/**
	 * Prints the <code>text</code> to the log file with the logging flag and the timestamp
	 * followed by the line separator.
	 * @param level the logging level
	 * @param obj the object causes this method to be called
	 * @param method the name of the method causes this method to be called
	 */
	public static void println(int level, Object obj, String method) {
		if (obj != null) {
			print(level, obj.getClass().getName() + ": "); //$NON-NLS-1$
		}
		println(level, method);
	}

	/**
	 * Prints the <code>text</code> to the log file with the logging flag and the timestamp
	 * followed by the line separator.
	 * @param level the logging level
	 * @param obj the object causes this method to be called
	 * @param method the name of the method causes this method to be called
	 * @param text the string to be printed followed by the line separator.
	 */
	public static void println(int level, Object obj, String method, String text) {
		// The runtime class of obj is used. A variable whose static type is Object but which holds
		// a Class selects this overload, so it logs "java.lang.Class".
		StringBuffer buf = new StringBuffer();
		if (obj != null) {
			buf.append(obj.getClass().getName());
		}
		if (method != null) {
			buf.append('.').append(method).append(": "); //$NON-NLS-1$
		}
		if (text != null) {
			buf.append(text);
		}

		println(level, buf.toString());
	}

	/**
	 * Prints the <code>text</code> to the log file with the logging flag and the timestamp
	 * followed by the line separator and the stack trace of the exception.
	 * @param level the logging level
	 * @param obj the object causes this method to be called
	 * @param method the name of the method causes this method to be called
	 * @param text the string to be printed followed by the line separator and the stack trace.
	 * @param exc the exception contains the stack trace to be printed.
	 */
	public static void println(int level, Object obj, String method, String text, Throwable exc) {
		StringBuffer buf = new StringBuffer();
		if (obj != null) {
			buf.append(obj.getClass().getName());
		}
		if (method != null) {
			buf.append('.').append(method).append(": "); //$NON-NLS-1$
		}
		if (text != null) {
			buf.append(text);
		}

		println(level, buf.toString());
		if (exc != null && logger != null) {
			((AbstractMessageLogger)logger).write(convertToLoggingUtilLevel(level), exc);
		}
	}

	/**
	 * Prints the <code>text</code> to the log file with the logging flag and the timestamp
	 * followed by the line separator.
	 * @param level the logging level
	 * @param text the string to be printed followed by the line separator.
	 */
	public static void println(int level, String text) {
		// Every println overload ends here, so every record gets the platform line separator.
		print(level, text + LINE_SEPARATOR);
	}
}
