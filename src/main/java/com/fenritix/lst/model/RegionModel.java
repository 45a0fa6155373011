/*
 * Groups five AddressModel levels of a location; each is null until set.
 */
package com.fenritix.lst.model;

/**
 * 地域model
 */

public class RegionModel {
    public AddressModel province;

    public AddressModel city;

    public AddressModel county;

    public AddressModel department;

    public AddressModel record;
}
