/*
 * Gathers a registration form's values as twenty-six text fields: referrer and total identifiers,
 * personal details, contact data, coordinates, an r-prefixed address detail, and a d-prefixed
 * group of province, city and area names and codes with an address detail. An instance is either
 * built empty and filled field by field through setters, or built in one call through the full
 * positional constructor. toString prints every field except images, and toImagePath prints only
 * images, so each part can be logged on its own.
 */
package com.renvelio.Modle.entity;

import java.io.Serializable;

public class Register implements Serializable {
     /**
      * Every value, including longitude, latitude and the region codes, is stored as unparsed
      * text, so range or format checks fall to the caller.
      */
     private String total_uid,total_name,refer_uid,refer_name,user_name,
    grade,id_card,sex,birth,register_phone,code_number,qq,email,raddress_detail,longitude,
            latitude,dprovince_name,dprovince_code,dcity_name,dcity_code,darea_name,darea_code,daddress_detail,
            weixin,rpasswd,images;

    /**
     * Leaves every field null, for callers that fill the object through setters one field at a
     * time.
     */
    public Register() {
    }

    /**
     * Takes twenty-six String values strictly by position in the same order as the field
     * declaration; because all types match, a swapped argument compiles and lands in the wrong
     * field silently.
     */
    public Register( String total_uid, String total_name, String refer_uid, String refer_name, String user_name, String grade, String id_card, String sex, String birth, String register_phone, String code_number, String qq, String email, String raddress_detail, String longitude, String latitude, String dprovince_name, String dprovince_code, String dcity_name, String dcity_code, String darea_name, String darea_code, String daddress_detail, String weixin, String rpasswd, String images) {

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
    }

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

    /**
     * Returns the coordinate as text; a caller needing a number must parse it and handle null.
     */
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
     * Lists the twenty-five non-image fields in declaration order, with null fields shown as the
     * word null; images is left to toImagePath.
     */
    @Override
    public String toString() {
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
                '}';
    }
    /**
     * Uses the same Register{...} wrapper as toString but with images as its only entry, so only
     * the images value shows in the output.
     */
    public  String toImagePath(){
        return  "Register{" +
                "images='" +images +'\''+
                '}';
    }
}
