/*
 * Stores the whole response JSON in the request body under "tokenResponse" and returns the same
 * map, leaving other entries as they are.
 */
package com.renvozo.shanliao.app.mycircles.publish;

import java.util.Map;

import org.json.JSONObject;

import unnamed.ResponseParser;

public class TokenParser implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> parse(Map<String, String> body, JSONObject response) {
        body.put("tokenResponse", response.toString());
        return body;
    }

}
