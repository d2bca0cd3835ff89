package com.renvelio.Model.entity;

/**
 * One choice of a tag list (a product attribute, a complaint type). checked marks the one
 * chosen at first.
 */
public class Tag {

    private int id;

    private String name;

    private boolean checked;

    public Tag(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
