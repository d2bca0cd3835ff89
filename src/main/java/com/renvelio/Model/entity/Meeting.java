/*
 * Holds one Meeting record: activity name, times and code, contact details, and optionally a
 * link_orders value, a Url, a singles value and a boolean. Three constructors fill different
 * subsets of these fields. Whatever a constructor skips stays null, or false for the boolean.
 * Getters and setters then read or replace each string field singly, and the class is
 * Serializable.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

public class Meeting implements Serializable {

    private String activity_name;
    private String activity_start_time;
    private String activity_end_time;
    private String activity_code;
    private String link_real_name;
    private String link_certificate;
    private String link_weixin;
    private String link_phone;
    private String link_orders;
    private String link_bak_phone;
    /**
     * Capitalised unlike its neighbours, so assignments to it need no this. even though the
     * parameter is named url.
     */
    private String Url;
    private String singles;


    /**
     * Takes url, singles and the boolean but no link_orders, so link_orders stays null. Here the
     * ninth String is link_bak_phone, while in the other two constructors the ninth is
     * link_orders.
     */
    public Meeting(String activity_name, String activity_start_time, String activity_end_time, String activity_code, String link_real_name, String link_certificate, String link_weixin, String link_phone, String link_bak_phone, String url, String singles, boolean isf) {
        this.activity_name = activity_name;
        this.activity_start_time = activity_start_time;
        this.activity_end_time = activity_end_time;
        this.activity_code = activity_code;
        this.link_real_name = link_real_name;
        this.link_certificate = link_certificate;
        this.link_weixin = link_weixin;
        this.link_phone = link_phone;
        this.link_bak_phone = link_bak_phone;
        Url = url;
        this.singles = singles;
        this.isf = isf;
    }

    private boolean isf;


    /**
     * Fills the ten activity and contact fields. Url and singles stay null, and the boolean stays
     * false.
     */
    public Meeting(String activity_name, String activity_start_time, String activity_end_time, String activity_code, String link_real_name, String link_certificate, String link_weixin, String link_phone, String link_orders, String link_bak_phone) {
        this.activity_name = activity_name;
        this.activity_start_time = activity_start_time;
        this.activity_end_time = activity_end_time;
        this.activity_code = activity_code;
        this.link_real_name = link_real_name;
        this.link_certificate = link_certificate;
        this.link_weixin = link_weixin;
        this.link_phone = link_phone;
        this.link_orders = link_orders;
        this.link_bak_phone = link_bak_phone;
    }


    /**
     * Same as the ten-argument form plus Url; singles stays null. A call with eleven Strings lands
     * here, while eleven Strings plus a boolean lands on the first constructor. Adding or dropping
     * the boolean therefore silently shifts which field the ninth argument fills.
     */
    public Meeting(String activity_name, String activity_start_time, String activity_end_time, String activity_code, String link_real_name, String link_certificate, String link_weixin, String link_phone, String link_orders, String link_bak_phone, String url) {
        this.activity_name = activity_name;
        this.activity_start_time = activity_start_time;
        this.activity_end_time = activity_end_time;
        this.activity_code = activity_code;
        this.link_real_name = link_real_name;
        this.link_certificate = link_certificate;
        this.link_weixin = link_weixin;
        this.link_phone = link_phone;
        this.link_orders = link_orders;
        this.link_bak_phone = link_bak_phone;
        Url = url;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_start_time() {
        return activity_start_time;
    }

    public String getActivity_end_time() {
        return activity_end_time;
    }

    public String getActivity_code() {
        return activity_code;
    }

    public String getLink_real_name() {
        return link_real_name;
    }

    public String getLink_certificate() {
        return link_certificate;
    }

    public String getLink_weixin() {
        return link_weixin;
    }

    public String getLink_phone() {
        return link_phone;
    }

    /**
     * Null when the first constructor built the object, since that constructor does not take this
     * value.
     */
    public String getLink_orders() {
        return link_orders;
    }

    public String getLink_bak_phone() {
        return link_bak_phone;
    }

    /**
     * Returns null unless the first or third constructor, or setUrl, supplied a value.
     */
    public String getUrl() {
        return Url;
    }

    /**
     * Only the first constructor or setSingles sets this; otherwise it is null.
     */
    public String getSingles() {
        return singles;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setActivity_start_time(String activity_start_time) {
        this.activity_start_time = activity_start_time;
    }

    public void setActivity_end_time(String activity_end_time) {
        this.activity_end_time = activity_end_time;
    }

    public void setActivity_code(String activity_code) {
        this.activity_code = activity_code;
    }

    public void setLink_real_name(String link_real_name) {
        this.link_real_name = link_real_name;
    }

    public void setLink_certificate(String link_certificate) {
        this.link_certificate = link_certificate;
    }

    public void setLink_weixin(String link_weixin) {
        this.link_weixin = link_weixin;
    }

    public void setLink_phone(String link_phone) {
        this.link_phone = link_phone;
    }

    public void setLink_orders(String link_orders) {
        this.link_orders = link_orders;
    }

    public void setLink_bak_phone(String link_bak_phone) {
        this.link_bak_phone = link_bak_phone;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setSingles(String singles) {
        this.singles = singles;
    }
}
