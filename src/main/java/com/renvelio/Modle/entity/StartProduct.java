/*
 * Holds a start-page product entry as three text fields, id, name and path, set together by the
 * constructor and changed through setters.
 */
package com.renvelio.Modle.entity;

public class StartProduct {
    private   String id,Name, path;


    /**
     * Stores the three arguments as given; none is checked, so null values are kept.
     */
    public StartProduct( String id, String name,  String path) {
        this.id = id;
        this.Name = name;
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
        this.Name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
