/*
 * Holds the profile and account values of one user: identity, grade, contact details,
 * payment-password state, and the Jumi coin balance with its limits. The only constructor takes
 * all 21 values, in the same order as the fields are declared. Getters and setters read and
 * replace each value one by one, with no checks. Unlike Register, this class does not implement
 * Serializable.
 */
package com.renvelio.Model.entity;

/**
 * There is no no-argument constructor, so every instance has to be created with all 21 values at
 * once.
 */
public class User {
    //	用户UID
    private String	uid;
    //是否是老用户	是 不是
    private String	is_old;
    //是否微信	是 不是
    private String	wei_xin;
    //客户等级 1客户 2品牌服务商 3服务中心 4省级服务中心
    private String grade_status;
    //用户名称
    private String	real_name;
    //客户证件号
    private String certificate;
    //客户等级	1客户 2品牌服务商 3服务中心 4省级服务中心
    private String grade_id;
    //等级名称
    private String	grade_name;
    //首次充值返利
    private String recharge_rebate_first;
    /**
     * Has no comment of its own. It is stored as the text received, and nothing in this class
     * parses it.
     */
    private String	overdue_time;
    //- 是否有支付密码
    private int	is_pay_pwd;
    //注册手机
    private String register_phone;
    //注册地址
    private String	raddress_detail;
    //头像
    private String app_head_url;
    //qq
    private String qq;
    //邮箱
    private String email;
    //是否有领取老用户优惠权限 0否1是
    private int	is_old_checked;
    //Jumi币余额
    private int	coin_money;
    //购物可使用jumi占比	string(6)
    private String	good_limit;
    //充值jumi占比	string(6)
    private String update_jumi_limit;
    //Jumi充值可支持数	int(11)
    private int	 recharge_sconfine;

    /**
     * String and int parameters are mixed. Two String arguments swapped by mistake still compile
     * and land in the wrong fields; int arguments are checked only by type.
     */
    public User(String uid, String is_old, String wei_xin, String grade_status, String real_name, String certificate, String grade_id, String grade_name, String recharge_rebate_first, String overdue_time, int is_pay_pwd, String register_phone, String raddress_detail, String app_head_url, String qq, String email, int is_old_checked, int coin_money, String good_limit, String update_jumi_limit, int recharge_sconfine) {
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

    /**
     * Like every setter here, this replaces the value as given, including null.
     */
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

    /**
     * grade_status and grade_id are separate fields with the same comment. Setting one of them
     * does not change the other.
     */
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

    /**
     * Kept as text, so grade checks must compare against strings such as "1".
     */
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

    /**
     * Returned as an int; this class defines no constants for its values.
     */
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

    /**
     * Unlike is_old, which is a String, this flag is an int, so the two are tested in different
     * ways.
     */
    public int getIs_old_checked() {
        return is_old_checked;
    }

    public void setIs_old_checked(int is_old_checked) {
        this.is_old_checked = is_old_checked;
    }

    /**
     * Held as an int, so only whole-number balances can be stored.
     */
    public int getCoin_money() {
        return coin_money;
    }

    public void setCoin_money(int coin_money) {
        this.coin_money = coin_money;
    }

    /**
     * The ratio is kept as text, so it must be parsed into a number before any arithmetic; a
     * malformed value then fails at parse time.
     */
    public String getGood_limit() {
        return good_limit;
    }

    public void setGood_limit(String good_limit) {
        this.good_limit = good_limit;
    }

    /**
     * Stored as text, like good_limit, with no parsing in this class.
     */
    public String getUpdate_jumi_limit() {
        return update_jumi_limit;
    }

    public void setUpdate_jumi_limit(String update_jumi_limit) {
        this.update_jumi_limit = update_jumi_limit;
    }

    /**
     * An int, unlike the two ratio fields above it, which are text.
     */
    public int getRecharge_sconfine() {
        return recharge_sconfine;
    }

    public void setRecharge_sconfine(int recharge_sconfine) {
        this.recharge_sconfine = recharge_sconfine;
    }
}
