package com.ibm.pvctools.psp.web.jsp;

import com.ibm.pvctools.psp.web.WebPSPPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;

/**
 * Maps line numbers of a generated Java Servlet back to lines of its JSP file.
 *
 */
public class JspServletMapper {
    // Servlet source file currently being mapped
    private IFile servletFile;
    // JSP uri of servlet
    private String jspUri;

    // List of LineMap objects for the servlet source file
    private ArrayList mapping;

    // current JSP line number, altered during mapping
    private int jspLineNum;

    // Default line map (used when mapping fails)
    private LineMap defaultLineMap;

    // Special tokens for parsing JspServlet source file looking for info
    // about line numbers
    private final String BEGIN_LINE1 = "// begin [file=\""; //$NON-NLS-1$
    /**
     * The HTML variant carries the same bracketed file, from and to data after its prefix. Neither
     * prefix starts with the other, so the order of the startsWith checks does not matter.
     */
    private final String BEGIN_LINE2 = "// HTML // begin [file=\""; //$NON-NLS-1$
    private final String FROM_TOKEN = "from=("; //$NON-NLS-1$
    private final String TO_TOKEN = "to=("; //$NON-NLS-1$
    private final String END_LINE = "// end"; //$NON-NLS-1$

    /**
     * Create a JspServlet mapper for the give JspServlet source file and
     * corresponding JSP uri.
     * 
     * @param servletFile
     * @param jspUri
     */
    public JspServletMapper(IFile servletFile, String jspUri) {
        this.servletFile = servletFile;
        this.jspUri = jspUri;
        // The mapping is built once, here. Later edits to the servlet file are not seen by this
        // mapper.
        createMapping();
    }

    /**
     * Get a LineMap object for the given servlet line number
     * 
     * @param servletLine
     * 
     * @return a found LineMap or a dummy LineMap if a match cannot be found
     */
    public LineMap getLineMap(int servletLine) {
        // binary search of mapping array for matching LineMap object range
        int low = 0;
        // A binary search only works if the maps are in ascending, non-overlapping servlet ranges.
        // createMapping adds them in file order. An empty list gives high = -1, so the default map
        // is returned.
        int high = mapping.size() - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            LineMap map = (LineMap) mapping.get(mid);
            switch (map.compare(servletLine)) {
            case -1:
                high = mid - 1;
                break;

            case 0:
                return map;

            case 1:
                low = mid + 1;
                break;
            }
        }

        // Not found case, return the dummy map
        return getDefaultLineMap();
    }

    /**
     * Get a default Line Map used when setup errors occur or a lookup fails.
     * Default map points to the start of the JSP and has no included JSP
     * mapping.
     * 
     * @return a default LineMap for the servlet source file
     */
    private LineMap getDefaultLineMap() {
	if (defaultLineMap == null) {
		defaultLineMap = new LineMap(jspUri, 0, 0, 0, 1);
	}
	return defaultLineMap;
    }

    /**
     * Create the mapping from the servlet source to JSP files. This needs to be
     * called once during construction of the JspServletMapper object.
     */
    private void createMapping() {
        BufferedReader in = null;
        try {
            // The list is created before the file is opened. A read failure then leaves an empty
            // or partial list rather than null, and lookups fall back to the default map.
            mapping = new ArrayList();
            in = new BufferedReader(new InputStreamReader(servletFile.getContents(true)));
            // Reset so that the include line numbers start from the top of the JSP.
            jspLineNum = 1;
            int lineNum = 0;
            String line;
            LineMap map = new LineMap();
            // iterate through entire source file looking for mapping
            // information
            while ((line = in.readLine()) != null) {
                lineNum++;
                // A map is complete only at an "// end" line. A new object is started so the one
                // already stored is not overwritten by the next block.
                if (buildMap(line, lineNum, map)) {
                    mapping.add(map);
                    map = new LineMap();
                }
            }
        } catch (Exception e) {
            // Maps parsed before the failure are kept.
            WebPSPPlugin.logError("Unable to create line number mapping for " //$NON-NLS-1$
                    + servletFile.getName(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Build Line mapping information from the servlet source lines.
     * 
     * @param line
     * @param lineNum
     * @param map
     * 
     * @return <code>true</code> if full mapping record found
     */
    private boolean buildMap(String line, int lineNum, LineMap map) {
        String beginInfo = null;
        // Lines are trimmed so indented marker comments match. "// end" must then match exactly,
        // with no trailing text.
        line = line.trim();
        if (line.startsWith(BEGIN_LINE1)) {
            beginInfo = line.substring(BEGIN_LINE1.length());
        } else if (line.startsWith(BEGIN_LINE2)) {
            beginInfo = line.substring(BEGIN_LINE2.length());
        } else if (line.equals(END_LINE)) {
            map.setServletHi(lineNum);
            return true;
        }
        if (beginInfo != null) {
            // the block's code, from its JSP line on, starts on the line after the begin comment
            map.setServletLo(lineNum + 1);
            // A quote at index 0 (an empty file attribute) or no quote at all gives an empty uri.
            int inx = beginInfo.indexOf('\"');
            String uri;
            if (inx > 0) {
                uri = beginInfo.substring(0, inx);
            } else {
                uri = ""; //$NON-NLS-1$
            }
            map.setJspUri(uri);
            boolean isIncludedJsp = !uri.equals(jspUri);
	    map.setIncludedJsp(isIncludedJsp);
	    // This is the top-level JSP line reached so far. It is taken before this block's own "to"
	    // can update it.
	    map.setIncludeLineNum(jspLineNum);
            
            int num;
            inx = beginInfo.indexOf(FROM_TOKEN);
            if (inx > 0) {
                // One is added to the scanned number: from=(8,50) gives jspLo 9. A missing token
                // gives 1. An unparsable number gives 1 + 1 = 2.
                num = scanCommentNumber(beginInfo.substring(inx + FROM_TOKEN.length())) + 1;
            } else {
                num = 1;
            }
            map.setJspLo(num);
            inx = beginInfo.indexOf(TO_TOKEN);
            if (inx > 0) {
                num = scanCommentNumber(beginInfo.substring(inx + TO_TOKEN.length())) + 1;
            } else {
                num = 1;
            }
            map.setJspHi(num);
	    // If not an included JSP adjust current JSP line number
	    // if included, then keep current line number as the mapping
	    // of the included JSP is relative to its origin
	    if (!isIncludedJsp) {
		// num holds this block's jspHi at this point.
		jspLineNum = num;
	    }
        }
        return false;
    }

    /**
     * Scan for a number up to the next comma.  Used to scan comment lines like:
     * "// begin [file="/some.jsp" from=(8,50) to=(3,-1)]" to get the
     * from/to info.
     * 
     * @param s
     *
     * @return the parsed number or 1 if no number found
     */
    private int scanCommentNumber(String s) {
        int value = 1;
        // Only the text before the first comma is parsed: "8,50) to=..." gives 8. A leading comma,
        // no comma, or a non-number leaves 1.
        int inx = s.indexOf(',');
        if (inx > 0) {
            try {
                value = Integer.parseInt(s.substring(0, inx));
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return value;
    }

}
