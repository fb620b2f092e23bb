/*
 * ListLaLo declares no fields or methods, so its instances carry no data.
 */
package norroro.gps.entity;

public class ListLaLo {
}
