/*
 * Exception that carries a numeric ad-server code. The int constructor maps known codes to a fixed
 * English message, and the string constructor sets the code to -1.
 */
package com.zendarel;

/**
 * 广告错误，错误码与广告服务器的返回码一致（70200 成功，70204 无广告，70500 报文错误，
 * 71003 请求失败，71005 appid 无效，71012/71013 曝光成功/失败）。
 */
public class MIGUAdError extends Exception {

	private int errorCode;

	public MIGUAdError(int errorCode) {
		super(describe(errorCode));
		this.errorCode = errorCode;
	}

	public MIGUAdError(String message) {
		super(message);
		this.errorCode = -1;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return getMessage();
	}

	/**
	 * An unknown code falls back to a generic message; for example, 404 gives "error 404".
	 */
	private static String describe(int code) {
		switch (code) {
		case 70200:
			return "ad loaded";
		case 70204:
			return "no ad";
		case 70500:
			return "invalid response data";
		case 71003:
			return "request failed";
		case 71005:
			return "invalid appid";
		case 71012:
			return "exposure succeeded";
		case 71013:
			return "exposure failed";
		default:
			return "error " + code;
		}
	}

	@Override
	public String toString() {
		return "MIGUAdError(" + errorCode + "): " + getMessage();
	}
}
