/*
 * __process creates an empty MutableInteger and RegisterInfo, and YunshixunStorageClient fills
 * them while unpacking the response. It then passes the result code and both values to process.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.handler.AsyncCallback;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class CheckIfRegisterCallback implements AsyncCallback {
	protected abstract void process(int result, int isRegist, RegisterInfo info);

	public void __process(ResponseNode __response) {
		MutableInteger __isRegist = new MutableInteger();
		RegisterInfo info = new RegisterInfo();
		int __result = YunshixunStorageClient.__unpackCheckIfRegister(
				__response, __isRegist, info);
		process(__result, __isRegist.get(), info);
	}

}
