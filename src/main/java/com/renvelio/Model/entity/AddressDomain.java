/*
 * Holds one address record: an optional id, a take_name and take_phone, province, city and area
 * each as a code-and-name pair, a detail line, and a default flag. It can be built empty and
 * filled by setters, or built whole by one of two constructors that differ only in whether id is
 * given. It is Serializable, and toString prints every field.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

public class AddressDomain implements Serializable{

    private String id;
    private String take_name;
    private String take_phone;
    private String province_code;
    private String province_name;
    private String city_code;
    private String city_name;
    private String area_code;
    private String area_name;
    private String addr_detail;
    /**
     * Starts as "0", but that value survives only when the no-argument constructor is used. Both
     * full constructors overwrite it with whatever is passed, null included.
     */
    private String defaultFlag = "0";

    /**
     * Leaves every field null except defaultFlag, which stays "0". Callers fill the rest through
     * setters.
     */
    public AddressDomain() {
    }

    /**
     * Used when no id exists yet, so id stays null. Otherwise it matches the eleven-argument
     * constructor. Because all parameters are Strings, a swapped code and name pair still
     * compiles.
     */
    public AddressDomain(String take_name, String take_phone, String province_code, String province_name, String city_code, String city_name, String area_code, String area_name, String addr_detail, String defaultFlag) {
        this.take_name = take_name;
        this.take_phone = take_phone;
        this.province_code = province_code;
        this.province_name = province_name;
        this.city_code = city_code;
        this.city_name = city_name;
        this.area_code = area_code;
        this.area_name = area_name;
        this.addr_detail = addr_detail;
        this.defaultFlag = defaultFlag;
    }

    /**
     * Same as the ten-argument form with id first. Java picks the overload by argument count,
     * eleven here against ten.
     */
    public AddressDomain(String id, String take_name, String take_phone, String province_code, String province_name, String city_code, String city_name, String area_code, String area_name, String addr_detail, String defaultFlag) {
        this.id = id;
        this.take_name = take_name;
        this.take_phone = take_phone;
        this.province_code = province_code;
        this.province_name = province_name;
        this.city_code = city_code;
        this.city_name = city_name;
        this.area_code = area_code;
        this.area_name = area_name;
        this.addr_detail = addr_detail;
        this.defaultFlag = defaultFlag;
    }

    public String getId() {
        return id;
    }

    public String getTake_name() {
        return take_name;
    }

    public String getTake_phone() {
        return take_phone;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_code() {
        return area_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAddr_detail() {
        return addr_detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTake_name(String take_name) {
        this.take_name = take_name;
    }

    public void setTake_phone(String take_phone) {
        this.take_phone = take_phone;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setAddr_detail(String addr_detail) {
        this.addr_detail = addr_detail;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    /**
     * Builds the text by plain concatenation, so a null field appears as the word null in quotes.
     * For example, new AddressDomain().toString() gives id='null' and 'null' for every other field
     * except defaultFlag='0'.
     */
    @Override
    public String toString() {
        return "AddressDomain{" +
                "id='" + id + '\'' +
                ", take_name='" + take_name + '\'' +
                ", take_phone='" + take_phone + '\'' +
                ", province_code='" + province_code + '\'' +
                ", province_name='" + province_name + '\'' +
                ", city_code='" + city_code + '\'' +
                ", city_name='" + city_name + '\'' +
                ", area_code='" + area_code + '\'' +
                ", area_name='" + area_name + '\'' +
                ", addr_detail='" + addr_detail + '\'' +
                ", defaultFlag='" + defaultFlag + '\'' +
                '}';
    }
}
