/*
 * A plain data holder with one read/write field and no logic.
 */
package norroro.com.gps.entity;

/**
 * One home-page banner: the picture's URL.
 */
public class Ads {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
