package com.ixvavan.instazz;

/**
 * Generated binding ids. The layouts declare no variables, so only _all (every field changed) exists.
 */
public class BR {
  public static final int _all = 0;
}
