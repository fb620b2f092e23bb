/*
 * Declares a public class with no declared fields or methods.
 */
package norroro.gps.adapter;

public class MyPageAdapter {
}
