/*
 * Turns an asynchronous response into a typed callback: __process unpacks it via
 * PhoneMeetingClient and passes the integer result to process.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.base.component.aace.handler.AsyncCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class MeetingCallbackNewCallback implements AsyncCallback {
	protected abstract void process(int result);

	public void __process(ResponseNode __response) {
		int __result = PhoneMeetingClient
				.__unpackMeetingCallbackNew(__response);
		process(__result);
	}

}
