/*
 * Pairs an id with a display name for one region level.
 */
package com.fenritix.lst.model;

/**
 * 地域に関するモデル
 */

public class AddressModel {
    public String id;
    public String name;
}
