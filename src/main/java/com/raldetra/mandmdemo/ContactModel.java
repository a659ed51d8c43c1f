/*
 * Holds one contact's four strings with plain getters and setters; nothing is validated or parsed.
 */
package com.raldetra.mandmdemo;

/** One contact of a contacts entity: photo, name, relation and phone number. */
public class ContactModel {
    private String image_url;
    private String name;
    private String desc;
    /**
     * phno is kept as a string, so spaces, plus signs and leading zeros survive unchanged.
     */
    private String phno;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhno() {
        return phno;
    }

    public void setPhno(String phno) {
        this.phno = phno;
    }
}
