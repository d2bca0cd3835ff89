/*
 * Holds the data of one registration form as plain String fields, with no parsing, checks or
 * conversion. A caller fills an instance in one of two ways: through the 27-argument constructor,
 * or through the no-argument constructor followed by the setters. The getters then read each value
 * back unchanged. Because the class is Serializable, a whole instance can be written out and read
 * back as one object. toString gives a text view of every field, and toImagePath gives one of the
 * images field alone.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value, and forms serialized before the change will then fail to
 * deserialize.
 */
public class Register  implements Serializable{
    private String total_uid;	//总服务中心ID，如果没有总服务中心，推荐人ID
    private String total_name;	//总服务中心名称
    private String refer_uid;	//推荐人ID
    private String refer_name;	//推荐人姓名
    private String user_name;	//用户真实姓名
    /**
     * Grade is kept as text, so a caller must compare it against strings such as "1", not against
     * the int 1.
     */
    private String grade;	//客户等级 1客户 2品牌服务商 3服务中心 4省级服务中心
    private String id_card;	//客户身份证号
    private String sex;	//性别：1男 2女 默认为1
    /**
     * Nothing in this class checks or parses the date, so any string, empty, or null can be stored
     * here.
     */
    private String birth;	//出生年月日，yyyy-mm-dd
    private String register_phone;	//手机号码
    private String code_number;	//手机验证码
    private String qq;	//qq
    private String email;	//邮箱
    private String raddress_detail;	//注册地址
    /**
     * Longitude and latitude are Strings, so any caller that needs numbers must parse them itself
     * and handle a NumberFormatException.
     */
    private String longitude;	//经度
    private String latitude;	//纬度
    private String dprovince_name;	//地址省自治区
    private String dprovince_code;	//地址省自治区编号
    private String dcity_name;	//地址市区
    private String dcity_code;	//地址市区编号
    private String darea_name;	//地址区县
    private String darea_code;	//地址区县编号
    private String daddress_detail;	//收货详情
    private String weixin;	//微信号
    /**
     * The character rule in the comment is not enforced here; setRpasswd and the constructor store
     * any value they are given.
     */
    private String rpasswd;	//登录密码，只能大小写、数字、符号
    private String images;	//证件图片
    /**
     * The field name starts with an upper-case letter, while its accessors are getCode and
     * setCode.
     */
    private String Code;	//密码确认

    /**
     * Leaves all 27 fields null, so a form filled field by field through the setters starts from a
     * known empty state.
     */
    public Register() {
    }

    /**
     * Arguments come in the same order as the field declarations. Every parameter is a String, so
     * passing two of them in swapped order still compiles and stores the values in the wrong
     * fields without any error.
     */
    public Register(String total_uid, String total_name, String refer_uid, String refer_name, String user_name, String grade, String id_card, String sex, String birth, String register_phone, String code_number, String qq, String email, String raddress_detail, String longitude, String latitude, String dprovince_name, String dprovince_code, String dcity_name, String dcity_code, String darea_name, String darea_code, String daddress_detail, String weixin, String rpasswd, String images, String code) {
        this.total_uid = total_uid;
        this.total_name = total_name;
        this.refer_uid = refer_uid;
        this.refer_name = refer_name;
        this.user_name = user_name;
        this.grade = grade;
        this.id_card = id_card;
        this.sex = sex;
        this.birth = birth;
        this.register_phone = register_phone;
        this.code_number = code_number;
        this.qq = qq;
        this.email = email;
        this.raddress_detail = raddress_detail;
        this.longitude = longitude;
        this.latitude = latitude;
        this.dprovince_name = dprovince_name;
        this.dprovince_code = dprovince_code;
        this.dcity_name = dcity_name;
        this.dcity_code = dcity_code;
        this.darea_name = darea_name;
        this.darea_code = darea_code;
        this.daddress_detail = daddress_detail;
        this.weixin = weixin;
        this.rpasswd = rpasswd;
        this.images = images;
        // This assignment needs no "this." because the parameter "code" differs in case from the
        // field "Code". If the parameter were renamed to "Code", the line would assign the
        // parameter to itself and leave the field null.
        Code = code;
    }

    /**
     * Every getter returns the stored reference as it is, which is null for any field that was
     * never set.
     */
    public String getTotal_uid() {
        return total_uid;
    }

    public String getTotal_name() {
        return total_name;
    }

    public String getRefer_uid() {
        return refer_uid;
    }

    public String getRefer_name() {
        return refer_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getGrade() {
        return grade;
    }

    public String getId_card() {
        return id_card;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public String getRegister_phone() {
        return register_phone;
    }

    public String getCode_number() {
        return code_number;
    }

    public String getQq() {
        return qq;
    }

    public String getEmail() {
        return email;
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

    public String getDprovince_name() {
        return dprovince_name;
    }

    public String getDprovince_code() {
        return dprovince_code;
    }

    public String getDcity_name() {
        return dcity_name;
    }

    public String getDcity_code() {
        return dcity_code;
    }

    public String getDarea_name() {
        return darea_name;
    }

    public String getDarea_code() {
        return darea_code;
    }

    public String getDaddress_detail() {
        return daddress_detail;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getRpasswd() {
        return rpasswd;
    }

    public String getImages() {
        return images;
    }

    public String getCode() {
        return Code;
    }

    /**
     * Every setter overwrites its field directly, with no trimming and no validation, and accepts
     * empty strings and null.
     */
    public void setTotal_uid(String total_uid) {
        this.total_uid = total_uid;
    }

    public void setTotal_name(String total_name) {
        this.total_name = total_name;
    }

    public void setRefer_uid(String refer_uid) {
        this.refer_uid = refer_uid;
    }

    public void setRefer_name(String refer_name) {
        this.refer_name = refer_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setRegister_phone(String register_phone) {
        this.register_phone = register_phone;
    }

    public void setCode_number(String code_number) {
        this.code_number = code_number;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRaddress_detail(String raddress_detail) {
        this.raddress_detail = raddress_detail;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setDprovince_name(String dprovince_name) {
        this.dprovince_name = dprovince_name;
    }

    public void setDprovince_code(String dprovince_code) {
        this.dprovince_code = dprovince_code;
    }

    public void setDcity_name(String dcity_name) {
        this.dcity_name = dcity_name;
    }

    public void setDcity_code(String dcity_code) {
        this.dcity_code = dcity_code;
    }

    public void setDarea_name(String darea_name) {
        this.darea_name = darea_name;
    }

    public void setDarea_code(String darea_code) {
        this.darea_code = darea_code;
    }

    public void setDaddress_detail(String daddress_detail) {
        this.daddress_detail = daddress_detail;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setRpasswd(String rpasswd) {
        this.rpasswd = rpasswd;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Like the constructor, this relies on the case difference between "code" and "Code" to reach
     * the field without "this.".
     */
    public void setCode(String code) {
        Code = code;
    }

    @Override
    public String toString() {
        // Concatenates all 27 fields in declaration order. A null field appears as the text null
        // inside quotes; for example, an unset email prints as email='null'.
        return "Register{" +
                "total_uid='" + total_uid + '\'' +
                ", total_name='" + total_name + '\'' +
                ", refer_uid='" + refer_uid + '\'' +
                ", refer_name='" + refer_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", grade='" + grade + '\'' +
                ", id_card='" + id_card + '\'' +
                ", sex='" + sex + '\'' +
                ", birth='" + birth + '\'' +
                ", register_phone='" + register_phone + '\'' +
                ", code_number='" + code_number + '\'' +
                ", qq='" + qq + '\'' +
                ", email='" + email + '\'' +
                ", raddress_detail='" + raddress_detail + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", dprovince_name='" + dprovince_name + '\'' +
                ", dprovince_code='" + dprovince_code + '\'' +
                ", dcity_name='" + dcity_name + '\'' +
                ", dcity_code='" + dcity_code + '\'' +
                ", darea_name='" + darea_name + '\'' +
                ", darea_code='" + darea_code + '\'' +
                ", daddress_detail='" + daddress_detail + '\'' +
                ", weixin='" + weixin + '\'' +
                ", rpasswd='" + rpasswd + '\'' +
                ", images='" + images + '\'' +
                ", Code='" + Code + '\'' +
                '}';
    }
    /**
     * Returns the same "Register{...}" wrapper that toString uses, but with images as its only
     * field. For example, images "a.jpg" gives Register{images='a.jpg'}, and a null images gives
     * Register{images='null'}.
     */
    public String toImagePath(){
        return "Register{" +
                "images='" + images + '\'' +
                '}';
    }
}
