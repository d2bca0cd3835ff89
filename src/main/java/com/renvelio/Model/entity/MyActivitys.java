/*
 * Holds one line of a rebate or activity detail as plain values: a product shipped or rewarded
 * under a package, with its identifiers, attribute text, counts and the two unit names. Instances
 * are filled once through the thirteen-argument constructor and then read or changed through the
 * getters and setters. No method derives or checks anything, so every value stays exactly as the
 * caller passed it, nulls included. Implementing Serializable lets the object go through Java
 * serialization, since every field it holds is a String or an int.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

/**
 * 详情我的返利实体类
 */

public class MyActivitys implements Serializable{
    /**
     activity_product_type	string	1：套餐出货;2：套餐奖励
     base_type	string	金额;会籍
     virtual_product_id	string	虚拟产品id
     real_product_id	string	真实产品id
     attributes	string	属性
     attributes_desc	string	属性描述
     product_name	string	产品名称
     out_numbers	int	出货数量
     transition_numbers	string	折合数量
     sunit	string	大单位
     out_unit	string	小单位
     specification_desc
     */
    private String activity_product_type;
    /**
     * Free text; the header table lists amount or membership as its values, but nothing here
     * limits it to those.
     */
    private String base_type;   // 金额
    private String virtual_product_id;
    private String real_product_id;
    private String attributes;
    private String attributes_desc;
    private String product_name;    //  产品名称
    /**
     * out_numbers is an int while transition_numbers is text, so the shipped count can be used in
     * arithmetic directly but the converted count must be parsed by whoever needs it as a number.
     */
    private int out_numbers;        //  出货数量
    private String transition_numbers;  //  折合数量
    private String sunit;   //  大单位
    private String out_unit;    //  小单位
    private String specification_desc; //  返利描述
    /**
     * Any int is accepted; only 1 and 0 carry the meaning given here, and this value is not
     * printed by toString.
     */
    private  int type;  //是否需要显示头部(对应adapter的不同类型)：1；正常显示；0；不显示

    /**
     * Parameters follow the field declaration order, with type last; because most of them are
     * Strings, swapping two neighbours still compiles, so callers must keep this order.
     */
    public MyActivitys(String activity_product_type, String base_type, String virtual_product_id, String real_product_id, String attributes, String attributes_desc, String product_name, int out_numbers, String transition_numbers, String sunit, String out_unit, String specification_desc,int type) {
        this.activity_product_type = activity_product_type;
        this.base_type = base_type;
        this.virtual_product_id = virtual_product_id;
        this.real_product_id = real_product_id;
        this.attributes = attributes;
        this.attributes_desc = attributes_desc;
        this.product_name = product_name;
        this.out_numbers = out_numbers;
        this.transition_numbers = transition_numbers;
        this.sunit = sunit;
        this.out_unit = out_unit;
        this.specification_desc = specification_desc;
        this.type =   type;

    }

    public String getActivity_product_type() {
        return activity_product_type;
    }

    public void setActivity_product_type(String activity_product_type) {
        this.activity_product_type = activity_product_type;
    }

    public String getBase_type() {
        return base_type;
    }

    public void setBase_type(String base_type) {
        this.base_type = base_type;
    }

    public String getVirtual_product_id() {
        return virtual_product_id;
    }

    public void setVirtual_product_id(String virtual_product_id) {
        this.virtual_product_id = virtual_product_id;
    }

    public String getReal_product_id() {
        return real_product_id;
    }

    public void setReal_product_id(String real_product_id) {
        this.real_product_id = real_product_id;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getAttributes_desc() {
        return attributes_desc;
    }

    public void setAttributes_desc(String attributes_desc) {
        this.attributes_desc = attributes_desc;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getOut_numbers() {
        return out_numbers;
    }

    public void setOut_numbers(int out_numbers) {
        this.out_numbers = out_numbers;
    }

    public String getTransition_numbers() {
        return transition_numbers;
    }

    public void setTransition_numbers(String transition_numbers) {
        this.transition_numbers = transition_numbers;
    }

    public String getSunit() {
        return sunit;
    }

    public void setSunit(String sunit) {
        this.sunit = sunit;
    }

    public String getOut_unit() {
        return out_unit;
    }

    public void setOut_unit(String out_unit) {
        this.out_unit = out_unit;
    }

    public String getSpecification_desc() {
        return specification_desc;
    }

    public void setSpecification_desc(String specification_desc) {
        this.specification_desc = specification_desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds a debugging string with the product fields in declaration order; string values
        // are wrapped in single quotes and the int out_numbers is not, and type is left out.
        return "MyActivitys{" +
                "activity_product_type='" + activity_product_type + '\'' +
                ", base_type='" + base_type + '\'' +
                ", virtual_product_id='" + virtual_product_id + '\'' +
                ", real_product_id='" + real_product_id + '\'' +
                ", attributes='" + attributes + '\'' +
                ", attributes_desc='" + attributes_desc + '\'' +
                ", product_name='" + product_name + '\'' +
                ", out_numbers=" + out_numbers +
                ", transition_numbers='" + transition_numbers + '\'' +
                ", sunit='" + sunit + '\'' +
                ", out_unit='" + out_unit + '\'' +
                ", specification_desc='" + specification_desc + '\'' +
                '}';
    }
}
