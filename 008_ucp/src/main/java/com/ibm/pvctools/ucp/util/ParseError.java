package com.ibm.pvctools.ucp.util;

import java.util.Enumeration;

/**
 * Instances of this class represent an "error" in a profile document.
 * Supported levels are
 * <ul>
 * <li>INFO (information)</li>
 * <li>WARNING (severity: acceptable)</li>
 * <li>FIX (severity: acceptable but something had to be fix (locally)</li>
 * <li>ERROR (severity: not acceptable/fixable</li>
 * </ul>
 * In addition, two different error types can be identified:
 * <ul>
 * <li>SYNTAX (syntactic error)</li>
 * <li>SEMANTIC (semantic error)</li>
 * </ul>
 *
 */
public class ParseError implements Comparable
{

    private static final String copyright = "/***********************************************************************\n * Vendor Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Sample Vendor Ltd, 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";

    // Error/message levels
    /** unknown level (e.g. as returned by ParseErrorBag.getLevel() */
    public static final int UNKNOWN = -1;
    /** level INFO */
    public static final int INFO = 0;
    /** level WARNING */
    public static final int WARNING = 1;
    /** level FIX */
    public static final int FIX = 2;
    /** level ERROR */
    public static final int ERROR = 3;

    // Error/message types
    /** type SYNTAX (syntactic error) */
    public static final int SYNTAX = 0;
    /** type SEMANTIC (semantic error) */
    public static final int SEMANTIC = 1;

    /** the message text */
    String msg = null;
    /** the message level */
    int level = INFO;
    /** the error type */
    int type = SYNTAX;
    /** the line number */
    int line = 0;
    /** the column number */
    int column = 0;

    /**
     * optional instance of ParseErrorBag holding errors from nested parsing
     * (only defined if this instance represents an error that occurred
     * during transclusion of nested element/docs
     */
    ParseErrorBag nestedErrors = null;

    /**
     * Constructor
     * @param msg the message text
     * @param level the message level
     * @param type the message type
     * @param line the line number
     * @param col the column number
     */
    ParseError(String msg, int level, int type, int line, int column)
    {
        super();
        // A null text is stored as an empty string, so getText never returns null and getMessage
        // never shows null text.
        this.msg = (msg == null) ? "" : msg;
        this.level = level;
        this.type = type;
        this.line = line;
        this.column = column;
        this.nestedErrors = null;
    }


    /**
     * Constructor
     * @param msg the message text
     * @param level the message level
     * @param type the message type
     * @param line the line number
     * @param col the column number
     * @param nestedErrors the parse error bag holding the nested errors.
     */
    ParseError(String msg, int level, int type, int line, int column, ParseErrorBag nestedErrors)
    {
        this(msg,level,type,line,column);
        // This is set after the delegating call, which clears nestedErrors. A null bag here means
        // the error has no nested errors.
        this.nestedErrors = nestedErrors;
    }


    /** returns true if this message has INFO level, false otherwise */
    public boolean isInfo()
    {
        if(level == INFO){ return true; }else{ return false; }
    }

    /** returns true if this message has WARNING level, false otherwise */
    public boolean isWarning()
    {
        if(level == WARNING){ return true; }else{ return false; }
    }

    /** returns true if this message has FIX level, false otherwise */
    public boolean isFix()
    {
        if(level == FIX){ return true; }else{ return false; }
    }

    /** returns true if this message has ERROR level, false otherwise */
    public boolean isError()
    {
        if(level == ERROR){ return true; }else{ return false; }
    }

    /**
     * Returns the message level
     * @return int, one out of
     * <ul>
     * <li>INFO</li>
     * <li>WARNING</li>
     * <li>FIX</li>
     * <li>ERROR</li>
     * </ul>
     */
    public int getLevel()
    {
        return level;
    }

    /**
     * Returns the message level as a string
     * @return String, one out of
     * <ul>
     * <li>INFO</li>
     * <li>WARNING</li>
     * <li>FIX</li>
     * <li>ERROR</li>
     * <li>UNKNOWN</li>
     * </ul>
     *
     */
    public String getLevelAsString()
    {
        // Any level outside INFO..ERROR, including UNKNOWN (-1), keeps the text UNKNOWN.
        String result= "UNKNOWN";
        switch(level) {
            case INFO: result = "INFO"; break;
            case WARNING: result = "WARNING"; break;
            case FIX: result = "FIX"; break;
            case ERROR: result = "ERROR"; break;
        }
        return result;
    }

    /**
     * Returns the message type
     * @return int, one out of
     * <ul>
     * <li>UNKNOWN</li>
     * <li>SYNTAX</li>
     * <li>SEMANTIC</li>
     * </ul>
     */
    public int getType()
    {
        return type;
    }

    /**
     * Returns the message type as a string value
     * @return String, one out of
     * <ul>
     * <li>unknown</li>
     * <li>syntax</li>
     * <li>semantic</li>
     * </ul>
     *
     */
    public String getTypeAsString()
    {
        // Type values other than SYNTAX and SEMANTIC keep the text unknown.
        String result="unknown";
        switch(type) {
            case SYNTAX: result = "syntax"; break;
            case SEMANTIC: result = "semantic"; break;
        }
        return result;
    }

    /** Returns the message text (including the line number) */
    public String getMessage()
    {
        // Builds, for example, "ERROR (syntax) near line 12: missing attribute" for level ERROR,
        // type SYNTAX and line 12.
        StringBuffer sb = new StringBuffer();
        sb.append(getLevelAsString());
        // Only the value UNKNOWN (-1) drops the parenthesized type. Any other unrecognized type
        // still prints "(unknown)".
        if(type != UNKNOWN){ sb.append(" (").append(getTypeAsString()).append(")"); }
        sb.append(" near line ");
        // A negative line prints as <unknown>. Line 0 is printed as 0.
        if(line < 0 ){
            sb.append("<unknown>");
        }else{
            sb.append(line);
        }
        sb.append(": ").append(msg);
        return sb.toString();
    }

    /** Returns the message text */
    public String getText()
    {
        return msg;
    }

    /** Returns the line number */
    public int getLine()
    {
        return line;
    }


    /**
     * Returns the nested ParseErrors (if any).
     * @param sorted boolean, if true, messages are sorted (sort algo: line, level)
     * @return Enumeration of errors (may be null)
     */
    public Enumeration getNestedErrors(boolean sorted)
    {
        // Returns null rather than an empty enumeration when there are no nested errors, so
        // callers must check for null.
        return (nestedErrors != null) ? nestedErrors.getErrors(sorted) : null;
    }

    /**
     * get nested errors source, e.g. "profile link / profile cache"
     */
    public String getNestedErrorsSource()
    {
        // Without nested errors the source reads <unknown>.
        return (nestedErrors != null) ? nestedErrors.getSource() : "<unknown>";
    }

    //----- Comparable methods (for sorting: line ascending, then level descending)

    public int compareTo(Object o) {
        // Anything other than a ParseError throws ClassCastException.
        ParseError e = (ParseError)o;
        // Orders by line ascending, and on equal lines the higher level comes first. ERROR (3)
        // against INFO (0) on one line gives 0 - 3 = -3, so the ERROR sorts first.
        int delta = getLine() - e.getLine();
        if( delta != 0 ) return delta;
        return e.getLevel() - getLevel();
    }
}
