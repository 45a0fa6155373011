/*
 * One history entry; SearchHistoryModel holds a list of these.
 */
package com.fenritix.lst.model;

/**
 * 履歴の項目Model
 */

public class HistoryModel {

    public String itemName;
    public String name;
    public String value;
    public String yellowPagesId;
    public String yellowPagesItemId;
}
