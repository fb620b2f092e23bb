/*
 * Callback for a dismissal that receives an untyped object argument.
 */
package norroro.gps.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
