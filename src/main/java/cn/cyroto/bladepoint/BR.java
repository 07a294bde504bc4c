/*
 * Holds data-binding property ids; only the catch-all id zero exists.
 */
package cn.cyroto.bladepoint;

public class BR {
  public static final int _all = 0;
}
