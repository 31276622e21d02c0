/*
 * Holds three negotiated policy ints; the packet codec encrypts or deflates a body when the crypto
 * or compress value is nonzero.
 */
package com.prirara.msg.utils.secret;

public class PolicyEntity {
	public int keySwapPolicy;
	public int cryptoPolicy;
	public int compressPolicy;

	public PolicyEntity(int ks, int ce, int cp) {
		this.keySwapPolicy = ks;
		this.cryptoPolicy = ce;
		this.compressPolicy = cp;
	}
}
