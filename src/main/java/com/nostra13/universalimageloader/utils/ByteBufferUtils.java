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
            buffer.put(bytes,0,length);
            length+=b;
        }
        return buffer;
    }

}
