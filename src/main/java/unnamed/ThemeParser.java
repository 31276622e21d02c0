/*
 * Parses plist sticker-theme descriptions into theme entities and loads reference face outlines,
 * keeping the results in static fields shared across calls. parseTheme reads the root dictionary,
 * picks the single-face or multi-face parser by its "version" string, and caches the outcome per
 * path. Both parsers build FaceEntity objects through parseFace, which builds TextureInfo objects
 * through parseTexture. Comma-separated numeric strings become arrays through splitToInts and
 * splitToFloats, then points through toPointList or toRectPoints. loadFacePoints fills faceRects
 * once from an asset plist, and copyPoints selects points from such a list by index.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.renvozo.core.parse.MteDict;
import com.renvozo.core.parse.MtePlistParser;
import com.renvozo.shanliao.app.preview.bean.FaceEntity;
import com.renvozo.shanliao.app.preview.bean.MultThemeEntity;
import com.renvozo.shanliao.app.preview.bean.SubThemeEntity;
import com.renvozo.shanliao.app.preview.bean.TextureInfo;
import com.renvozo.shanliao.app.preview.bean.ThemeEntity;
import com.renvozo.shanliao.app.preview.bean.UnSupportVersionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeParser {
	/**
	 * 有效的人脸点线坐标对应索引值，多人脸素材使用
	 */
	private static final int[] POINT_INDICES = new int[] { 0, 7, 16, 25, 32, 45, 42, 37, 33};
	private static final String TAG = ThemeParser.class.getSimpleName();
	/**
	 * 预览页面人脸坐标，多人脸使用
	 */
	public static SparseArray<ArrayList<PointF>> faceRects;
	/**
	 * 皮肤缓存
	 */
	public static Map<String, BaseThemeSource> themeCache = new HashMap<String, BaseThemeSource>();

	/**
	 * 复制人脸点
	 */
	public static ArrayList<PointF> copyPoints(ArrayList<PointF> facePoint,
			final int[] indexs) {
		// Returns null for a null or empty source. Otherwise every value in indexs must be below
		// facePoint.size(), or get() throws. New PointF objects are created, so changing the
		// result leaves the source untouched; indexs {0, 7} yields copies of points 0 and 7, in
		// that order.
		ArrayList<PointF> points = null;
		if (facePoint != null && facePoint.size() >= 1) {
			points = new ArrayList<PointF>(indexs.length);
			for (int i = 0; i < indexs.length; ++i) {
				points.add(new PointF(facePoint.get(indexs[i]).x,
						facePoint.get(indexs[i]).y));
			}
		}

		return points;
	}

	/**
	 * 加载精简点坐标，多人脸选项使用
	 */
	public static void loadFacePoints(final AssetManager assetManager,
			final String url) {
		// Loads only once, because a non-empty faceRects is reused. faceRects is replaced with an
		// empty array before parsing, so a load that found no points leaves it empty and the next
		// call retries.
		if (faceRects != null && faceRects.size() >= 1) {
			return;
		}

		faceRects = new SparseArray<ArrayList<PointF>>();
		final MteDict mteDict = new MtePlistParser().parse(url, assetManager);

		if (mteDict != null) {
			final MteDict mteDictBase = (MteDict) mteDict.objectForIndex(0);
			if (mteDictBase != null) {
				final MteDict faceRootArray = (MteDict) mteDictBase
						.objectForKey("FacePoints_106");
				if (faceRootArray != null) {
					final int faceSize = faceRootArray.size();
					for (int i = 0; i < faceSize; ++i) {
						final String faceString = (String) faceRootArray
								.objectForIndex(i);
						// Empty entries are skipped, so the keys in faceRects can have gaps. Each
						// kept entry is stored under its position in the plist array.
						if (!TextUtils.isEmpty(faceString)) {
							final ArrayList<PointF> oriFacePoint =
									toPointList(splitToFloats(faceString, ","));
							faceRects.put(i, oriFacePoint);
						}
					}
				}
			}
		}
	}

	// 将 x,y 交替排列的数组转换为点列表
	private static ArrayList<PointF> toPointList(final float[] value) {
		final ArrayList<PointF> oriFacePoint = new ArrayList<PointF>();
		if (value == null) {
			return oriFacePoint;
		}
		final int count = value.length;
		// An odd count, such as "1,2,3", gives an empty list rather than a partial one.
		if (count % 2 != 0) {
			return oriFacePoint;
		}
		for (int i = 0; i < count; i += 2) {
			oriFacePoint.add(new PointF(value[i], value[i + 1]));
		}
		return oriFacePoint;
	}

	/**
	 * 解析皮肤文件
	 *
	 * @param themePath plist路径
	 */
	public static BaseThemeSource parseTheme(final String themePath) throws UnSupportVersionException {
		// Null results are stored too, but get() cannot tell them from a missing entry, so such
		// paths are parsed again on every call.
		BaseThemeSource baseTheme = themeCache.get(themePath);
		if (baseTheme == null) {
			final MtePlistParser parser = new MtePlistParser();
			final MteDict mteDict = parser.parse(themePath, null);
			if (mteDict != null) {
				final MteDict mteDictBase = (MteDict) mteDict.objectForIndex(0);
				if (mteDictBase != null) {
					//获取版本信息
					final String version = mteDictBase.stringValueForKey("version");
					if ("1.0.0".equals(version)) {
						//单人脸
						baseTheme = parseSingleTheme(mteDictBase);
					} else if ("1.0.0.1".equals(version)) {
						//多人脸选项
						baseTheme = parseMultTheme(mteDictBase);
					} else {
						// Thrown before anything is cached, so an unsupported file is re-read and
						// rejected on each call.
						throw new UnSupportVersionException();
					}
					themeCache.put(themePath, baseTheme);
                }
			}
		}

		return baseTheme;
	}

	/**
	 * 解析多人脸
	 */
	private static BaseThemeSource parseMultTheme(final MteDict mteDictBase) {
		MultThemeEntity multThemes = null;
		//版本号
		final String toolVersion = mteDictBase.stringValueForKey("toolVersion");
		final String version = mteDictBase.stringValueForKey("version");
		//皮肤ID
		final String themeID = mteDictBase.stringValueForKey("ID");
		//背景框尺寸
		final int[] frameSize = splitToInts(mteDictBase.stringValueForKey("frameSize"), ",");
		//图像类型
		final int baseBitmapIndex = mteDictBase.intValueForKey("baseBitmapIndex");
		final boolean isSupportMultiFace = mteDictBase.booleanValueForKey("isSupportMultiFace");
		//皮肤名
		final String themeName = mteDictBase.stringValueForKey("name");
		final int themeType = mteDictBase.intValueForKey("themeType");
		//皮肤信息
		final MteDict themeArray = (MteDict) mteDictBase.objectForKey("themeArray");
		if (themeArray != null) {
			final int themeSize = themeArray.size();
			//子皮肤集
			final List<SubThemeEntity> subThemeList = new ArrayList<SubThemeEntity>();
			for (int i = 0; i < themeSize; ++i) {
				//子皮肤
				final MteDict theme = (MteDict) themeArray.objectForIndex(i);
				if (theme != null) {
					//随机权重
					final float themeWeightingFactor = theme.floatValueForKey("themeWeightingFactor");
					//挂饰索引
					final int decorateSuitArray = theme.intValueForKey("decorateSuitArray");
					//贴纸信息
					final MteDict humanFaceMaterialSuitArray = (MteDict) theme.objectForKey("humanFaceMaterialSuitArray");
					// Every sub-theme must contain humanFaceMaterialSuitArray, because size() is
					// called without a null check.
					final int humanFaceMaterialSuitSize = humanFaceMaterialSuitArray.size();
					//素材信息
					//普通素材集
					final List<FaceEntity> faceList = new ArrayList<FaceEntity>();
					//强制素材集（人脸选项不生效）
					final List<FaceEntity> forceFaceList = new ArrayList<FaceEntity>();
					//解析贴纸
					for (int j = 0; j < humanFaceMaterialSuitSize; ++j) {
						//获取素材
						final MteDict faceEntity = (MteDict) humanFaceMaterialSuitArray.objectForIndex(j);
						if (faceEntity != null) {
							//解析素材
							final FaceEntity parseFace = parseFace(faceEntity);
							if (parseFace != null) {
								final int suitWeightingFactor = parseFace.getSuitWeightingFactor();
								// A positive suitWeightingFactor marks a forced sticker, and zero
								// or negative goes to the normal list. Weights 0, 3 and -1 put the
								// 3 in forceFaceList and the other two in faceList, keeping input
								// order.
								if(suitWeightingFactor > 0){
                                    //强制贴纸，固定坐标
                                    forceFaceList.add(parseFace);
								}else{
                                    //参与人脸选项
                                    faceList.add(parseFace);
                                }
								Logger2.log(TAG, parseFace.toString());
							}
						}
					}

					//获取子皮肤
					final SubThemeEntity subThemeEntity = new SubThemeEntity(faceList, forceFaceList, baseBitmapIndex, themeWeightingFactor, decorateSuitArray);
					subThemeList.add(subThemeEntity);
				}
			}

			//皮肤
			multThemes = new MultThemeEntity(toolVersion, subThemeList, themeID, baseBitmapIndex, frameSize[0], frameSize[1], isSupportMultiFace, themeName, themeType, version);
		}

		// Null when the plist has no themeArray, and parseTheme then caches that null.
		return multThemes;
	}

	/**
	 * parse the single version theme.
	 *
	 * @return ThemeEntity
	 */
	private static ThemeEntity parseSingleTheme(final MteDict mteDictBase) {
		ThemeEntity single = null;
		final String version = mteDictBase.stringValueForKey("version");
		//主题ID
		final String themeID = mteDictBase.stringValueForKey("ID");
		//背景框尺寸
		final int[] frameSize = splitToInts(mteDictBase.stringValueForKey("frameSize"), ",");
		//图像类型
		final int baseBitmapIndex = mteDictBase.intValueForKey("baseBitmapIndex");
		//挂饰索引
		final int decorateSuitArray = mteDictBase.intValueForKey("decorateSuitArray");
		//是否支持多人脸
		final boolean isSupportMultiFace = mteDictBase.booleanValueForKey("isSupportMultiFace");
		final String name = mteDictBase.stringValueForKey("name");
		final int themeType = mteDictBase.intValueForKey("themeType");
		final MteDict humanFaceMaterialSuitArray = (MteDict) mteDictBase.objectForKey("humanFaceMaterialSuitArray");
		//素材信息
		if (humanFaceMaterialSuitArray != null) {
			final int humanFaceMaterialSuitSize = humanFaceMaterialSuitArray.size();
			final List<FaceEntity> faces = new ArrayList<FaceEntity>();
            final List<FaceEntity> facesForceSucker = new ArrayList<FaceEntity>();
			for (int i = 0; i < humanFaceMaterialSuitSize; ++i) {
				final MteDict faceEntity = (MteDict) humanFaceMaterialSuitArray.objectForIndex(i);
				if (faceEntity != null) {
					final FaceEntity parseFace = parseFace(faceEntity);
					if (parseFace != null){
						final int suitWeightingFactor = parseFace.getSuitWeightingFactor();
						// Same split as in parseMultTheme: positive weights go to the forced list.
						if(suitWeightingFactor > 0){
							//强制贴纸，固定坐标
							facesForceSucker.add(parseFace);
						}else{
							//参与人脸选项
							faces.add(parseFace);
						}
						Logger2.log(TAG, parseFace.toString());
					}
				}
			}
			// Unlike the multi-face form, decorateSuitArray is read at theme level. frameSize
			// again needs at least two values.
			single = new ThemeEntity(themeID, faces, facesForceSucker, decorateSuitArray, baseBitmapIndex,
					frameSize[0], frameSize[1], isSupportMultiFace, name, themeType, version);

			Logger2.log(TAG, single.toString());
		}

		return single;
	}

	/**
	 * parse the single entity of theme..
	 *
	 * @return FaceEntity
	 */
	private static FaceEntity parseFace(final MteDict faceEntity) {
		FaceEntity single = null;
		//素材人脸部位
		final String facePointsIndex = faceEntity.stringValueForKey("facePointsIndex");
		//素材类型
		final int facePointType = faceEntity.intValueForKey("facePointType");
		//素材的有效人脸部位
		final int[] point = splitToInts(facePointsIndex, ",");
		//素材权重
		final int suitWeightingFactor = faceEntity.intValueForKey("suitWeightingFactor");
		//素材id
		final String suitId = faceEntity.stringValueForKey("suitId");
		//素材名称
		final String suitName = faceEntity.stringValueForKey("suitName");
		final MteDict textureArray = (MteDict) faceEntity.objectForKey("texture");

		// A face with no texture entry yields null, which both theme parsers drop.
		if (textureArray != null) {
			final int textureSize = textureArray.size();
			final List<TextureInfo> textures = new ArrayList<TextureInfo>();

			for (int n = 0; n < textureSize; ++n) {
				final MteDict faceTexture = (MteDict) textureArray.objectForIndex(n);
				// Null texture entries are skipped, so textures can end up shorter than
				// textureSize.
				if (faceTexture != null) {
					textures.add(parseTexture(faceTexture));
				}
			}

			single = new FaceEntity(suitName, point, facePointType, suitWeightingFactor, textures, suitId);
			Logger2.log(TAG, "faceEntity:" + single);
		}

		return single;
	}

	/**
	 * parse the single texture info of the face.
	 */
	@NonNull
	private static TextureInfo parseTexture(final MteDict mteDict) {
		//texture
		//是否可以编辑
		final boolean editable = mteDict.booleanValueForKey("editable");
		//是否是遮罩
		final int maskState = mteDict.intValueForKey("maskState");
		//最大缩放比例
		final float maxScale = mteDict.floatValueForKey("maxScale");
		//最大旋转角度(度数)
		final float maxRotation = mteDict.floatValueForKey("maxRotation");
		//位置信息
		final String location = mteDict.stringValueForKey("location");
		//图片名
		final String textureFile = mteDict.stringValueForKey("textureFile");
		//缩放比例（默认1）
		float scale = mteDict.floatValueForKey("scale");
		// Zero or negative scales are replaced by 1.
		if (scale <= 0) {
			scale = 1;
		}
		//多人脸图片是否参与随机
		final boolean multipleVisibility = mteDict.booleanValueForKey("multipleVisibility");

		// maxRotation is truncated toward zero, so 45.7 becomes 45 and -3.9 becomes -3. location
		// must hold at least four numbers; null or shorter input makes toRectPoints throw.
		return new TextureInfo(textureFile, toRectPoints(splitToFloats(location, ",")), editable, maskState, (int) maxRotation, maxScale, scale, multipleVisibility);
	}

	/**
	 * convert rect corp to points list.
	 *
	 * @param values  rect bounds
	 * @return rect
	 */
	private static List<PointF> toRectPoints(final float[] values) {
		// x comes from values[2] and values[3], and y from values[0] and values[1]. So
		// "10,50,20,80" gives (20,10), (80,10), (20,50) and (80,50). Values past the fourth are
		// ignored.
		final PointF leftTop = new PointF(values[2], values[0]);
		final PointF rightTop = new PointF(values[3], values[0]);

		final PointF leftBottom = new PointF(values[2], values[1]);
		final PointF rightBottom = new PointF(values[3], values[1]);

		final List<PointF> points = new ArrayList<PointF>();
		points.add(leftTop);
		points.add(rightTop);
		points.add(leftBottom);
		points.add(rightBottom);
		return points;
	}

	private static int[] splitToInts(final String src, final String regex) {
		if (src != null) {
			// String.split drops trailing empty parts, so "3,,5" gives {3,0,5} while "3,5," gives
			// {3,5}. Empty parts stay 0.
			final String[] strings = src.split(regex);
			final int[] results = new int[strings.length];
			for (int i = 0; i < strings.length; ++i) {
				try {
					if (strings[i].length() > 0) {
						// Parts are trimmed before parsing, so " 4" gives 4. A part that fails to
						// parse is printed and left at 0 instead of aborting the whole split.
						results[i] = Integer.parseInt(strings[i].trim());
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

			return results;
		}

		return null;
	}

	private static float[] splitToFloats(final String src, final String regex) {
		if (src != null) {
			// Same rules as splitToInts: empty or unparseable parts stay 0.0, and a null src
			// returns null.
			final String[] strings = src.split(regex);
			final float[] results = new float[strings.length];
			for (int i = 0; i < strings.length; ++i) {
				try {
					if (strings[i].length() > 0) {
						results[i] = Float.parseFloat(strings[i].trim());
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
			return results;
		}

		return null;
	}

}
