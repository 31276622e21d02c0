/*
 * Holds the mask icon and badge sizes, converted from dp to pixels, and the URL of the mask list
 * JSON, built from the API SSL host.
 */
package unnamed;

public class MaskConstants
{
	public static final int ICON_SIZE = ScreenUtils.dpToPx(35F);
	public static final int BADGE_SIZE = ScreenUtils.dpToPx(20F);
	private static final String ROOT_DIR = ServerConfig.getApiSslHost();
	public static final String MASKS_LIST_PATH;
	
	/**
	 * Runs once when the class is initialised, so the host read at that moment stays fixed in
	 * MASKS_LIST_PATH.
	 */
	static
	{
		StringBuilder builder = new StringBuilder();
		builder.append(ROOT_DIR).append("/video_chat/masks_list.json");
		MASKS_LIST_PATH = builder.toString();
	}
}
