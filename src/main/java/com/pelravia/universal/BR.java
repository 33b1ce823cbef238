package com.pelravia.universal;

/**
 * Variable ids of this module's layouts, as numbered in DataBinderMapperImpl.
 */
public class BR {
  public static final int _all = 0;

  public static final int address = 1;

  public static final int person = 2;
}
