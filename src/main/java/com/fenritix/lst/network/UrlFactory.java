package com.fenritix.lst.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameter helpers shared by the request classes.
 */
public class UrlFactory {

    /**
     * Turns an outgoing parameter value into the form that is sent.
     */
    public interface ParameterEncoder {
        String encode(String value);
    }

    /**
     * The parameters of one call, kept in the order they were added. A key added again replaces
     * its earlier value.
     */
    public static class RequestParameter {
        private Map<String, String> params = new LinkedHashMap<>();

        /**
         * With encode true the value is stored URL-encoded as UTF-8. A null key or value is not
         * stored, the same as RequestParams does.
         */
        public void addParameter(String key, String value, boolean encode) {
            if (key == null || value == null) {
                return;
            }
            if (encode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            params.put(key, value);
        }
    }
}
