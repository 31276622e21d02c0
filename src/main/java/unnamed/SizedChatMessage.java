/*
 * Chat message for sized media, with thumbnail and original urls, file size, dimensions, rotation,
 * load state and extras. The two pixel constants equal 100 dp and 150 dp, converted once when the
 * interface is initialized.
 */
package unnamed;

import java.util.Map;

public interface SizedChatMessage extends ChatMessage {

    int SMALL_SIZE = ScreenUtils.dpToPx(100.0F);
    int LARGE_SIZE = ScreenUtils.dpToPx(150.0F);

    String getThumbnailUrl();

    String getOriginalUrl();

    long getFileSize();

    int getImageWidth();

    int getImageHeight();

    int getRotation();

    boolean isLoaded();

    Map getImageExtras();
}
