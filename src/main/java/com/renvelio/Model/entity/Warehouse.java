/*
 * Holds one warehouse stock entry: two int ids, the name, attribute and specification text, the
 * stock count and unit, the image, the unshipped count, and shipping-related text flags. An
 * instance is filled through the 13-argument constructor or through the no-argument constructor
 * plus setters. Being Serializable, it can be passed on as one object. No field is derived from
 * another.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed value and breaks
 * deserializing instances stored before the change.
 */
public class Warehouse implements Serializable{

    /**
     * Has no comment of its own. It is an int separate from Product_id, and the two are never
     * compared here.
     */
    private int  id;
    //商品名称
    private String  Name;
    /**
     * Has no comment of its own. It is filled from the constructor's third parameter, productId.
     */
    private int  Product_id;
    //商品属性内容
    private String  attributes_desc;
    //库存数量
    private int  snumbers;
    //计量单位（个/件）
    private String out_unit;
    //规格
    private String  specification_desc;
    //商品图片
    private String  list_img;
    //未发货数量
    private int  uncheck_numbers;
    //商品得基本类型
    private String Base_Type;
    //是否包邮
    private String isPostage;
    //小票不足包邮差额
    private String weight;
    //是否可出库提货
    private String is_can_out;

    /**
     * Leaves every int 0 and every String null.
     */
    public Warehouse() {
    }

    /**
     * The parameters productId and baseType go into the differently named fields Product_id and
     * Base_Type. All other parameters follow the field names.
     */
    public Warehouse(int id, String name, int productId, String attributes_desc, int snumbers, String out_unit, String specification_desc, String list_img, int uncheck_numbers, String baseType, String isPostage, String weight, String is_can_out) {
        this.id = id;
        Name = name;
        Product_id = productId;
        this.attributes_desc = attributes_desc;
        this.snumbers = snumbers;
        this.out_unit = out_unit;
        this.specification_desc = specification_desc;
        this.list_img = list_img;
        // Nothing here keeps uncheck_numbers at or below snumbers; both are stored as given.
        this.uncheck_numbers = uncheck_numbers;
        Base_Type = baseType;
        this.isPostage = isPostage;
        this.weight = weight;
        this.is_can_out = is_can_out;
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

    /**
     * Only Base_Type has both getter and setter placed together here. Its setter parameter,
     * baseType, maps to the upper-case field.
     */
    public String getBase_Type() {
        return Base_Type;
    }

    public void setBase_Type(String baseType) {
        Base_Type = baseType;
    }

    /**
     * The shipping flags are Strings, so callers must compare them as text.
     */
    public String getIsPostage() {
        return isPostage;
    }

    public String getWeight() {
        return weight;
    }

    public String getIs_can_out() {
        return is_can_out;
    }

    public void setIsPostage(String isPostage) {
        this.isPostage = isPostage;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setIs_can_out(String is_can_out) {
        this.is_can_out = is_can_out;
    }

    @Override
    public String toString() {
        // Prints only the first ten fields, leaving out isPostage, weight and is_can_out.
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
