package com.fenritix.lst.model;

/**
 * 邮箱
 */
public class EMailModel {
    //邮箱号码
    public String email = "";
    //状态
    public int status = 0;
}
