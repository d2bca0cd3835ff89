/*
 * Holds one person record as plain fields: uid, name, authorization, sex, phone, wechat, grade,
 * two boolean flags, an ID card value and a type. Three constructors fill different subsets of
 * these fields. Any field a constructor does not set stays null, or false for the flags, until its
 * setter is called. The class can be written and read through Java serialization because it
 * implements Serializable.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

public class subordinate implements Serializable
{
    private String uid;
    private String name;//名字
    private String authorization;//认证
    private String sex;//性别
    private String phone;//手机号
    private String wechat;//微信号
    private String grade;
    /**
     * Only the nine-argument constructor and the setters assign isSelect and isShow; the other two
     * constructors leave both false.
     */
    private boolean isSelect;
    private boolean isShow;
    /**
     * IdCard and Type are assigned only by the eight-argument constructor or by their setters, and
     * toString leaves both out.
     */
    private String IdCard;
    private String Type;
    /**
     * This is the only constructor that sets uid and the two flags; IdCard and Type stay null.
     */
    public subordinate(String uid, String name, String authorization, String sex,
                       String phone, String wechat, String grade,boolean isSelect,boolean isShow)
    {
        this.uid = uid;
        this.name = name;
        this.authorization = authorization;
        this.sex = sex;
        this.phone = phone;
        this.wechat = wechat;
        this.grade=grade;
        this.isSelect=isSelect;
        this.isShow=isShow;
    }

    public String getUid () {
        return uid;
    }

    public String getName () {
        return name;
    }

    public String getAuthorization () {
        return authorization;
    }

    public String getSex () {
        return sex;
    }

    public String getPhone () {
        return phone;
    }

    public String getWechat () {
        return wechat;
    }

    /**
     * The boolean getters and setters drop the "is" prefix in their names (isSelect/setSelect,
     * isShow/setShow) while the fields keep it.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setUid (String uid) {
        this.uid = uid;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setAuthorization (String authorization) {
        this.authorization = authorization;
    }

    public void setSex (String sex) {
        this.sex = sex;
    }

    public void setPhone (String phone) {
        this.phone = phone;
    }

    public void setWechat (String wechat) {
        this.wechat = wechat;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * uid, IdCard and Type stay null here, and both flags stay false.
     */
    public subordinate(String name, String authorization, String sex, String phone, String wechat, String grade)
    {
        this.name = name;
        this.authorization = authorization;
        this.sex = sex;
        this.phone = phone;
        this.wechat = wechat;
        this.grade=grade;
    }
    public String getGrade ()
    {
        return grade;
    }

    public void setGrade (String grade)
    {
        this.grade = grade;
    }

    public String getIdCard() {
        return IdCard;
    }

    public String getType() {
        return Type;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Same as the six-argument constructor plus IdCard and Type; uid is still left null.
     */
    public subordinate(String name, String authorization, String sex, String phone, String wechat, String grade, String idCard, String type)
    {
        this.name = name;
        this.authorization = authorization;
        this.sex = sex;
        this.phone = phone;
        this.wechat = wechat;
        this.grade=grade;
        IdCard=idCard;
        Type=type;
    }

    @Override
    public String toString () {
        // Null fields print as the text null through string concatenation, for example
        // name='null'.
        return "subordinate{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", authorization='" + authorization + '\'' +
                ", sex='" + sex + '\'' +
                ", phone='" + phone + '\'' +
                ", wechat='" + wechat + '\'' +
                ", grade='" + grade + '\'' +
                ", isSelect=" + isSelect +
                ", isShow=" + isShow +
                '}';
    }
}
