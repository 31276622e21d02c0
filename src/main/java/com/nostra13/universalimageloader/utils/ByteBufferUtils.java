/*
 * Reads an input stream until read returns no more bytes into a direct ByteBuffer, first sized
 * from available() and grown as needed.
 */
package com.nostra13.universalimageloader.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferUtils {


    public static ByteBuffer getDirectByteBuffer(InputStream inputStream)throws  IOException{
        int b = 1024;
        int length=0;
        byte[] bytes = new byte[b];
        ByteBuffer buffer =ByteBuffer.allocateDirect(inputStream.available());
        while ((length=inputStream.read(bytes,0,bytes.length))>0){
            if (buffer.remaining() < length) {
                // Grows to double the capacity, or just enough for the new chunk if that is
                // larger; from an initial capacity of 0, a 1024-byte read gives max(0, 1024) =
                // 1024.
                ByteBuffer larger = ByteBuffer.allocateDirect(Math.max(buffer.capacity() * 2, buffer.position() + length));
                buffer.flip();
                larger.put(buffer);
                buffer = larger;
            }
            buffer.put(bytes,0,length);
            length+=b;
        }
        // Returned unflipped, with its position just past the last byte written.
        return buffer;
    }

}
