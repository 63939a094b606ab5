/*
 * A plain holder that AppData.initPayInfo fills from the page's JSON. A missing string field is ""
 * and a missing price is 0.
 */
package com.evtelix.demo;

/**
 * Holds one pay request from the game. MainActivity turns it into the SDK's charge info, with the
 * price converted to cents.
 */
public class PayInfoParams {
    private String productId;       // 商品ID
    private String productName;     // 商品名称
    private String productDesc;     // 商品描述
    /**
     * For example, a price of 6.0 becomes 600 cents in the charge info.
     */
    private double price;           // 价格（元）
    private String orderId;         // 游戏订单号
    private String cpSign;          // 游戏签名

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The odd lowercase "c" in this getter and its setter is the name that AppData calls.
     */
    public String getcpSign() {
        return cpSign;
    }

    public void setcpSign(String cpSign) {
        this.cpSign = cpSign;
    }
}
