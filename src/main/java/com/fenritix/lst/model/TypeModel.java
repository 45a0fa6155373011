package com.fenritix.lst.model;

/**
 * 種類のモデル
 */

public class TypeModel {
    //  ID
    public String id;
    //  種類
    public String name;
}
