/*
 * Because Java passes an int by value, a method that receives a StackInteger can move its caller's
 * offset by calling setValue. The caller then reads the new position with getValue.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.stack;

/**
 * A mutable int, so StackReader can hand back the offset just past the value it read.
 */
public class StackInteger {
    private int value;

    public StackInteger(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
