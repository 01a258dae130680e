package com.ibm.pvctools.ucp;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A two- or three-dimensional size such as a screen size, written as "120x160" or "2x3x4".
 * A two-dimensional value has z set to 0.
 */
public class Dimension implements Serializable
{
    private int x = 0;
    private int y = 0;
    private int z = 0;

    /**
     * @param d Dimension value. Format XxY or XxYxZ.
     * @throws IllegalArgumentException if the text is not of that form
     */
    public Dimension(String d) throws IllegalArgumentException
    {
        StringTokenizer st = new StringTokenizer(d.trim(), "xX");
        int numToken = st.countTokens();
        if (numToken < 2 || numToken > 3)
        {
            throw new IllegalArgumentException("illegal dimension value '" + d + "'");
        }
        x = Integer.parseInt(st.nextToken().trim());
        y = Integer.parseInt(st.nextToken().trim());
        if (numToken == 3)
        {
            z = Integer.parseInt(st.nextToken().trim());
        }
    }

    public Dimension(int x, int y)
    {
        this(x, y, 0);
    }

    public Dimension(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getZ()
    {
        return z;
    }

    /**
     * Returns 1 if both are the same, 2 if this is at least as large in every dimension,
     * 3 if it is at most as large in every dimension, and 4 otherwise.
     */
    public int compare(Dimension d)
    {
        if (x == d.x && y == d.y && z == d.z)
        {
            return 1;
        }
        if (x >= d.x && y >= d.y && z >= d.z)
        {
            return 2;
        }
        if (x <= d.x && y <= d.y && z <= d.z)
        {
            return 3;
        }
        return 4;
    }

    public boolean equals(Object o)
    {
        return (o instanceof Dimension) && compare((Dimension) o) == 1;
    }

    public int hashCode()
    {
        return (x * 31 + y) * 31 + z;
    }

    /**
     * Written so that the String constructor reads it back, e.g. "120x160".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(x).append('x').append(y);
        if (z != 0)
        {
            sb.append('x').append(z);
        }
        return sb.toString();
    }
}
