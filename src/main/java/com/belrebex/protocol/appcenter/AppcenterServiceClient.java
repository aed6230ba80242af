/*
 * Client stubs for the remote "AppcenterService": each operation turns its arguments into a byte
 * request, sends it through the inherited invoke call, and decodes the reply into caller-supplied
 * holders. Each operation has three parts: a static __pack method that writes a field count and
 * then a tag byte before each field, a static __unpack method that checks the transport code, the
 * server's return code, the field count and each tag, and two public wrappers. The shorter wrapper
 * adds a 10000 timeout and keepit true, and the longer one packs, invokes and unpacks in that
 * order. Instances are shared through one lazily created singleton.
 */
package com.belrebex.protocol.appcenter;

import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.handler.ClientHandler;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.protocol.homepage.AccountInfo;
import com.belrebex.protocol.homepage.AccountQuery;
import com.belrebex.protocol.homepage.AppInfo;
import com.belrebex.protocol.homepage.AppInfoSchema;
import com.belrebex.protocol.homepage.AppInstore;
import com.belrebex.protocol.homepage.AppSubscribeDetail;
import com.belrebex.protocol.homepage.OrgAppRelation;
import com.belrebex.protocol.homepage.Result;
import com.belrebex.protocol.homepage.Subscribe;
import com.belrebex.protocol.homepage.SubscribeRelation;
import com.belrebex.protocol.homepage.User;
import com.belrebex.protocol.homepage.WorkCardInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton client; obtain it with get() rather than constructing one, so that every caller shares
 * the connection state inherited from ClientHandler.
 */
public class AppcenterServiceClient extends ClientHandler {
	/**
	 * Guards the one-time creation in get(); it is static because it protects the static instance
	 * field.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * Volatile so a thread taking the unlocked fast path in get() sees a fully constructed client
	 * once another thread has published it.
	 */
	private static volatile AppcenterServiceClient uniqInstance = null;

	/**
	 * Double-checked lazy creation: the first call builds the client under the lock, and later
	 * calls return the same object without locking.
	 */
	public static AppcenterServiceClient get() {
		// Fast path: once the instance exists, no lock is taken.
		if (uniqInstance != null)
			return uniqInstance;
		uniqLock_.lock();
		// Checked again under the lock because another thread may have created the instance
		// between the first check and acquiring the lock; without this, two clients could be
		// built.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		// Assigned while still holding the lock, so at most one construction happens.
		uniqInstance = new AppcenterServiceClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Request layout for a single struct argument: a field count byte of 1, a tag byte of 6, then
	 * the struct's own packed bytes.
	 */
	public static byte[] __packSubmitApp(AppInfo data) {
		Packer _os_ = new Packer();
		// The buffer is sized exactly: data.size() bytes for the struct plus one count byte and
		// one tag byte; a struct reporting size 40 gives a 42-byte request.
		byte[] _ret_ = new byte[data.size() + 2];
		// The packer writes straight into _ret_, which is why the same array can be returned after
		// the writes without copying.
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		// Tag 6 is the same tag that the unpack methods expect before a struct field.
		_os_.write((byte) 6);
		// The struct appends its own fields after the tag; its byte count must equal data.size()
		// or the fixed-size buffer will not match.
		data.packData(_os_);
		return _ret_;
	}

	// The response starts with the server return code, followed by the output fields.
	public static int __unpackSubmitApp(ResponseNode node, Result data) {
		// A nonzero transport code is returned as is, before the body is read, so rsp is left
		// untouched in that case.
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		// Default returned when the body's leading int cannot be read at all.
		int _temp_retcode_ = -90006;
		try {
			// The first int of the body is the server's own return code; it becomes the method's
			// result on success.
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			// The reply must declare at least one output field; more fields are tolerated and
			// simply left unread.
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Each output field is preceded by a type tag, which must match the expected struct
			// tag 6 before the struct is decoded.
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// With a null holder a local Result is created so decoding still validates the body,
			// but the decoded values do not reach the caller.
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			// On a decode failure a nonzero server code takes precedence; only a zero code whose
			// body cannot be decoded becomes -90006.
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		// Returns the server's code even when it is nonzero, so callers must check the result and
		// not just whether rsp was filled.
		return _temp_retcode_;
	}

	/**
	 * Convenience form with the default timeout of 10000 and keepit true.
	 */
	public int submitApp(AppInfo data, Result rsp) {
		return submitApp(data, rsp, 10000, true);
	}

	/**
	 * Packs the request, sends it under the method name "submitApp", and decodes the reply into
	 * rsp; the returned int comes from __unpackSubmitApp.
	 */
	public int submitApp(AppInfo data, Result rsp, int tout, boolean keepit) {
		byte[] req = __packSubmitApp(data);
		// The service and method strings select the remote handler, so they must match the names
		// the server registers.
		ResponseNode node = invoke("AppcenterService", "submitApp", req, tout, keepit);
		int ret = __unpackSubmitApp(node, rsp);
		return ret;
	}

	/**
	 * Same one-struct layout as __packSubmitApp: count 1, tag 6, then the Subscribe fields.
	 */
	public static byte[] __packSubscribeApp(Subscribe data) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[data.size() + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 6);
		data.packData(_os_);
		return _ret_;
	}

	/**
	 * Decodes the single Result field: transport code first, then the server code, field count and
	 * tag, then the struct.
	 */
	public static int __unpackSubscribeApp(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			// Requires at least one field, as in the other single-Result replies.
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A null rsp still lets the body be parsed, but the outcome is visible only through
			// the returned code.
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit for subscribeApp.
	 */
	public int subscribeApp(Subscribe data, Result rsp) {
		return subscribeApp(data, rsp, 10000, true);
	}

	/**
	 * Pack, invoke "subscribeApp", unpack; the result is the transport code if nonzero, otherwise
	 * the server's code or -90006.
	 */
	public int subscribeApp(Subscribe data, Result rsp, int tout, boolean keepit) {
		byte[] req = __packSubscribeApp(data);
		ResponseNode node = invoke("AppcenterService", "subscribeApp", req, tout, keepit);
		int ret = __unpackSubscribeApp(node, rsp);
		return ret;
	}

	/**
	 * Packs a Subscribe the same way as __packSubscribeApp; only the remote method name differs.
	 */
	public static byte[] __packUnSubScribeApp(Subscribe data) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[data.size() + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 6);
		data.packData(_os_);
		return _ret_;
	}

	/**
	 * Reply carries one Result; decoding follows the same sequence as __unpackSubmitApp.
	 */
	public static int __unpackUnSubScribeApp(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Uses the default timeout of 10000 with keepit true.
	 */
	public int unSubScribeApp(Subscribe data, Result rsp) {
		return unSubScribeApp(data, rsp, 10000, true);
	}

	/**
	 * The remote method name is "unSubScribeApp", with this exact capitalisation, which must match
	 * the server.
	 */
	public int unSubScribeApp(Subscribe data, Result rsp, int tout, boolean keepit) {
		byte[] req = __packUnSubScribeApp(data);
		ResponseNode node = invoke("AppcenterService", "unSubScribeApp", req, tout, keepit);
		int ret = __unpackUnSubScribeApp(node, rsp);
		return ret;
	}

	/**
	 * A single string argument: count byte 1, tag byte 3, then the packed string.
	 */
	public static byte[] __packGetSubscribeAppByUid(String uid) {
		Packer _os_ = new Packer();
		// Size is the packed string length plus two header bytes; if Packer.sizeOf(uid) were 12,
		// the buffer would be 14 bytes.
		byte[] _ret_ = new byte[Packer.sizeOf(uid) + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 3);
		_os_.write(uid);
		return _ret_;
	}

	/**
	 * Reply has two fields: a list of AppInfo followed by a Result; entries are appended to data,
	 * so anything already in the list is kept.
	 */
	public static int __unpackGetSubscribeAppByUid(ResponseNode node,ArrayList<AppInfo> data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			// Two outputs are expected, so at least two fields must be declared.
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Tag 4 must precede the list; a different tag raises the type-match error and the
			// method returns through the catch block.
			byte byteIn4 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn4, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// The list length comes first; values above 10 * 1024 * 1024 (10485760) or below zero
			// are rejected before any allocation.
			int size = _os_.readInt();
			if (size > 10 * 1024 * 1024 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// data must not be null here; unlike the Result holder there is no substitute, and
			// ensureCapacity would throw a NullPointerException that the catch does not handle.
			data.ensureCapacity(size);
			// Each element decodes itself from the shared packer in order, so a failure part-way
			// leaves the already added entries in data.
			for (int i0 = 0; i0 < size; ++i0) {
				AppInfo tmp0 = new AppInfo();
				tmp0.unpackData(_os_);
				data.add(tmp0);
			}
			// After the list, tag 6 must introduce the trailing Result struct.
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A null data2 gets a local Result so the trailing bytes are still checked.
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Defaults of 10000 and keepit true; info receives the decoded AppInfo entries.
	 */
	public int getSubscribeAppByUid(String data,ArrayList<AppInfo> info,Result data2) {
		return getSubscribeAppByUid(data,info,data2, 10000, true);
	}

	/**
	 * Sends the uid under "getSubscribeAppByUid" and fills info and data2 from the reply.
	 */
	public int getSubscribeAppByUid(String data,ArrayList<AppInfo> info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetSubscribeAppByUid(data);
		ResponseNode node = invoke("AppcenterService", "getSubscribeAppByUid", req, tout, keepit);
		int ret = __unpackGetSubscribeAppByUid(node, info,data2);
		return ret;
	}

	/**
	 * Single string field: count 1, tag 3, then appid.
	 */
	public static byte[] __packGetSubscribeAppByAppId(String appid) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(appid) + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 3);
		_os_.write(appid);
		return _ret_;
	}

	/**
	 * Same list-plus-Result reply as __unpackGetSubscribeAppByUid, but the elements are User
	 * objects.
	 */
	public static int __unpackGetSubscribeAppByAppId(ResponseNode node,ArrayList<User> data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn4 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn4, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// The element count is bounded to the range 0 through 10485760 before it is used.
			int size = _os_.readInt();
			if (size > 10 * 1024 * 1024 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// data must be a non-null list; decoded users are appended after any existing entries.
			data.ensureCapacity(size);
			for (int i0 = 0; i0 < size; ++i0) {
				User tmp0 = new User();
				tmp0.unpackData(_os_);
				data.add(tmp0);
			}
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit for the User lookup by app id.
	 */
	public int getSubscribeAppByAppId(String appid,ArrayList<User> info,Result data2) {
		return getSubscribeAppByAppId(appid,info,data2, 10000, true);
	}

	/**
	 * Sends appid under "getSubscribeAppByAppId" and appends the decoded users to info.
	 */
	public int getSubscribeAppByAppId(String appid,ArrayList<User> info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetSubscribeAppByAppId(appid);
		ResponseNode node = invoke("AppcenterService", "getSubscribeAppByAppId", req, tout, keepit);
		int ret = __unpackGetSubscribeAppByAppId(node, info,data2);
		return ret;
	}

	/**
	 * Two-field request: count 2, then tag 3 and uid, then tag 2 and company_id, in that order.
	 */
	public static byte[] __packGetAppsInMyOrg(String uid, long company_id) {
		Packer _os_ = new Packer();
		// Buffer equals both field sizes plus three header bytes (one count, two tags); with
		// sizeOf(uid) of 10 and sizeOf(company_id) of 9 the request is 22 bytes.
		byte[] _ret_ = new byte[Packer.sizeOf(uid) + 3 + Packer.sizeOf(company_id)];
		_os_.writeTo(_ret_);
		// The count byte must agree with the number of tagged fields written below.
		_os_.write((byte) 2);
		_os_.write((byte) 3);
		_os_.write(uid);
		// Tag 2 precedes the long field.
		_os_.write((byte) 2);
		_os_.write(company_id);
		return _ret_;
	}

	/**
	 * Decodes a list of AppInfoSchema and a Result; the list structure and limits are the same as
	 * for the other list replies.
	 */
	public static int __unpackGetAppsInMyOrg(ResponseNode node, ArrayList<AppInfoSchema> data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			// Both the list and the Result must be declared by the field count.
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn4 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn4, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int size = _os_.readInt();
			if (size > 10 * 1024 * 1024 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// Entries are appended, so reusing a list across calls accumulates results unless the
			// caller clears it.
			data.ensureCapacity(size);
			for (int i0 = 0; i0 < size; ++i0) {
				AppInfoSchema tmp0 = new AppInfoSchema();
				tmp0.unpackData(_os_);
				data.add(tmp0);
			}
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int getAppsInMyOrg(String uid, long company_id,ArrayList<AppInfoSchema> info,Result data2) {
		return getAppsInMyOrg(uid, company_id, info,data2, 10000, true);
	}

	/**
	 * Sends uid and company_id under "getAppsInMyOrg" and fills info and data2.
	 */
	public int getAppsInMyOrg(String uid, long company_id,ArrayList<AppInfoSchema> info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetAppsInMyOrg(uid, company_id);
		ResponseNode node = invoke("AppcenterService", "getAppsInMyOrg", req, tout, keepit);
		int ret = __unpackGetAppsInMyOrg(node, info,data2);
		return ret;
	}

	/**
	 * Three-field request: count 3, then uid under tag 3, company_id under tag 2 and app_id under
	 * tag 3.
	 */
	public static byte[] __packFuckApp(String uid, long company_id, String app_id) {
		Packer _os_ = new Packer();
		// Three fields need four header bytes (one count plus three tags) on top of the field
		// sizes.
		byte[] _ret_ = new byte[Packer.sizeOf(uid) + 4 + Packer.sizeOf(company_id) + Packer.sizeOf(app_id)];
		_os_.writeTo(_ret_);
		_os_.write((byte) 3);
		_os_.write((byte) 3);
		_os_.write(uid);
		_os_.write((byte) 2);
		_os_.write(company_id);
		_os_.write((byte) 3);
		_os_.write(app_id);
		return _ret_;
	}

	/**
	 * Reply holds a single Result, decoded in the same order as the other single-Result replies.
	 */
	public static int __unpackFuckApp(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			// At least one field is required; a reply with zero fields fails with the length
			// error.
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Convenience form of fuckApp with the default timeout and keepit.
	 */
	public int fuckApp(String uid, long company_id, String app_id, Result rsp) {
		return fuckApp(uid, company_id, app_id, rsp, 10000, true);
	}

	/**
	 * Packs the three arguments, invokes "fuckApp", and decodes one Result into rsp.
	 */
	public int fuckApp(String uid, long company_id, String app_id, Result rsp, int tout, boolean keepit) {
		byte[] req = __packFuckApp(uid, company_id, app_id);
		ResponseNode node = invoke("AppcenterService", "fuckApp", req, tout, keepit);
		int ret = __unpackFuckApp(node, rsp);
		return ret;
	}

	/**
	 * Same three-field layout as __packFuckApp; only the remote method name differs.
	 */
	public static byte[] __packLoveApp(String uid, long company_id, String app_id) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(uid) + 4 + Packer.sizeOf(company_id) + Packer.sizeOf(app_id)];
		_os_.writeTo(_ret_);
		_os_.write((byte) 3);
		_os_.write((byte) 3);
		_os_.write(uid);
		_os_.write((byte) 2);
		_os_.write(company_id);
		_os_.write((byte) 3);
		_os_.write(app_id);
		return _ret_;
	}

	/**
	 * Single Result reply, decoded with the same code precedence as __unpackFuckApp.
	 */
	public static int __unpackLoveApp(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			// A nonzero server code read before the failure is reported in place of -90006.
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int loveApp(String uid, long company_id, String app_id, Result rsp) {
		return loveApp(uid, company_id, app_id, rsp, 10000, true);
	}

	/**
	 * Sends the three arguments under "loveApp" and decodes one Result.
	 */
	public int loveApp(String uid, long company_id, String app_id, Result rsp, int tout, boolean keepit) {
		byte[] req = __packLoveApp(uid, company_id, app_id);
		ResponseNode node = invoke("AppcenterService", "loveApp", req, tout, keepit);
		int ret = __unpackLoveApp(node, rsp);
		return ret;
	}

	// A request without fields is a single zero field count.
	public static byte[] __packGetAllApps() {
		return new byte[] { 0 };
	}

	/**
	 * Reply holds a list of AppInfo then a Result; the request carries no fields.
	 */
	public static int __unpackGetAllApps(ResponseNode node,ArrayList<AppInfo> data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn4 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn4, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A negative length, for example from corrupt data, is rejected here as a length
			// error.
			int size = _os_.readInt();
			if (size > 10 * 1024 * 1024 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			data.ensureCapacity(size);
			for (int i0 = 0; i0 < size; ++i0) {
				AppInfo tmp0 = new AppInfo();
				tmp0.unpackData(_os_);
				data.add(tmp0);
			}
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Fetches every app into info with the default timeout and keepit.
	 */
	public int getAllApps(ArrayList<AppInfo> info,Result data2) {
		return getAllApps(info,data2, 10000, true);
	}

	/**
	 * The request is the fixed one-byte empty body from __packGetAllApps.
	 */
	public int getAllApps(ArrayList<AppInfo> info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetAllApps();
		ResponseNode node = invoke("AppcenterService", "getAllApps", req, tout, keepit);
		int ret = __unpackGetAllApps(node, info,data2);
		return ret;
	}

	/**
	 * Single string request: count 1, tag 3, then appid.
	 */
	public static byte[] __packGetAppInfo(String appid) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(appid) + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 3);
		_os_.write(appid);
		return _ret_;
	}

	/**
	 * Reply holds two structs, an AppInfo then a Result, each preceded by tag 6.
	 */
	public static int __unpackGetAppInfo(ResponseNode node, AppInfo data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			// Both structs must be declared, so the field count must be at least two.
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A null info gets a local AppInfo so that the following Result can still be reached
			// and checked.
			if (data == null) {
				data = new AppInfo();
			}
			data.unpackData(_os_);
			// The second tag is also compared with 6, since the Result is a struct just like the
			// AppInfo.
			byte byteIn7 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn7, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit for the app lookup.
	 */
	public int getAppInfo(String appid,AppInfo info,Result data2) {
		return getAppInfo(appid, info,data2, 10000, true);
	}

	/**
	 * Sends appid under "getAppInfo" and decodes into info and data2.
	 */
	public int getAppInfo(String appid, AppInfo info,Result data2,int tout, boolean keepit) {
		byte[] req = __packGetAppInfo(appid);
		ResponseNode node = invoke("AppcenterService", "getAppInfo", req, tout, keepit);
		int ret = __unpackGetAppInfo(node, info,data2);
		return ret;
	}

	/**
	 * Packs a Subscribe with count 1 and tag 6, the same layout as __packSubscribeApp.
	 */
	public static byte[] __packSubscribeAppForOrg(Subscribe data) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[data.size() + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 6);
		data.packData(_os_);
		return _ret_;
	}

	/**
	 * Single Result reply; any nonzero transport code is returned before the body is touched.
	 */
	public static int __unpackSubscribeAppForOrg(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int subscribeAppForOrg(Subscribe data, Result rsp) {
		return subscribeAppForOrg(data, rsp, 10000, true);
	}

	/**
	 * Sends the Subscribe under "subscribeAppForOrg" and decodes one Result.
	 */
	public int subscribeAppForOrg(Subscribe data, Result rsp, int tout, boolean keepit) {
		byte[] req = __packSubscribeAppForOrg(data);
		ResponseNode node = invoke("AppcenterService", "subscribeAppForOrg", req, tout, keepit);
		int ret = __unpackSubscribeAppForOrg(node, rsp);
		return ret;
	}

	/**
	 * Packs an AccountQuery as a single struct field, with count 1 and tag 6.
	 */
	public static byte[] __packGetAccountInfo(AccountQuery data) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[data.size() + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 6);
		data.packData(_os_);
		return _ret_;
	}

	/**
	 * Reply holds one AccountInfo struct instead of a Result; the code precedence is the same.
	 */
	public static int __unpackGetAccountInfo(ResponseNode node, AccountInfo data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A null holder gets a local AccountInfo, so the decoded account is not returned to
			// the caller.
			if (data == null) {
				data = new AccountInfo();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit for the account lookup.
	 */
	public int getAccountInfo(AccountQuery data, AccountInfo rsp) {
		return getAccountInfo(data, rsp, 10000, true);
	}

	/**
	 * Sends the query under "getAccountInfo" and fills rsp.
	 */
	public int getAccountInfo(AccountQuery data, AccountInfo rsp, int tout, boolean keepit) {
		byte[] req = __packGetAccountInfo(data);
		ResponseNode node = invoke("AppcenterService", "getAccountInfo", req, tout, keepit);
		int ret = __unpackGetAccountInfo(node, rsp);
		return ret;
	}

	/**
	 * Same AccountQuery layout as __packGetAccountInfo.
	 */
	public static byte[] __packGetScopeByTypeIdAndRelateId(AccountQuery data) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[data.size() + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 6);
		data.packData(_os_);
		return _ret_;
	}

	/**
	 * Decodes one AccountInfo; the structure matches __unpackGetAccountInfo, and only the remote
	 * method differs.
	 */
	public static int __unpackGetScopeByTypeIdAndRelateId(ResponseNode node, AccountInfo data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new AccountInfo();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int getScopeByTypeIdAndRelateId(AccountQuery data, AccountInfo rsp) {
		return getScopeByTypeIdAndRelateId(data, rsp, 10000, true);
	}

	/**
	 * Sends the query under "getScopeByTypeIdAndRelateId" and fills rsp with an AccountInfo.
	 */
	public int getScopeByTypeIdAndRelateId(AccountQuery data, AccountInfo rsp, int tout, boolean keepit) {
		byte[] req = __packGetScopeByTypeIdAndRelateId(data);
		ResponseNode node = invoke("AppcenterService", "getScopeByTypeIdAndRelateId", req, tout, keepit);
		int ret = __unpackGetScopeByTypeIdAndRelateId(node, rsp);
		return ret;
	}

	/**
	 * Empty request: a single zero field count.
	 */
	public static byte[] __packGetAllAppsInstore() {
		return new byte[] { 0 };
	}

	/**
	 * Reply holds a list of AppInstore then a Result.
	 */
	public static int __unpackGetAllAppsInstore(ResponseNode node, ArrayList<AppInstore> data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn4 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn4, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int size = _os_.readInt();
			// Bounds the list length to 0 through 10485760 before ensureCapacity.
			if (size > 10 * 1024 * 1024 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			data.ensureCapacity(size);
			for (int i0 = 0; i0 < size; ++i0) {
				AppInstore tmp0 = new AppInstore();
				tmp0.unpackData(_os_);
				data.add(tmp0);
			}
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit; info receives AppInstore entries.
	 */
	public int getAllAppsInstore(ArrayList<AppInstore> info,Result data2) {
		return getAllAppsInstore(info,data2, 10000, true);
	}

	/**
	 * Sends the empty body under "getAllAppsInstore".
	 */
	public int getAllAppsInstore(ArrayList<AppInstore> info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetAllAppsInstore();
		ResponseNode node = invoke("AppcenterService", "getAllAppsInstore", req, tout, keepit);
		int ret = __unpackGetAllAppsInstore(node, info,data2);
		return ret;
	}

	/**
	 * Empty request, identical to __packGetAllAppsInstore.
	 */
	public static byte[] __packGetAllAppsAdvertising() {
		return new byte[] { 0 };
	}

	/**
	 * List of AppInstore plus a Result, decoded like __unpackGetAllAppsInstore.
	 */
	public static int __unpackGetAllAppsAdvertising(ResponseNode node,ArrayList<AppInstore> data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn4 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn4, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int size = _os_.readInt();
			if (size > 10 * 1024 * 1024 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// The list must be non-null; entries are appended after existing ones.
			data.ensureCapacity(size);
			for (int i0 = 0; i0 < size; ++i0) {
				AppInstore tmp0 = new AppInstore();
				tmp0.unpackData(_os_);
				data.add(tmp0);
			}
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int getAllAppsAdvertising(ArrayList<AppInstore> info,Result data2) {
		return getAllAppsAdvertising(info,data2, 10000, true);
	}

	/**
	 * Sends the empty body under "getAllAppsAdvertising".
	 */
	public int getAllAppsAdvertising(ArrayList<AppInstore> info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetAllAppsAdvertising();
		ResponseNode node = invoke("AppcenterService", "getAllAppsAdvertising", req, tout, keepit);
		int ret = __unpackGetAllAppsAdvertising(node, info,data2);
		return ret;
	}

	/**
	 * Packs an OrgAppRelation as one struct field: count 1, tag 6, then its fields.
	 */
	public static byte[] __packSubscribeAppsInstore(OrgAppRelation data) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[data.size() + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 6);
		data.packData(_os_);
		return _ret_;
	}

	/**
	 * Single Result reply.
	 */
	public static int __unpackSubscribeAppsInstore(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit.
	 */
	public int subscribeAppsInstore(OrgAppRelation data, Result rsp) {
		return subscribeAppsInstore(data, rsp, 10000, true);
	}

	/**
	 * Sends the relation under "subscribeAppsInstore" and decodes one Result.
	 */
	public int subscribeAppsInstore(OrgAppRelation data, Result rsp, int tout, boolean keepit) {
		byte[] req = __packSubscribeAppsInstore(data);
		ResponseNode node = invoke("AppcenterService", "subscribeAppsInstore", req, tout, keepit);
		int ret = __unpackSubscribeAppsInstore(node, rsp);
		return ret;
	}

	/**
	 * Same OrgAppRelation layout as __packSubscribeAppsInstore.
	 */
	public static byte[] __packUnSubScribeAppsInstore(OrgAppRelation data) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[data.size() + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 6);
		data.packData(_os_);
		return _ret_;
	}

	/**
	 * Single Result reply; a body whose leading int cannot be read gives -90006.
	 */
	public static int __unpackUnSubScribeAppsInstore(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int unSubScribeAppsInstore(OrgAppRelation data, Result rsp) {
		return unSubScribeAppsInstore(data, rsp, 10000, true);
	}

	/**
	 * Sends the relation under "unSubScribeAppsInstore".
	 */
	public int unSubScribeAppsInstore(OrgAppRelation data, Result rsp, int tout, boolean keepit) {
		byte[] req = __packUnSubScribeAppsInstore(data);
		ResponseNode node = invoke("AppcenterService", "unSubScribeAppsInstore", req, tout, keepit);
		int ret = __unpackUnSubScribeAppsInstore(node, rsp);
		return ret;
	}

	/**
	 * Single string request carrying appid under tag 3.
	 */
	public static byte[] __packGetSubscribeAppUser(String appid) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(appid) + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 3);
		_os_.write(appid);
		return _ret_;
	}

	/**
	 * Decodes a list of User then a Result, like __unpackGetSubscribeAppByAppId.
	 */
	public static int __unpackGetSubscribeAppUser(ResponseNode node,ArrayList<User> data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn4 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn4, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// Length bound check; out-of-range values end decoding through the catch block.
			int size = _os_.readInt();
			if (size > 10 * 1024 * 1024 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			data.ensureCapacity(size);
			for (int i0 = 0; i0 < size; ++i0) {
				User tmp0 = new User();
				tmp0.unpackData(_os_);
				data.add(tmp0);
			}
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit.
	 */
	public int getSubscribeAppUser(String appid,ArrayList<User> info,Result data2) {
		return getSubscribeAppUser(appid,info,data2, 10000, true);
	}

	/**
	 * Sends appid under "getSubscribeAppUser" and appends users to info.
	 */
	public int getSubscribeAppUser(String appid, ArrayList<User> info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetSubscribeAppUser(appid);
		ResponseNode node = invoke("AppcenterService", "getSubscribeAppUser", req, tout, keepit);
		int ret = __unpackGetSubscribeAppUser(node, info,data2);
		return ret;
	}

	/**
	 * Single string request: count 1, tag 3, appid.
	 */
	public static byte[] __packDeleteAppsInstore(String appid) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(appid) + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 3);
		_os_.write(appid);
		return _ret_;
	}

	/**
	 * Single Result reply.
	 */
	public static int __unpackDeleteAppsInstore(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int deleteAppsInstore(String appid,Result data2) {
		return deleteAppsInstore(appid, data2, 10000, true);
	}

	/**
	 * Sends appid under "deleteAppsInstore" and decodes the Result into data2.
	 */
	public int deleteAppsInstore(String appid,Result data2, int tout, boolean keepit) {
		byte[] req = __packDeleteAppsInstore(appid);
		ResponseNode node = invoke("AppcenterService", "deleteAppsInstore", req, tout, keepit);
		int ret = __unpackDeleteAppsInstore(node, data2);
		return ret;
	}

	/**
	 * Single string request for one store entry.
	 */
	public static byte[] __packGetAppInstore(String appid) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(appid) + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 3);
		_os_.write(appid);
		return _ret_;
	}

	/**
	 * Reply holds an AppInstore struct followed by a Result struct, both tagged 6.
	 */
	public static int __unpackGetAppInstore(ResponseNode node, AppInstore data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A null info is replaced locally so the Result after it can still be decoded.
			if (data == null) {
				data = new AppInstore();
			}
			data.unpackData(_os_);
			// The second struct tag must also be 6.
			byte byteIn7 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn7, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit.
	 */
	public int getAppInstore(String appid,AppInstore info,Result data2) {
		return getAppInstore(appid, info,data2, 10000, true);
	}

	/**
	 * Sends appid under "getAppInstore" and fills info and data2.
	 */
	public int getAppInstore(String appid, AppInstore info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetAppInstore(appid);
		ResponseNode node = invoke("AppcenterService", "getAppInstore", req, tout, keepit);
		int ret = __unpackGetAppInstore(node, info,data2);
		return ret;
	}

	/**
	 * Two fields: appid under tag 3 then orgId under tag 2, so three header bytes are added to the
	 * field sizes.
	 */
	public static byte[] __packGetAppSubscribeInfo(String appid, long orgId) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(appid) + 3 +Packer.sizeOf(orgId)];
		_os_.writeTo(_ret_);
		_os_.write((byte) 2);
		_os_.write((byte) 3);
		_os_.write(appid);
		_os_.write((byte) 2);
		_os_.write(orgId);
		return _ret_;
	}

	/**
	 * Reply holds an AppSubscribeDetail then a Result, each after tag 6.
	 */
	public static int __unpackGetAppSubscribeInfo(ResponseNode node, AppSubscribeDetail data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			// Both structs must be declared in the field count.
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new AppSubscribeDetail();
			}
			data.unpackData(_os_);
			byte byteIn7 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn7, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int getAppSubscribeInfo(String appid, long orgId, AppSubscribeDetail info,Result data2) {
		return getAppSubscribeInfo(appid, orgId, info,data2, 10000, true);
	}

	/**
	 * Sends appid and orgId under "getAppSubscribeInfo".
	 */
	public int getAppSubscribeInfo(String appid, long orgId, AppSubscribeDetail info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetAppSubscribeInfo(appid, orgId);
		ResponseNode node = invoke("AppcenterService", "getAppSubscribeInfo", req, tout, keepit);
		int ret = __unpackGetAppSubscribeInfo(node, info,data2);
		return ret;
	}

	/**
	 * Same appid-then-orgId layout as __packGetAppSubscribeInfo.
	 */
	public static byte[] __packGetShortCutAppSubscribeInfo(String appid, long orgId) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(appid) + 3 +Packer.sizeOf(orgId)];
		_os_.writeTo(_ret_);
		_os_.write((byte) 2);
		_os_.write((byte) 3);
		_os_.write(appid);
		_os_.write((byte) 2);
		_os_.write(orgId);
		return _ret_;
	}

	/**
	 * Decodes AppSubscribeDetail and Result, like __unpackGetAppSubscribeInfo.
	 */
	public static int __unpackGetShortCutAppSubscribeInfo(ResponseNode node, AppSubscribeDetail data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A null holder gets a local AppSubscribeDetail so the trailing Result is still
			// checked.
			if (data == null) {
				data = new AppSubscribeDetail();
			}
			data.unpackData(_os_);
			byte byteIn7 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn7, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit.
	 */
	public int getShortCutAppSubscribeInfo(String appid, long orgId, AppSubscribeDetail info,Result data2) {
		return getShortCutAppSubscribeInfo(appid, orgId, info,data2, 10000, true);
	}

	/**
	 * Sends appid and orgId under "getShortCutAppSubscribeInfo".
	 */
	public int getShortCutAppSubscribeInfo(String appid, long orgId, AppSubscribeDetail info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetShortCutAppSubscribeInfo(appid, orgId);
		ResponseNode node = invoke("AppcenterService", "getShortCutAppSubscribeInfo", req, tout, keepit);
		int ret = __unpackGetShortCutAppSubscribeInfo(node, info,data2);
		return ret;
	}

	/**
	 * OrgAppRelation packed as one struct field with count 1 and tag 6.
	 */
	public static byte[] __packIncrementSubscribeAppsInstore(OrgAppRelation data) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[data.size() + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 6);
		data.packData(_os_);
		return _ret_;
	}

	/**
	 * Single Result reply.
	 */
	public static int __unpackIncrementSubscribeAppsInstore(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int incrementSubscribeAppsInstore(OrgAppRelation data, Result rsp) {
		return incrementSubscribeAppsInstore(data, rsp, 10000, true);
	}

	/**
	 * Sends the relation under "incrementSubscribeAppsInstore".
	 */
	public int incrementSubscribeAppsInstore(OrgAppRelation data, Result rsp, int tout, boolean keepit) {
		byte[] req = __packIncrementSubscribeAppsInstore(data);
		ResponseNode node = invoke("AppcenterService", "incrementSubscribeAppsInstore", req, tout, keepit);
		int ret = __unpackIncrementSubscribeAppsInstore(node, rsp);
		return ret;
	}

	/**
	 * One long argument: count 1, tag 2, then org_id.
	 */
	public static byte[] __packGetCertification(long org_id) {
		Packer _os_ = new Packer();
		// The buffer is the packed long size plus the count and tag bytes.
		byte[] _ret_ = new byte[Packer.sizeOf(org_id) + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 2);
		_os_.write(org_id);
		return _ret_;
	}

	/**
	 * Single Result reply.
	 */
	public static int __unpackGetCertification(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit.
	 */
	public int getCertification(long org_id, Result rsp) {
		return getCertification(org_id, rsp, 10000, true);
	}

	/**
	 * Sends org_id under "getCertification" and decodes one Result into rsp.
	 */
	public int getCertification(long org_id, Result rsp, int tout, boolean keepit) {
		byte[] req = __packGetCertification(org_id);
		ResponseNode node = invoke("AppcenterService", "getCertification", req, tout, keepit);
		int ret = __unpackGetCertification(node, rsp);
		return ret;
	}

	/**
	 * Empty request, a lone zero field count.
	 */
	public static byte[] __packGetAllSubsAppsInstore() {
		return new byte[] { 0 };
	}

	/**
	 * List of AppInstore plus a Result, decoded with the same bounds as the other list replies.
	 */
	public static int __unpackGetAllSubsAppsInstore(ResponseNode node,ArrayList<AppInstore> data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn4 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn4, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int size = _os_.readInt();
			if (size > 10 * 1024 * 1024 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			data.ensureCapacity(size);
			for (int i0 = 0; i0 < size; ++i0) {
				AppInstore tmp0 = new AppInstore();
				tmp0.unpackData(_os_);
				data.add(tmp0);
			}
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int getAllSubsAppsInstore(ArrayList<AppInstore> info,Result data2) {
		return getAllSubsAppsInstore(info,data2, 10000, true);
	}

	/**
	 * Sends the empty body under "getAllSubsAppsInstore".
	 */
	public int getAllSubsAppsInstore(ArrayList<AppInstore> info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetAllSubsAppsInstore();
		ResponseNode node = invoke("AppcenterService", "getAllSubsAppsInstore", req, tout, keepit);
		int ret = __unpackGetAllSubsAppsInstore(node, info,data2);
		return ret;
	}

	/**
	 * Two fields: appid under tag 3, then orgId under tag 2.
	 */
	public static byte[] __packGetAppSubscribeStatus(String appid, long orgId) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(appid) + 3 +Packer.sizeOf(orgId)];
		_os_.writeTo(_ret_);
		_os_.write((byte) 2);
		_os_.write((byte) 3);
		_os_.write(appid);
		_os_.write((byte) 2);
		_os_.write(orgId);
		return _ret_;
	}

	/**
	 * Reply holds a single int after tag 2; there is no Result struct in this reply.
	 */
	public static int __unpackGetAppSubscribeStatus(ResponseNode node, MutableInteger data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// The tag must be 2 before the integer is read.
			byte byteIn2 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn2, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// data must be non-null; a null holder would throw a NullPointerException that the
			// PackException handler does not catch.
			data.set(_os_.readInt());
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit; the status integer is written into data.
	 */
	public int getAppSubscribeStatus(String appid, long orgId, MutableInteger data) {
		return getAppSubscribeStatus(appid, orgId, data, 10000, true);
	}

	/**
	 * Sends appid and orgId under "getAppSubscribeStatus".
	 */
	public int getAppSubscribeStatus(String appid, long orgId, MutableInteger data, int tout, boolean keepit) {
		byte[] req = __packGetAppSubscribeStatus(appid, orgId);
		ResponseNode node = invoke("AppcenterService", "getAppSubscribeStatus", req, tout, keepit);
		int ret = __unpackGetAppSubscribeStatus(node, data);
		return ret;
	}

	/**
	 * Packs a SubscribeRelation as one struct field, with count 1 and tag 6.
	 */
	public static byte[] __packSaveSubscribeRelation(SubscribeRelation data) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[data.size() + 2];
		_os_.writeTo(_ret_);
		_os_.write((byte) 1);
		_os_.write((byte) 6);
		data.packData(_os_);
		return _ret_;
	}

	/**
	 * Single Result reply.
	 */
	public static int __unpackSaveSubscribeRelation(ResponseNode node, Result data) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data == null) {
				data = new Result();
			}
			data.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int saveSubscribeRelation(SubscribeRelation data, Result rsp) {
		return saveSubscribeRelation(data, rsp, 10000, true);
	}

	/**
	 * Sends the relation under "saveSubscribeRelation".
	 */
	public int saveSubscribeRelation(SubscribeRelation data, Result rsp, int tout, boolean keepit) {
		byte[] req = __packSaveSubscribeRelation(data);
		ResponseNode node = invoke("AppcenterService", "saveSubscribeRelation", req, tout, keepit);
		int ret = __unpackSaveSubscribeRelation(node, rsp);
		return ret;
	}

	/**
	 * orgId comes first under tag 2 and uid second under tag 3, the reverse of the order in
	 * __packGetAppsInMyOrg; the server reads the fields positionally.
	 */
	public static byte[] __packGetWorkCardsInfo(long orgId, String uid) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(orgId) + 3 +Packer.sizeOf(uid)];
		_os_.writeTo(_ret_);
		_os_.write((byte) 2);
		_os_.write((byte) 2);
		_os_.write(orgId);
		_os_.write((byte) 3);
		_os_.write(uid);
		return _ret_;
	}

	/**
	 * Reply holds a list of WorkCardInfo then a Result.
	 */
	public static int __unpackGetWorkCardsInfo(ResponseNode node, ArrayList<WorkCardInfo> data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn4 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn4, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int size = _os_.readInt();
			if (size > 10 * 1024 * 1024 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// Entries are appended to the caller's non-null list.
			data.ensureCapacity(size);
			for (int i0 = 0; i0 < size; ++i0) {
				WorkCardInfo tmp0 = new WorkCardInfo();
				tmp0.unpackData(_os_);
				data.add(tmp0);
			}
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout and keepit.
	 */
	public int getWorkCardsInfo(long orgId, String uid,ArrayList<WorkCardInfo> info,Result data2) {
		return getWorkCardsInfo(orgId, uid, info,data2, 10000, true);
	}

	/**
	 * Sends orgId and uid under "getWorkCardsInfo".
	 */
	public int getWorkCardsInfo(long orgId, String uid, ArrayList<WorkCardInfo> info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetWorkCardsInfo(orgId, uid);
		ResponseNode node = invoke("AppcenterService", "getWorkCardsInfo", req, tout, keepit);
		int ret = __unpackGetWorkCardsInfo(node, info,data2);
		return ret;
	}

	/**
	 * Same orgId-then-uid layout as __packGetWorkCardsInfo.
	 */
	public static byte[] __packGetShortCutsInfo(long orgId, String uid) {
		Packer _os_ = new Packer();
		byte[] _ret_ = new byte[Packer.sizeOf(orgId) + 3 +Packer.sizeOf(uid)];
		_os_.writeTo(_ret_);
		_os_.write((byte) 2);
		_os_.write((byte) 2);
		_os_.write(orgId);
		_os_.write((byte) 3);
		_os_.write(uid);
		return _ret_;
	}

	/**
	 * Reply holds a list of AppInfo then a Result.
	 */
	public static int __unpackGetShortCutsInfo(ResponseNode node, ArrayList<AppInfo> data,Result data2) {
		int retcode = node.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		Packer _os_ = new Packer();
		_os_.readFrom(node.getRspdata());
		int _temp_retcode_ = -90006;
		try {
			_temp_retcode_ = _os_.readInt();
		} catch (PackException e2) {
			return -90006;
		}
		try {
			if (_os_.readByte() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			byte byteIn4 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn4, (byte) 4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int size = _os_.readInt();
			if (size > 10 * 1024 * 1024 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			data.ensureCapacity(size);
			for (int i0 = 0; i0 < size; ++i0) {
				AppInfo tmp0 = new AppInfo();
				tmp0.unpackData(_os_);
				data.add(tmp0);
			}
			byte byteIn6 = _os_.readType().tag;
			if (!Packer.typeMatches(byteIn6, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			if (data2 == null) {
				data2 = new Result();
			}
			data2.unpackData(_os_);
		} catch (PackException e) {
			if (_temp_retcode_ != 0) {
				return _temp_retcode_;
			} else {
				return -90006;
			}
		}
		return _temp_retcode_;
	}

	/**
	 * Default timeout of 10000 and keepit true.
	 */
	public int getShortCutsInfo(long orgId, String uid,ArrayList<AppInfo> info,Result data2) {
		return getShortCutsInfo(orgId, uid, info,data2, 10000, true);
	}

	/**
	 * Sends orgId and uid under "getShortCutsInfo" and appends the apps to info.
	 */
	public int getShortCutsInfo(long orgId, String uid, ArrayList<AppInfo> info,Result data2, int tout, boolean keepit) {
		byte[] req = __packGetShortCutsInfo(orgId, uid);
		ResponseNode node = invoke("AppcenterService", "getShortCutsInfo", req, tout, keepit);
		int ret = __unpackGetShortCutsInfo(node, info,data2);
		return ret;
	}

}
