/*
 * Holds a fraction as an int nominator and a positive int denominator, built from one or two ints
 * or from a "n/d" string, and compares two such values by cross-multiplication. Values are kept
 * exactly as given and never reduced, so 2/4 and 1/2 print differently but compare as equal.
 */
package com.ibm.pvctools.ucp;

import java.io.Serializable;
import java.util.StringTokenizer;

public class Rational 
    implements Serializable { 

    private static final String copyright =
    "/***********************************************************************\n"
    + " * ACME Confidential OCO Source Material\n"
    + " * Product #5724-C94, #5724-B88,\n"
    + " * (C) COPYRIGHT Acme Widgets Ltd., 2002.\n"
    + " *\n"
    + " * The source code for this program is not published or otherwise divested\n"
    + " * of its trade secrets, irrespective of what has been deposited with the\n"
    + " * U. S. Copyright Office.\n"
    + " ***********************************************************************/\n"
    ;

    /**
     * These defaults make the single-int constructor and a one-token string both yield n/1.
     */
    private int nominator   = 0;
    private int denominator = 1;

    public Rational(int nominator) { 
        this.nominator = nominator;
    }

    /**
     * Zero and negative denominators are rejected, so any sign lives only in the nominator; the
     * throw means no partly built object escapes.
     */
    public Rational(int nominator, int denominator) { 
        this(nominator);
        if (denominator < 0) {
            throw new IllegalArgumentException("denominator must be positive");
        }
        if (denominator == 0) {
            throw new IllegalArgumentException("denominator must not be 0");
        }
        this.denominator = denominator;
    }

    /**
     * @param r Rational value. Format nominator/denominator. If only 
     *          nominator will be specified then the denominator will be set to 1;
     * @throw IllegalArgumentException
     */
    public Rational(String r)
        throws IllegalArgumentException {
        StringTokenizer st = new StringTokenizer(r, "/");
        // A "3/4" string gives two tokens, "7" gives one with the denominator left at 1, and
        // "1/2/3" gives three and is rejected.
        int numToken = st.countTokens();
        if (numToken < 1 || numToken > 2) {
            throw new IllegalArgumentException("illegal rational value '" +r+ "'");
        }
        // Integer.parseInt throws NumberFormatException, itself an IllegalArgumentException, for a
        // non-numeric token.
        nominator = Integer.parseInt(st.nextToken());
        if (numToken == 2) {
            denominator = Integer.parseInt(st.nextToken());
            if (denominator < 0) {
                throw new IllegalArgumentException("illegal retional value '" +r+ "'; " +
                                                   "denominator must be positive");
            }   
            if (denominator == 0) {
                throw new IllegalArgumentException("illegal retional value '" +r+ "'; " +
                                                   "denominator must not be 0");
            }
        }
    }

    public int getNominator() { 
        return nominator; 
    }

    public int getDenominator() { 
        return denominator; 
    }

    public String toString() { 
        StringBuffer sb = new StringBuffer();
        sb.append(nominator).append('/').append(denominator);
        return sb.toString();
    }

    public int compare(Rational r) { 
        // Casting to long before multiplying keeps the cross products from overflowing int; e.g.
        // 1/2 against 1/3 gives 1*3 - 1*2 = 1, which is positive, so 2 is returned. The result is
        // 1 when equal, 3 when this value is smaller and 2 when larger.
        long res = ((long) nominator*r.getDenominator() - (long) r.getNominator()*denominator); 
        if(res == 0) {
            return 1;
        }
        if (res < 0) {
            return 3;
        }
        return 2;
    }

}
