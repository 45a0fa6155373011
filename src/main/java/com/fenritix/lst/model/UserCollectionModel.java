/*
 * Saved-item record with BigInteger ids and a boxed Integer type; every field is null until set.
 */
package com.fenritix.lst.model;

import java.math.BigInteger;

/**
 * ユーザーのお気に入りModel
 */

public class UserCollectionModel {
    public BigInteger id;

    public String typeName;

    public String lawTitle;

    public BigInteger targetId;

    public Integer type;

    public String content;
}
