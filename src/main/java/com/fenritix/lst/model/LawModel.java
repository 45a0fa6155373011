package com.fenritix.lst.model;

/**
 * 法規Model
 */
public class LawModel {
    //ID
    public String id;
    //ParentID
    public String parentId;
    //タイトル
    public String title;
    //内容
    public String content;
    //Flag
    public String flag;
    //Name
    public String name;
    //类型
    public int typeLawModel;
}
