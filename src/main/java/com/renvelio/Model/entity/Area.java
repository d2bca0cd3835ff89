/*
 * Holds one area: an int id, a name and an int city id. Fields are public, so callers can bypass
 * the accessors, and the class is not Serializable.
 */
package com.renvelio.Model.entity;

public class Area {

    public int Id;
    public String Area_name;
    public int City_Id;

    public Area() {
    }

    public Area(int id, String area_name, int city_Id) {
        Id = id;
        Area_name = area_name;
        City_Id = city_Id;
    }

    public int getId() {
        return Id;
    }

    public String getArea_name() {
        return Area_name;
    }

    public int getCity_Id() {
        return City_Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setArea_name(String area_name) {
        Area_name = area_name;
    }

    public void setCity_Id(int city_Id) {
        City_Id = city_Id;
    }
}
