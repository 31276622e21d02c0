/*
 * Finds where the agora log is written. It tries an SD-card directory named for agora, and uses
 * the fallback directory when the card is in the wrong state or short of space. The log file name
 * is then appended to that directory.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

public class AgoraLogPaths
{
	public static String getLogDirectory()
	{
		String s;
		try
		{
			s = StorageUtils2.getSdCardDir("agora");
		}
		catch (SDCardStateException storageexception)
		{
			storageexception.printStackTrace();
			s = StorageUtils2.getFallbackDir();
		}
		catch (NotEnoughSpaceException storageexception1)
		{
			storageexception1.printStackTrace();
			s = StorageUtils2.getFallbackDir();
		}
		return s;
	}

	public static String getLogFilePath()
	{
		// The file name is appended directly, with no separator added here.
		return (new StringBuilder()).append(getLogDirectory()).append("agoraLog.txt").toString();
	}
}
