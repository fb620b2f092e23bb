/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package norroro.com.gps.entity;

public class ListLaLo {
}
