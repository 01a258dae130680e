/*
 * UCPConverter builds a new Property with a given name, target type and cardinality from an
 * existing one. normalize first handles ordered integer lists bound for a dimension (2 or 3
 * elements) or a rational (exactly 2), building the value directly. Every other case maps values
 * one at a time through mapValue, which returns null when the source class has no rule for the
 * target type. A direct source maps its single value; a composite source maps every element for a
 * collection target, or only its first element for a singleton target. A null mapping or an
 * exception raised while mapping ends in a UCPException naming the source and target property.
 */
package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.Dimension;
import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Rational;
import com.ibm.pvctools.ucp.UCPException;

import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 *  Converts a property to a given target type and cardinality.
 */

public class UCPConverter implements IConverter {

    private static final String copyright =
      "/***********************************************************************\n"
    + " * IBM Confidential OCO Source Material\n"
    + " * Product #5724-C94, #5724-B88,\n"
    + " * (C) COPYRIGHT International Business Machines Corp., 2002.\n"
    + " *\n"
    + " * The source code for this program is not published or otherwise divested\n"
    + " * of its trade secrets, irrespective of what has been deposited with the\n"
    + " * U. S. Copyright Office.\n"
    + " ***********************************************************************/\n";

    // target types: 1 integer, 2 boolean, 3 string, 4 URL, 5 dimension, 6 rational
    private Object  mapValue (int targetType, Object src) throws Exception {

        // Each case returns a converted or unchanged value for the source classes it accepts, and
        // breaks otherwise. Any unmatched class or unknown target type reaches the final return
        // null, which normalize treats as a failed conversion.
        switch (targetType) {
            case IType.NUMBER:
                // Non-numeric text makes the Integer constructor throw NumberFormatException;
                // normalize catches it and rethrows it as a UCPException, so "12" gives 12 but
                // "abc" fails.
                if (src instanceof String)
                    return new Integer ((String)src);
                if (src instanceof Integer)
                    return src;
                break;
            case IType.BOOLEAN:
                // The Boolean constructor yields true only for "true", ignoring case, so other
                // text such as "yes" becomes false instead of failing.
                if (src instanceof String)
                    return new Boolean ((String)src);
                if (src instanceof Integer) {
                    // Only 0 and 1 have a boolean meaning; any other integer, such as 2, breaks
                    // out and returns null.
                    int val = ((Integer)src).intValue();
                    if (val==0)
                        return Boolean.FALSE;
                    if (val==1)
                        return Boolean.TRUE;
                    break;
                }
                if (src instanceof Boolean)
                    return src;
                break;
            case IType.LITERAL:
                if (src instanceof String)
                    return src;
                break;
            case IType.URI:
                // The URL is built with no context and the extensible stream handler; malformed
                // text throws MalformedURLException, which normalize wraps in a UCPException.
                if (src instanceof String)
                    return new URL (null, (String)src, new com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler());
                if (src instanceof URL)
                    return src;
                break;
            case IType.DIMENSION:
                if (src instanceof String)
                    return new Dimension ((String)src);
                // The rational's nominator becomes x and its denominator y.
                if (src instanceof Rational) {
                    Rational r = (Rational)src;
                    return new Dimension (r.getNominator(), r.getDenominator());
                }
                if (src instanceof Dimension)
                    return src;
                break;
            case IType.RATIONAL:
                if (src instanceof String)
                    return new Rational ((String)src);
                if (src instanceof Dimension) { // only two-dimensional values convert
                    Dimension d = (Dimension)src;
                    // A dimension with z 0, such as 4x3x0, becomes 4/3; a non-zero z returns null.
                    if (d.getZ()==0)
                        return new Rational (d.getX(), d.getY());
                    else
                        break;
                }
                if (src instanceof Integer) {
                    // An integer n becomes n/1, so 5 gives 5/1.
                    return new Rational (((Integer)src).intValue(), 1);
                }
                if (src instanceof Rational)
                    return src;
                break;
        }
        return null;
    }

    /**
     * Returns a property with the given name holding the converted value, or throws UCPException;
     * the source property is only read.
     */
    public Property normalize (Property property, String name,
                               int type, int cardinality) throws UCPException {
        // special handling for ordered integer lists -> dimension or rational
        if ((property.getType()==IType.NUMBER) &&
            (property.getCardinality()==ICardinality.SEQUENCE) &&
            (type==IType.DIMENSION)) {
            // The elements are cast to Integer because the source type was checked as NUMBER; the
            // cast assumes the list holds Integer objects.
            List value = (List) property.getValue();
            int length = value.size();
            // For example [640,480] passes and [640] or [1,2,3,4] throws. A ClassCastException
            // here is not wrapped, because it lies outside the try block below.
            if ((length<2) || (length>3)) {
                throw new UCPException (
                    "UCPConverter: conversion failed; source must have 2 or 3 elements\n" +
                    "Source property [name, type, value] = [" +
                    property.getName() + "," + property.getTypeString() + "," +
                    property.getValueString() + "]\n" +
                    "Target property [name, type] = [" + name + "," +
                    com.ibm.pvctools.ucp.schema.PropertyDescription.getTypeString(type, cardinality) +
                    ",]\n");
            }
            int x = ((Integer)value.get(0)).intValue();
            int y = ((Integer)value.get(1)).intValue();
            // A two-element list has no third value, so z defaults to 0; [640,480] gives
            // Dimension(640,480,0).
            int z = (length==3) ? ((Integer)value.get(2)).intValue() : 0;
            Dimension dim = new Dimension (x, y, z);
            if (cardinality==ICardinality.SINGLETON) { // create direct-type property
                return new Property (name, dim);
            }
            else { // create composite-type property
                // A collection target receives the single dimension as its only element.
                Collection col = Property.newCollection (cardinality);
                col.add (dim);
                return new Property (name, col);
            }
        }
        else if ((property.getType()==IType.NUMBER) &&
                 (property.getCardinality()==ICardinality.SEQUENCE) &&
                 (type==IType.RATIONAL)) {
            List value = (List) property.getValue();
            // Exactly two elements form nominator and denominator, so [16,9] gives 16/9.
            if (value.size()!=2) {
                throw new UCPException (
                    "UCPConverter: conversion failed; source must have 2 elements\n" +
                    "Source property [name, type, value] = [" +
                    property.getName() + "," + property.getTypeString() + "," +
                    property.getValueString() + "]\n" +
                    "Target property [name, type] = [" + name + "," +
                    com.ibm.pvctools.ucp.schema.PropertyDescription.getTypeString(type, cardinality) +
                    ",]\n");
            }
            int nom = ((Integer)value.get(0)).intValue();
            int den = ((Integer)value.get(1)).intValue();
            Rational r = new Rational (nom, den);
            if (cardinality==ICardinality.SINGLETON) { // create direct-type property
                return new Property (name, r);
            }
            else { // create composite-type property
                Collection col = Property.newCollection (cardinality);
                col.add (r);
                return new Property (name, col);
            }
        }
        // end of special handling -----

        try {
            // several different cases to handle; mapValue() returns null if type conversion fails
            if (!property.isComposite()) {
                // simple case: source is direct
                Object mapResult = mapValue (type, property.getValue());
                // A null result skips the return and reaches the final throw after the try block.
                if (mapResult != null) {
                    if (cardinality==ICardinality.SINGLETON) { // create direct-type property
                        return new Property (name, mapResult);
                    }
                    else { // create composite-type property
                        Collection col = Property.newCollection (cardinality);
                        col.add (mapResult);
                        return new Property (name, col);
                    }
                }
            }   // end if
            else if (property.isComposite()) { // single or multiple source elements
                Iterator iter = ((Collection)property.getValue()).iterator();
                // A collection target requires each element to convert.
                if (cardinality!=ICardinality.SINGLETON) {
                    // possibly multiple source elems and/or multiple target elements
                    Collection col = Property.newCollection (cardinality);
                    // One element that cannot be mapped discards the whole collection. The loop
                    // still visits every element, then falls through to the final throw instead of
                    // returning a partial result.
                    boolean allMapped = true;
                    while (iter.hasNext()) {
                        Object mapResult = mapValue (type, iter.next());
                        if (mapResult != null) {
                            col.add (mapResult);
                        }
                        else {
                            allMapped = false;
                        }
                    }   // end while
                    if (allMapped) { // create composite property
                        return new Property (name, col);
                    }
                    // else: fall through
                }   // end if
                else { // possibly multiple source elems, but only one target element
                    // An empty source collection cannot supply the single target value, so it is
                    // rejected with its own message.
                    if (!iter.hasNext()) {
                        throw new UCPException (
                            "UCPConverter: conversion failed; source must have 1 element\n" +
                            "Source property [name, type, value] = [" +
                            property.getName() + "," + property.getTypeString() + "," +
                            property.getValueString() + "]\n" +
                            "Target property [name, type] = [" + name + "," +
                            com.ibm.pvctools.ucp.schema.PropertyDescription.getTypeString(type, cardinality) +
                            ",]\n");
                    }
                    // at least one element, try only the first
                    Object mapResult = mapValue (type, iter.next());
                    // Only the first element is converted and any later ones are ignored; for
                    // example {"a","b"} to a string singleton gives "a".
                    if (mapResult != null) {
                        return new Property (name, mapResult);
                    }
                    // else: fall through
                }   // end else
            } // end if
        } // END of try block
        catch (Exception e) {
            // The original exception is passed on as the cause, so parse errors from mapValue
            // remain visible.
            throw new UCPException (
                "UCPConverter: conversion failed;\n" +
                "Source property [name, type, value] = [" +
                property.getName() + "," + property.getTypeString() + "," +
                property.getValueString() + "]\n" +
                "Target property [name, type] = [" + name + "," +
                com.ibm.pvctools.ucp.schema.PropertyDescription.getTypeString(type, cardinality) +
                ",]", e);
        } // END of catch block

        // if we get here, either there was a conversion error (then we will have thrown an exception
        // above), or not all elements could be converted (then we fall through to here)
        throw new UCPException (
            "UCPConverter: conversion failed;\n" +
            "Source property [name, type, value] = [" +
            property.getName() + "," + property.getTypeString() + "," +
            property.getValueString() + "]\n" +
            "Target property [name, type] = [" + name + "," +
            com.ibm.pvctools.ucp.schema.PropertyDescription.getTypeString(type, cardinality) +
            ",]\n");

    }
}
