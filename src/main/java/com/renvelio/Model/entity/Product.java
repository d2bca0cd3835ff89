/*
 * Groups catalog products by brand: a Product holds the brand's type, name and image plus the list
 * of its items. Each item is a nested ProductsBean carrying name, price, units, quantity limits,
 * images, detail text, id, attributes, weight and a postage flag. Data enters through
 * constructors, and the item class offers three of them for different subsets of fields, leaving
 * the rest null. All item values, including price, weight and quantity limits, are Strings, so any
 * numeric check or total is worked out by the caller. Neither class implements Serializable.
 */
package com.renvelio.Model.entity;

import java.util.List;

public class Product {

    private String brand_type;
    private String brand_name;
    private String brand_img;
    /**
     * The list is stored by reference: the constructor and setProducts keep the caller's list, and
     * getProducts returns that same object, so changes made through any holder are seen by all.
     */
    private List<ProductsBean> products;

    public Product(String brand_type, String brand_name, String brand_img, List<ProductsBean> products) {
        this.brand_type = brand_type;
        this.brand_name = brand_name;
        this.brand_img = brand_img;
        this.products = products;
    }

    public String getBrand_type() {
        return brand_type;
    }

    public void setBrand_type(String brand_type) {
        this.brand_type = brand_type;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public void setBrand_img(String brand_img) {
        this.brand_img = brand_img;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }


    @Override
    public String toString() {
        // Prints brand_type, brand_name and the item list, which renders each item through its own
        // toString; brand_img is not included.
        return "Product{" +
                "brand_type='" + brand_type + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", products=" + products +
                '}';
    }

    /**
     * Declared static, so items can be created without an enclosing Product and carry no reference
     * to one.
     */
    public static class ProductsBean {
        /**
         * is_postage 是否满10k 包邮：2-满商城包邮；1-满会籍包邮;0-不包邮
         */
        private String weight;
        private String base_type;
        private String name;
        private String pro_specification;
        private String is_postage;
        private String sunit;
        private String out_unit;
        private String price;
        /**
         * max_number and min_number are kept as text, and no method here parses or compares them,
         * so a caller using them as limits must convert both.
         */
        private String max_number;
        private String min_number;

        private String product_img;
        private String product_detail;
        private String product_id;
        private String product_attributes;

        private String product_inventory;
        private String audit_inventory;

        /**
         * Full form: takes fourteen values in the same order as the field declarations, weight
         * first and product_attributes last.
         */
        public ProductsBean(String weight, String base_type, String name, String pro_specification, String is_postage, String sunit, String out_unit, String price, String max_number, String min_number, String product_img, String product_detail, String product_id, String product_attributes) {
            this.weight = weight;
            this.base_type = base_type;
            this.name = name;
            this.pro_specification = pro_specification;
            this.is_postage = is_postage;
            this.sunit = sunit;
            this.out_unit = out_unit;
            this.price = price;
            this.max_number = max_number;
            this.min_number = min_number;
            this.product_img = product_img;
            this.product_detail = product_detail;
            this.product_id = product_id;
            this.product_attributes = product_attributes;
        }

        /**
         * Seven-value form with base_type, name, specification, price, image, id and attributes;
         * weight, is_postage, both units, both quantity limits and the detail text stay null.
         */
        public ProductsBean(String base_type, String name, String pro_specification, String price, String product_img, String product_id, String product_attributes) {
            this.base_type = base_type;
            this.name = name;
            this.pro_specification = pro_specification;
            this.price = price;
            this.product_img = product_img;
            this.product_id = product_id;
            this.product_attributes = product_attributes;
        }


        /**
         * Nine-value form whose parameter order differs from the full constructor, with weight
         * first and base_type last; sunit, is_postage, pro_specification, product_detail and
         * product_id stay null.
         */
        public ProductsBean(String weight, String name, String price, String out_unit, String max_number, String min_number, String product_img, String product_attributes, String base_type) {
            this.name = name;
            this.price = price;
            this.out_unit = out_unit;
            this.max_number = max_number;
            this.min_number = min_number;
            this.product_img = product_img;
            this.product_attributes = product_attributes;
            this.base_type = base_type;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getBase_type() {
            return base_type;
        }

        public void setBase_type(String base_type) {
            this.base_type = base_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIs_postage() {
            return is_postage;
        }

        public void setIs_postage(String is_postage) {
            this.is_postage = is_postage;
        }

        public String getSunit() {
            return sunit;
        }

        public String getMin_number() {
            return min_number;
        }

        public void setMin_number(String min_number) {
            this.min_number = min_number;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMax_number() {
            return max_number;
        }

        public void setMax_number(String max_number) {
            this.max_number = max_number;
        }

        public String getProduct_img() {
            return product_img;
        }

        public void setProduct_img(String product_img) {
            this.product_img = product_img;
        }

        public void setPro_specification(String pro_specification) {
            this.pro_specification = pro_specification;
        }

        public String getProduct_detail() {
            return product_detail;
        }

        public void setProduct_detail(String product_detail) {
            this.product_detail = product_detail;
        }

        public String getPro_specification() {
            return pro_specification;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_attributes() {
            return product_attributes;
        }

        public void setProduct_attributes(String product_attributes) {
            this.product_attributes = product_attributes;
        }

        @Override
        public String toString() {
            // Lists the item fields in declaration order, each in single quotes; min_number and
            // the two inventory fields are not printed.
            return "ProductsBean{" +
                    "weight='" + weight + '\'' +
                    ", base_type='" + base_type + '\'' +
                    ", name='" + name + '\'' +
                    ", pro_specification='" + pro_specification + '\'' +
                    ", is_postage='" + is_postage + '\'' +
                    ", sunit='" + sunit + '\'' +
                    ", out_unit='" + out_unit + '\'' +
                    ", price='" + price + '\'' +
                    ", max_number='" + max_number + '\'' +
                    ", product_img='" + product_img + '\'' +
                    ", product_detail='" + product_detail + '\'' +
                    ", product_id='" + product_id + '\'' +
                    ", product_attributes='" + product_attributes + '\'' +
                    '}';
        }
    }

}
