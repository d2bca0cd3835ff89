/*
 * Records one postage claim: an express tracking number with its screenshot, the amount, the
 * submit time and the user's remark, plus review data such as status, check time, whether it may
 * still be edited, and the admin's reply. Four constructors cover different sets of these values;
 * any field a constructor does not take stays null until its setter is called. Every value is a
 * String, amounts and times included, so formatting and arithmetic belong to the caller.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

public class Postage implements Serializable{
    /*express_numbers             快递单号
    express_img     快递单截图
    addtime     添加时间
    remarks     备注
    postage_money   运费金额
    status   状态*/

    private String id;

    /**
     * Shortest form: it leaves status, check_time, can_upd and remarks_admin null, so the review
     * getters return null for objects built this way.
     */
    public Postage(String id, String express_numbers, String express_img, String addtime, String remarks, String postage_money) {
        this.id = id;
        this.express_numbers = express_numbers;
        this.express_img = express_img;
        this.addtime = addtime;
        this.remarks = remarks;
        this.postage_money = postage_money;
    }

    /**
     * Same as the six-argument form plus status; check_time, can_upd and remarks_admin still stay
     * null.
     */
    public Postage(String id, String express_numbers, String express_img, String addtime, String remarks, String postage_money, String status) {
        this.id = id;
        this.express_numbers = express_numbers;
        this.express_img = express_img;
        this.addtime = addtime;
        this.remarks = remarks;
        this.postage_money = postage_money;
        this.status = status;
    }

    /**
     * Takes the review fields but not status; here check_time sits between addtime and remarks,
     * unlike in the shorter constructors, so positional callers must match this order.
     */
    public Postage(String id, String express_numbers, String express_img, String addtime, String check_time, String remarks, String postage_money, String can_upd, String remarks_admin) {
        this.id = id;
        this.express_numbers = express_numbers;
        this.express_img = express_img;
        this.addtime = addtime;
        this.check_time = check_time;
        this.remarks = remarks;
        this.postage_money = postage_money;
        this.can_upd = can_upd;
        this.remarks_admin = remarks_admin;
    }

    /**
     * Full form that fills all ten fields.
     */
    public Postage(String id, String express_numbers, String express_img, String addtime, String check_time, String remarks, String postage_money, String can_upd, String remarks_admin, String status) {
        this.id = id;
        this.express_numbers = express_numbers;
        this.express_img = express_img;
        this.addtime = addtime;
        this.check_time = check_time;
        this.remarks = remarks;
        this.postage_money = postage_money;
        this.can_upd = can_upd;
        this.remarks_admin = remarks_admin;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getCheck_time() {
        return check_time;
    }

    public String getCan_upd() {
        return can_upd;
    }

    public String getRemarks_admin() {
        return remarks_admin;
    }

    /**
     * These declarations come after the constructors and getters above; Java resolves fields by
     * name regardless of where they sit in the class, so the order has no effect.
     */
    private String status;
    private String check_time;
    private String express_numbers;//快递单号
    private String can_upd;
    private String remarks_admin;//回复
    private String postage_money;//运费金额
    private String express_img;//快递照片
    private String addtime;//添加时间
    private String remarks;//备注




    public String getPostage_money() {
        return postage_money;
    }

    public String getId() {
        return id;
    }

    public String getExpress_numbers() {
        return express_numbers;
    }

    public String getExpress_img() {
        return express_img;
    }

    public String getAddtime() {
        return addtime;
    }


    public String getRemarks() {
        return remarks;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExpress_numbers(String express_numbers) {
        this.express_numbers = express_numbers;
    }

    public void setPostage_money(String postage_money) {
        this.postage_money = postage_money;
    }

    public void setExpress_img(String express_img) {
        this.express_img = express_img;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public void setCan_upd(String can_upd) {
        this.can_upd = can_upd;
    }

    public void setRemarks_admin(String remarks_admin) {
        this.remarks_admin = remarks_admin;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
