// Stand-in for the syvovel OpenGL helpers' GLES20EncryptImageResourceTexture (outside GL code that
// no registry here serves): a texture made from an encrypted image resource. A renderer is not
// rebuilt here and the resource is not decoded: the stream is kept unread.
package com.syvovel.android.extension.opengl;

import java.io.InputStream;

public class GLES20EncryptImageResourceTexture {
    private final InputStream resource;

    public GLES20EncryptImageResourceTexture(InputStream resource) {
        this.resource = resource;
    }
}
