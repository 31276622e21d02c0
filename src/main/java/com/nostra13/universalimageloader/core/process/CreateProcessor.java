package com.nostra13.universalimageloader.core.process;

/**
 * 图片在请求之前的额外处理过程 需要针对特定的url进行特殊处理时 可以使用该过程进行处理 </br>
 */
public interface CreateProcessor {

	/**
	 * 必须继承该接口 并将其连接的进度总线传递给ImageLoaderEngine 来完成自定义的处理方式
	 * 
	 * @param sourceUri
	 *            图片Url
	 */
	Object preCreate(String sourceUri);

}
