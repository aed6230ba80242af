/*
 * __process passes an empty list to YunshixunStorageClient, which fills it with uids while
 * unpacking the response. It then hands the result code and that list to process.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.handler.AsyncCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetOrgYSXFullMembersCallback implements AsyncCallback {
	protected abstract void process(int result, ArrayList<String> uids);

	public void __process(ResponseNode __response) {
		ArrayList<String> __uids = new ArrayList<String>();
		int __result = YunshixunStorageClient.__unpackGetOrgYSXFullMembers(
				__response, __uids);
		process(__result, __uids);
	}

}
