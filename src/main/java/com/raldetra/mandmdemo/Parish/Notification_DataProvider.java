/*
 * Plain holder for one notifications-strip row: heading, description, date and image are set one
 * at a time and read back through matching getters, with no checks, so a field that was never set
 * reads as null.
 */
package com.raldetra.mandmdemo.Parish;

/** One row of the parish dashboard's notifications strip. */
public class Notification_DataProvider {
    private String heading;
    private String description;
    private String date;
    private String image;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
