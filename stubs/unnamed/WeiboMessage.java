// Stand-in for the Sina Weibo share SDK's message (com.sina.weibo.sdk.api.WeiboMultiMessage, not served),
// under the name the first commit uses: the text, image and web page or music of one share.
package unnamed;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

public class WeiboMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
