/*
 * Holds an order item's title, SKU, price, size, color, brand, material, weight, origin,
 * description and status as strings. Each starts null and is written only through its setter, with
 * title, description and status readable back.
 */
package com.zennotor.wolonge.bean;

public final class OrderDetailBean  {

    private String brand;
    private String color;
    private String description;
    private String material;
    private String origin;
    /**
     * price and weight are strings, so a value such as "12.50" is kept as text, with no parsing,
     * rounding or unit handling done here.
     */
    private String price;
    private String size;
    private String sku;
    /**
     * status is free text as well, with no fixed set of values checked.
     */
    private String status;
    private String title;
    private String weight;

    public OrderDetailBean() {
        super();
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSku(String sku) {
        this.sku = sku;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final void setMaterial(String material) {
        this.material = material;
    }

    public final void setWeight(String weight) {
        this.weight = weight;
    }

    public final void setOrigin(String origin) {
        this.origin = origin;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
