package com.ibm.pvctools.ucp.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * vector of errors collected in a bag, sorted by severity
 */
class ParseErrorBag
{
    private static final String copyright = "/***********************************************************************\n * Vendor Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Sample Vendor Ltd, 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";

    /** the error source */
    private String source = null;

    /** infos bag */
    private Vector infosBag = null;

    /** warnings bag */
    private Vector warningsBag = null;

    /** fix errors bag */
    private Vector fixBag = null;

    /** errors bag */
    private Vector errorsBag = null;

    /**
     * construct empty instance
     */
    ParseErrorBag()
    {
        super();

        // All bags and the source start non-null, so the count and level methods also work on a
        // bag that holds no errors.
        source = "";
        infosBag = new Vector();
        warningsBag = new Vector();
        fixBag = new Vector();
        errorsBag = new Vector();
    }

    void setSource(String name)
    {
        // A null name is stored as an empty string.
        source = (name != null) ? name : "";
    }

    /**
     * Add parse error
     * @param msg error message
     * @param level severity
     * @param type error type (SYNTAX, SEMANTIC)
     * @param node dom node (must not be null)
     */
    void add(String msg, int level, int type, Node node)
    {
        add(msg,level,type,node,null);
    }

    /**
     * Add parse error
     * @param msg error message
     * @param level severity
     * @param type error type (SYNTAX, SEMANTIC)
     * @param node dom node (must not be null)
     * @param nestedErrors parseErrorbag instance for nested errors
     */
    void add(String msg, int level, int type, Node node, ParseErrorBag nestedErrors)
    {
        // Line and column are read from the node at the time the error is recorded.
        ParseError error = new ParseError(msg,level,type,LCDOMParser.getLine(node),
                LCDOMParser.getColumn(node),nestedErrors);

        // A level outside INFO..ERROR matches no case, so the error is dropped and counted
        // nowhere.
        switch (level) {
            case ParseError.INFO: infosBag.add(error); break;
            case ParseError.WARNING: warningsBag.add(error); break;
            case ParseError.FIX: fixBag.add(error); break;
            case ParseError.ERROR: errorsBag.add(error); break;
        }
    }

    /**
     * Return source
     * @return source which might be a URL string or something similar
     * such as an anchor (e.g. "profile link / profile cache") where
     * the error had been detected
     */
    public String getSource(){
        return (source != null) ? source : "<unknown>";
    }

    /**
     * Return error object enumeration
     * @param sorted if true sort by line number in ascending order (within order of severity), otherwise all errors go first
     * @return enumeration
     */
    public Enumeration getErrors(boolean sorted){
        Vector all = new Vector();
        // In unsorted mode each bag is sorted by line on its own. The bags are then joined from
        // most to least severe, so all errors precede fixes, warnings and infos.
        if(!sorted){
            Collections.sort(infosBag);
            Collections.sort(warningsBag);
            Collections.sort(fixBag);
            Collections.sort(errorsBag);
        }
        all.addAll(errorsBag);
        all.addAll(fixBag);
        all.addAll(warningsBag);
        all.addAll(infosBag);
        // In sorted mode the joined list is re-sorted across levels by line ascending, then level
        // descending, as defined by ParseError.compareTo.
        if(sorted){ Collections.sort(all); }
        return all.elements();
    }

    /**
     * Return error messages
     * @param prefix prefix each message with this string
     * @param nested if true append nested errors
     * @return enumeration
     */
    public Enumeration getMessages(String prefix, boolean nested)
    {
        Vector all = new Vector();

        // Messages follow the unsorted order, which is grouped by severity.
        Enumeration e = getErrors(false);
        while(e.hasMoreElements())
        {
            ParseError error = (ParseError)e.nextElement();
            StringBuffer sb = new StringBuffer((prefix == null) ? "" : prefix);
            sb.append(error.getMessage());
            // Only one level of nesting is expanded. Nested errors' own nested bags are not
            // printed.
            if(nested && error.nestedErrors != null)
            {
                sb.append(new StringBuffer("\n\tNested errors with origin: '").append(
                    error.nestedErrors.getSource()).append("'\n").toString());
                Enumeration ne = error.nestedErrors.getErrors(false);
                while(ne.hasMoreElements())
                {
                    ParseError nestedError = (ParseError)ne.nextElement();
                    // Each nested message gets the prefix plus a tab and ends with a newline. For
                    // example, the prefix "> " gives "> \tWARNING (semantic) near line 3: ...".
                    sb.append((prefix == null) ? "" : prefix).append("\t").append(nestedError.getMessage()).append("\n");
                }
            }
            all.add(sb.toString());
        }
        return all.elements();
    }

    /**
     * Number of informational messages
     * @return number of informational messages
     */
    int getInfoCount(){ return infosBag.size(); }

    /**
     * Number of warning messages
     * @return number of warning messages
     */
    int getWarningCount(){ return warningsBag.size(); }

    /**
     * Number of fixes
     * @return number of fixes
     */
    int getFixCount(){ return fixBag.size(); }

    /**
     * Number of errors
     * @return number of errors
     */
    int getErrorCount(){ return errorsBag.size(); }

    /**
     * Return the error level as string
     * @return String, One out of
     * <ul>
     * <li>UNKNOWN</li>
     * <li>INFO</li>
     * <li>WARNING</li>
     * <li>FIX</li>
     * <li>ERROR</li>
     * </ul>
     */
    String getLevelString(){
        // Reports the most severe level present. An empty bag yields UNKNOWN.
        if(getErrorCount() > 0){ return "ERROR"; }
        if(getFixCount() > 0){ return "FIX"; }
        if(getWarningCount() > 0){ return "WARNING"; }
        if(getInfoCount() > 0){ return "INFO"; }
        return "UNKNOWN";
    }

    /**
     * Return the error level that appeared while parsing a profile
     * @return int, One out of
     * <ul>
     * <li>ParserError.UNKNOWN</li>
     * <li>ParseError.INFO</li>
     * <li>ParseError.WARNING</li>
     * <li>ParseError.FIX</li>
     * <li>ParseError.ERROR</li>
     * </ul>
     */
    int getLevel(){
        // Uses the same precedence as getLevelString and returns UNKNOWN (-1) when no message was
        // recorded.
        if(getErrorCount() > 0){ return ParseError.ERROR; }
        if(getFixCount() > 0){ return ParseError.FIX; }
        if(getWarningCount() > 0){ return ParseError.WARNING; }
        if(getInfoCount() > 0){ return ParseError.INFO; }
        return ParseError.UNKNOWN;
    }

}
