package com.belrebex.base.core.exception;

/**
 * Raised instead of making a call when the phone has no network.
 */
public class NetworkConnectionException extends Exception {
}
