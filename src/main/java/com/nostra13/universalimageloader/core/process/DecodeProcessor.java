package com.nostra13.universalimageloader.core.process;

import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

/**
 * 图片在解码之前的额外处理过程 需要针对特定的图片格式进行特殊处理时 可以使用该过程进行处理 
 */
public interface DecodeProcessor {

	/**
	 * 必须继承该接口 并将其连接的进度总线传递给ImageLoaderEngine 来完成自定义的处理方式
	 * 
	 * @return 如果正常继续解码过程返回true 否则返回false
	 */
	boolean preDecode(ImageDecodingInfo imgInfo);

}
