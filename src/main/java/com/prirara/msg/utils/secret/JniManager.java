package com.prirara.msg.utils.secret;

/**
 * Java entry points into the native library "mproto"; each call goes straight to native code.
 */
public class JniManager {

	static {
		// Runs once on first use of the class; if the library cannot be loaded, no method here can
		// be called.
		System.loadLibrary("mproto");
	}
	// 产生协商policy
	public native static PolicyEntity initPolicy(int ks, int ce, int cp);
	// 产生共享key
	public native static ShareKey generatorShareKey(String b64buff, PolicyEntity policy);
	// aes加密
	public native static byte[] aesEncrypt(byte[] data, byte[] sKey);
	// aes解密
	public native static byte[] aesDecrypt(byte[] dest, byte[] sKey);
	// 构建原始包
	public native static byte[] BuildPacket(byte[] data, int seqPMX, PolicyEntity policy, byte[] sessionId, int packetType);
	// 解析原始包
	public native static RecvPacket parsePacket(byte[] data, int dataLen, byte[] kxKey, PolicyEntity policy);

	// 设置扩展头大小
	public native static void setExtHeaderSize(int headSize);
}
