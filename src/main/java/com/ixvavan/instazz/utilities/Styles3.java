/*
 * Holds eight fixed integer tables, each built from groups of ten values: pv1 and pv2 have two
 * groups, pv3 to pv6 have three, and pv7 and pv8 have four.
 */
package com.ixvavan.instazz.utilities;

public class Styles3 {

    /**
     * Public and non-final instance arrays, so each Styles3 object gets its own copies and callers
     * can change entries in place.
     */
    public int[] pv1 = {50, 50, 0, 0, 1, 1, 2, 2, 1, 2, 50, 50, 0, 1, 1, 1, 1, 2, 2, 2};

    public int[] pv2 = {50, 50, 0, 0, 1, 1, 2, 2, 2, 1, 50, 50, 1, 0, 1, 1, 2, 1, 2, 2};

    public int[] pv3 = {33, 33, 0, 0, 1, 1, 2, 1, 1, 1, 33, 33, 0, 1, 1, 1, 2, 1, 2, 1, 33, 33, 0, 2, 1, 1, 1, 1, 2, 1};

    public int[] pv4 = {33, 33, 0, 0, 1, 1, 1, 2, 1, 1, 33, 33, 1, 0, 1, 1, 1, 2, 1, 2, 33, 33, 2, 0, 1, 1, 1, 1, 1, 2};

    public int[] pv5 = {33, 100, 0, 0, 1, 1, 2, 10, 1, 30, 33, 100, 0, 1, 1, 1, 2, 20, 2, 20, 33, 100, 0, 2, 1, 1, 1, 30, 2, 10};

    public int[] pv6 = {100, 33, 0, 0, 1, 1, 10, 2, 30, 1, 100, 33, 1, 0, 1, 1, 20, 1, 20, 1, 100, 33, 2, 0, 1, 1, 30, 1, 10, 1};

    public int[] pv7 = {33, 33, 0, 0, 1, 1, 2, 2, 1, 1, 33, 33, 0, 1, 1, 1, 2, 2, 2, 1, 33, 33, 0, 2, 1, 1, 1, 2, 2, 1,  100, 67, 1, 3, 1, 1, 2, 0, 0, 0};

    public int[] pv8 = {33, 33, 0, 1, 1, 1, 1, 2, 2, 1, 33, 34, 1, 1, 1, 1, 1, 2, 2, 2, 33, 33, 2, 1, 1, 1, 1, 1, 2, 2, 67, 100, 3, 0, 1, 1, 0, 0, 0, 0};
}
