/*
 * Plain holder for one profile card of a group, with a getter and setter for each of its five text
 * fields and no checks; every field stays null until it is set.
 */
package com.raldetra.mandmdemo.Group_Profile;

/** One profile card of a group: its menu label and the person's name, phone, mail and photo. */
public class Group_Profile_DataProvider {
    private String label;
    private String name;
    private String phone;
    private String email;
    /**
     * image_url holds the photo's location as text; nothing here loads or validates it.
     */
    private String image_url;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
