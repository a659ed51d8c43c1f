/*
 * Holds one message as fixed values: the constructor takes all eleven fields at once and only
 * getters follow. MySQLiteHelper builds one per Message row, newest first, and reads the getters
 * back when storing a list, mapping image_url to image, thumb to thumbnail and youtube_url to
 * video_url.
 */
package com.raldetra.mandmdemo;

/** One message of the message list (a row of the content database's Message table). */
public class MessageModel {
    private int id;
    private String head;
    private String desc;
    private String date;
    private String image_url;
    private String thumb;
    private String youtube_url;
    private String file;
    private String audio;
    /**
     * A string flag rather than a boolean; the important-messages query matches it against "1", so
     * any other value, null included, counts as not important.
     */
    private String important;
    private String author;

    /**
     * The argument order must match this list, and every argument but id is a String, so a swapped
     * pair still compiles but fills the wrong field.
     */
    public MessageModel(int id, String head, String desc, String date, String image_url, String thumb,
                        String youtube_url, String file, String audio, String important, String author) {
        this.id = id;
        this.head = head;
        this.desc = desc;
        this.date = date;
        this.image_url = image_url;
        this.thumb = thumb;
        this.youtube_url = youtube_url;
        this.file = file;
        this.audio = audio;
        this.important = important;
        this.author = author;
    }

    public int getId() {
        return id;
    }

    public String getHead() {
        return head;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getYoutube_url() {
        return youtube_url;
    }

    public String getFile() {
        return file;
    }

    public String getAudio() {
        return audio;
    }

    public String getImportant() {
        return important;
    }

    public String getAuthor() {
        return author;
    }
}
