/*
 * Keeps a user's account record: a numeric uid and login id, a position held as latitude and
 * longitude text, a delivery address, and a residence address split into province, city and area,
 * each with a numeric code and a display name. It also stores a payment password and image URLs
 * for an avatar and three identity-card photos. There is only the implicit no-argument
 * constructor, so an instance starts with null strings and zero codes and is filled field by field
 * through the setters. Nothing links the parts: setting a code does not change the matching name,
 * so callers must set both.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

public class OldUser implements Serializable {
    private int uid;
    private String loginId;
    /**
     * Coordinates are stored as strings, so any distance or map use has to parse them and handle a
     * null or non-numeric value first.
     */
    private String latitude;//纬度
    private String longitude;//经度
    private String raddress_detail;//收货地址
    private String pay_passwd;//支付密码
    private String weixin_url;//微信头像
    /**
     * Region codes are ints, so an unset code reads as 0 rather than null; through the getter a
     * caller cannot tell an unset code from a real code 0.
     */
    private int province_code;//省编号
    private String province_name;//省名称
    private int city_code;//城市编号
    private String city_name;//城市名
    private int area_code;//区域编号
    private String area_name;//区域名
    private String addr_detail;//地址详细信息
    private String hand_card_url;//手持身份证
    private String front_card_url;//身份证正面
    private String back_card_url;//身份证反面

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setRaddress_detail(String raddress_detail) {
        this.raddress_detail = raddress_detail;
    }

    public String getWeixin_url() {
        return weixin_url;
    }

    public void setWeixin_url(String weixin_url) {
        this.weixin_url = weixin_url;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setPay_passwd(String pay_passwd) {
        this.pay_passwd = pay_passwd;
    }

    public void setProvince_code(int province_code) {
        this.province_code = province_code;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_code(int city_code) {
        this.city_code = city_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setArea_code(int area_code) {
        this.area_code = area_code;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setAddr_detail(String addr_detail) {
        this.addr_detail = addr_detail;
    }

    public void setHand_card_url(String hand_card_url) {
        this.hand_card_url = hand_card_url;
    }

    public void setFront_card_url(String front_card_url) {
        this.front_card_url = front_card_url;
    }

    public void setBack_card_url(String back_card_url) {
        this.back_card_url = back_card_url;
    }

    public int getUid() {
        return uid;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getRaddress_detail() {
        return raddress_detail;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getPay_passwd() {
        return pay_passwd;
    }

    public int getProvince_code() {
        return province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public int getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getArea_code() {
        return area_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAddr_detail() {
        return addr_detail;
    }

    public String getHand_card_url() {
        return hand_card_url;
    }

    public String getFront_card_url() {
        return front_card_url;
    }

    public String getBack_card_url() {
        return back_card_url;
    }
}
