/*
 * Carries one rebate record as ten text fields, filled all at once by a single positional
 * constructor and read or replaced through per-field getters and setters. It implements
 * Serializable, so whole instances can be written out by Java serialization, and since every field
 * is a String, each one serializes as plain text.
 */
package com.renvelio.Modle.entity;

import java.io.Serializable;

public class Rebate implements Serializable {
    /**
     * Counts, prices and times are all kept as unparsed text, so no arithmetic or date handling
     * happens here and any format checks fall to the caller.
     */
    private String rebate_name,total_rebate_icons,product_name,attributes_desc,
            numbers,out_unit,total_prices,order_pay_time
            ,create_rebate_time,order_code;


    /**
     * All ten parameters are String and are matched only by position; order_pay_time comes before
     * create_rebate_time and order_code is last, and a swapped pair would compile and be stored in
     * the wrong fields without any error.
     */
    public Rebate(String rebate_name, String total_rebate_icons, String product_name, String attributes_desc, String numbers, String out_unit, String total_prices, String order_pay_time,String create_rebate_time,String order_code) {
        this.rebate_name = rebate_name;
        this.total_rebate_icons = total_rebate_icons;
        this.product_name = product_name;
        this.attributes_desc = attributes_desc;
        this.numbers = numbers;
        this.out_unit = out_unit;
        this.total_prices = total_prices;
        this.order_pay_time = order_pay_time;
        this.create_rebate_time=create_rebate_time;
        this.order_code=order_code;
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

    /**
     * Returns the text as stored; a caller summing rebates must parse it and handle null or
     * non-numeric values.
     */
    public String getTotal_prices() {
        return total_prices;
    }

    public void setTotal_prices(String total_prices) {
        this.total_prices = total_prices;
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
