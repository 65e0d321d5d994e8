/*
 * Read-only holder of four strings with no setters and no constructor arguments, so a
 * reflection-based mapper fills it and an absent key leaves its field null.
 */
package com.evtatix.inesdk.sdkEntity;

/**
 * 解密后的 authKey（JSON）：加密方式、密钥、订单号和用户ID
 */
public class Params {
    private String encryptType;
    private String encryptKey;
    private String orderId;
    private String userId;

    public String getEncryptType() {
        return encryptType;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }
}
