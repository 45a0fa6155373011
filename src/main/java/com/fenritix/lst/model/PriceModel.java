package com.fenritix.lst.model;

/**
 * 価格Model
 */

public class PriceModel {
    //ID
    public String id;
    //金額
    public String value;
    //種類
    public String name;
}
