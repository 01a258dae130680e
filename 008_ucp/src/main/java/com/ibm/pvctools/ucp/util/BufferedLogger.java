package com.ibm.pvctools.ucp.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every log entry in memory as a formatted string instead of writing it out. All levels use
 * the same format, and nothing ever removes an entry, so the list grows for the logger's lifetime.
 */
public class BufferedLogger implements ILogger {
    private static final String copyright =
        "/***********************************************************************\n" +
        " * Northwind Confidential OCO Source Material\n" +
        " * Product #5724-C94, #5724-B88,\n" +
        " * (C) COPYRIGHT Northwind Ltd., 2002.\n" +
        " *\n" +
        " * The source code for this program is not published or otherwise divested\n" +
        " * of its trade secrets, irrespective of what has been deposited with the\n" +
        " * U. S. Copyright Office.\n" +
        " ***********************************************************************/\n";

    /**
     * Returns "" for a null throwable. Otherwise the text starts with ": " so it reads as a
     * continuation of the message it is appended to.
     */
    public static String getStackTrace(Throwable t) {
        if (t != null) {
            StringWriter sw = new StringWriter();
            sw.write(": ");
            t.printStackTrace(new PrintWriter(sw));
            return sw.toString();
        }

        return "";
    }

    private DateFormat dateFormat = null;
    private List buffer = null;

    /**
     * Default constructor
     */
    public BufferedLogger() {
        // SimpleDateFormat is not thread-safe. It is used only from doAppend, which runs only
        // inside synchronized methods. A single "S" leaves milliseconds unpadded, so 5 ms prints
        // as ".5" and 50 ms as ".50".
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.S");
        buffer = new LinkedList();
    }

    /**
     * Appends header and message.
     * @param obj the logging object
     * @param method the method name
     * @param msg the logging message
     * @return the buffer containing header followed by message
     */
    private StringBuffer doAppend(Object obj, String method, String msg) {
        // Entry layout is timestamp, tab, obj.toString(), tab, method, newline, two spaces,
        // message, newline. A null obj throws NullPointerException here.
        StringBuffer sb = new StringBuffer(dateFormat.format(new Date()));
        sb.append("\t").append(obj.toString()).append("\t").append(method).append("\n  ").append(msg).append("\n");
        return sb;
    }

    /**
     * Returns an unmodifiable list of messages.
     * @return unmodifiable list of messages.
     */
    public synchronized List getMessages() {
        // This is a live read-only view, not a copy, so entries logged later appear in it.
        // Iterating it while other threads log needs a lock on this logger.
        return Collections.unmodifiableList(buffer);
    }

    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #init(HashMap)
     */
    public void init(HashMap parameter) {}
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #exit()
     */
    public void exit() {}
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #fatal(Object,String, String)
     */
    public synchronized void fatal(Object obj, String method, String msg) {
        buffer.add(doAppend(obj, method, msg).toString());
    }
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #fatal(Object,String, String, Throwable)
     */
    public synchronized void fatal(Object obj, String method, String msg, Throwable t) {
        // When t is null, getStackTrace returns "" and nothing follows the message.
        buffer.add(doAppend(obj, method, msg).append(getStackTrace(t)).toString());
    }
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #error(Object,String, String)
     */
    public synchronized void error(Object obj, String method, String msg)
    {
        buffer.add(doAppend(obj, method, msg).toString());
    }
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #error(Object,String, String, Throwable)
     */
    public synchronized void error(Object obj, String method, String msg, Throwable t)
    {
        buffer.add(doAppend(obj, method, msg).append(getStackTrace(t)).toString());
    }
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #warn(Object,String, String)
     */
    public synchronized void warn(Object obj, String method, String msg)
    {
        buffer.add(doAppend(obj, method, msg).toString());
    }
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #warn(Object,String, String, Throwable)
     */
    public synchronized void warn(Object obj, String method, String msg, Throwable t)
    {
        buffer.add(doAppend(obj, method, msg).append(getStackTrace(t)).toString());
    }
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #info(Object,String, String)
     */
    public synchronized void info(Object obj, String method, String msg)
    {
        buffer.add(doAppend(obj, method, msg).toString());
    }
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #info(Object,String, String, Throwable)
     */
    public synchronized void info(Object obj, String method, String msg, Throwable t)
    {
        buffer.add(doAppend(obj, method, msg).append(getStackTrace(t)).toString());
    }
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #debug(Object,String, String)
     */
    public synchronized void debug(Object obj, String method, String msg)
    {
        buffer.add(doAppend(obj, method, msg).toString());
    }
    
    /**
     * @see com.ibm.pvctools.ucp.util.ILogger
     *   #debug(Object,String, String, Throwable)
     */
    public synchronized void debug(Object obj, String method, String msg, Throwable t)
    {
        buffer.add(doAppend(obj, method, msg).append(getStackTrace(t)).toString());
    }
}
