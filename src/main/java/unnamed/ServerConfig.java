/*
 * Holds process-wide server settings: the default host from the app's channel, the API SSL host,
 * and the debug and trust-all flags. When the class loads, it sets the default host and then reads
 * an optional XML file from external storage. Values in that file can override these settings,
 * send the route and API hosts to SdkConfig, and shorten the anonymous session timeout.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.prirara.msg.session.constant.SessionConstant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

public class ServerConfig {
	/* ===================================== PUBLIC INTERFACE ======================================== */
	public static String getDefaultHost() {
		return defaultHost;
	}

	public static String getApiSslHost() {
		return apiSslHost;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static boolean isTrustAll() {
		return trustAll;
	}

	/* ===================================== INTERNAL INTERFACE ====================================== */
	private static void initDefaultHost() {
		defaultHost = ChannelManager.getChannel(AppForegroundTracker.getApplication());
	}

	private static void loadTestConfig() {
		final String testConfigPath = StorageUtils.getExternalStoragePath() + "ConfigForTest_WheeTalk.xml";
		File testConfigFile = new File(testConfigPath);
		// With no file, every field keeps its default and SdkConfig is not called from here.
		if (testConfigFile.exists()) {
			// Both streams are closed in finally, each inside its own try, so a failing close on
			// one does not stop the other.
			BufferedInputStream bis = null;
			FileInputStream fis = null;
			try {
				final int INPUT_BUFFER_SIZE = 80960;
				fis = new FileInputStream(testConfigFile);
				bis = new BufferedInputStream(fis, INPUT_BUFFER_SIZE);
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(bis, "UTF-8");
				parseConfig(parser);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Walks every event to the end of the document. For each start tag with attributes, the first
	 * attribute's value is the setting name and the tag's text is its value. Empty text leaves a
	 * setting unchanged. Boolean.parseBoolean gives false for any text other than true, ignoring
	 * case.
	 */
	private static void parseConfig(XmlPullParser xmlPullParser) {
		try {
			String routeString = null;
			boolean anonymityMode = false; // 匿名聊天debug模式
			for (int event = xmlPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlPullParser.next()) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getAttributeCount() > 0) {
						String attributeName = xmlPullParser.getAttributeValue(0);
						if ("debug".equals(attributeName)) {
							final String strBoolean = xmlPullParser.nextText();
							if (!TextUtils.isEmpty(strBoolean)) {
								debug = Boolean.parseBoolean(strBoolean);
							}
						} else if ("api_ssl_host".equals(attributeName)) {
							final String host = xmlPullParser.nextText();
							if (!TextUtils.isEmpty(host)) {
								apiSslHost = host;
							}
						} else if ("route_ssl_host".equals(attributeName)) {
							final String host = xmlPullParser.nextText();
							if (!TextUtils.isEmpty(host)) {
								routeString = host;
							}
						} else if ("is_trust_all".equals(attributeName)) {
							final String isTrustAll = xmlPullParser.nextText();
							if (!TextUtils.isEmpty(isTrustAll)) {
								trustAll = Boolean.parseBoolean(isTrustAll);
							}
						} else if ("mask_chat_user".equals(attributeName)) {
							final String chatUser = xmlPullParser.nextText();
							if (!TextUtils.isEmpty(chatUser)) {
								ServerConfig.maskChatUser = chatUser;
							}
						} else if ("debug_anonymity".equals(attributeName)) {
							final String debug = xmlPullParser.nextText();
							if (!TextUtils.isEmpty(debug)) {
								anonymityMode = Boolean.parseBoolean(debug);
							}
						}
					}
					break;
				default:
					break;
				}
			}
			// This runs even when the file had no route entry, so SdkConfig can receive a null
			// route host together with the current API host.
			SdkConfig.setServerUrls(routeString, apiSslHost);
			if (anonymityMode) {
				// Only an enabled debug_anonymity entry changes this timeout. Otherwise it keeps
				// its existing value.
				SessionConstant.ANONYMITY_SESSION_24_TIMEOUT = 600000;
			}
		} catch (Exception e) {
			// A parse error stops reading at that point. Settings already read stay set, but
			// SdkConfig is not updated.
			e.printStackTrace();
		}
	}

	private static String defaultHost;
	/**
	 * Default API host, kept unless the test file supplies a non-empty api_ssl_host.
	 */
	private static String apiSslHost = "https://api.chat.example";
	private static boolean debug;
	private static boolean trustAll;
	private static String maskChatUser;

	// runs after the field defaults above, so the test config can override them
	static {
		initDefaultHost();
		loadTestConfig();
	}
}
