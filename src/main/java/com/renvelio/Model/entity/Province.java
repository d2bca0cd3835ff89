/*
 * Holds one province as a numeric id and a name; the fields are public and also have getters and
 * setters, and the no-argument constructor lets an instance start empty and be filled later.
 */
package com.renvelio.Model.entity;

//省
public class Province {
    /* {"status":200,"message":"省级信息","datainfo":[
 * {"Id":"1","Province_Name":"北京"},{"Id":"2","Province_Name":"天津"},{"Id":"4","Province_Name":"上海"}]}*/
    public int Id;
    public String province_name;

    public Province() {
    }

    public Province(int id, String province_name) {
        Id = id;
        this.province_name = province_name;
    }

    public int getId() {
        return Id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

}
