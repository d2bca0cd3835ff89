/*
 * Holds one rebate record: the director's name, the total returned, the contract product and its
 * description, the quantity with its small unit, the order code, and several timestamps. The
 * ten-argument constructor builds the object in one step, and each value can later be read or
 * replaced through its own getter and setter. Every field is a String, even those the header table
 * lists as numbers or long times, so parsing, formatting and sorting are left to the caller.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

/**
 * 我的返利
 */

public class Rebate implements Serializable {
    /**
     rebate_uid	int	运营总监id
     rebate_name	string	运营总监名字
     total_rebate_icons	numberic	折返总金额
     product_id	int	合同产品id
     product_name	string	合同名称
     attributes_desc	String	合同描述
     numbers	int	数量
     out_unit	String	出货小单位
     order_pay_time	long	订单支付时间
     create_rebate_time	long	返利创建时间
     order_code	String	订单号
     */
    private String rebate_name;
    /**
     * The total is kept as text, so summing rebates needs a parse that handles null or non-numeric
     * values.
     */
    private String total_rebate_icons;
    private String product_name;
    private String attributes_desc;
    private String numbers;
    private String out_unit;
    /**
     * The three time fields are stored as text; comparing them as strings orders them correctly
     * only when they share the same length and format, so convert them to numbers before sorting.
     */
    private String order_pay_time;
    private String create_rebate_time;
    private String order_code;
    private String add_rebate_time;

    /**
     * Parameters follow the field declaration order, with add_rebate_time last; since all ten are
     * Strings, a swapped pair compiles silently.
     */
    public Rebate(String rebate_name, String total_rebate_icons, String product_name, String attributes_desc, String numbers, String out_unit, String order_pay_time, String create_rebate_time, String order_code, String add_rebate_time) {
        this.rebate_name = rebate_name;
        this.total_rebate_icons = total_rebate_icons;
        this.product_name = product_name;
        this.attributes_desc = attributes_desc;
        this.numbers = numbers;
        this.out_unit = out_unit;
        this.order_pay_time = order_pay_time;
        this.create_rebate_time = create_rebate_time;
        this.order_code = order_code;
        this.add_rebate_time = add_rebate_time;
    }

    public String getAdd_rebate_time() {
        return add_rebate_time;
    }

    public void setAdd_rebate_time(String add_rebate_time) {
        this.add_rebate_time = add_rebate_time;
    }

    public String getRebate_name() {
        return rebate_name;
    }

    public void setRebate_name(String rebate_name) {
        this.rebate_name = rebate_name;
    }

    public String getTotal_rebate_icons() {
        return total_rebate_icons;
    }

    public void setTotal_rebate_icons(String total_rebate_icons) {
        this.total_rebate_icons = total_rebate_icons;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getAttributes_desc() {
        return attributes_desc;
    }

    public void setAttributes_desc(String attributes_desc) {
        this.attributes_desc = attributes_desc;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getOut_unit() {
        return out_unit;
    }

    public void setOut_unit(String out_unit) {
        this.out_unit = out_unit;
    }

    public String getOrder_pay_time() {
        return order_pay_time;
    }

    public void setOrder_pay_time(String order_pay_time) {
        this.order_pay_time = order_pay_time;
    }

    public String getCreate_rebate_time() {
        return create_rebate_time;
    }

    public void setCreate_rebate_time(String create_rebate_time) {
        this.create_rebate_time = create_rebate_time;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }
}
