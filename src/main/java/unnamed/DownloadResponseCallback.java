package unnamed;

import com.renvozo.hotfix.bean.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Writes the download to disk and reports success only if its MD5 matches the expected value.
 */
class DownloadResponseCallback
  implements okhttp3.Callback
{
  final DownloadCallback callback;
  final DownloadInfo info;
  final String path;

  DownloadResponseCallback(PatchNetworkImpl paramPatchNetworkImpl, DownloadCallback paramDownloadCallback, DownloadInfo paramDownloadInfo, String paramString)
  {
    this.callback = paramDownloadCallback;
    this.info = paramDownloadInfo;
    this.path = paramString;
  }
  
  @Override
  public void onFailure(okhttp3.Call paramHttpCall, IOException paramIOException)
  {
    this.callback.onFailure(this.info);
  }
  
  @Override
  public void onResponse(okhttp3.Call paramHttpCall, okhttp3.Response paramHttpResponse)
    throws IOException
  {
    InputStream localInputStream = paramHttpResponse.body().byteStream();
    try
    {
      PatchFileUtils.copyStreamToFile(localInputStream, this.path);
      File localFile = new File(this.path);
      // A mismatched file is deleted so a bad patch never reaches the installer.
      if (!matchesMd5(localFile, this.info.getMd5()))
      {
        localFile.delete();
        this.callback.onFailure(this.info);
        return;
      }
      this.callback.onSuccess(this.info, this.path);
      return;
    }
    catch (Exception localException)
    {
      this.callback.onFailure(this.info);
      return;
    }
    finally
    {
      // Closes the response stream on every path.
      localInputStream.close();
    }
  }

  private static boolean matchesMd5(File paramFile, String paramString)
    throws IOException, NoSuchAlgorithmException
  {
    // A missing expected hash counts as a mismatch.
    if (paramString == null) {
      return false;
    }
    MessageDigest localDigest = MessageDigest.getInstance("MD5");
    InputStream localFileStream = new FileInputStream(paramFile);
    try
    {
      byte[] arrayOfByte = new byte[8192];
      int i;
      while ((i = localFileStream.read(arrayOfByte)) != -1) {
        localDigest.update(arrayOfByte, 0, i);
      }
    }
    finally
    {
      localFileStream.close();
    }
    StringBuilder localStringBuilder = new StringBuilder();
    for (byte b : localDigest.digest()) {
      // Each byte becomes two lowercase hex digits, giving 32 characters for MD5.
      localStringBuilder.append(String.format("%02x", b & 0xff));
    }
    // Comparison ignores case and surrounding whitespace in the expected value.
    return localStringBuilder.toString().equalsIgnoreCase(paramString.trim());
  }
}
