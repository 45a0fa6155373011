/*
 * Document record whose fields start at zero or an empty string, so a new instance has no null
 * fields.
 */
package com.fenritix.lst.model;

import java.math.BigDecimal;
import java.math.BigInteger;

public class DocModelToUC {

    public BigInteger id = BigInteger.valueOf(0);

    public String documentType = "";

    public String statusName = "";

    public BigDecimal sendPrice = new BigDecimal(0);

    public BigDecimal acceptPrice = new BigDecimal(0);

    public String acceptTime = "";

    public String sendTime = "";

    public String content = "";
}
