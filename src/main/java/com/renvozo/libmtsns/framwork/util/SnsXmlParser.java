/*
 * Reads the ShareSDK.xml asset and turns each qualifying start tag into a PlatformConfig built by
 * reflection. loadPlatformConfigs walks the pull-parser events and hands every START_TAG to
 * parsePlatformConfig. That method maps the tag name plus its Name attribute to a class under the
 * package path from ClassUtils, instantiates it, and calls one setter per attribute. Attribute
 * values arrive as strings, and convertValue turns them into boxed numbers when the target field
 * is primitive. A missing class, field or setter raises the unchecked ParseXmlException, which
 * escapes the load, while XML and I/O errors are only printed and the configs collected so far are
 * returned.
 */
package com.renvozo.libmtsns.framwork.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ClassUtils;
import unnamed.HttpLog;
import unnamed.ReflectUtils;

/**
 * Library解析器功能
 */
public class SnsXmlParser
{
	/**
	 * Unchecked, so configuration errors propagate out of loadPlatformConfigs without being
	 * declared.
	 */
	public static class ParseXmlException extends RuntimeException
	{
		private static final long serialVersionUID = -7325572783098897364L;

		public ParseXmlException(String msg)
		{
			super(msg);
		}
	}

	/**
	 * Returns an empty list for a null context; otherwise configs are appended in document order.
	 */
	public static List<PlatformConfig> loadPlatformConfigs(Context context)
	{
		List<PlatformConfig> platforms = new ArrayList<PlatformConfig>();
		if (context != null)
		{
			//包名路径
			String lPackName = ClassUtils.getPackagePath();
			// Every config class name is built from this path, so an empty value aborts before the
			// asset is opened.
			if (TextUtils.isEmpty(lPackName))
			{
				throw new ParseXmlException("The Package Path is not set valid should xxx.xx.framework.i");
			}
			HttpLog.log("lPackName:" + lPackName);
			//获取xml解析对象
			XmlPullParser parser = null;
			try
			{
				parser = XmlPullParserFactory.newInstance().newPullParser();
				try
				{
					// If the asset is absent, the IOException is caught below and the result is an
					// empty list.
					InputStream is = context.getAssets().open("ShareSDK.xml");
					parser.setInput(is, "UTF-8");
					int eventType = parser.getEventType();
					// Only START_TAG events are acted on; text and end tags are passed over by
					// next().
					while (eventType != XmlPullParser.END_DOCUMENT)
					{
						HttpLog.log("eventType:" + eventType);
						switch (eventType)
						{
						case XmlPullParser.START_TAG:
							//获取platform的配置
							PlatformConfig pf = parsePlatformConfig(lPackName, parser);
							if (pf != null)
								platforms.add(pf);
							break;
						}
						eventType = parser.next();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
		}
		return platforms;
	}

	/**
	 * 解析具体平台的配置
	 * 
	 * @param lPackName 包名
	 * @param parser 解析对象
	 * @return 平台配置
	 */
	public static PlatformConfig parsePlatformConfig(String lPackName, XmlPullParser parser)
	{
		PlatformConfig pf = null;
		String name = parser.getName();
		HttpLog.log("START_TAG name:" + name);
		// The ShareInfo element carries no platform of its own and is skipped.
		if (name.equals("ShareInfo"))
			return null;
		int length = parser.getAttributeCount();
		// Tags with zero or one attribute are ignored; for example <Foo Name="Bar" Id="1"/> has
		// length 2 and is processed.
		if (1 >= length)
			return null;
		//获取类对象
		String classPath = lPackName + "." + name + "." + parser.getAttributeValue(null, "Name");
		HttpLog.log("classPath:" + classPath);
		try
		{
			Class<?> clazz = Class.forName(classPath);
			try
			{
				pf = (PlatformConfig) clazz.newInstance();
				// Every attribute, Name included, is applied through set plus the attribute name,
				// so the class needs a matching field and setter for each one.
				for (int i = 0; i < length; i++)
				{
					//获取值和名字
					String _value = parser.getAttributeValue(i);
					Object value = _value;
					String varName = parser.getAttributeName(i);
					//通过名字获取函数对象和field的数据类型
					String methodName = "set" + varName;
					// The field is looked up only for its declared type, which selects the
					// setter's parameter type.
					Field f = ReflectUtils.findField(pf, varName);
					if (f == null)
					{
						throw new ParseXmlException("The class:" + classPath + " has not exist the field-->" + varName);
					}
					Class<?> paramType = f.getType();
					//如果是原生类型的还应该转换下
					if (paramType.isPrimitive())
					{
						value = convertValue(_value, paramType);
					}
					// A result that ReflectUtils.isMissing flags is reported as an absent setter
					// and ends the load.
					boolean isMissing = ReflectUtils.isMissing(ReflectUtils.invokeMethod(pf, methodName, new Class<?>[] { paramType }, new Object[] { value }));
					if (isMissing)
					{
						throw new ParseXmlException("The class:" + classPath + " has not exist the method-->" + methodName);
					}
				}
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
				Log.e("SnsXmlParser", e.getMessage());
				pf = null;
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				Log.e("SnsXmlParser", e.getMessage());
				pf = null;
			}
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			throw new ParseXmlException(e.getMessage() + " class not found");
		}
		return pf;
	}

	/**
	 * 值的转换
	 * 
	 * @param value 新值
	 * @param type 转换的类型
	 * @return 转换后的数据对象
	 */
	public static Object convertValue(String value, Class<?> type)
	{
		Object nV = null;
		HttpLog.log("value:" + value + " type:" + type.getSimpleName());
		try
		{
			// Only int, float, long, double, byte and short are handled; any other type, or text
			// that does not parse (such as "abc" for int), leaves the result null.
			if (type.equals(int.class))
			{
				nV = Integer.valueOf(value);
			}
			else if (type.equals(float.class))
			{
				nV = Float.valueOf(value);
			}
			else if (type.equals(long.class))
			{
				nV = Long.valueOf(value);
			}
			else if (type.equals(double.class))
			{
				nV = Double.valueOf(value);
			}
			else if (type.equals(byte.class))
			{
				nV = Byte.valueOf(value);
			}
			else if (type.equals(short.class))
			{
				nV = Short.valueOf(value);
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return nV;
	}
}
