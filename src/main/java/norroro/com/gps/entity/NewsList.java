/*
 * Has getters only. Nothing in this class sets the fields, so they stay null unless they are
 * filled from outside the accessors.
 */
package norroro.com.gps.entity;

/**
 * One day of alarm messages: date (yyyy-MM-dd), count, state and type.
 */
public class NewsList {
    private String data;
    private String size;
    private String state;
    private String TYPE;

    public String getData() {
        return data;
    }

    public String getSize() {
        return size;
    }

    public String getState() {
        return state;
    }

    public String getTYPE() {
        return TYPE;
    }
}
