/*
 * Holds one top-up record: an int id, the payer's name, the time, the amount and a list of
 * screenshot paths; the id-only constructor leaves the rest null until set.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;
import java.util.List;

public class Recharge implements Serializable{

    private int Id;
    /*account_recharge_id	int	0		充值表Id
    account_recharge_name	String		充值人名字
    account_recharge_time	long		充值时间
    account_recharge_account	double		充值金额
    account_recharge_picpaths	String		截图以 | 隔开
    */
    private String Name;
    private String Time;
    private String Money;
    /**
     * The paths are held as a list, not as the separator-joined text in the table above; the
     * constructor and setter store the caller's list itself.
     */
    private List<String> PicPath;

    public Recharge(int id) {
        Id = id;
    }

    public Recharge(int id, String name, String time, String money, List<String> picPath) {
        Id = id;
        Name = name;
        Time = time;
        Money = money;
        PicPath = picPath;
    }


    @Override
    public String toString() {
        // Prints id, name, time and amount; Money is printed without quotes even though it is a
        // String, and the picture list is left out.
        return "Recharge{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Time='" + Time + '\'' +
                ", Money=" + Money +
                '}';
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public void setPicPath(List<String> picPath) {
        PicPath = picPath;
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
}
