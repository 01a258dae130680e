/*
 * Static logging front end: initLogFile fetches the plugin's message logger once and caches it,
 * and the print and println overloads then format text and hand it to that logger. Each written
 * entry is prefixed with the numeric level and the current date, and the level is mapped to the
 * logging utility's own value. Until the cache is filled, output is dropped without error. The
 * println overloads build an optional "Class.method: " prefix and end in println(int, String),
 * which appends the line separator.
 */
package com.ibm.pvctools.wpsdebug.v4;

import com.ibm.etools.logging.util.AbstractMessageLogger;
import com.ibm.etools.logging.util.MsgLogger;

import java.util.Date;

public class Logger
{                   
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    
    public final static int ERROR = 0;
    public final static int INFO  = 1;
    public final static int WARNING = 2;
    
    /**
     * Filled by getLogger; print reads this field directly and never calls getLogger, so nothing
     * is written before initLogFile runs.
     */
    private static MsgLogger logger = null;
    /**
     * No code here changes either flag, so isLog() and isDetailedLog() always return true.
     */
    private static boolean isLog = true;
    private static boolean isDetailedLog = true;    
    
    public static void initLogFile()
    {   
        getLogger();
    }
        
    public static void closeLogFile()
    {    
    }    
    
    // Maps this class's levels onto the logging utility's level masks.
    private static int convertToLoggingUtilLevel( int infoLevel )
    {
        // ERROR maps to 4, INFO to 7, WARNING to 3; any other level keeps the default 7.
        int utilLevel = 7;
        switch (infoLevel)
        {
        case ERROR: 
            utilLevel = 4;
            break;
        case INFO: 
            utilLevel = 7;
            break;
        case WARNING: 
            utilLevel = 3;
            break;
        }
        return utilLevel;
    }

    private static MsgLogger getLogger()
    {
        if (logger==null)
        {
            // If the plugin instance is null or its logger cannot be made, the failure goes to
            // standard output, the field stays null and the next call tries again.
            try
            {
                logger = WPSDebugPlugin.getInstance().getMsgLogger();
            } catch (Exception e)
            {
                System.out.println( WPSDebugPlugin.getResourceStr("E-CannotCreateLogFile") + e.toString() ); 
            }
        }
        return logger;
    }
    
    public static boolean isDetailedLog()
    {
        return isDetailedLog;
    }
    
    public static boolean isLog()
    {
        return isLog;
    }    
    
    public static void print(int infoLevel, String msg)
    {
        if (logger!=null)
        {
            // For INFO and "x" this gives "1 " then the date text then " x"; the logger must be an
            // AbstractMessageLogger for the cast below.
            String buff = infoLevel + " " + new Date() + " " + msg;
            ((AbstractMessageLogger) logger).write(convertToLoggingUtilLevel(infoLevel), buff);
        }
    }
    
    public static void println(int infoLevel, Class objClass , String msg)
    {
        if (objClass!=null)
        {
            // The class name is its own write, so this call yields two entries, "Foo: " and then
            // the message with the separator, each with its own level and date.
            Logger.print(infoLevel, objClass.getName() + ": ");
        }
        Logger.println(infoLevel, msg);
    }
    
    public static void println(int infoLevel, Class objClass , String methodName, String msg)
    {
        StringBuffer buff = new StringBuffer();
        if (objClass!=null)
            buff.append(objClass.getName());
        // With methodName null no ": " is added, so the class name runs straight into the message.
        if (methodName!=null)
            buff.append(".").append(methodName).append(": ");
        if (msg!=null)
            buff.append(msg);
        Logger.println(infoLevel, buff.toString());        
    }

    public static void println(int infoLevel, Class objClass , String methodName, String msg, Throwable t)
    {
        StringBuffer buff = new StringBuffer();
        if (objClass!=null)
            buff.append(objClass.getName());
        if (methodName!=null)
            buff.append(".").append(methodName).append(": ");
        if (msg!=null)
            buff.append(msg);
        Logger.println(infoLevel, buff.toString());        
        // The throwable is logged as a separate entry after the message line, and only once the
        // logger is cached.
        if (t!=null && logger!=null) ((AbstractMessageLogger) logger).write(convertToLoggingUtilLevel(infoLevel), t);
    }
    
    public static void println(int infoLevel, Object obj , String msg)
    {
        if (obj!=null)
            Logger.print(infoLevel, obj.getClass().getName() + ": ");
        Logger.println(infoLevel, msg);        
    }
    
    public static void println(int infoLevel, Object obj , String methodName, String msg)
    {
        StringBuffer buff = new StringBuffer();
        if (obj!=null)
            buff.append(obj.getClass().getName());
        if (methodName!=null)
            buff.append(".").append(methodName).append(": ");
        if (msg!=null)
            buff.append(msg);
        Logger.println(infoLevel, buff.toString());        
    }
    
    public static void println(int infoLevel, Object obj , String methodName, String msg, Throwable t)
    {
        StringBuffer buff = new StringBuffer();
        if (obj!=null)
            buff.append(obj.getClass().getName());
        if (methodName!=null)
            buff.append(".").append(methodName).append(": ");
        if (msg!=null)
            buff.append(msg);
        Logger.println(infoLevel, buff.toString());        
        if (t!=null && logger!=null) ((AbstractMessageLogger) logger).write(convertToLoggingUtilLevel(infoLevel), t);
    }    
    
    public static void println(int infoLevel, String msg)
    {
        Logger.print(infoLevel, msg + LINE_SEPARATOR);
    }
}
