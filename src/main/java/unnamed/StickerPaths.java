/*
 * Endpoint URLs for the sticker category and topic lists, built once from the API SSL host when
 * the class loads, plus the sticker icon size in pixels.
 */
package unnamed;

public class StickerPaths {
  /**
   * 贴纸类型请求路径
   */
  public static final String STICKER_CATEGORY_LIST_PATH =
          ServerConfig.getApiSslHost() + "/stickers/category_list.json";

  /**
   * 贴纸分类请求路径
   */
  public static final String STICKER_TOPICS_PATH =
          ServerConfig.getApiSslHost() + "/stickers/topics.json";


  public static final int STICKER_ICON_SIZE = ScreenUtils.dp2px(48.f);

}
