/*
 * Checked exception that can carry a return code and transaction id; only the three-argument
 * constructor sets them.
 */
package com.belrebex.router.exception;

public class EtasException extends Exception {

	private String type;

	private String retCode;
	private String transactionId;

	public EtasException(String retCode, String transactionId, String detailMessage) {
		super(detailMessage);
		this.retCode = retCode;
		this.transactionId = transactionId;
	}

	public EtasException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public EtasException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Returns null when built from the message-and-cause or cause-only constructors.
	 */
	public String getCode() {
		return retCode;
	}

}
