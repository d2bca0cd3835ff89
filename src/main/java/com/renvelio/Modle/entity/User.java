/*
 * Holds a user's account data: seventeen text fields and four int fields, all set once by a single
 * twenty-one-argument constructor and afterwards read or replaced through per-field getters and
 * setters. It has no no-argument constructor, so every instance needs all twenty-one values up
 * front.
 */
package com.renvelio.Modle.entity;

public class User {
    /**
     * These ten values are stored as text even where they look like flags or ids, such as is_old
     * or grade_id, so callers compare strings rather than numbers.
     */
    private String uid,is_old,wei_xin,grade_status,real_name,certificate,grade_id,grade_name,recharge_rebate_first,overdue_time;
    /**
     * Primitive ints, so these can never be null and default to 0 only if a caller passes 0.
     */
    private int is_pay_pwd,is_old_checked,coin_money,recharge_sconfine;
    private String register_phone,raddress_detail,app_head_url,qq,email,good_limit,update_jumi_limit;

    /**
     * The parameter order mixes types and does not follow field declaration order: is_pay_pwd
     * follows overdue_time, is_old_checked and coin_money follow email, and recharge_sconfine
     * comes last. Adjacent String or adjacent int arguments can be swapped without a compile
     * error.
     */
    public User( String uid, String is_old, String wei_xin, String grade_status, String real_name, String certificate, String grade_id, String grade_name, String recharge_rebate_first, String overdue_time, int is_pay_pwd, String register_phone, String raddress_detail, String app_head_url, String qq, String email, int is_old_checked, int coin_money, String good_limit, String update_jumi_limit, int recharge_sconfine) {

        this.uid = uid;
        this.is_old = is_old;
        this.wei_xin = wei_xin;
        this.grade_status = grade_status;
        this.real_name = real_name;
        this.certificate = certificate;
        this.grade_id = grade_id;
        this.grade_name = grade_name;
        this.recharge_rebate_first = recharge_rebate_first;
        this.overdue_time = overdue_time;
        this.is_pay_pwd = is_pay_pwd;
        this.register_phone = register_phone;
        this.raddress_detail = raddress_detail;
        this.app_head_url = app_head_url;
        this.qq = qq;
        this.email = email;
        this.is_old_checked = is_old_checked;
        this.coin_money = coin_money;
        this.good_limit = good_limit;
        this.update_jumi_limit = update_jumi_limit;
        this.recharge_sconfine = recharge_sconfine;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIs_old() {
        return is_old;
    }

    public void setIs_old(String is_old) {
        this.is_old = is_old;
    }

    public String getWei_xin() {
        return wei_xin;
    }

    public void setWei_xin(String wei_xin) {
        this.wei_xin = wei_xin;
    }

    public String getGrade_status() {
        return grade_status;
    }

    public void setGrade_status(String grade_status) {
        this.grade_status = grade_status;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getRecharge_rebate_first() {
        return recharge_rebate_first;
    }

    public void setRecharge_rebate_first(String recharge_rebate_first) {
        this.recharge_rebate_first = recharge_rebate_first;
    }

    public String getOverdue_time() {
        return overdue_time;
    }

    public void setOverdue_time(String overdue_time) {
        this.overdue_time = overdue_time;
    }

    public int getIs_pay_pwd() {
        return is_pay_pwd;
    }

    public void setIs_pay_pwd(int is_pay_pwd) {
        this.is_pay_pwd = is_pay_pwd;
    }

    public String getRegister_phone() {
        return register_phone;
    }

    public void setRegister_phone(String register_phone) {
        this.register_phone = register_phone;
    }

    public String getRaddress_detail() {
        return raddress_detail;
    }

    public void setRaddress_detail(String raddress_detail) {
        this.raddress_detail = raddress_detail;
    }

    public String getApp_head_url() {
        return app_head_url;
    }

    public void setApp_head_url(String app_head_url) {
        this.app_head_url = app_head_url;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIs_old_checked() {
        return is_old_checked;
    }

    public void setIs_old_checked(int is_old_checked) {
        this.is_old_checked = is_old_checked;
    }

    /**
     * Returns an int, so coin_money holds whole units only; any fractional amount must be
     * represented by the caller elsewhere.
     */
    public int getCoin_money() {
        return coin_money;
    }

    public void setCoin_money(int coin_money) {
        this.coin_money = coin_money;
    }

    public String getGood_limit() {
        return good_limit;
    }

    public void setGood_limit(String good_limit) {
        this.good_limit = good_limit;
    }

    public String getUpdate_jumi_limit() {
        return update_jumi_limit;
    }

    public void setUpdate_jumi_limit(String update_jumi_limit) {
        this.update_jumi_limit = update_jumi_limit;
    }

    /**
     * Like the other int fields, it is whatever was passed to the constructor or setter, with no
     * range check.
     */
    public int getRecharge_sconfine() {
        return recharge_sconfine;
    }

    public void setRecharge_sconfine(int recharge_sconfine) {
        this.recharge_sconfine = recharge_sconfine;
    }
}
