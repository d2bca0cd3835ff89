/*
 * Holds one city: an int id, a name and an int province id. Fields are public, so callers can
 * reach them without the accessors. The no-argument constructor leaves both ints at 0 and the name
 * null.
 */
package com.renvelio.Model.entity;

public class City {

    public int Id;
    public String City_name;
    public int Province_Id;

    public City() {
    }

    public City(int id, String city_name, int province_Id) {
        Id = id;
        City_name = city_name;
        Province_Id = province_Id;
    }

    public int getId() {
        return Id;
    }

    public String getCity_name() {
        return City_name;
    }

    public int getProvince_Id() {
        return Province_Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setCity_name(String city_name) {
        City_name = city_name;
    }

    public void setProvince_Id(int province_Id) {
        Province_Id = province_Id;
    }
}
