package com.belrebex.protocol.entpay;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * The user's car order in progress: its id, state (and the state's text) and route.
 */
public class CurrentCarOrderVO implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(5);
		__fieldNames.add("orderId");
		__fieldNames.add("status");
		__fieldNames.add("statusText");
		__fieldNames.add("startAddress");
		__fieldNames.add("endAddress");
		return __fieldNames;
	}

	protected String orderId_ = "";
	protected int status_;
	protected String statusText_ = "";
	protected String startAddress_ = "";
	protected String endAddress_ = "";

	public String getOrderId() {
		return orderId_;
	}

	public void setOrderId(String orderId_) {
		this.orderId_ = orderId_;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int status_) {
		this.status_ = status_;
	}

	public String getStatusText() {
		return statusText_;
	}

	public void setStatusText(String statusText_) {
		this.statusText_ = statusText_;
	}

	public String getStartAddress() {
		return startAddress_;
	}

	public void setStartAddress(String startAddress_) {
		this.startAddress_ = startAddress_;
	}

	public String getEndAddress() {
		return endAddress_;
	}

	public void setEndAddress(String endAddress_) {
		this.endAddress_ = endAddress_;
	}

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 6 + c_2.b(orderId_) + c_2.c(status_) + c_2.b(statusText_) + c_2.b(startAddress_) + c_2.b(endAddress_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 5);
		__p.b((byte) 3);
		__p.c(orderId_);
		__p.b((byte) 2);
		__p.d(status_);
		__p.b((byte) 3);
		__p.c(statusText_);
		__p.b((byte) 3);
		__p.c(startAddress_);
		__p.b((byte) 3);
		__p.c(endAddress_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orderId_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		status_ = __p.g();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		statusText_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		startAddress_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		endAddress_ = __p.j();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 5; i < len; ++i) {
			__p.l();
		}
	}
}
