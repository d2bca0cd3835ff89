/*
 * Holds an id, a name and a path as Strings for one product entry. Its only constructor requires
 * all three values, and each can be replaced later through its setter.
 */
package com.renvelio.Model.entity;

public class StartProduct {
    private String id;
    private String Name;
    private String path;

    public StartProduct(String id, String name, String path) {
        this.id = id;
        Name = name;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    public String getPath() {
        return path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
