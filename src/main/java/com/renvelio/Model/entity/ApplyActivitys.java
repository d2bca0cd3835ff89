/*
 * Holds one activity record with text fields for id, code, name, levels, class id, price, tip and
 * phones, plus three int counters. The twelve-argument constructor is the only way to build one.
 * Getters and setters then read or replace each field singly, and the class is Serializable.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

public class ApplyActivitys implements Serializable{

    private String Id;
    private String Activity_Code;
    private String Activity_Name;
    private String Levels;
    private String Activity_class_id;
    /**
     * The three counters are ints, so they default to 0 and cannot be null, unlike the String
     * fields. Nothing here checks Now_Numbers against Full_Numbers, so any pair of values is
     * accepted.
     */
    private int Full_Numbers;
    private int Now_Numbers;
    private String Oneperson_Price;
    private String Tip;
    private int Full_Once;
    private String Phone;
    private String is_back_phone;

    /**
     * Parameters use camelCase while the fields are capitalised, so bare assignments such as Id =
     * id reach the field without this. The last parameter shares its field's name, so there this.
     * is required. Dropping it would assign the parameter to itself and leave the field null.
     */
    public ApplyActivitys(String id, String activityCode, String activityName, String levels, String activityClassId, int fullNumbers, int nowNumbers, String onepersonPrice, String tip, int fullOnce, String phone, String is_back_phone) {
        Id = id;
        Activity_Code = activityCode;
        Activity_Name = activityName;
        Levels = levels;
        Activity_class_id = activityClassId;
        Full_Numbers = fullNumbers;
        Now_Numbers = nowNumbers;
        Oneperson_Price = onepersonPrice;
        Tip = tip;
        Full_Once = fullOnce;
        Phone = phone;
        this.is_back_phone = is_back_phone;
    }

    public String getId() {
        return Id;
    }

    public String getActivity_Code() {
        return Activity_Code;
    }

    public String getActivity_Name() {
        return Activity_Name;
    }

    public String getLevels() {
        return Levels;
    }

    public String getActivity_class_id() {
        return Activity_class_id;
    }

    public int getFull_Numbers() {
        return Full_Numbers;
    }

    public int getNow_Numbers() {
        return Now_Numbers;
    }

    public String getOneperson_Price() {
        return Oneperson_Price;
    }

    public String getTip() {
        return Tip;
    }

    public int getFull_Once() {
        return Full_Once;
    }

    public String getPhone() {
        return Phone;
    }

    public String getIs_back_phone() {
        return is_back_phone;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setActivity_Code(String activityCode) {
        Activity_Code = activityCode;
    }

    public void setActivity_Name(String activityName) {
        Activity_Name = activityName;
    }

    public void setLevels(String levels) {
        Levels = levels;
    }

    public void setActivity_class_id(String activityClassId) {
        Activity_class_id = activityClassId;
    }

    public void setFull_Numbers(int fullNumbers) {
        Full_Numbers = fullNumbers;
    }

    public void setNow_Numbers(int nowNumbers) {
        Now_Numbers = nowNumbers;
    }

    public void setOneperson_Price(String onepersonPrice) {
        Oneperson_Price = onepersonPrice;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public void setFull_Once(int fullOnce) {
        Full_Once = fullOnce;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    /**
     * Needs this. for the same reason as the constructor's last line: the parameter name matches
     * the field name.
     */
    public void setIs_back_phone(String is_back_phone) {
        this.is_back_phone = is_back_phone;
    }
}
