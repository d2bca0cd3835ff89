/*
 * Represents one shopping-cart line: ids, a checked flag and a Lose flag, image, name, count,
 * price, an amount, unit, specification, attributes, Max and Min bounds, and a type code. Objects
 * are either created empty and filled through setters or built by the fourteen-argument
 * constructor; amount is never set by the constructor, so it stays null until setAmount. It
 * implements Serializable, so whole cart lines can be passed as serialized objects.
 */
package com.renvelio.Modle.entity;

import java.io.Serializable;

public class ShoppingCar implements Serializable {
   private int stock_id;
    private int id;
    /**
     * Boxed Boolean, so both flags are null on an object from the no-argument constructor, and
     * unboxing them in an if or with ! would throw NullPointerException.
     */
    private Boolean checked,Lose;

    private String Img, Name, Count;
    /**
     * Boxed Double, null on an object from the no-argument constructor; arithmetic on getPrice()
     * without a null check would throw on unboxing.
     */
    private Double Price;
    /**
     * Not taken by either constructor, so it is null until setAmount is called.
     */
    private String Amount;

    private String out_unit,Specification;

    private String attributes;

    /**
     * Primitive ints default to 0, so an object from the no-argument constructor reports Max and
     * Min of 0.
     */
    private int Max;

    private int Min;

    private int type;


    public ShoppingCar() {
    }

    /**
     * Takes id before stock_id, the reverse of their declaration order; both are int, so swapped
     * arguments compile without error. Amount is the only field it does not set.
     */
    public ShoppingCar( int id, int stock_id, Boolean checked, Boolean lose, String img, String name, String count, Double price, int max, int min, int type, String out_unit, String specification,String attributes) {

        this.id = id;
        this.stock_id = stock_id;
        this.checked = checked;
        Lose = lose;
        Img = img;
        Name = name;
        Count = count;
        Price = price;
        Max = max;
        this.Min = min;
        this.type = type;
        this.out_unit=out_unit;
        this.Specification=specification;
        this.attributes=attributes;
    }

    /**
     * Returns the boxed value, which is null for an object made with the no-argument constructor
     * and never given setChecked.
     */
    public Boolean getChecked() {
        return checked;
    }

    public String getImg() {
        return Img;
    }

    public String getName() {
        return Name;
    }

    /**
     * Count is text, so a caller comparing it with Max or Min must parse it first.
     */
    public String getCount() {
        return Count;
    }

    public Double getPrice() {
        return Price;
    }

    public String getAmount() {
        return Amount;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setImg(String img) {
        this.Img = img;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setCount(String count) {
        this.Count = count;
    }

    public void setPrice(Double price) {
        this.Price = price;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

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
