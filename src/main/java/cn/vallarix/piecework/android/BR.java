/*
 * Holds a single int constant, _all, set to zero.
 */
package cn.vallarix.piecework.android;

public class BR {
  public static final int _all = 0;
}
