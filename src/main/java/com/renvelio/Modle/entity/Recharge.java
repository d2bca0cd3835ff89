/*
 * Carries a recharge record: an int id, name, time and money as text, and a list of picture path
 * strings. It implements Serializable, so the list placed in PicPath must itself be serializable
 * for an instance to be written out.
 */
package com.renvelio.Modle.entity;

import java.io.Serializable;
import java.util.List;

public class Recharge implements Serializable {
    private int Id;

    /**
     * Money is text like Name and Time, so no rounding or currency handling happens here.
     */
    private String  Name, Time ;
    private String Money;

    /**
     * Holds whatever list the caller passes, without copying it.
     */
    private List<String> PicPath;
    /**
     * Sets only the id; Name, Time, Money and PicPath stay null until their setters are called.
     */
    public Recharge( int id) {

        Id = id;
    }

    public Recharge( int id, String name, String time, String money, List<String> picPath) {
        Id = id;

        Name = name;
        Time = time;
        Money = money;
        PicPath = picPath;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public  void setName(String name) {
        this.Name = name;
    }

    public  void setTime(String time) {
        this.Time = time;
    }

    public  void setMoney(String money) {
        this.Money = money;
    }

    public  void setPicPath(List<String> picPath) {
        this.PicPath = picPath;
    }

    public String getName() {
        return Name;
    }

    public String getTime() {
        return Time;
    }

    public String getMoney() {
        return Money;
    }

    public List<String> getPicPath() {
        return PicPath;
    }

    @Override
    public String toString() {
        return "Recharge{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Time='" + Time + '\'' +
                ", Money=" + Money +
                '}';
    }
}
