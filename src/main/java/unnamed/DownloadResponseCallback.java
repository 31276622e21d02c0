/*
 * Connects an OkHttp download response to a DownloadCallback. It writes the body to the target
 * path, hashes the saved file with MD5 and compares the result with the expected value, and
 * reports success only on a match. A mismatch deletes the file, and an exception while copying or
 * hashing is reported as failure with the same DownloadInfo.
 */
package unnamed;

import com.renvozo.hotfix.bean.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DownloadResponseCallback
  implements okhttp3.Callback
{
  final DownloadCallback callback;
  final DownloadInfo info;
  final String path;

  DownloadResponseCallback(PatchNetworkImpl network, DownloadCallback callback, DownloadInfo info, String path)
  {
    this.callback = callback;
    this.info = info;
    this.path = path;
  }
  
  @Override
  public void onFailure(okhttp3.Call call, IOException e)
  {
    this.callback.onFailure(this.info);
  }
  
  @Override
  public void onResponse(okhttp3.Call call, okhttp3.Response response)
    throws IOException
  {
    InputStream input = response.body().byteStream();
    try
    {
      PatchFileUtils.copyStreamToFile(input, this.path);
      File file = new File(this.path);
      // The file is fully written before it is hashed, so a corrupt or partial download is removed
      // here and never reaches the installer.
      if (!matchesMd5(file, this.info.getMd5()))
      {
        file.delete();
        this.callback.onFailure(this.info);
        return;
      }
      this.callback.onSuccess(this.info, this.path);
      return;
    }
    catch (Exception e)
    {
      this.callback.onFailure(this.info);
      return;
    }
    finally
    {
      // Runs on every path, including the early returns, so the response stream is always closed.
      input.close();
    }
  }

  private static boolean matchesMd5(File file, String expectedMd5)
    throws IOException, NoSuchAlgorithmException
  {
    // A missing expected hash counts as a mismatch, so the download is rejected.
    if (expectedMd5 == null) {
      return false;
    }
    MessageDigest digest = MessageDigest.getInstance("MD5");
    InputStream fileInput = new FileInputStream(file);
    try
    {
      byte[] buffer = new byte[8192];
      int i;
      while ((i = fileInput.read(buffer)) != -1) {
        digest.update(buffer, 0, i);
      }
    }
    finally
    {
      fileInput.close();
    }
    StringBuilder hex = new StringBuilder();
    for (byte b : digest.digest()) {
      // Each byte becomes two lowercase hex digits; the comparison ignores case and any whitespace
      // around the expected value.
      hex.append(String.format("%02x", b & 0xff));
    }
    return hex.toString().equalsIgnoreCase(expectedMd5.trim());
  }
}
