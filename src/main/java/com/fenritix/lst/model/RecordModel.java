package com.fenritix.lst.model;

/**
 * 記録Model
 */

public class RecordModel {
    //ID
    public String id;
    //種類
    public String typeName;
}
