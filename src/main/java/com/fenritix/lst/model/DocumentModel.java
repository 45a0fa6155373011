package com.fenritix.lst.model;

/**
 * 申請リストにモデル
 */

public class DocumentModel {
    //申請ID
    public String documentId;
    //申請類型
    public String documentType;
    //申請内容
    public String content;
    //申請金額
    public String price;
    //申請受理状態
    public String status;
    //申請時間
    public String time;
    //緊急
    public String urgent;
    //地域
    public String region;
}
