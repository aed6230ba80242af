package com.valmeza.etas.auth;

import com.valmeza.etas.EtasConstants;
import com.valmeza.etas.StatusInfo;

/**
 * Listener that receives status updates and the result of an
 * authentication request.
 */
public interface AuthListener {

	/**
	 * Receive status notification.
	 * @param event Event indicating the current status of the authentication request.
	 */
	void onStatus(EtasConstants.AuthEvent event);
	
	/**
	 * Receive the result of the authentication.
	 * 
	 * @param retval
	 */
	void onResult(StatusInfo retval);
}
