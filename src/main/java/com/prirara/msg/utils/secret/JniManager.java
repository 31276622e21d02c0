package com.prirara.msg.utils.secret;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.FileUtils;

/**
 * The IM packet codec (once the native library "mproto"), in Java. A packet on the wire is its
 * total length (4 bytes, big-endian), its type (0 data, 1 key packet; 4 is a packet this side can't
 * decrypt, 5 one the peer couldn't, 7 a certificate the peer refused), the crypto and compress
 * policy (a byte each), then for data the plain extension header and the body, deflated when the
 * compress policy is set and then AES-GCM encrypted with the share key when the crypto policy is.
 */
public class JniManager {

	private static int extHeaderSize;

	// 产生协商policy
	public static PolicyEntity initPolicy(int ks, int ce, int cp) {
		return new PolicyEntity(ks, ce, cp);
	}

	// 产生共享key: b64buff is the file holding the server's EC public key (X.509, base64); the key
	// is the SHA-256 of the ECDH secret with a new key pair, whose public half the key packet carries.
	public static ShareKey generatorShareKey(String b64buff, PolicyEntity policy) {
		try {
			byte[] encoded = Base64.decode(FileUtils.readStreamBytes(new FileInputStream(b64buff)), Base64.DEFAULT);
			PublicKey server = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
			KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
			generator.initialize(((ECPublicKey) server).getParams());
			KeyPair pair = generator.generateKeyPair();
			KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
			agreement.init(pair.getPrivate());
			agreement.doPhase(server, true);
			byte[] shareKey = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
			return new ShareKey(shareKey, packet(1, policy, new byte[0], pair.getPublic().getEncoded()));
		} catch (Exception e) {
			return null;
		}
	}

	// aes加密: a random 12-byte IV, then the AES-GCM cipher text
	public static byte[] aesEncrypt(byte[] data, byte[] sKey) {
		try {
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sKey, "AES"), new GCMParameterSpec(128, iv));
			byte[] out = cipher.doFinal(data);
			return ByteBuffer.allocate(12 + out.length).put(iv).put(out).array();
		} catch (Exception e) {
			return null;
		}
	}

	// aes解密: null when the key is not the one the data was encrypted with
	public static byte[] aesDecrypt(byte[] dest, byte[] sKey) {
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sKey, "AES"), new GCMParameterSpec(128, dest, 0, 12));
			return cipher.doFinal(dest, 12, dest.length - 12);
		} catch (Exception e) {
			return null;
		}
	}

	// 构建原始包
	public static byte[] BuildPacket(byte[] data, int dataLen, PolicyEntity policy, byte[] shareKey, int shareKeyLen) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			OutputStream out = policy.compressPolicy != 0 ? new DeflaterOutputStream(body) : body;
			out.write(data, extHeaderSize, dataLen - extHeaderSize);
			out.close();
			byte[] bytes = policy.cryptoPolicy != 0
					? aesEncrypt(body.toByteArray(), Arrays.copyOf(shareKey, shareKeyLen)) : body.toByteArray();
			return packet(0, policy, Arrays.copyOf(data, extHeaderSize), bytes);
		} catch (Exception e) {
			return null;
		}
	}

	// 解析原始包: a packet of another type than data is returned with its body as it came
	public static RecvPacket parsePacket(byte[] data, int dataLen, byte[] kxKey, PolicyEntity policy) {
		ByteBuffer in = ByteBuffer.wrap(data, 0, dataLen);
		int length = in.getInt();
		int packetType = in.get();
		int cryptoPolicy = in.get();
		int compressPolicy = in.get();
		byte[] header = new byte[packetType == 0 ? extHeaderSize : 0];
		byte[] body = new byte[length - 7 - header.length];
		in.get(header).get(body);
		if (packetType != 0) {
			return new RecvPacket(packetType, body);
		}
		byte[] plain = cryptoPolicy != 0 ? aesDecrypt(body, kxKey) : body;
		if (plain != null && compressPolicy != 0) {
			plain = FileUtils.readStreamBytes(new InflaterInputStream(new ByteArrayInputStream(plain)));
		}
		if (plain == null) {
			return new RecvPacket(4);
		}
		return new RecvPacket(0, ByteBuffer.allocate(header.length + plain.length).put(header).put(plain).array());
	}

	// 设置扩展头大小
	public static void setExtHeaderSize(int headSize) {
		extHeaderSize = headSize;
	}

	private static byte[] packet(int packetType, PolicyEntity policy, byte[] header, byte[] body) {
		return ByteBuffer.allocate(7 + header.length + body.length).putInt(7 + header.length + body.length)
				.put((byte) packetType).put((byte) policy.cryptoPolicy).put((byte) policy.compressPolicy)
				.put(header).put(body).array();
	}
}
