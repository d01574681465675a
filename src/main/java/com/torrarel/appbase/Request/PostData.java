package com.torrarel.appbase.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a form POST; setting a key again replaces its value.
 */
public class PostData {

    /**
     * The linked map keeps fields in the order first set; setting a key again keeps its place.
     */
    private LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void set(String key, int value) {
        fields.put(key, String.valueOf(value));
    }

    /**
     * The fields as an application/x-www-form-urlencoded body; a null value is sent empty.
     */
    String encode() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // The separator goes only between pairs: two fields give "a=1&b=2".
            if (body.length() > 0) {
                body.append('&');
            }
            String value = field.getValue() == null ? "" : field.getValue();
            // URLEncoder writes a space as '+', as form bodies expect.
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return body.toString();
    }
}
