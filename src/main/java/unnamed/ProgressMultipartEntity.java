/*
 * A multipart entity that keeps a running count of bytes added through addUploadedBytes;
 * buildRequest adds the entity's whole content length once after all parts are in.
 */
package unnamed;

import org.apache.http.entity.mime.MultipartEntity;

public abstract class ProgressMultipartEntity extends MultipartEntity {

  private float uploadedBytes = 0;

  public void addUploadedBytes(long count) {
    this.uploadedBytes += count;
  }
}
