/*
 * Stores the whole token response as a JSON string under "tokenResponse" in the request map, the
 * key QiniuUploadJob looks up in its params.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * 七牛token获取结果自定义处理
 *
 */
public class TokenResponseTransformer implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> transform(Map<String, String> offlineRequest, JSONObject s) {
        offlineRequest.put("tokenResponse", s.toString());
        return offlineRequest;
    }
}
