/*
 * Mutable record of one stored push, set and read field by field. Nothing here validates the
 * values.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

/**
 * One row of table_push: a received push with its title, text, image path and time (ms).
 */
public class PushInfo {
    /**
     * Row id; 0 until set.
     */
    private int id;
    private String title;
    private String content;
    /**
     * May be null when the push has no image, since nothing here sets a default.
     */
    private String imagePath;
    private long date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
