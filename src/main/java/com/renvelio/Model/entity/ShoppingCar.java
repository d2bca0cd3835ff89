/*
 * Holds one shopping-cart line: the product and stock ids, the selected and invalid flags, display
 * text, unit price, quantity, and the minimum and maximum quantity. An instance is built through
 * the 14-argument constructor or through the no-argument constructor plus setters. Being
 * Serializable, it can be passed on as a single object. Nothing in the class links the quantity to
 * its bounds or the price to a total.
 */
package com.renvelio.Model.entity;

import java.io.Serializable;

public class ShoppingCar implements Serializable {
    //真正的商品id
    private int id;
    //stock_id 库存id，使用库存Id来判断商品是哪个商品
    private int stock_id;
    //选择
    private Boolean checked;
    //失效
    private Boolean Lose;
    //商品图片
    private String Img;
    //商品名称
    private String Name;
    //偏好
    private String Count;
    //单价
    private Double Price;
    //数量
    private String Amount;
    //计量单位
    private String out_unit;
    //商品规格描述
    private String Specification;
    //商品最大值
    private int Max;
    //商品最小值
    private int Min;

    /**
     * Has no comment of its own. It is a plain int that stays 0 when the no-argument constructor
     * is used.
     */
    private int type;
    //商品属性内容描述
    private String attributes;

    /**
     * Leaves checked, Lose and Price null and every int field 0. Unboxing getChecked(), getLose()
     * or getPrice() into a primitive would then throw a NullPointerException.
     */
    public ShoppingCar() {
    }

    /**
     * The parameter order differs from the field order: max, min, type and out_unit come before
     * specification and attributes. Amount is not a parameter, so a line built here returns null
     * from getAmount() until setAmount is called.
     */
    public ShoppingCar(int id, int stock_id, Boolean checked, Boolean lose, String img, String name, String count, Double price, int max, int min, int type, String out_unit, String specification, String attributes) {
        this.id = id;
        this.stock_id = stock_id;
        this.checked = checked;
        // Lose, Img, Name, Count, Price, Max, Min and Specification are assigned without "this."
        // because each parameter differs from its field only in case.
        Lose = lose;
        Img = img;
        Name = name;
        Count = count;
        Price = price;
        Max = max;
        Min = min;
        this.type = type;
        this.out_unit = out_unit;
        Specification = specification;
        this.attributes = attributes;
    }

    public Boolean getChecked() {
        return checked;
    }

    public String getImg() {
        return Img;
    }

    public String getName() {
        return Name;
    }

    public String getCount() {
        return Count;
    }

    /**
     * Price is a Double wrapper, so it can be null, and any arithmetic on it needs a null check
     * first.
     */
    public Double getPrice() {
        return Price;
    }

    /**
     * The quantity is held as text while Max and Min are ints, so a caller comparing them must
     * parse Amount first.
     */
    public String getAmount() {
        return Amount;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setImg(String img) {
        Img = img;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setCount(String count) {
        Count = count;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * Returns 0 when unset, and nothing here keeps Min no greater than Max.
     */
    public int getMax() {
        return Max;
    }

    public int getMin() {
        return Min;
    }

    public void setMax(int max) {
        Max = max;
    }

    public void setMin(int min) {
        Min = min;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOut_unit() {
        return out_unit;
    }

    public void setOut_unit(String out_unit) {
        this.out_unit = out_unit;
    }

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String specification) {
        Specification = specification;
    }

    public Boolean getLose() {
        return Lose;
    }

    public void setLose(Boolean lose) {
        Lose = lose;
    }

    public int getStock_id() {
        return stock_id;
    }

    public void setStock_id(int stock_id) {
        this.stock_id = stock_id;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        // Prints stock_id before id and leaves out the attributes field.
        return "ShoppingCar{" +
                "stock_id=" + stock_id +
                ", id=" + id +
                ", checked=" + checked +
                ", Lose=" + Lose +
                ", Img='" + Img + '\'' +
                ", Name='" + Name + '\'' +
                ", Count='" + Count + '\'' +
                ", Price=" + Price +
                ", Amount='" + Amount + '\'' +
                ", out_unit='" + out_unit + '\'' +
                ", Specification='" + Specification + '\'' +
                ", Max=" + Max +
                ", Min=" + Min +
                ", type=" + type +
                '}';
    }
}
