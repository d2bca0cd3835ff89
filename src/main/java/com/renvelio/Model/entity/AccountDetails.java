/*
 * Holds one account change entry as six strings. All six are set together through the only
 * constructor, then read or replaced one at a time through getters and setters. It implements
 * Serializable, so Java serialization can write or read an instance as a whole.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

public class AccountDetails implements Serializable{

    private String origin_coin;
    private String change_coin;
    private String change_reason;
    private String add_time;
    private String type_name;
    private String sign;

    /**
     * There is no no-argument constructor, so every instance comes from here. All six parameters
     * are Strings in field order, so swapped arguments still compile and must be caught by eye.
     */
    public AccountDetails(String origin_coin, String change_coin, String change_reason, String add_time, String type_name, String sign) {
        this.origin_coin = origin_coin;
        this.change_coin = change_coin;
        this.change_reason = change_reason;
        this.add_time = add_time;
        this.type_name = type_name;
        this.sign = sign;
    }

    public String getOrigin_coin() {
        return origin_coin;
    }

    public void setOrigin_coin(String origin_coin) {
        this.origin_coin = origin_coin;
    }

    public String getChange_coin() {
        return change_coin;
    }

    public void setChange_coin(String change_coin) {
        this.change_coin = change_coin;
    }

    public String getChange_reason() {
        return change_reason;
    }

    public void setChange_reason(String change_reason) {
        this.change_reason = change_reason;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
