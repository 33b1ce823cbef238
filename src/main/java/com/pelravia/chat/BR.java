package com.pelravia.chat;

/**
 * Variable ids of this module and its dependencies, as numbered in DataBinderMapperImpl.
 */
public class BR {
  public static final int _all = 0;

  public static final int address = 1;

  public static final int person = 2;

  public static final int project = 3;
}
