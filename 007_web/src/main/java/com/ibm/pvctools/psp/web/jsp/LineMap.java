package com.ibm.pvctools.psp.web.jsp;

/**
 * JSP/Servlet Line Map class to map between JSP lines and Servlet line numbers.
 *
 */
public class LineMap {
    // URI of the JSP to be mapped
    private String jspUri;
    // low and high boundary (in servlet lines) of the jsp mapping
    private int servletLo;
    /**
     * servletLo and servletHi are both inclusive; see compare.
     */
    private int servletHi;

    // low and high (in JSP lines) for mapping to the servlet
    private int jspLo;
    private int jspHi;
    
    // boolean indicating if this mapping belongs to a JSP to be
    // included.
    boolean includedJsp = false;
    // Line number of the JSP statement in the parent JSP making a request
    // to include the child JSP Line Map object belongs to.
    int includeLineNum = 1;
    
    public LineMap() {
        super();
    }

    /**
     * includedJsp stays false and includeLineNum stays 1 with this constructor.
     */
    public LineMap(String jspUri, int servletLo, int servletHi, int jspLo, int jspHi) {
        super();
        this.jspUri = jspUri;
        this.servletLo = servletLo;
        this.servletHi = servletHi;
        this.jspLo = jspLo;
        this.jspHi = jspHi;
    }

    /**
     * @param lo
     */
    public void setServletLo(int lo) {
        servletLo = lo;
    }

    /**
     * @param hi
     */
    public void setServletHi(int hi) {
        servletHi = hi;
    }

    /**
     * @param lo
     */
    public void setJspLo(int lo) {
        jspLo = lo;
    }

    /**
     * @param hi
     */
    public void setJspHi(int hi) {
        jspHi = hi;
    }

    /**
     * @param uri
     */
    public void setJspUri(String uri) {
        jspUri = uri;
    }

    public String getJspUri() {
        return jspUri;
    }

    /**
     * @param b
     */
    public void setIncludedJsp(boolean b) {
        includedJsp = b;
    }
    
    public boolean isIncludedJsp() {
        return includedJsp;
    }

    /**
     * @param num
     */
    public void setIncludeLineNum(int num) {
        includeLineNum = num;
    }
      
    public int getIncludeLineNum() {
        return includeLineNum;
    }
        
    /**
     * Compare the given servlet line number with the servlet line range for this mapping
     * and return a comparison result. Allows for searching of arrays of LineMap objects
     * 
     * @param line servlet line number
     * @return -1 if less then server source range, 0 if in the servlet source range and
     * 1 if greater then the servlet source range.
     */
    public int compare(int line) {
        // Both bounds match: a map with range 120..130 returns 0 for 120 and for 130.
        if (line >= servletLo) {
            if (line <= servletHi) {
                return 0;
            }
            return 1;
        }
        return -1;
    }
    
    /**
     * Map the given servlet line number to a JSP line number per this mapping.
     * 
     * @param servletLine
     * @return the mapped JSP line number, at most the high JSP bound
     */
    public int servletToJspLineNum(int servletLine) {
        // jspLo 9, servletLo 120, servletLine 125 gives 14. With jspHi 12 the result is capped to
        // 12. Lines below servletLo are not raised to jspLo.
        int jspLine = jspLo + (servletLine - servletLo);
        if (jspLine <= jspHi) {
            return jspLine;
        }
        return jspHi;
    }
}
