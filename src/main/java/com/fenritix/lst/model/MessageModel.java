/*
 * Message record with boxed Integer, BigInteger and Date fields. Any of them, including flags such
 * as delFlag and status, is null until set.
 */
package com.fenritix.lst.model;

import java.math.BigInteger;
import java.util.Date;

/**
 * 消息MODEL
 */

public class MessageModel {
    public String content;
    public Integer delFlag;
    public BigInteger id;
    public Integer isAll;
    public Integer messageType;
    public Date sendTime;
    public Integer status;
    public String title;
    public String title2;
    public Date updTime;
    public String updUser;
    public BigInteger userId;
    public BigInteger documentId;
}
