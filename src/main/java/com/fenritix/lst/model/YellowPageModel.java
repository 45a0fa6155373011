package com.fenritix.lst.model;

/**
 * 黄页MODEL
 */

public class YellowPageModel {
    //ID
    public String id;
    //名前
    public String name;
    //部門
    public String department;
    //値
    public String value;
    //黄页ID
    public String yellowPagesId;
}
