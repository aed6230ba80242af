/*
 * encrypt hands back the very array it receives, with its bytes untouched.
 */
package com.zendarel.utils;

/**
 * 请求报文加密。广告平台的密钥与算法不在本工程中，报文按原样发送。
 */
public class Encryption {

	public static byte[] encrypt(byte[] data) {
		return data;
	}
}
