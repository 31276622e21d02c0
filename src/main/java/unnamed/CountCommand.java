/*
 * Reports an analytics event to the bridge listener. The event is named by the eventId parameter
 * and carries optional string attributes parsed from the attributes JSON parameter.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public class CountCommand extends BridgeCommand {
    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        final String eventId = getParam("eventId");
        final String attributeParam = getParam("attributes");
        // event: 要统计的事件
        // attributes: 对事件的描述, JSON 格式
        HashMap<String, String> attributes = null;
        // With no eventId nothing is reported, but the command still returns true.
        if (!TextUtils.isEmpty(eventId)) {
            if (!TextUtils.isEmpty(attributeParam)) {
                try {
                    final JsonMapper jsonMapper = new JsonMapper();
                    // A parse failure leaves attributes null, so the event is still reported
                    // without attributes instead of being dropped.
                    attributes = jsonMapper.fromJson(attributeParam, new AttributesTypeToken(this).getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != listener) {
                listener.reportEvent(getActivity(), eventId, attributes);
            }
        }
        return true;
    }
}
