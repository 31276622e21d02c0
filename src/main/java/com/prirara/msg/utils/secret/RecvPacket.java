/*
 * Holds the result of parsing one packet: its type and output bytes, which are left null when
 * decryption or inflation failed (type 4).
 */
package com.prirara.msg.utils.secret;

public class RecvPacket {
	public int packetType;
	public byte[] outData;

	public RecvPacket(int packetType) {
		this.packetType = packetType;
		this.outData = null;
	}

	public RecvPacket(int packetType, byte[] outData) {
		this.packetType = packetType;
		this.outData = outData;
	}
}
