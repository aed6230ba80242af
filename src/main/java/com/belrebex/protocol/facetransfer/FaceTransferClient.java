package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.handler.a_2;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

/**
 * Client for "FaceTransferService", which passes the face SDK's messages to the face server. A
 * request is one record. A response starts with the server's code; then comes the output record
 * when it is 0, or an ErrorMsg record when it is not. A call returns the transport code if that is
 * nonzero, -90006 for a response that cannot be read, else the server's code.
 */
public class FaceTransferClient extends a_2 {
	private static final FaceTransferClient instance = new FaceTransferClient();

	public static FaceTransferClient get() {
		return instance;
	}

	public int faceReqTransfer(AppReqFaceDTO req, AppRespFaceDTO resp, ErrorMsg errorMsg) {
		return __unpack(invoke("FaceTransferService", "faceReqTransfer", __pack(req), 10000, true), resp, errorMsg);
	}

	public int getUserFaceStatus(ReqUserFaceStatusDTO req, RespUserFaceStatusDTO resp, ErrorMsg errorMsg) {
		return __unpack(invoke("FaceTransferService", "getUserFaceStatus", __pack(req), 10000, true), resp, errorMsg);
	}

	public static byte[] __pack(d_2 record) {
		byte[] data = new byte[2 + record.size()];
		c_2 os = new c_2();
		os.b(data);
		os.b((byte) 1);
		os.b((byte) 6);
		record.packData(os);
		return data;
	}

	private static int __unpack(ResponseNode node, d_2 output, ErrorMsg errorMsg) {
		if (node.getRetcode() != 0) {
			return node.getRetcode();
		}
		c_2 is = new c_2();
		is.a(node.getRspdata());
		try {
			int ret = is.g();
			if (is.c() < 1 || !c_2.a(is.k().a, (byte) 6)) {
				return -90006;
			}
			(ret == 0 ? output : errorMsg).unpackData(is);
			return ret;
		} catch (PackException e) {
			return -90006;
		}
	}

	static long __long(c_2 is) throws PackException {
		if (!c_2.a(is.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		return is.e();
	}

	static String __string(c_2 is) throws PackException {
		if (!c_2.a(is.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		return is.j();
	}
}
