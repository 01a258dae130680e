package com.ibm.pvctools.ucp.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * This logger writes every level to System.err in the same "obj.method: msg" form. No level is
 * filtered out.
 */
public class SystemErrLogger implements ILogger {
	private static final String copyright =
	"/***********************************************************************\n" +
	" * Vendor Confidential OCO Source Material\n" +
	" * Product #5724-C94, #5724-B88,\n" +
	" * (C) COPYRIGHT Sample Vendor Ltd, 2002.\n" +
	" *\n" +
	" * The source code for this program is not published or otherwise divested\n" +
	" * of its trade secrets, irrespective of what has been deposited with the\n" +
	" * U. S. Copyright Office.\n" +
	" ***********************************************************************/\n";

	/**
	 * Formats a throwable for appending after a message. The leading ": " yields "msg:
	 * java.io.IOException: ..." followed by the stack trace lines.
	 */
	public static String getStackTrace(Throwable t){
		if(t != null){
			StringWriter sw = new StringWriter();
			sw.write(": ");
			t.printStackTrace(new PrintWriter(sw));
			return sw.toString();
		}else{
			// A null throwable returns an empty string, so nothing is appended after the message.
			return "";
		}

	}


	/**
	 * Default constructor.
	 */
	public SystemErrLogger() {
		super();
	}

	/**
	 * The parameters are ignored because this logger needs no setup.
	 */
	public void init(HashMap parameper){
	}


	/**
	 * There is nothing to release, and System.err is left open.
	 */
	public void exit(){

	}

  /**
   * Log fatal error.
   * @param obj object logging the error
   * @param method method where error occurred
   * @param msg message
   */
	public void fatal(Object obj, String method, String msg){
		// obj is appended through its string form, so a null obj prints as null before the method
		// name.
		System.err.println(new StringBuffer().append(obj).append(".").append(method).append(": ").append(msg).toString());
	}

  /**
   * Log fatal error.
   * @param obj object logging the error
   * @param method method where error occurred
   * @param msg message
   * @param t exception
   */
	public void fatal(Object obj, String method, String msg, Throwable t){
		System.err.println(new StringBuffer().append(obj).append(".").append(method).append(": ").append(msg).append(getStackTrace(t)).toString());
	}


  /**
   * Log error.
   * @param obj object logging the error
   * @param method method where error occurred
   * @param msg message
   */
	public void error(Object obj, String method, String msg){
		System.err.println(new StringBuffer().append(obj).append(".").append(method).append(": ").append(msg).toString());
	}

  /**
   * Log error.
   * @param obj object logging the error
   * @param method method where error occurred
   * @param msg message
   * @param t exception
   */
	public void error(Object obj, String method, String msg, Throwable t){
		System.err.println(new StringBuffer().append(obj).append(".").append(method).append(": ").append(msg).append(getStackTrace(t)).toString());
	}


  /**
   * Log warning message.
   * @param obj object logging the warning
   * @param method method where warning occurred
   * @param msg message
   */
	public void warn(Object obj, String method, String msg){
		System.err.println(new StringBuffer().append(obj).append(".").append(method).append(": ").append(msg).toString());
	}

  /**
   * Log warning message.
   * @param obj object logging the warning
   * @param method method where warning occurred
   * @param msg message
   * @param t exception
   */
	public void warn(Object obj, String method, String msg, Throwable t){
		System.err.println(new StringBuffer().append(obj).append(".").append(method).append(": ").append(msg).append(getStackTrace(t)).toString());
	}


  /**
   * Log information message.
   * @param obj object logging the information
   * @param method method where information occurred
   * @param msg message
   */
	public void info(Object obj, String method, String msg){
		System.err.println(new StringBuffer().append(obj).append(".").append(method).append(": ").append(msg).toString());
	}

  /**
   * Log information message.
   * @param obj object logging the information
   * @param method method where information occurred
   * @param msg message
   * @param t exception
   */
	public void info(Object obj, String method, String msg, Throwable t){
		System.err.println(new StringBuffer().append(obj).append(".").append(method).append(": ").append(msg).append(getStackTrace(t)).toString());
	}


  /**
   * Log debugging message.
   * @param obj object logging the debug message
   * @param method method where debugging message occurred
   * @param msg message
   */
	public void debug(Object obj, String method, String msg){
		System.err.println(new StringBuffer().append(obj).append(".").append(method).append(": ").append(msg).toString());
	}

  /**
   * Log debugging message.
   * @param obj object logging the debugging
   * @param method method where debug message occurred
   * @param msg message
   * @param t exception
   */
	public void debug(Object obj, String method, String msg, Throwable t){
		System.err.println(new StringBuffer().append(obj).append(".").append(method).append(": ").append(msg).append(getStackTrace(t)).toString());
	}

}
