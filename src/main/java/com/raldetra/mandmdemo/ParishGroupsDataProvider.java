package com.raldetra.mandmdemo;

/** One message group of the groups list; selected is "1" when the user has chosen it. */
public class ParishGroupsDataProvider {
    private String id;
    private String name;
    private String selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
