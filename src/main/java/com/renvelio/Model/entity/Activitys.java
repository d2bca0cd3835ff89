/*
 * Holds one activity record: ten string fields plus two lists of nested records, one of GitsBean
 * entries and one of ProductsBean entries. The twelve-argument constructor fills everything, and
 * getters and setters then read or replace each field. The outer class and both nested classes
 * implement Serializable, so a whole Activitys object, lists included, can go through Java
 * serialization as one graph. Prices, postage and counts are all held as text, so any arithmetic
 * on them needs parsing by the caller.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;
import java.util.List;

public class Activitys implements Serializable{

    private String activity_id;
    private String activity_type;
    private String activity_name;
    private String owner;
    private String start_time;
    private String end_time;
    private String normal_postage;
    private String currency;
    private String product_type;
    /**
     * Kept as a String like the postage fields. A value such as "12.50" stays text, so comparing
     * or summing prices needs parsing first.
     */
    private String activity_price;
    /**
     * Both list fields hold whatever reference is passed in. Nothing here copies them or checks
     * for null, so a null list stays null and a caller iterating getGits() must handle that.
     */
    private List<GitsBean> gits;
    private List<ProductsBean> products;

    /**
     * Ten Strings come first in field order, then the two lists. Because the String parameters all
     * share one type, a swapped pair still compiles, so call sites must follow this exact order.
     */
    public Activitys(String activity_id, String activity_type, String activity_name, String owner, String start_time, String end_time, String normal_postage, String currency, String product_type, String activity_price, List<GitsBean> gits, List<ProductsBean> products) {
        this.activity_id = activity_id;
        this.activity_type = activity_type;
        this.activity_name = activity_name;
        this.owner = owner;
        this.start_time = start_time;
        this.end_time = end_time;
        this.normal_postage = normal_postage;
        this.currency = currency;
        this.product_type = product_type;
        this.activity_price = activity_price;
        this.gits = gits;
        this.products = products;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNormal_postage() {
        return normal_postage;
    }

    public void setNormal_postage(String normal_postage) {
        this.normal_postage = normal_postage;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getActivity_price() {
        return activity_price;
    }

    public void setActivity_price(String activity_price) {
        this.activity_price = activity_price;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's
     * contents.
     */
    public List<GitsBean> getGits() {
        return gits;
    }

    /**
     * Replaces the reference without touching the old list; the new list stays shared with the
     * caller.
     */
    public void setGits(List<GitsBean> gits) {
        this.gits = gits;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * Static nested class, so instances need no enclosing Activitys object. It must stay
     * Serializable because serializing an Activitys walks into the gits list, and a
     * non-serializable element there would make Java serialization throw NotSerializableException.
     */
    public static class GitsBean implements Serializable{

        private String product_name;
        private String attributes_desc;
        private String specification_desc;
        private String out_unit;
        private String out_numbers;

        /**
         * All five values are required at construction, since this class has no no-argument
         * constructor. out_numbers is a String, not a number.
         */
        public GitsBean(String product_name, String attributes_desc, String specification_desc, String out_unit, String out_numbers) {
            this.product_name = product_name;
            this.attributes_desc = attributes_desc;
            this.specification_desc = specification_desc;
            this.out_unit = out_unit;
            this.out_numbers = out_numbers;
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

        public String getSpecification_desc() {
            return specification_desc;
        }

        public void setSpecification_desc(String specification_desc) {
            this.specification_desc = specification_desc;
        }

        public String getOut_unit() {
            return out_unit;
        }

        public void setOut_unit(String out_unit) {
            this.out_unit = out_unit;
        }

        public String getOut_numbers() {
            return out_numbers;
        }

        public void setOut_numbers(String out_numbers) {
            this.out_numbers = out_numbers;
        }
    }

    /**
     * Carries the same five fields as GitsBean plus activity_only_postage. The two classes share
     * no parent, so a change to the common fields must be made in both. It is Serializable for the
     * same reason as GitsBean.
     */
    public static class ProductsBean implements Serializable{

        private String product_name;
        private String attributes_desc;
        private String specification_desc;
        private String out_unit;
        private String out_numbers;
        private String activity_only_postage;

        /**
         * Takes the same first five parameters as the GitsBean constructor, in the same order,
         * with activity_only_postage last.
         */
        public ProductsBean(String product_name, String attributes_desc, String specification_desc, String out_unit, String out_numbers, String activity_only_postage) {
            this.product_name = product_name;
            this.attributes_desc = attributes_desc;
            this.specification_desc = specification_desc;
            this.out_unit = out_unit;
            this.out_numbers = out_numbers;
            this.activity_only_postage = activity_only_postage;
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

        public String getSpecification_desc() {
            return specification_desc;
        }

        public void setSpecification_desc(String specification_desc) {
            this.specification_desc = specification_desc;
        }

        public String getOut_unit() {
            return out_unit;
        }

        public void setOut_unit(String out_unit) {
            this.out_unit = out_unit;
        }

        public String getOut_numbers() {
            return out_numbers;
        }

        public void setOut_numbers(String out_numbers) {
            this.out_numbers = out_numbers;
        }

        /**
         * A String like normal_postage on the outer class, but a separate value; nothing here
         * chooses between the two.
         */
        public String getActivity_only_postage() {
            return activity_only_postage;
        }

        public void setActivity_only_postage(String activity_only_postage) {
            this.activity_only_postage = activity_only_postage;
        }
    }
}
