/*
 * Holds one brand's product listing as plain data: a brand type and brand name plus a list of
 * nested ProductsBean items, each carrying a product's descriptive fields as strings. The caller
 * builds the list of beans first and passes it to the Product constructor, which keeps that same
 * list. Any ProductsBean constructor fills only the fields it takes, and setters fill in the rest
 * afterwards. Both classes print their contents through toString, and the outer one prints each
 * bean through the list's own toString.
 */
package com.renvelio.Modle.entity;

import java.util.List;

/**
 * Has no behaviour beyond storing and returning its three values; it has no no-argument
 * constructor, so every instance must be built with all three values, any of which may be null.
 */
public class Product {
    private String brand_type;
    private String brand_name;
    /**
     * Holds the caller's list object, not a copy, so changes the caller makes to that list later
     * show up here and in toString.
     */
    private List<ProductsBean> products;

    /**
     * Stores the list reference as given, so a null list stays null, and getProducts then returns
     * null rather than an empty list.
     */
    public Product(String brand_type, String brand_name, List<ProductsBean> products) {
        this.brand_type = brand_type;
        this.brand_name = brand_name;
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

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * Builds its text by concatenation, so a null field prints as the word null, and the products
     * list expands into the toString text of each ProductsBean in list order.
     */
    @Override
    public String toString() {
        return "Product{" +
                "brand_type='" + brand_type + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", products=" + products +
                '}';
    }

    /**
     * Static, so a bean can be created without an enclosing Product instance and then added to any
     * brand's list.
     */
    public static class ProductsBean{
        /**
         * Every value, including numeric-looking ones such as price, weight, max_number and
         * min_number, is kept as text exactly as supplied; code that compares or adds them must
         * parse them first and handle null or non-numeric text.
         */
        private String weight,base_type,name,pro_specification,is_postage,sunit,
                out_unit,price,max_number,min_number,product_img,audit_inventory,product_inventory,
                product_detail,product_id,product_attributes;

        /**
         * Takes fourteen values by position; because all are String, passing two arguments in
         * swapped order still compiles and silently stores them in the wrong fields.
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
         * Fills only seven fields; weight, is_postage, sunit, out_unit, max_number, min_number and
         * product_detail stay null until their setters are called.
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

        // The first argument is not stored.
        public ProductsBean(String weight,  String name,  String price, String out_unit, String max_number, String min_number, String product_img, String product_attributes,String base_type) {
            // Here base_type is the last parameter while the other constructors take it near the
            // front, so a call copied from another constructor must be reordered;
            // pro_specification, is_postage, sunit, product_detail and product_id stay null.
            this.name = name;
            this.price = price;
            this.out_unit = out_unit;
            this.max_number = max_number;
            this.min_number = min_number;
            this.product_img = product_img;
            this.product_attributes = product_attributes;

            this.base_type=base_type;
        }

        /**
         * Returns null for beans built with the seven- or nine-argument constructor unless
         * setWeight was called afterwards.
         */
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

        /**
         * Returns the stored text unparsed; it is null unless it came from the fourteen- or
         * nine-argument constructor or setMin_number.
         */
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

        /**
         * Like min_number, a null here means the value was never supplied, not zero.
         */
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
