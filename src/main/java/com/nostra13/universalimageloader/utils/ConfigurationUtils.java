/*
 * Sets up the image loader singleton and builds display option sets for it. Both init families
 * return early on a null context, and when the loader is already initialised they either keep it
 * or, if checkOldSDCache is true, destroy it and build a new one. The common and album init paths
 * share the same disk cache size, FIFO task order, lowered thread priority and a thread count from
 * CPUUtils; the album path also caps the memory cache. The option factories mostly funnel into two
 * private builders, which turn positive resource ids into loading, empty-URI and failure
 * placeholders and a positive extraSize into a square cache size bound.
 */
package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ConfigurationUtils {

	// 50M
	private static int getDefaultMaxDiskCacheSize() {
		// 50 * 1024 * 1024 = 52,428,800 bytes, used as the disk cache limit by both init paths.
		return 50 * 1024 * 1024;
	}

	//配置UIL的基本配置
	public static void initCommonConfiguration(Context context, boolean checkOldSDCache, boolean isDefaultLogCat) {
		if (context == null) {
			return;
		}

		// A new configuration can only be applied after destroy; with checkOldSDCache false the
		// existing configuration stays and every other argument is ignored.
		if (ImageLoader.getInstance().isInited()) {
			if (checkOldSDCache) {
				ImageLoader.getInstance().destroy();
			} else {
				return;
			}
		}

		// Threads run two steps below Thread.NORM_PRIORITY. No memory cache size is set here, so
		// the builder keeps its own default for it.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCacheSize(getDefaultMaxDiskCacheSize())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.writeDebugLogs(isDefaultLogCat)
				.threadPoolSize(CPUUtils.getThreadSizeByCPUCore())
				.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Same as the three-argument form, with debug logging turned off.
	 */
	public static void initCommonConfiguration(Context context, boolean checkOldSDCache) {
		initCommonConfiguration(context, checkOldSDCache, false);
	}

	/** 配置相册的基本配置 */
	@Deprecated
	public static void initAlbumConfiguration(Context context, boolean checkOldSDCache, boolean isDefaultLogCat) {
		if (context == null) {
			return;
		}

		if (ImageLoader.getInstance().isInited()) {
			if (checkOldSDCache) {
				ImageLoader.getInstance().destroy();
			} else {
				return;
			}
		}

		// The cap is a quarter of the VM heap limit when that limit is at least 128 MB, otherwise
		// a sixth. For example, 256 MB gives 64 MB and 96 MB gives 16 MB.
		int maxMemCacheSize = (int) Runtime.getRuntime().maxMemory();
		if (maxMemCacheSize >= (1024 * 1024 * 128)) {
			maxMemCacheSize = maxMemCacheSize / 4;
		} else {
			maxMemCacheSize = maxMemCacheSize / 6;
		}

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCacheSize(getDefaultMaxDiskCacheSize())
				.memoryCacheSize(maxMemCacheSize)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.writeDebugLogs(isDefaultLogCat)
				.threadPoolSize(CPUUtils.getThreadSizeByCPUCore())
				.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * 配置相册的加载状态配置
	 * 
	 * @rsId 加载动画的ID
	 * */
	@Deprecated
	public static DisplayImageOptions getAlbumThumbsDisOptions(Resources res, int onLoadingImageRsId, int showImgForEmptyUriRsId,
			int onFailImageRsId) {
		// Forwards the three ids in order with extraSize 0, so no cache size bound is set.
		return getAlbumThumbsDisOptions(onLoadingImageRsId, showImgForEmptyUriRsId, onFailImageRsId, 0);
	}

	/**
	 * 配置相册的加载状态配置
	 * 
	 * @rsId 加载动画的ID
	 * */
	@Deprecated
	public static DisplayImageOptions getAlbumThumbsDisOptions(Resources res, int onLoadingAndEmptyAndFailImageRsId) {
		// One id serves as the loading, empty-URI and failure image, and extraSize 0 leaves the
		// cache size options unset.
		return getAlbumThumbsDisOptions(onLoadingAndEmptyAndFailImageRsId, onLoadingAndEmptyAndFailImageRsId, onLoadingAndEmptyAndFailImageRsId,
				0);
	}

	/**
	 * 配置相册的加载状态配置
	 * 
	 * @rsId 加载动画的ID
	 * */
	public static DisplayImageOptions getAlbumThumbsDisOptions(int extraSize, int onLoadingAndEmptyAndFailImageRsId) {
		// The argument order differs from the private builder: extraSize comes first here but last
		// there, so the id is repeated three times and extraSize is moved to the end.
		return getAlbumThumbsDisOptions(onLoadingAndEmptyAndFailImageRsId, onLoadingAndEmptyAndFailImageRsId, onLoadingAndEmptyAndFailImageRsId, extraSize);
	}

	/**
	 * 配置相册的加载状态配置
	 * 
	 * @rsId 加载动画的ID
	 * */
	private static DisplayImageOptions getAlbumThumbsDisOptions(int onLoadingImageRsId, int showImgForEmptyUriRsId, int onFailImageRsId, int extraSize) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Zero or negative ids mean no placeholder, and the builder keeps its default for that
		// state.
		if (onLoadingImageRsId > 0) {
			builder.showImageOnLoading(onLoadingImageRsId);
		}
		if (showImgForEmptyUriRsId > 0) {
			builder.showImageForEmptyUri(showImgForEmptyUriRsId);
		}
		if (onFailImageRsId > 0) {
			builder.showImageOnFail(onFailImageRsId);
		}

		// One value bounds both width and height in memory and on disk, so 200 gives a 200 by 200
		// limit. Zero or less sets no bound.
		if (extraSize > 0) {
			builder.memoryCacheExtraOptions(extraSize, extraSize);
			builder.diskCacheExtraOptions(extraSize, extraSize);
		}

		// Thumbnails are always kept in both caches, written as JPEG at quality 50, with EXIF
		// parameters taken into account.
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.compressFormat(Bitmap.CompressFormat.JPEG);
		builder.compressQuality(50);
		builder.considerExifParams(true);
		return builder.build();
	}

	/**
	 * 配置超链接的加载状态配置
	 * 
	 * @rsId 加载动画的ID
	 * */
	public static DisplayImageOptions getHttpDownloadDisOptions(int onLoadingImageRsId, int showImgForEmptyUriRsId, int onFailImageRsId) {
		// Unlike the album builder, ids are passed on without a positive check, and compression
		// settings keep the builder defaults.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnLoading(onLoadingImageRsId)
				.showImageForEmptyUri(showImgForEmptyUriRsId).showImageOnFail(onFailImageRsId).cacheInMemory(true).cacheOnDisk(true);// 存入硬盘缓存

		return builder.build();
	}

	/**
	 * 配置资源的加载状态配置
	 * 
	 * @rsId 加载动画的ID
	 * */
	public static DisplayImageOptions getResourceDisOptions(int onLoadingImageRsId, int showImgForEmptyUriRsId, int onFailImageRsId) {
		// Only the memory cache is turned on here; cacheOnDisk is never called.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnLoading(onLoadingImageRsId)
				.showImageForEmptyUri(showImgForEmptyUriRsId).showImageOnFail(onFailImageRsId).cacheInMemory(true);// 存入内存缓存

		return builder.build();
	}

	/**
	 * 配置资源的加载状态配置
	 * 
	 * @rsId 加载动画的ID
	 * */
	public static DisplayImageOptions getCommonDisplayOptions(Resources res, int onLoadingAndEmptyAndFailImageRsId) {
		// Passes no format, quality 0 and EXIF off, which the private builder turns into keeping
		// the builder's own compression settings. Multiple sizes are not cached.
		return getCommonDisplayOptions(res, onLoadingAndEmptyAndFailImageRsId, null, 0, false, false);
	}

	/**
	 * 配置资源的加载状态配置
	 * 
	 * @rsId 加载动画的ID
	 * */
	public static DisplayImageOptions getCommonDisplayOptions(Resources res, int onLoadingAndEmptyAndFailImageRsId, boolean cacheImageMultipleSizes) {
		return getCommonDisplayOptions(res, onLoadingAndEmptyAndFailImageRsId, null, 0, false, cacheImageMultipleSizes);
	}

	/** 配置资源的加载状态配置 */
	public static DisplayImageOptions getCommonDisplayOptions(int onLoadingAndEmptyAndFailImageRsId, boolean cacheImageMultipleSizes, int extraSize) {
		// Resources are passed as null; the private builder never reads res, so this has no
		// effect.
		return getCommonDisplayOptions(null, onLoadingAndEmptyAndFailImageRsId, null, 0, false, cacheImageMultipleSizes, extraSize);
	}

	/** 配置资源的加载状态配置 */
	public static DisplayImageOptions getCommonDisplayOptions(Resources res, int onLoadingAndEmptyAndFailImageRsId, Bitmap.CompressFormat format, int quality,
			boolean considerExifBoolean, boolean cacheImageMultipleSizes) {
		return getCommonDisplayOptions(res, onLoadingAndEmptyAndFailImageRsId, format, quality, considerExifBoolean, cacheImageMultipleSizes, 0);
	}

	/** 配置资源的加载状态配置 */
	private static DisplayImageOptions getCommonDisplayOptions(Resources res, int onLoadingAndEmptyAndFailImageRsId, Bitmap.CompressFormat format, int quality,
			boolean considerExifBoolean, boolean cacheImageMultipleSizes, int extraSize) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// A single id drives all three placeholders, and only when it is positive.
		if (onLoadingAndEmptyAndFailImageRsId > 0) {
			builder.showImageOnLoading(onLoadingAndEmptyAndFailImageRsId);
			builder.showImageForEmptyUri(onLoadingAndEmptyAndFailImageRsId);
			builder.showImageOnFail(onLoadingAndEmptyAndFailImageRsId);
		}

		if (extraSize > 0) {
			builder.memoryCacheExtraOptions(extraSize, extraSize);
			builder.diskCacheExtraOptions(extraSize, extraSize);
		}

		// Multiple-size disk caching is switched on only on request; otherwise the builder keeps
		// its default.
		if (cacheImageMultipleSizes) {
			builder.cacheImageMultipleSizesInDiskCache();
		}
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);

		// A null format and a non-positive quality leave the builder's compression settings
		// unchanged. EXIF handling, in contrast, is always set explicitly from the argument.
		if (format != null) {
			builder.compressFormat(format);
		}
		if (quality > 0) {
			builder.compressQuality(quality);
		}
		builder.considerExifParams(considerExifBoolean);
		return builder.build();
	}

	private static int getMemorySize(int availableMemoryPercent) {
		// Accepts 1 to 99 only. For example, 25 with a 256 MB heap limit gives 64 MB, computed in
		// float and truncated to int.
		if (availableMemoryPercent <= 0 || availableMemoryPercent >= 100) {
			throw new IllegalArgumentException("availableMemoryPercent must be in range (0 < % < 100)");
		}
		return (int) ((Runtime.getRuntime().maxMemory() * 1f) * (availableMemoryPercent / 100f));
	}

}
