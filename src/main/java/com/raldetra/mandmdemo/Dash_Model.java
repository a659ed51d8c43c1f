/*
 * Holds one dashboard entry's six strings with getters and setters. Dashboard_contents fills one
 * per Dashboard row, in sort order.
 */
package com.raldetra.mandmdemo;

/** One entry of the dashboard (a row of the content database's Dashboard table). */
public class Dash_Model {
    /**
     * id holds the integer _id as text (Dashboard_contents uses String.valueOf), so callers that
     * need a number must parse it back.
     */
    private String id;
    private String text;
    private String target;
    private String icon;
    /**
     * text_color and button_bg_image stay as the raw column strings; nothing here parses or checks
     * them.
     */
    private String text_color;
    private String button_bg_image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getButton_bg_image() {
        return button_bg_image;
    }

    public void setButton_bg_image(String button_bg_image) {
        this.button_bg_image = button_bg_image;
    }
}
