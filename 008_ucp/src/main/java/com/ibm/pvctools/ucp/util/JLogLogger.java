package com.ibm.pvctools.ucp.util;

import com.ibm.logging.AnyMaskFilter;
import com.ibm.logging.ConsoleHandler;
import com.ibm.logging.DailyFileHandler;
import com.ibm.logging.FileHandler;
import com.ibm.logging.Gate;
import com.ibm.logging.Logger;
import com.ibm.logging.LoggerCfg;
import com.ibm.logging.MultiFileHandler;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * JLogLogger is Logger interface implemented by IBM JLog.
 * 
 * 
 */
public class JLogLogger implements ILogger {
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

    // available log properties
    /** enable */
    private static final String LOG_ENABLE = "enable";

    /** level */
    private static final String LOG_LEVEL = "level";

    /** filename */
    private static final String LOG_FILENAME = "file";

    /** console */
    private static final String LOG_CONSOLE = "console";

    /** handler */
    private static final String LOG_HANDLER = "handler";

    /** size */
    private static final String LOG_SIZE = "size";

    /** number */
    private static final String LOG_NUMBER = "number";

    /** format */
    private static final String LOG_FORMAT = "format";

    /**
     * Only "false", in any case, disables; null or any other text counts as enabled.
     */
    private static boolean isEnabled(String s) {
        if ((s != null) && s.equalsIgnoreCase("false")) {
            return false;
        } else {
            return true;
        }
    }

    // level values: 1 info, 2 warning, 4 error, 8 fatal, 0x100000 debug
    private static long getLevel(String s) {
        // A missing or unrecognised level, "INFO" included, gives 1.
        long lev = 1L;

        if (s != null) {
            if (s.equalsIgnoreCase("DEBUG")) {
                // Debug is a separate high bit, outside the value 15 formed by the four ordinary
                // levels.
                lev = 1048576L;
            } else if (s.equalsIgnoreCase("WARNING")) {
                lev = 2L;
            } else if (s.equalsIgnoreCase("ERROR")) {
                lev = 4L;
            } else if (s.equalsIgnoreCase("FATAL")) {
                lev = 8L;
            }
        }

        return lev;
    }

    /** logger */
    private Logger logger = null;

    /** initialized */
    private boolean initialized = false;

    /**
     * JLogLogger
     */
    public JLogLogger() {
        logger = new Logger();
        ((LoggerCfg) logger).setSynchronous(true);
    }

    /**
     * Initialize the log.
     * 
     * @param parameter
     * @throws Exception
     */
    public void init(HashMap parameter) throws Exception {
        // Only the first successful init applies; later calls are ignored, whatever parameters
        // they pass.
        if (initialized) {
            return;
        }

        String s;
        boolean isLogOn = isEnabled((String) parameter.get(LOG_ENABLE));
        long logLevel = getLevel((String) parameter.get(LOG_LEVEL));
        boolean isConsoleOn = isEnabled((String) parameter.get(LOG_CONSOLE));
        s = (String) parameter.get(LOG_FILENAME);
        // A missing or empty value falls back to "ucp.log"; the handler below falls back the same
        // way.
        String logfile = ((s != null) && !(s.equals(""))) ? s : "ucp.log";
        s = (String) parameter.get(LOG_HANDLER);
        String loghandler = ((s != null) && !(s.equals(""))) ? s
                : "com.ibm.logging.MultiFileHandler";

        // the mask lets through the chosen level and all more severe ones
        long logmask = 15L;

        // Mask examples: info 15 = 1|2|4|8, debug 0x10000F, warning 14 = 2|4|8, error 12 = 4|8,
        // fatal 8.
        if (logLevel == 1048576L) {
            logmask |= 0x100000L;
        } else if (logLevel == 2L) {
            logmask = 14L;
        } else if (logLevel == 4L) {
            logmask = 12L;
        } else if (logLevel == 8L) {
            logmask = 8L;
        }

        AnyMaskFilter filter = new AnyMaskFilter();
        filter.setMaskValue(logmask);
        ((Gate) logger).addFilter(filter);

        // Any class with a public no-arg constructor can be named, but it must be a FileHandler or
        // the cast fails. Any failure here leaves initialized false.
        FileHandler fh = (FileHandler) (Class.forName(loghandler).newInstance());
        fh.setFileName(logfile);
        if (fh instanceof MultiFileHandler) {
            s = (String) parameter.get(LOG_SIZE);
            // Size defaults to 512 and file count to 10 when absent; a non-numeric value throws
            // NumberFormatException out of init.
            int size = 512;
            if (s != null) {
                size = Integer.parseInt(s);
            }
            ((MultiFileHandler) fh).setMaxFileSize(size);

            s = (String) parameter.get(LOG_NUMBER);
            int num = 10;
            if (s != null) {
                num = Integer.parseInt(s);
            }
            ((MultiFileHandler) fh).setMaxFiles(num);
        }

        // Not an else-if, so a handler matching both types gets both sets of settings.
        if (fh instanceof DailyFileHandler) {
            SimpleDateFormat dateFormat = null;
            String format = (String) parameter.get(LOG_FORMAT);
            if (format != null) {
                // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException out of
                // init.
                dateFormat = new SimpleDateFormat(format);
            }
            // if we still don't have a dateFormat, default it.
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }

            ((DailyFileHandler) fh).setDateFormat(dateFormat);
        }

        ((LoggerCfg) logger).addHandler(fh);

        // The console is added alongside the file handler, never in its place.
        if (isConsoleOn) {
            ((LoggerCfg) logger).addHandler(new ConsoleHandler());
        }
        ((Gate) logger).isLogging = isLogOn;
        // The file handler is attached even when logging is disabled.
        initialized = true;
    }

    /**
     * Exit the log.
     */
    public void exit() {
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
        // The level passed must be one of the values getLevel uses, or the mask filter rejects it.
        logger.text(8L, obj, method, msg);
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
        // The stack trace is appended straight after msg with no separator.
        logger.text(8L, obj, method, msg
                + BufferedLogger.getStackTrace(t));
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
        logger.text(4L, obj, method, msg);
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
        logger.text(4L, obj, method, msg
                + BufferedLogger.getStackTrace(t));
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
        logger.text(2L, obj, method, msg);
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
        logger.text(2L, obj, method, msg
                + BufferedLogger.getStackTrace(t));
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
        logger.text(1L, obj, method, msg);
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
        logger.text(1L, obj, method, msg
                + BufferedLogger.getStackTrace(t));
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
        logger.text(1048576L, obj, method, msg);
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
        logger.text(1048576L, obj, method, msg
                + BufferedLogger.getStackTrace(t));
    }

}
