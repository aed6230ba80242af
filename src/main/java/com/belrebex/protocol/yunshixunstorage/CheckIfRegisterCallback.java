package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.a.a_2;
import com.belrebex.base.component.aace.e.d_2;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class CheckIfRegisterCallback implements a_2 {
	protected abstract void process(int result, int isRegist, RegisterInfo info);

	public void __process(ResponseNode __response) {
		// Fresh holders are made for each response. process gets them whatever result the unpack
		// returns, so check result before reading them.
		d_2 __isRegist = new d_2();
		RegisterInfo info = new RegisterInfo();
		int __result = YunshixunStorageClient.__unpackCheckIfRegister(
				__response, __isRegist, info);
		process(__result, __isRegist.a(), info);
	}

}
