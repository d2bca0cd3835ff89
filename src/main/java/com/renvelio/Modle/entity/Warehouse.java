/*
 * Holds one stock record as a Serializable bean: an id, a name, a Product_id, the snumbers and
 * uncheck_numbers counts, unit, description and image strings, a Base_Type, and optional isPostage
 * and weight strings. Instances are filled either through one of the two full constructors or
 * through the no-argument constructor plus setters, and are read back through getters. No method
 * checks or derives a value, so every field holds exactly what the caller last set.
 */
package com.renvelio.Modle.entity;

import java.io.Serializable;

/**
 * Every field is an int or a String, so Java serialization writes out all of the record's state.
 */
public class Warehouse implements Serializable{
    private int id;
    private  String Name;
    private int Product_id;

    private String attributes_desc;
    private int snumbers;
    private String out_unit;
    private String specification_desc;
    private String list_img;
    private int uncheck_numbers;

    private String Base_Type;

    /**
     * isPostage and weight are plain strings, so whatever text is supplied passes through
     * unparsed; only the twelve-argument constructor or their setters fill them.
     */
    private String isPostage;
    private String weight;

    /**
     * Leaves the ints at 0 and the strings null until the setters run.
     */
    public Warehouse() {
    }

    /**
     * This ten-argument form leaves isPostage and weight null, so use the twelve-argument form or
     * the setters when those values matter.
     */
    public Warehouse(int id, String name, int product_id, String attributes_desc, int snumbers, String out_unit, String specification_desc, String list_img, int uncheck_numbers, String base_Type) {
        this.id = id;
        Name = name;
        Product_id = product_id;
        this.attributes_desc = attributes_desc;
        this.snumbers = snumbers;
        this.out_unit = out_unit;
        this.specification_desc = specification_desc;
        this.list_img = list_img;
        this.uncheck_numbers = uncheck_numbers;
        Base_Type = base_Type;
    }

    public Warehouse(int id, String name, int product_id, String attributes_desc, int snumbers, String out_unit, String specification_desc, String list_img, int uncheck_numbers, String base_Type, String isPostage, String weight) {
        this.id = id;
        Name = name;
        Product_id = product_id;
        this.attributes_desc = attributes_desc;
        this.snumbers = snumbers;
        this.out_unit = out_unit;
        this.specification_desc = specification_desc;
        this.list_img = list_img;
        this.uncheck_numbers = uncheck_numbers;
        Base_Type = base_Type;
        this.isPostage = isPostage;
        this.weight = weight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setProduct_id(int product_id) {
        Product_id = product_id;
    }

    public void setAttributes_desc(String attributes_desc) {
        this.attributes_desc = attributes_desc;
    }

    public void setSnumbers(int snumbers) {
        this.snumbers = snumbers;
    }

    public void setOut_unit(String out_unit) {
        this.out_unit = out_unit;
    }

    public void setSpecification_desc(String specification_desc) {
        this.specification_desc = specification_desc;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public void setUncheck_numbers(int uncheck_numbers) {
        this.uncheck_numbers = uncheck_numbers;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    public int getProduct_id() {
        return Product_id;
    }

    public String getAttributes_desc() {
        return attributes_desc;
    }

    public int getSnumbers() {
        return snumbers;
    }

    public String getOut_unit() {
        return out_unit;
    }

    public String getSpecification_desc() {
        return specification_desc;
    }

    public String getList_img() {
        return list_img;
    }

    public int getUncheck_numbers() {
        return uncheck_numbers;
    }

    public String getBase_Type() {
        return Base_Type;
    }

    public void setBase_Type(String base_Type) {
        Base_Type = base_Type;
    }

    public String getIsPostage() {
        return isPostage;
    }

    public String getWeight() {
        return weight;
    }

    public void setIsPostage(String isPostage) {
        this.isPostage = isPostage;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * The text lists every field except isPostage and weight, so those two never appear in output
     * built from toString.
     */
    @Override
    public String toString() {
        return "Warehouse{" +
                "id=" + id +
                ", Name='" + Name + '\'' +
                ", Product_id=" + Product_id +
                ", attributes_desc='" + attributes_desc + '\'' +
                ", snumbers=" + snumbers +
                ", out_unit='" + out_unit + '\'' +
                ", specification_desc='" + specification_desc + '\'' +
                ", list_img='" + list_img + '\'' +
                ", uncheck_numbers=" + uncheck_numbers +
                ", Base_Type='" + Base_Type + '\'' +
                '}';
    }
}
