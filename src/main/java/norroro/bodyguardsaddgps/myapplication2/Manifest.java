/*
 * Holds the custom permission string this app's package declares for its JPush push messaging.
 */
package norroro.bodyguardsaddgps.myapplication2;

public final class Manifest {

    public static final class permission {
        /** Permission to use JPush service */
        public static final java.lang.String JPUSH_MESSAGE="norroro.bodyguardsaddgps.myapplication2.permission.JPUSH_MESSAGE";
    }
}
