/*
 * A HashSet that also remembers insertion order. Membership, contains and size come from HashSet,
 * while a parallel LinkedList holds each element once in the order it was first added. Iteration,
 * toString and toArray read the list. add, remove, clear and the iterator's remove update both
 * structures. Bulk changes throw UnsupportedOperationException instead of risking the two
 * structures going out of step.
 */
package com.ibm.pvctools.ucp.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A linked hash set
 * 
 */
class LinkedHashSet extends HashSet {
    // copyright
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

    /** set */
    private LinkedList set = null;

    /**
     * LinkedHashSet
     */
    public LinkedHashSet() {
        // The defaults are a capacity of 16 and a load factor of 0.75.
        this(16, 0.75f);
    }

    /**
     * LinkedHashSet
     * 
     * @param initialCapacity
     */
    public LinkedHashSet(int initialCapacity) {
        this(initialCapacity, 0.75f);
    }

    /**
     * LinkedHashSet
     * 
     * @param initialCapacity
     * @param loadFactor
     */
    public LinkedHashSet(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
        set = new LinkedList();
    }

    /**
     * LinkedHashSet
     * 
     * @param collection
     */
    public LinkedHashSet(Collection collection) {
        // A null collection throws NullPointerException here. Elements are added one at a time
        // because addAll throws, and duplicates in the source are kept once, at their first
        // position.
        this(collection.size(), 0.75f);

        Iterator iter = collection.iterator();

        while (iter.hasNext()) {
            this.add(iter.next());
        }
    }

    /**
     * add
     * 
     * @param object
     */
    public boolean add(Object object) {
        // The check runs before super.add, so adding an element again does not append it twice.
        // Adding a, b, a gives the order [a, b], and the third add returns false.
        if (!super.contains(object)) {
            set.add(object);
        }

        return super.add(object);
    }

    /**
     * remove
     * 
     * @param object
     */
    public boolean remove(Object object) {
        // The list removal is a linear scan by equals; removing an absent element changes nothing
        // and returns false.
        set.remove(object);
        return super.remove(object);
    }

    /**
     * iterator
     */
    public Iterator iterator() {
        // Walking the list gives insertion order; changing the set through add or remove while
        // iterating makes the list iterator throw ConcurrentModificationException.
        final Iterator iter = set.iterator();
        return new Iterator() {
            private Object last = null;

            public boolean hasNext() {
                return iter.hasNext();
            }

            public Object next() {
                last = iter.next();
                return last;
            }

            // This removes the element from the list first and then from the hash part; calling it
            // before next throws IllegalStateException from the list iterator, before the hash
            // part is touched.
            public void remove() {
                iter.remove();
                LinkedHashSet.super.remove(last);
            }
        };
    }

    /**
     * toString
     */
    public String toString() {
        return set.toString();
    }

    /**
     * clear
     */
    public void clear() {
        // Both structures are cleared, so a later add starts a new order.
        set.clear();
        super.clear();
    }

    /**
     * removeAll
     * 
     * @param collection
     */
    public boolean removeAll(Collection collection) {
        // This and the other two bulk operations throw rather than changing the hash part without
        // also changing the list.
        throw new UnsupportedOperationException();
    }

    /**
     * addAll
     * 
     * @param collection
     */
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * retainAll
     * 
     * @param collection
     */
    public boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * toArray
     */
    public Object[] toArray() {
        // The array is in insertion order.
        return set.toArray();
    }

    /**
     * toArray
     * 
     * @param array
     */
    public Object[] toArray(Object[] array) {
        return set.toArray(array);
    }
}
