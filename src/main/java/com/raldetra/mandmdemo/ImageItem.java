package com.raldetra.mandmdemo;

/** One picture of a gallery: its title, full image and thumbnail URLs. */
public class ImageItem {
    private String title;
    private String image;
    private String thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
