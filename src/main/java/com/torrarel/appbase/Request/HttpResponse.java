package com.torrarel.appbase.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status and body of an answer; a failed connection has status 0 and its error as body.
 */
public class HttpResponse {

    /**
     * 0 only for a failed connection; otherwise the HTTP status code.
     */
    private int status;
    private String response;

    public HttpResponse(int status, String response) {
        this.status = status;
        this.response = response;
    }

    public int Status() {
        return status;
    }

    public String Response() {
        return response;
    }

    /**
     * A body that is no JSON object gives an empty object.
     */
    public JSONObject getJson() {
        try {
            // The body of a failed connection is exception text, so it fails to parse here and
            // yields the empty object.
            return new JSONObject(response);
        } catch (JSONException ex) {
            return new JSONObject();
        }
    }

    /**
     * A body that is no JSON array gives an empty array.
     */
    public JSONArray getArray() {
        try {
            return new JSONArray(response);
        } catch (JSONException ex) {
            return new JSONArray();
        }
    }
}
