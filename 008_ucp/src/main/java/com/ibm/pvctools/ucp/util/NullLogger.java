package com.ibm.pvctools.ucp.util;

import java.util.HashMap;

/**
 * NullLogger is Logger interface without Logging.
 * 
 * 
 */
public class NullLogger implements ILogger {
    /** copyright */
    private static final String copyright = "/***********************************************************************\n"
            + " * Example Vendor Confidential OCO Source Material\n"
            + " * Product #5724-C94, #5724-B88,\n"
            + " * (C) COPYRIGHT Example Vendor Inc., 2002.\n"
            + " *\n"
            + " * The source code for this program is not published or otherwise divested\n"
            + " * of its trade secrets, irrespective of what has been deposited with the\n"
            + " * U. S. Copyright Office.\n"
            + " ***********************************************************************/\n";

    /**
     * Initialize the log.
     * 
     * @param parameter
     * @throws Exception
     */
    public void init(HashMap parameter) throws Exception {
    }

    /**
     * Exit the log.
     * 
     * @throws Exception
     */
    public void exit() throws Exception {
    }

    /**
     * Fatal error with message.
     * 
     * @param obj
     *            calling object
     * @param method
     *            calling method
     * @param msg
     *            message
     */
    public void fatal(Object obj, String method, String msg) {
    }

    /**
     * Fatal error with message and exception.
     * 
     * @param obj
     *            calling object
     * @param method
     *            calling method
     * @param msg
     *            message
     * @param t
     *            exception
     */
    public void fatal(Object obj, String method, String msg, Throwable t) {
    }

    /**
     * Error with message.
     * 
     * @param obj
     *            calling object
     * @param method
     *            calling method
     * @param msg
     *            message
     */
    public void error(Object obj, String method, String msg) {
    }

    /**
     * Error with message and exception.
     * 
     * @param obj
     *            calling object
     * @param method
     *            calling method
     * @param msg
     *            message
     * @param t
     *            exception
     */
    public void error(Object obj, String method, String msg, Throwable t) {
    }

    /**
     * Warning with message.
     * 
     * @param obj
     *            calling object
     * @param method
     *            calling method
     * @param msg
     *            message
     */
    public void warn(Object obj, String method, String msg) {
    }

    /**
     * Warning with message and exception.
     * 
     * @param obj
     *            calling object
     * @param method
     *            calling method
     * @param msg
     *            message
     * @param t
     *            exception
     */
    public void warn(Object obj, String method, String msg, Throwable t) {
    }

    /**
     * Information with message.
     * 
     * @param obj
     *            calling object
     * @param method
     *            calling method
     * @param msg
     *            message
     */
    public void info(Object obj, String method, String msg) {
    }

    /**
     * Information with message and exception.
     * 
     * @param obj
     *            calling object
     * @param method
     *            calling method
     * @param msg
     *            message
     * @param t
     *            exception
     */
    public void info(Object obj, String method, String msg, Throwable t) {
    }

    /**
     * Debug with message.
     * 
     * @param obj
     *            calling object
     * @param method
     *            calling method
     * @param msg
     *            message
     */
    public void debug(Object obj, String method, String msg) {
    }

    /**
     * Debug with message and exception.
     * 
     * @param obj
     *            calling object
     * @param method
     *            calling method
     * @param msg
     *            message
     * @param t
     *            exception
     */
    public void debug(Object obj, String method, String msg, Throwable t) {
    }

}
