package com.nostra13.universalimageloader.core.process;

/**
 * 图片在Display之前的额外处理过程  需要针对特定的加密格式进行特殊解密处理时 可以使用该过程进行处理 </br>
 */
public interface DescrypProcessor {

	/**
	 * 必须继承该接口 并将其连接的进度总线传递给ImageLoaderEngine 来完成自定义的处理方式
	 * 
	 * @param memCacheKey 加密保存后的memCache的Key
	 * @return 解密后的对象
	 */
	Object preDescrypt(Object memCacheKey);

}
