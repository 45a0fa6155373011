/*
 * Decodes server strings; encoding comes from the inherited parameter encoder.
 */
package com.fenritix.lst.network;

public interface Coder extends UrlFactory.ParameterEncoder {
    String decode(String value);
}
