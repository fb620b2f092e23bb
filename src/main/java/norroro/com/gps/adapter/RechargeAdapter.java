/*
 * Declares an empty class with no fields, constructors or methods.
 */
package norroro.com.gps.adapter;

public class RechargeAdapter {
}
