package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.handler.ClientHandler;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Client for "FaceTransferService", which passes the face SDK's messages to the face server. A
 * request is one record. A response starts with the server's code; then comes the output record
 * when it is 0, or an ErrorMsg record when it is not. A call returns the transport code if that is
 * nonzero, -90006 for a response that cannot be read, else the server's code.
 */
public class FaceTransferClient extends ClientHandler {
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

	public static byte[] __pack(PackData record) {
		byte[] data = new byte[2 + record.size()];
		Packer os = new Packer();
		os.writeTo(data);
		os.write((byte) 1);
		os.write((byte) 6);
		record.packData(os);
		return data;
	}

	private static int __unpack(ResponseNode node, PackData output, ErrorMsg errorMsg) {
		if (node.getRetcode() != 0) {
			return node.getRetcode();
		}
		Packer is = new Packer();
		is.readFrom(node.getRspdata());
		try {
			int ret = is.readInt();
			if (is.readByte() < 1 || !Packer.typeMatches(is.readType().tag, (byte) 6)) {
				return -90006;
			}
			(ret == 0 ? output : errorMsg).unpackData(is);
			return ret;
		} catch (PackException e) {
			return -90006;
		}
	}

	static long __long(Packer is) throws PackException {
		if (!Packer.typeMatches(is.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		return is.readLong();
	}

	static String __string(Packer is) throws PackException {
		if (!Packer.typeMatches(is.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		return is.readString();
	}
}
