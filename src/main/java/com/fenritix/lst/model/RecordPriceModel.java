package com.fenritix.lst.model;

/**
 * 証明書様式のModel
 */

public class RecordPriceModel {
    //ID
    public String id;
    //金額
    public String price;
    //種類
    public String type;
    //地域
    public String region;
}
