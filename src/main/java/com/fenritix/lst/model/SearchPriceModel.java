/*
 * Holds an id, name and value1; all three start null.
 */
package com.fenritix.lst.model;

/**
 * 検索用の価格モデル
 */

public class SearchPriceModel {
    public String id;
    public String name;
    public String value1;
}
