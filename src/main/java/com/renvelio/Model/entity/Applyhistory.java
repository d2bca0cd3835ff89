/*
 * Holds one enrollment history record as seventeen String fields: ids and names for the enrollment
 * and its activity, owner type, order code and source, contact details, counts and totals, and
 * three time values. The only constructor takes all seventeen at once, and each field then has its
 * own getter and setter. Numbers, totals and times are all kept as text, so ordering by time or
 * summing totals requires parsing by the caller. The class is Serializable, and every field is
 * stored exactly as given.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

public class Applyhistory implements Serializable{

    private String enroll_id;
    private String activity_code;
    private String activity_name;
    private String enroll_owner_type;
    private String ma_order_code;
    private String source;
    /**
     * Contact details are stored as given, with no format check, and null stays null.
     */
    private String link_real_name;
    private String link_certificate;
    private String link_weixin;
    private String link_phone;
    private String link_back_phone;
    /**
     * numbers, total_prices and total_icons are text. A value like "3" must be parsed before use
     * as a quantity, and parsing throws on empty or non-numeric text.
     */
    private String numbers;
    private String total_prices;
    private String total_icons;
    /**
     * The three time fields are strings in whatever format is supplied. Comparing them as strings
     * orders them correctly only if every value uses the same fixed-width format.
     */
    private String apply_time;
    private String activity_start_time;
    private String activity_end_time;

    /**
     * All seventeen parameters are Strings, so the compiler cannot catch a swapped pair such as
     * link_phone and link_back_phone; call sites must follow this order exactly. There is no
     * no-argument constructor.
     */
    public Applyhistory(String enroll_id, String activity_code, String activity_name, String enroll_owner_type, String ma_order_code, String source, String link_real_name, String link_certificate, String link_weixin, String link_phone, String link_back_phone, String numbers, String total_prices, String total_icons, String apply_time, String activity_start_time, String activity_end_time) {
        this.enroll_id = enroll_id;
        this.activity_code = activity_code;
        this.activity_name = activity_name;
        this.enroll_owner_type = enroll_owner_type;
        this.ma_order_code = ma_order_code;
        this.source = source;
        this.link_real_name = link_real_name;
        this.link_certificate = link_certificate;
        this.link_weixin = link_weixin;
        this.link_phone = link_phone;
        this.link_back_phone = link_back_phone;
        this.numbers = numbers;
        this.total_prices = total_prices;
        this.total_icons = total_icons;
        this.apply_time = apply_time;
        this.activity_start_time = activity_start_time;
        this.activity_end_time = activity_end_time;
    }

    public String getEnroll_id() {
        return enroll_id;
    }

    public String getActivity_code() {
        return activity_code;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getEnroll_owner_type() {
        return enroll_owner_type;
    }

    public String getMa_order_code() {
        return ma_order_code;
    }

    public String getSource() {
        return source;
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

    public String getLink_back_phone() {
        return link_back_phone;
    }

    public String getNumbers() {
        return numbers;
    }

    public String getTotal_prices() {
        return total_prices;
    }

    public String getTotal_icons() {
        return total_icons;
    }

    public String getApply_time() {
        return apply_time;
    }

    public String getActivity_start_time() {
        return activity_start_time;
    }

    public String getActivity_end_time() {
        return activity_end_time;
    }

    /**
     * Setters follow the getters in the same field order. Each replaces one value and leaves the
     * rest untouched.
     */
    public void setEnroll_id(String enroll_id) {
        this.enroll_id = enroll_id;
    }

    public void setActivity_code(String activity_code) {
        this.activity_code = activity_code;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setEnroll_owner_type(String enroll_owner_type) {
        this.enroll_owner_type = enroll_owner_type;
    }

    public void setMa_order_code(String ma_order_code) {
        this.ma_order_code = ma_order_code;
    }

    public void setSource(String source) {
        this.source = source;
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

    public void setLink_back_phone(String link_back_phone) {
        this.link_back_phone = link_back_phone;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public void setTotal_prices(String total_prices) {
        this.total_prices = total_prices;
    }

    public void setTotal_icons(String total_icons) {
        this.total_icons = total_icons;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public void setActivity_start_time(String activity_start_time) {
        this.activity_start_time = activity_start_time;
    }

    public void setActivity_end_time(String activity_end_time) {
        this.activity_end_time = activity_end_time;
    }
}
