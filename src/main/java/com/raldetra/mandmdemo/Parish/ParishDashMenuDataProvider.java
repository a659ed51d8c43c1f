/*
 * Holds one parish dashboard menu entry, set field by field: id, icon, name, target, sort order,
 * background image and text colour. Every value, including the id and the sort order, is stored as
 * a string. Callers must parse it before comparing it as a number. A field that was never set
 * reads as null.
 */
package com.raldetra.mandmdemo.Parish;

/** One entry of the parish dashboard's menus (a row of the Dashboard table). */
public class ParishDashMenuDataProvider {
    private String _id;
    private String icon;
    private String name;
    private String target;
    private String sort_order;
    private String button_bg_image;
    private String text_color;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getButton_bg_image() {
        return button_bg_image;
    }

    public void setButton_bg_image(String button_bg_image) {
        this.button_bg_image = button_bg_image;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }
}
