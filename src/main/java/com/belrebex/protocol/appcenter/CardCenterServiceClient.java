/*
 * Client-side stubs for the remote operations of CardCenterService. Each operation has three
 * parts: a static pack method that writes its arguments into a byte array, an instance method that
 * sends that array through the inherited invoke under the operation's name, and a static unpack
 * method that turns the ResponseNode into an int status and fills output objects the caller passes
 * in. A request starts with a byte equal to the number of values that follow, and each value is
 * preceded by one or more tag bytes. A reply body starts with an int status, then a byte that must
 * be at least the number of values the unpack method reads, then values whose tags are checked
 * with Packer.typeMatches. A nonzero retcode is returned unchanged; an unreadable body gives
 * -90006 unless the service status read from it is already nonzero.
 */
package com.belrebex.protocol.appcenter;

import com.belrebex.base.component.aace.handler.ClientHandler;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.Result;
import com.belrebex.protocol.homepage.SceneEditATO;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.VisibleSetting;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.protocol.homepage.WorkTabEditATO;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Declares no instance fields. Every operation works only on its arguments and on what invoke
 * returns, and get() hands out one shared instance.
 */
public class CardCenterServiceClient extends ClientHandler {	

	/**
	 * Static lock taken only while uniqInstance is still null, so the constructor runs at most
	 * once even when several threads call get() first at the same moment.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * Marked volatile because get() reads it outside the lock; a thread that sees a non-null
	 * reference there must also see the fully built object.
	 */
	private static volatile CardCenterServiceClient uniqInstance = null;

	/**
	 * Uses double-checked creation. The outer test skips the lock once the instance exists, and
	 * the inner test, made under the lock, stops a second builder. Example: threads A and B both
	 * see null, A locks and creates the object, then B locks, finds it non-null and returns A's
	 * instance.
	 */
	public static CardCenterServiceClient get(){
		if (uniqInstance == null) {
			uniqLock_.lock();
			if (uniqInstance == null) {
				uniqInstance = new CardCenterServiceClient();
			}
			uniqLock_.unlock();
		}
		return uniqInstance;
	}


	/**
	 * Builds a 2 + hrequestvo_1.size() byte array: one byte for the value count and one for the
	 * tag before the object. A request whose size() is 30 gives 32 bytes. The packer is bound to
	 * data before any write and data itself is returned, so the size sum has to match exactly what
	 * is written.
	 */
	public static byte[] __packGetWorkCardDetailList(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		// The count byte says one value follows. The tag byte 6 written next is the same tag that
		// the unpack methods check with typeMatches before they read an object.
		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Check order: a nonzero retcode is returned before the body is touched, then the leading int
	 * of the body becomes the status. The count byte must then announce at least two values, and
	 * each must carry tag 6; they are read into result and then into workCardDetail. The objects
	 * are filled in place, so the caller's instances receive the data.
	 */
	public static int __unpackGetWorkCardDetailList(ResponseNode res,Result result,WorkATO workCardDetail)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		// A new reader is made for each call over the response bytes, so no read position is
		// shared between calls or threads.
		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		// Stays 0 until the status is read; the catch below uses it to tell a failing service
		// status apart from a body that broke after a zero status.
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			// If even the status int cannot be read, -90006 is returned at once and neither output
			// object is touched.
			return -90006;
		}
		try
		{
			// A count above 2 passes, and any values after the two read here are left unread. A
			// count below 2 means workCardDetail is absent, so the body is rejected before
			// anything is unpacked.
			if (is_2.readByte() < 2)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			// The tag is checked before each object is unpacked, so a body with values in another
			// order or of another kind fails here instead of being misread into result.
			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// When null is passed, a local Result is still created so that the reader moves past
			// this value to workCardDetail. Because Java passes the reference by value, that
			// object is not seen by the caller, who gets only the status.
			result = null == result ? new Result() : result;
			result.unpackData(is_2);

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Same null rule as for result: a null argument still consumes the value, but the
			// caller keeps only the int returned.
			workCardDetail = null == workCardDetail ? new WorkATO() : workCardDetail;
			workCardDetail.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			// A failure after the status was read keeps a nonzero status and maps only status 0 to
			// -90006. Example: status 0 with a truncated WorkATO gives -90006, while status 12
			// with the same body gives 12. Fields already unpacked stay in the caller's objects
			// either way.
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form that passes 10000 as the timeout and turns compression on.
	 */
	public int getWorkCardDetailList(HRequestVo hrequestvo_1,Result result,WorkATO workCardDetail)
	{
		return getWorkCardDetailList(hrequestvo_1,result,workCardDetail,10000, true);
	}

	/**
	 * Pack, invoke and unpack run in that order on the caller's thread. The result is 0 only when
	 * the retcode is 0, the service status is 0 and the whole body parsed.
	 */
	public int getWorkCardDetailList(HRequestVo hrequestvo_1,Result result,WorkATO workCardDetail,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardDetailList",
				__packGetWorkCardDetailList(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardDetailList(res_1,result,workCardDetail);
	}

	/**
	 * Unlike the single-object requests, the array length has to be summed first, because each
	 * card reports its own size() and the list count has a variable size.
	 */
	public static byte[] __packSaveWorkCardList(HRequestVo hrequestvo_1,ArrayList <CardATO> cards)
	{
		// The 4 counts the four (byte) values written below. Example: a request with size() 30 and
		// two cards with size() 12 and 20 give 4 + 30 + Packer.sizeOfCount(2) + 32 bytes.
		int size_1 = 4 + hrequestvo_1.size();
		// A null list is written as a single 0 byte where the count would go, so it adds exactly
		// one byte here. This branch and the write branch below must stay in step.
		if (null == cards)
		{
			size_1 += 1;
		}
		else
		{
			// Pairs with the os_1.writeCount(cards.size()) write below. If the count is ever written
			// another way, this term must change with it.
			size_1 += Packer.sizeOfCount(cards.size());
			// Calls size() on each element. A null element throws NullPointerException here,
			// before any byte has been written.
			for (int i = 0; i < cards.size(); ++i)
			{
				size_1 += cards.get(i).size();
			}
		}
		byte[] data = new byte[size_1];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		// The count byte says two values follow. The request object is preceded by tag 6, and the
		// list by the bytes 4 and 6, matching the 4 in the size sum above.
		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 4);
		os_1.write((byte) 6);
		if (null == cards)
		{
			os_1.write((byte) 0);
		}
		else
		{
			// Elements are packed in list order after the count; each packData call must write
			// exactly the size() counted for that element above.
			os_1.writeCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				cards.get(i).packData(os_1);
			}
		}
		return data;
	}

	/**
	 * The reply body here holds a single value, read into result. The retcode, status and -90006
	 * rules are the same as in __unpackGetWorkCardDetailList.
	 */
	public static int __unpackSaveWorkCardList(ResponseNode res,Result result)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			// Only one value is read, so any count of 1 or more is accepted.
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// A null result still consumes the value; only the status reaches the caller.
			result = null == result ? new Result() : result;
			result.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			// Status 0 with a damaged Result becomes -90006; a nonzero status is returned as read.
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on; cards may be null and is then sent
	 * as a zero byte.
	 */
	public int saveWorkCardList(HRequestVo hrequestvo_1,ArrayList <CardATO> cards,Result result)
	{
		return saveWorkCardList(hrequestvo_1,cards,result,10000, true);
	}

	/**
	 * Sends the packed list as saveWorkCardList; the reply fills result and the status comes back
	 * as the int.
	 */
	public int saveWorkCardList(HRequestVo hrequestvo_1,ArrayList <CardATO> cards,Result result,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "saveWorkCardList",
				__packSaveWorkCardList(hrequestvo_1,cards),timeoutMsInOneInvoc,isUseCompress);

		return __unpackSaveWorkCardList(res_1,result);
	}

	/**
	 * Same request layout as __packGetWorkCardDetailList: count 1, tag 6, then the request object.
	 */
	public static byte[] __packGetWorkCardList(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Reads result and then a list of CardATO that is appended to cards. cards must not be null,
	 * because ensureCapacity is called on it. Entries already in the list are kept and new ones go
	 * after them, so reusing a list across calls accumulates cards.
	 */
	public static int __unpackGetWorkCardList(ResponseNode res,Result result,ArrayList <CardATO> cards)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			// Two values, result and the list, must be announced; extra ones are ignored.
			if (is_2.readByte() < 2)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			result = null == result ? new Result() : result;
			result.unpackData(is_2);

			// The second value must carry tag 4 before its element count is read.
			if (!Packer.typeMatches(is_2.readType().tag, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The element count comes from the body itself. It is bounded to the range 0 to
			// 10485760 before it sizes ensureCapacity, so a corrupt or negative count throws
			// PACK_LENGTH_ERROR instead of driving a huge allocation.
			int size2 = is_2.readInt();
			if (size2 > 10485760 || size2 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			cards.ensureCapacity(size2);
			// Each card is unpacked into a new object and added only after its unpackData returns.
			// A failure midway leaves the cards read so far in the list and drops the partial one.
			// Example: a count of 3 with the body cut inside the third card leaves two cards and
			// returns -90006 if the status was 0.
			for(int i2 = 0; i2 < size2; ++i2)
			{
				CardATO proxy_3 = new CardATO();
				proxy_3.unpackData(is_2);

				cards.add(proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardList(HRequestVo hrequestvo_1,Result result,ArrayList <CardATO> cards)
	{
		return getWorkCardList(hrequestvo_1,result,cards,10000, true);
	}

	/**
	 * Sends as getWorkCardList; cards receives the decoded entries appended to its current
	 * contents.
	 */
	public int getWorkCardList(HRequestVo hrequestvo_1,Result result,ArrayList <CardATO> cards,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardList",
				__packGetWorkCardList(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardList(res_1,result,cards);
	}

	/**
	 * Same request bytes as __packGetWorkCardDetailList; only the operation name used by
	 * getWorkCardDetailListEdu differs.
	 */
	public static byte[] __packGetWorkCardDetailListEdu(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Same body layout and error mapping as __unpackGetWorkCardDetailList: status, a count of at
	 * least 2, then Result and WorkATO, each tagged 6.
	 */
	public static int __unpackGetWorkCardDetailListEdu(ResponseNode res,Result result,WorkATO workCardDetail)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 2)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			result = null == result ? new Result() : result;
			result.unpackData(is_2);

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			workCardDetail = null == workCardDetail ? new WorkATO() : workCardDetail;
			workCardDetail.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardDetailListEdu(HRequestVo hrequestvo_1,Result result,WorkATO workCardDetail)
	{
		return getWorkCardDetailListEdu(hrequestvo_1,result,workCardDetail,10000, true);
	}

	/**
	 * Sends as getWorkCardDetailListEdu and decodes into result and workCardDetail.
	 */
	public int getWorkCardDetailListEdu(HRequestVo hrequestvo_1,Result result,WorkATO workCardDetail,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardDetailListEdu",
				__packGetWorkCardDetailListEdu(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardDetailListEdu(res_1,result,workCardDetail);
	}

	/**
	 * Count 1, tag 6, request object; the array is two bytes longer than the request.
	 */
	public static byte[] __packGetWorkCardListEdu(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Decoded like __unpackGetWorkCardList: Result, then a tagged and bounded CardATO list
	 * appended to cards, which must not be null.
	 */
	public static int __unpackGetWorkCardListEdu(ResponseNode res,Result result,ArrayList <CardATO> cards)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 2)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			result = null == result ? new Result() : result;
			result.unpackData(is_2);

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size2 = is_2.readInt();
			if (size2 > 10485760 || size2 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			cards.ensureCapacity(size2);
			for(int i2 = 0; i2 < size2; ++i2)
			{
				CardATO proxy_3 = new CardATO();
				proxy_3.unpackData(is_2);

				cards.add(proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardListEdu(HRequestVo hrequestvo_1,Result result,ArrayList <CardATO> cards)
	{
		return getWorkCardListEdu(hrequestvo_1,result,cards,10000, true);
	}

	/**
	 * Sends as getWorkCardListEdu; partial lists stay in cards when decoding fails midway.
	 */
	public int getWorkCardListEdu(HRequestVo hrequestvo_1,Result result,ArrayList <CardATO> cards,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardListEdu",
				__packGetWorkCardListEdu(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardListEdu(res_1,result,cards);
	}

	/**
	 * Single-object request; a request of size() 18 gives a 20-byte array.
	 */
	public static byte[] __packGetRoles(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Fills roles with string keys mapped to lists of longs. After Result, the map value must
	 * carry tag 5, then an entry count, then for each entry a string key, a list count and that
	 * many longs.
	 */
	public static int __unpackGetRoles(ResponseNode res,Result result,TreeMap <String, ArrayList <Long>> roles)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 2)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			result = null == result ? new Result() : result;
			result.unpackData(is_2);

			// The map is checked against tag 5, unlike the lists, which are checked against tag 4.
			if (!Packer.typeMatches(is_2.readType().tag, (byte) 5))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The entry count is bounded to 0 to 10485760 before the loop runs.
			int size1 = is_2.readInt();
			if (size1 > 10485760 || size1 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// Entries go into the TreeMap with put, so a key repeated in the body keeps only its
			// last list. Entries stored before a failure remain in roles.
			for(int i1 = 0; i1 < size1; ++i1)
			{
				String key_3 = is_2.readString();
				// Left null when the entry's list count is 0, so such a key is stored mapped to
				// null rather than to an empty list; code reading roles has to allow null values.
				ArrayList <Long> proxy_3 = null;
				// Each inner count is bounded the same way as the entry count, and it sizes the
				// new list exactly.
				int size3 = is_2.readInt();
				if (size3 > 10485760 || size3 < 0)
				{
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				if (size3 > 0)
				{
					proxy_3 = new ArrayList <Long>(size3);
				}
				for (int i3 = 0; i3 < size3; ++i3)
				{
					// Each long is boxed and appended in body order; the loop runs zero times when
					// size3 is 0, so the null list is never dereferenced.
					proxy_3.add(new Long(is_2.readLong()));
				}

				roles.put(key_3,proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on; roles must be non-null.
	 */
	public int getRoles(HRequestVo hrequestvo_1,Result result,TreeMap <String, ArrayList <Long>> roles)
	{
		return getRoles(hrequestvo_1,result,roles,10000, true);
	}

	/**
	 * Sends as getRoles and fills result and roles from the reply.
	 */
	public int getRoles(HRequestVo hrequestvo_1,Result result,TreeMap <String, ArrayList <Long>> roles,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getRoles",
				__packGetRoles(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetRoles(res_1,result,roles);
	}

	/**
	 * Packs a long and a card list. Unlike the request-object operations, this one carries orgId
	 * directly, so no HRequestVo is sent.
	 */
	public static byte[] __packAddWorkcard(long orgId,ArrayList <CardATO> cards)
	{
		// The 4 counts the four (byte) values. The orgId term pairs with os_1.write(orgId) below.
		int size_1 = 4 + Packer.sizeOf(orgId);
		if (null == cards)
		{
			size_1 += 1;
		}
		else
		{
			size_1 += Packer.sizeOfCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				size_1 += cards.get(i).size();
			}
		}
		byte[] data = new byte[size_1];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		// Count 2, then tag 2 before orgId. The list that follows uses the same null handling and
		// element order as __packSaveWorkCardList.
		os_1.write((byte) 2);
		os_1.write((byte) 2);
		os_1.write(orgId);
		// The list is preceded by the bytes 4 and 6, counted in the 4 of the size sum together
		// with the two bytes before orgId.
		os_1.write((byte) 4);
		os_1.write((byte) 6);
		if (null == cards)
		{
			os_1.write((byte) 0);
		}
		else
		{
			os_1.writeCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				cards.get(i).packData(os_1);
			}
		}
		return data;
	}

	/**
	 * Only the status int is read. Whatever follows it in the body is ignored, so no count byte or
	 * tag is checked.
	 */
	public static int __unpackAddWorkcard(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			// An unreadable status maps to -90006; a nonzero retcode has already been returned
			// above before this point.
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int addWorkcard(long orgId,ArrayList <CardATO> cards)
	{
		return addWorkcard(orgId,cards,10000, true);
	}

	/**
	 * Sends as addWorkcard; the int returned is the retcode, the service status or -90006.
	 */
	public int addWorkcard(long orgId,ArrayList <CardATO> cards,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "addWorkcard",
				__packAddWorkcard(orgId,cards),timeoutMsInOneInvoc,isUseCompress);

		return __unpackAddWorkcard(res_1);
	}

	/**
	 * Packs two scalar values, each preceded by tag 2: accountId through write and templateId
	 * through writeCount. Its size therefore comes from sizeOfCount, not sizeOf. Example: if
	 * sizeOf(accountId) gave 5 and sizeOfCount(templateId) gave 1, the array would be 3 + 5 + 1 =
	 * 9 bytes.
	 */
	public static byte[] __packTemplateNotify(long accountId,int templateId)
	{
		byte[] data = new byte[Packer.sizeOf(accountId) + 3 + Packer.sizeOfCount(templateId)];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		// Count 2, then tag 2 and accountId, then tag 2 and templateId; these three single bytes
		// are the 3 in the size.
		os_1.write((byte) 2);
		os_1.write((byte) 2);
		os_1.write(accountId);
		os_1.write((byte) 2);
		os_1.writeCount(templateId);
		return data;
	}

	/**
	 * Status only, as in __unpackAddWorkcard.
	 */
	public static int __unpackTemplateNotify(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int templateNotify(long accountId,int templateId)
	{
		return templateNotify(accountId,templateId,10000, true);
	}

	/**
	 * Sends as templateNotify and returns only a status.
	 */
	public int templateNotify(long accountId,int templateId,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "templateNotify",
				__packTemplateNotify(accountId,templateId),timeoutMsInOneInvoc,isUseCompress);

		return __unpackTemplateNotify(res_1);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetWorkCardsAdmin(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Unlike getWorkCardList, this body has no Result: the list is the only value, so a count byte
	 * of 1 suffices and the first tag checked is 4. Cards are appended to responseVos, which must
	 * not be null.
	 */
	public static int __unpackGetWorkCardsAdmin(ResponseNode res,ArrayList <CardATO> responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Bounded to 0 to 10485760 before it sizes ensureCapacity.
			int size1 = is_2.readInt();
			if (size1 > 10485760 || size1 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			responseVos.ensureCapacity(size1);
			// Cards are added one by one, so after a failure responseVos holds every card
			// completed before it.
			for(int i1 = 0; i1 < size1; ++i1)
			{
				CardATO proxy_3 = new CardATO();
				proxy_3.unpackData(is_2);

				responseVos.add(proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardsAdmin(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos)
	{
		return getWorkCardsAdmin(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getWorkCardsAdmin; responseVos receives the cards appended to its existing
	 * contents.
	 */
	public int getWorkCardsAdmin(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardsAdmin",
				__packGetWorkCardsAdmin(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardsAdmin(res_1,responseVos);
	}

	/**
	 * Same layout and size rule as __packSaveWorkCardList: the request object, then a CardATO list
	 * that is sent as a single 0 byte when null.
	 */
	public static byte[] __packEditWorkCardsAdmin(HRequestVo hrequestvo_1,ArrayList <CardATO> cards)
	{
		int size_1 = 4 + hrequestvo_1.size();
		if (null == cards)
		{
			size_1 += 1;
		}
		else
		{
			// Must match the writeCount call below, as in the other list packers.
			size_1 += Packer.sizeOfCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				size_1 += cards.get(i).size();
			}
		}
		byte[] data = new byte[size_1];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 4);
		os_1.write((byte) 6);
		if (null == cards)
		{
			os_1.write((byte) 0);
		}
		else
		{
			os_1.writeCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				cards.get(i).packData(os_1);
			}
		}
		return data;
	}

	/**
	 * Status only; the body after the int is not read.
	 */
	public static int __unpackEditWorkCardsAdmin(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int editWorkCardsAdmin(HRequestVo hrequestvo_1,ArrayList <CardATO> cards)
	{
		return editWorkCardsAdmin(hrequestvo_1,cards,10000, true);
	}

	/**
	 * Sends as editWorkCardsAdmin and returns the status.
	 */
	public int editWorkCardsAdmin(HRequestVo hrequestvo_1,ArrayList <CardATO> cards,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "editWorkCardsAdmin",
				__packEditWorkCardsAdmin(hrequestvo_1,cards),timeoutMsInOneInvoc,isUseCompress);

		return __unpackEditWorkCardsAdmin(res_1);
	}

	/**
	 * Packs the request and one ShortCutVo. The 3 extra bytes are the count and the two tag 6
	 * bytes; size() is called on both objects, so neither may be null.
	 */
	public static byte[] __packGetAppVisibleSetting(HRequestVo hrequestvo_1,ShortCutVo shortCutVo)
	{
		byte[] data = new byte[hrequestvo_1.size() + 3 + shortCutVo.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		// The second value has only a single tag byte, unlike the lists, which are preceded by
		// two.
		os_1.write((byte) 6);
		shortCutVo.packData(os_1);

		return data;
	}

	/**
	 * The VisibleSetting is the only value in this body; vis is filled in place, or a local object
	 * is filled and dropped when vis is null.
	 */
	public static int __unpackGetAppVisibleSetting(ResponseNode res,VisibleSetting vis)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// A null vis still lets the reader consume the value; only the status reaches the
			// caller.
			vis = null == vis ? new VisibleSetting() : vis;
			vis.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getAppVisibleSetting(HRequestVo hrequestvo_1,ShortCutVo shortCutVo,VisibleSetting vis)
	{
		return getAppVisibleSetting(hrequestvo_1,shortCutVo,vis,10000, true);
	}

	/**
	 * Sends as getAppVisibleSetting and decodes the reply into vis.
	 */
	public int getAppVisibleSetting(HRequestVo hrequestvo_1,ShortCutVo shortCutVo,VisibleSetting vis,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getAppVisibleSetting",
				__packGetAppVisibleSetting(hrequestvo_1,shortCutVo),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetAppVisibleSetting(res_1,vis);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetAllAppsEdit(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Appends ShortCutVo entries to shortCutVos under the same tag-4 check, the same count bound
	 * and the same partial-list behaviour as the card-list readers.
	 */
	public static int __unpackGetAllAppsEdit(ResponseNode res,ArrayList <ShortCutVo> shortCutVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size1 = is_2.readInt();
			if (size1 > 10485760 || size1 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			shortCutVos.ensureCapacity(size1);
			for(int i1 = 0; i1 < size1; ++i1)
			{
				ShortCutVo proxy_3 = new ShortCutVo();
				proxy_3.unpackData(is_2);

				shortCutVos.add(proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getAllAppsEdit(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> shortCutVos)
	{
		return getAllAppsEdit(hrequestvo_1,shortCutVos,10000, true);
	}

	/**
	 * Sends as getAllAppsEdit; shortCutVos must be non-null.
	 */
	public int getAllAppsEdit(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> shortCutVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getAllAppsEdit",
				__packGetAllAppsEdit(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetAllAppsEdit(res_1,shortCutVos);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetWorkCardsUser(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * One WorkATO is the whole body after the status; there is no Result here, unlike
	 * __unpackGetWorkCardDetailList.
	 */
	public static int __unpackGetWorkCardsUser(ResponseNode res,WorkATO responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			responseVos = null == responseVos ? new WorkATO() : responseVos;
			responseVos.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardsUser(HRequestVo hrequestvo_1,WorkATO responseVos)
	{
		return getWorkCardsUser(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getWorkCardsUser and fills responseVos in place.
	 */
	public int getWorkCardsUser(HRequestVo hrequestvo_1,WorkATO responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardsUser",
				__packGetWorkCardsUser(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardsUser(res_1,responseVos);
	}

	/**
	 * Same bytes as __packGetWorkCardsUser; only the operation name differs.
	 */
	public static byte[] __packGetWorkCardsUserEdu(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Same single-WorkATO layout and error mapping as __unpackGetWorkCardsUser.
	 */
	public static int __unpackGetWorkCardsUserEdu(ResponseNode res,WorkATO responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			responseVos = null == responseVos ? new WorkATO() : responseVos;
			responseVos.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardsUserEdu(HRequestVo hrequestvo_1,WorkATO responseVos)
	{
		return getWorkCardsUserEdu(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getWorkCardsUserEdu.
	 */
	public int getWorkCardsUserEdu(HRequestVo hrequestvo_1,WorkATO responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardsUserEdu",
				__packGetWorkCardsUserEdu(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardsUserEdu(res_1,responseVos);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetWorkCardsToEdit(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * A single CardATO list with no Result, read exactly as in __unpackGetWorkCardsAdmin.
	 */
	public static int __unpackGetWorkCardsToEdit(ResponseNode res,ArrayList <CardATO> responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size1 = is_2.readInt();
			if (size1 > 10485760 || size1 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			responseVos.ensureCapacity(size1);
			for(int i1 = 0; i1 < size1; ++i1)
			{
				CardATO proxy_3 = new CardATO();
				proxy_3.unpackData(is_2);

				responseVos.add(proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardsToEdit(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos)
	{
		return getWorkCardsToEdit(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getWorkCardsToEdit; cards are appended to responseVos.
	 */
	public int getWorkCardsToEdit(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardsToEdit",
				__packGetWorkCardsToEdit(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardsToEdit(res_1,responseVos);
	}

	/**
	 * Same layout as the card-list saves, but the elements are ShortCutVo. A null longRuns is
	 * written as one 0 byte.
	 */
	public static byte[] __packEditCommonTools(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> longRuns)
	{
		int size_1 = 4 + hrequestvo_1.size();
		if (null == longRuns)
		{
			size_1 += 1;
		}
		else
		{
			// Count size paired with the writeCount below; each element then adds its own size().
			size_1 += Packer.sizeOfCount(longRuns.size());
			for (int i = 0; i < longRuns.size(); ++i)
			{
				size_1 += longRuns.get(i).size();
			}
		}
		byte[] data = new byte[size_1];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 4);
		os_1.write((byte) 6);
		if (null == longRuns)
		{
			os_1.write((byte) 0);
		}
		else
		{
			os_1.writeCount(longRuns.size());
			for (int i = 0; i < longRuns.size(); ++i)
			{
				longRuns.get(i).packData(os_1);
			}
		}
		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackEditCommonTools(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int editCommonTools(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> longRuns)
	{
		return editCommonTools(hrequestvo_1,longRuns,10000, true);
	}

	/**
	 * Sends as editCommonTools and returns the status.
	 */
	public int editCommonTools(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> longRuns,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "editCommonTools",
				__packEditCommonTools(hrequestvo_1,longRuns),timeoutMsInOneInvoc,isUseCompress);

		return __unpackEditCommonTools(res_1);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetWorkCardScenes(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * A single CardATO list with no Result: a count byte of at least 1, tag 4, a bounded element
	 * count, then the cards appended to responseVos.
	 */
	public static int __unpackGetWorkCardScenes(ResponseNode res,ArrayList <CardATO> responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size1 = is_2.readInt();
			if (size1 > 10485760 || size1 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			responseVos.ensureCapacity(size1);
			for(int i1 = 0; i1 < size1; ++i1)
			{
				CardATO proxy_3 = new CardATO();
				proxy_3.unpackData(is_2);

				responseVos.add(proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardScenes(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos)
	{
		return getWorkCardScenes(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getWorkCardScenes.
	 */
	public int getWorkCardScenes(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardScenes",
				__packGetWorkCardScenes(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardScenes(res_1,responseVos);
	}

	/**
	 * Request object plus a CardATO list, using the same size sum and null handling as
	 * __packSaveWorkCardList.
	 */
	public static byte[] __packSaveWorkCardScenes(HRequestVo hrequestvo_1,ArrayList <CardATO> cards)
	{
		int size_1 = 4 + hrequestvo_1.size();
		if (null == cards)
		{
			size_1 += 1;
		}
		else
		{
			size_1 += Packer.sizeOfCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				size_1 += cards.get(i).size();
			}
		}
		byte[] data = new byte[size_1];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 4);
		os_1.write((byte) 6);
		if (null == cards)
		{
			os_1.write((byte) 0);
		}
		else
		{
			os_1.writeCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				cards.get(i).packData(os_1);
			}
		}
		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackSaveWorkCardScenes(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int saveWorkCardScenes(HRequestVo hrequestvo_1,ArrayList <CardATO> cards)
	{
		return saveWorkCardScenes(hrequestvo_1,cards,10000, true);
	}

	/**
	 * Sends as saveWorkCardScenes.
	 */
	public int saveWorkCardScenes(HRequestVo hrequestvo_1,ArrayList <CardATO> cards,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "saveWorkCardScenes",
				__packSaveWorkCardScenes(hrequestvo_1,cards),timeoutMsInOneInvoc,isUseCompress);

		return __unpackSaveWorkCardScenes(res_1);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetDefaultCardsAdmin(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * A CardATO list is the only value; cards must be non-null, and it keeps its earlier entries.
	 */
	public static int __unpackGetDefaultCardsAdmin(ResponseNode res,ArrayList <CardATO> cards)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size1 = is_2.readInt();
			if (size1 > 10485760 || size1 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			cards.ensureCapacity(size1);
			for(int i1 = 0; i1 < size1; ++i1)
			{
				CardATO proxy_3 = new CardATO();
				proxy_3.unpackData(is_2);

				cards.add(proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getDefaultCardsAdmin(HRequestVo hrequestvo_1,ArrayList <CardATO> cards)
	{
		return getDefaultCardsAdmin(hrequestvo_1,cards,10000, true);
	}

	/**
	 * Sends as getDefaultCardsAdmin.
	 */
	public int getDefaultCardsAdmin(HRequestVo hrequestvo_1,ArrayList <CardATO> cards,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getDefaultCardsAdmin",
				__packGetDefaultCardsAdmin(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetDefaultCardsAdmin(res_1,cards);
	}

	/**
	 * Same layout as __packGetAppVisibleSetting: the request object and one ShortCutVo, each
	 * preceded by tag 6, after a count of 2.
	 */
	public static byte[] __packUpdateAppVisibleAdmin(HRequestVo hrequestvo_1,ShortCutVo shortCutVo)
	{
		byte[] data = new byte[hrequestvo_1.size() + 3 + shortCutVo.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 6);
		shortCutVo.packData(os_1);

		return data;
	}

	/**
	 * Status only; nothing comes back for shortCutVo.
	 */
	public static int __unpackUpdateAppVisibleAdmin(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int updateAppVisibleAdmin(HRequestVo hrequestvo_1,ShortCutVo shortCutVo)
	{
		return updateAppVisibleAdmin(hrequestvo_1,shortCutVo,10000, true);
	}

	/**
	 * Sends as updateAppVisibleAdmin.
	 */
	public int updateAppVisibleAdmin(HRequestVo hrequestvo_1,ShortCutVo shortCutVo,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "updateAppVisibleAdmin",
				__packUpdateAppVisibleAdmin(hrequestvo_1,shortCutVo),timeoutMsInOneInvoc,isUseCompress);

		return __unpackUpdateAppVisibleAdmin(res_1);
	}

	/**
	 * A CardATO list named shortcuts, packed like the other card lists: a 0 byte when null,
	 * otherwise a count and then each element in order.
	 */
	public static byte[] __packSaveHyhShortcutSequence(HRequestVo hrequestvo_1,ArrayList <CardATO> shortcuts)
	{
		int size_1 = 4 + hrequestvo_1.size();
		if (null == shortcuts)
		{
			size_1 += 1;
		}
		else
		{
			size_1 += Packer.sizeOfCount(shortcuts.size());
			for (int i = 0; i < shortcuts.size(); ++i)
			{
				size_1 += shortcuts.get(i).size();
			}
		}
		byte[] data = new byte[size_1];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 4);
		os_1.write((byte) 6);
		if (null == shortcuts)
		{
			os_1.write((byte) 0);
		}
		else
		{
			os_1.writeCount(shortcuts.size());
			for (int i = 0; i < shortcuts.size(); ++i)
			{
				shortcuts.get(i).packData(os_1);
			}
		}
		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackSaveHyhShortcutSequence(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int saveHyhShortcutSequence(HRequestVo hrequestvo_1,ArrayList <CardATO> shortcuts)
	{
		return saveHyhShortcutSequence(hrequestvo_1,shortcuts,10000, true);
	}

	/**
	 * Sends as saveHyhShortcutSequence; the list order is the order in which elements are packed.
	 */
	public int saveHyhShortcutSequence(HRequestVo hrequestvo_1,ArrayList <CardATO> shortcuts,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "saveHyhShortcutSequence",
				__packSaveHyhShortcutSequence(hrequestvo_1,shortcuts),timeoutMsInOneInvoc,isUseCompress);

		return __unpackSaveHyhShortcutSequence(res_1);
	}

	/**
	 * A ShortCutVo list packed exactly like __packEditCommonTools; only the operation name sent
	 * differs.
	 */
	public static byte[] __packSaveWorkCardScenesV623(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> longRuns)
	{
		int size_1 = 4 + hrequestvo_1.size();
		if (null == longRuns)
		{
			size_1 += 1;
		}
		else
		{
			size_1 += Packer.sizeOfCount(longRuns.size());
			for (int i = 0; i < longRuns.size(); ++i)
			{
				size_1 += longRuns.get(i).size();
			}
		}
		byte[] data = new byte[size_1];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 4);
		os_1.write((byte) 6);
		if (null == longRuns)
		{
			os_1.write((byte) 0);
		}
		else
		{
			os_1.writeCount(longRuns.size());
			for (int i = 0; i < longRuns.size(); ++i)
			{
				longRuns.get(i).packData(os_1);
			}
		}
		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackSaveWorkCardScenesV623(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int saveWorkCardScenesV623(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> longRuns)
	{
		return saveWorkCardScenesV623(hrequestvo_1,longRuns,10000, true);
	}

	/**
	 * Sends as saveWorkCardScenesV623.
	 */
	public int saveWorkCardScenesV623(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> longRuns,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "saveWorkCardScenesV623",
				__packSaveWorkCardScenesV623(hrequestvo_1,longRuns),timeoutMsInOneInvoc,isUseCompress);

		return __unpackSaveWorkCardScenesV623(res_1);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetWorkCardsUserV623(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * One WorkATO with no Result, read as in __unpackGetWorkCardsUser.
	 */
	public static int __unpackGetWorkCardsUserV623(ResponseNode res,WorkATO responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			responseVos = null == responseVos ? new WorkATO() : responseVos;
			responseVos.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardsUserV623(HRequestVo hrequestvo_1,WorkATO responseVos)
	{
		return getWorkCardsUserV623(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getWorkCardsUserV623.
	 */
	public int getWorkCardsUserV623(HRequestVo hrequestvo_1,WorkATO responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardsUserV623",
				__packGetWorkCardsUserV623(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardsUserV623(res_1,responseVos);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetWorkCardsUserEduV623(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * One WorkATO with no Result; status 0 with a damaged body becomes -90006.
	 */
	public static int __unpackGetWorkCardsUserEduV623(ResponseNode res,WorkATO responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			responseVos = null == responseVos ? new WorkATO() : responseVos;
			responseVos.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardsUserEduV623(HRequestVo hrequestvo_1,WorkATO responseVos)
	{
		return getWorkCardsUserEduV623(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getWorkCardsUserEduV623.
	 */
	public int getWorkCardsUserEduV623(HRequestVo hrequestvo_1,WorkATO responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardsUserEduV623",
				__packGetWorkCardsUserEduV623(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardsUserEduV623(res_1,responseVos);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetWorkTabEditATOV627(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * The only value is a WorkTabEditATO under tag 6, filled in place; a null argument is filled
	 * locally and dropped.
	 */
	public static int __unpackGetWorkTabEditATOV627(ResponseNode res,WorkTabEditATO responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			responseVos = null == responseVos ? new WorkTabEditATO() : responseVos;
			responseVos.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkTabEditATOV627(HRequestVo hrequestvo_1,WorkTabEditATO responseVos)
	{
		return getWorkTabEditATOV627(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getWorkTabEditATOV627.
	 */
	public int getWorkTabEditATOV627(HRequestVo hrequestvo_1,WorkTabEditATO responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkTabEditATOV627",
				__packGetWorkTabEditATOV627(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkTabEditATOV627(res_1,responseVos);
	}

	/**
	 * The size adds 4 to the request: the count byte, tag 6, tag 1 and one byte for the boolean,
	 * so it relies on write(boolean) using a single byte. A request of size() 20 gives 24 bytes.
	 */
	public static byte[] __packOpenOrCloseAnnounceV627(HRequestVo hrequestvo_1,boolean openAnnounceTab)
	{
		byte[] data = new byte[hrequestvo_1.size() + 4];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		// Tag 1 goes before the boolean, where the other scalar values in this class use tag 2.
		os_1.write((byte) 1);
		os_1.write(openAnnounceTab);

		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackOpenOrCloseAnnounceV627(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int openOrCloseAnnounceV627(HRequestVo hrequestvo_1,boolean openAnnounceTab)
	{
		return openOrCloseAnnounceV627(hrequestvo_1,openAnnounceTab,10000, true);
	}

	/**
	 * Sends as openOrCloseAnnounceV627 with openAnnounceTab as the second value.
	 */
	public int openOrCloseAnnounceV627(HRequestVo hrequestvo_1,boolean openAnnounceTab,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "openOrCloseAnnounceV627",
				__packOpenOrCloseAnnounceV627(hrequestvo_1,openAnnounceTab),timeoutMsInOneInvoc,isUseCompress);

		return __unpackOpenOrCloseAnnounceV627(res_1);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetEditCommonUtilsCardsV627(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * A CardATO list with no Result: tag 4, a count bounded to 0 to 10485760, then the cards
	 * appended one by one.
	 */
	public static int __unpackGetEditCommonUtilsCardsV627(ResponseNode res,ArrayList <CardATO> responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size1 = is_2.readInt();
			if (size1 > 10485760 || size1 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			responseVos.ensureCapacity(size1);
			for(int i1 = 0; i1 < size1; ++i1)
			{
				CardATO proxy_3 = new CardATO();
				proxy_3.unpackData(is_2);

				responseVos.add(proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getEditCommonUtilsCardsV627(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos)
	{
		return getEditCommonUtilsCardsV627(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getEditCommonUtilsCardsV627.
	 */
	public int getEditCommonUtilsCardsV627(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getEditCommonUtilsCardsV627",
				__packGetEditCommonUtilsCardsV627(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetEditCommonUtilsCardsV627(res_1,responseVos);
	}

	/**
	 * A ShortCutVo list packed like __packEditCommonTools; a null list costs one byte.
	 */
	public static byte[] __packSaveOrgCommonUtilsV627(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> longRuns)
	{
		int size_1 = 4 + hrequestvo_1.size();
		if (null == longRuns)
		{
			size_1 += 1;
		}
		else
		{
			size_1 += Packer.sizeOfCount(longRuns.size());
			for (int i = 0; i < longRuns.size(); ++i)
			{
				size_1 += longRuns.get(i).size();
			}
		}
		byte[] data = new byte[size_1];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 4);
		os_1.write((byte) 6);
		if (null == longRuns)
		{
			os_1.write((byte) 0);
		}
		else
		{
			os_1.writeCount(longRuns.size());
			for (int i = 0; i < longRuns.size(); ++i)
			{
				longRuns.get(i).packData(os_1);
			}
		}
		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackSaveOrgCommonUtilsV627(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int saveOrgCommonUtilsV627(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> longRuns)
	{
		return saveOrgCommonUtilsV627(hrequestvo_1,longRuns,10000, true);
	}

	/**
	 * Sends as saveOrgCommonUtilsV627.
	 */
	public int saveOrgCommonUtilsV627(HRequestVo hrequestvo_1,ArrayList <ShortCutVo> longRuns,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "saveOrgCommonUtilsV627",
				__packSaveOrgCommonUtilsV627(hrequestvo_1,longRuns),timeoutMsInOneInvoc,isUseCompress);

		return __unpackSaveOrgCommonUtilsV627(res_1);
	}

	/**
	 * The request plus one CardATO: count 2, tag 6 before each object, 3 bytes in all beyond the
	 * two sizes. cardATO must be non-null because its size() is read.
	 */
	public static byte[] __packSaveOrgCardV627(HRequestVo hrequestvo_1,CardATO cardATO)
	{
		byte[] data = new byte[hrequestvo_1.size() + 3 + cardATO.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 6);
		cardATO.packData(os_1);

		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackSaveOrgCardV627(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int saveOrgCardV627(HRequestVo hrequestvo_1,CardATO cardATO)
	{
		return saveOrgCardV627(hrequestvo_1,cardATO,10000, true);
	}

	/**
	 * Sends as saveOrgCardV627.
	 */
	public int saveOrgCardV627(HRequestVo hrequestvo_1,CardATO cardATO,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "saveOrgCardV627",
				__packSaveOrgCardV627(hrequestvo_1,cardATO),timeoutMsInOneInvoc,isUseCompress);

		return __unpackSaveOrgCardV627(res_1);
	}

	public static byte[] __packDeleteOrgCardV627(HRequestVo hrequestvo_1,long cardId)
	{
		// The 3 counts the three (byte) values. The last term pairs with os_1.write(cardId).
		byte[] data = new byte[hrequestvo_1.size() + 3 + Packer.sizeOf(cardId)];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		// Tag 2 goes before the long, as for orgId and accountId in the earlier packers.
		os_1.write((byte) 2);
		os_1.write(cardId);

		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackDeleteOrgCardV627(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int deleteOrgCardV627(HRequestVo hrequestvo_1,long cardId)
	{
		return deleteOrgCardV627(hrequestvo_1,cardId,10000, true);
	}

	/**
	 * Sends as deleteOrgCardV627 with cardId as the second value.
	 */
	public int deleteOrgCardV627(HRequestVo hrequestvo_1,long cardId,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "deleteOrgCardV627",
				__packDeleteOrgCardV627(hrequestvo_1,cardId),timeoutMsInOneInvoc,isUseCompress);

		return __unpackDeleteOrgCardV627(res_1);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetOrgSceneEditCardsV627(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * The only value is a SceneEditATO under tag 6, filled in place; any value count of 1 or more
	 * is accepted.
	 */
	public static int __unpackGetOrgSceneEditCardsV627(ResponseNode res,SceneEditATO responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			responseVos = null == responseVos ? new SceneEditATO() : responseVos;
			responseVos.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getOrgSceneEditCardsV627(HRequestVo hrequestvo_1,SceneEditATO responseVos)
	{
		return getOrgSceneEditCardsV627(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getOrgSceneEditCardsV627.
	 */
	public int getOrgSceneEditCardsV627(HRequestVo hrequestvo_1,SceneEditATO responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getOrgSceneEditCardsV627",
				__packGetOrgSceneEditCardsV627(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetOrgSceneEditCardsV627(res_1,responseVos);
	}

	/**
	 * Request object plus a CardATO list with the shared list size rule; null elements would throw
	 * while sizing.
	 */
	public static byte[] __packSaveOrgSceneCardsV627(HRequestVo hrequestvo_1,ArrayList <CardATO> cards)
	{
		int size_1 = 4 + hrequestvo_1.size();
		if (null == cards)
		{
			size_1 += 1;
		}
		else
		{
			size_1 += Packer.sizeOfCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				size_1 += cards.get(i).size();
			}
		}
		byte[] data = new byte[size_1];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 4);
		os_1.write((byte) 6);
		if (null == cards)
		{
			os_1.write((byte) 0);
		}
		else
		{
			os_1.writeCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				cards.get(i).packData(os_1);
			}
		}
		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackSaveOrgSceneCardsV627(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int saveOrgSceneCardsV627(HRequestVo hrequestvo_1,ArrayList <CardATO> cards)
	{
		return saveOrgSceneCardsV627(hrequestvo_1,cards,10000, true);
	}

	/**
	 * Sends as saveOrgSceneCardsV627.
	 */
	public int saveOrgSceneCardsV627(HRequestVo hrequestvo_1,ArrayList <CardATO> cards,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "saveOrgSceneCardsV627",
				__packSaveOrgSceneCardsV627(hrequestvo_1,cards),timeoutMsInOneInvoc,isUseCompress);

		return __unpackSaveOrgSceneCardsV627(res_1);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetAppEditCardsV627(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * A CardATO list with no Result; responseVos gains the decoded cards even when a later card
	 * fails.
	 */
	public static int __unpackGetAppEditCardsV627(ResponseNode res,ArrayList <CardATO> responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size1 = is_2.readInt();
			if (size1 > 10485760 || size1 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			responseVos.ensureCapacity(size1);
			for(int i1 = 0; i1 < size1; ++i1)
			{
				CardATO proxy_3 = new CardATO();
				proxy_3.unpackData(is_2);

				responseVos.add(proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getAppEditCardsV627(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos)
	{
		return getAppEditCardsV627(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getAppEditCardsV627.
	 */
	public int getAppEditCardsV627(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getAppEditCardsV627",
				__packGetAppEditCardsV627(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetAppEditCardsV627(res_1,responseVos);
	}

	/**
	 * Same list packing as __packSaveWorkCardList.
	 */
	public static byte[] __packSaveAppVisibleInCardsV627(HRequestVo hrequestvo_1,ArrayList <CardATO> cards)
	{
		int size_1 = 4 + hrequestvo_1.size();
		if (null == cards)
		{
			size_1 += 1;
		}
		else
		{
			size_1 += Packer.sizeOfCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				size_1 += cards.get(i).size();
			}
		}
		byte[] data = new byte[size_1];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 4);
		os_1.write((byte) 6);
		if (null == cards)
		{
			os_1.write((byte) 0);
		}
		else
		{
			os_1.writeCount(cards.size());
			for (int i = 0; i < cards.size(); ++i)
			{
				cards.get(i).packData(os_1);
			}
		}
		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackSaveAppVisibleInCardsV627(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int saveAppVisibleInCardsV627(HRequestVo hrequestvo_1,ArrayList <CardATO> cards)
	{
		return saveAppVisibleInCardsV627(hrequestvo_1,cards,10000, true);
	}

	/**
	 * Sends as saveAppVisibleInCardsV627.
	 */
	public int saveAppVisibleInCardsV627(HRequestVo hrequestvo_1,ArrayList <CardATO> cards,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "saveAppVisibleInCardsV627",
				__packSaveAppVisibleInCardsV627(hrequestvo_1,cards),timeoutMsInOneInvoc,isUseCompress);

		return __unpackSaveAppVisibleInCardsV627(res_1);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetMessageTabCards(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Returns the cards as a list, while getMessageTabCardsV627 below reads a single WorkATO for
	 * its reply.
	 */
	public static int __unpackGetMessageTabCards(ResponseNode res,ArrayList <CardATO> responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 4))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size1 = is_2.readInt();
			if (size1 > 10485760 || size1 < 0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			responseVos.ensureCapacity(size1);
			for(int i1 = 0; i1 < size1; ++i1)
			{
				CardATO proxy_3 = new CardATO();
				proxy_3.unpackData(is_2);

				responseVos.add(proxy_3);
			}
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getMessageTabCards(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos)
	{
		return getMessageTabCards(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getMessageTabCards.
	 */
	public int getMessageTabCards(HRequestVo hrequestvo_1,ArrayList <CardATO> responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getMessageTabCards",
				__packGetMessageTabCards(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetMessageTabCards(res_1,responseVos);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetMessageTabCardsV627(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * One WorkATO under tag 6, with no Result, filled in place.
	 */
	public static int __unpackGetMessageTabCardsV627(ResponseNode res,WorkATO responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			responseVos = null == responseVos ? new WorkATO() : responseVos;
			responseVos.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getMessageTabCardsV627(HRequestVo hrequestvo_1,WorkATO responseVos)
	{
		return getMessageTabCardsV627(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getMessageTabCardsV627.
	 */
	public int getMessageTabCardsV627(HRequestVo hrequestvo_1,WorkATO responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getMessageTabCardsV627",
				__packGetMessageTabCardsV627(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetMessageTabCardsV627(res_1,responseVos);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetWorkCardsUserV628(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Same single-WorkATO decoding as __unpackGetWorkCardsUser.
	 */
	public static int __unpackGetWorkCardsUserV628(ResponseNode res,WorkATO responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			responseVos = null == responseVos ? new WorkATO() : responseVos;
			responseVos.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardsUserV628(HRequestVo hrequestvo_1,WorkATO responseVos)
	{
		return getWorkCardsUserV628(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getWorkCardsUserV628.
	 */
	public int getWorkCardsUserV628(HRequestVo hrequestvo_1,WorkATO responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardsUserV628",
				__packGetWorkCardsUserV628(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardsUserV628(res_1,responseVos);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetWorkCardsUserEduV628(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Same single-WorkATO decoding; status 0 with a short body becomes -90006.
	 */
	public static int __unpackGetWorkCardsUserEduV628(ResponseNode res,WorkATO responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			responseVos = null == responseVos ? new WorkATO() : responseVos;
			responseVos.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getWorkCardsUserEduV628(HRequestVo hrequestvo_1,WorkATO responseVos)
	{
		return getWorkCardsUserEduV628(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getWorkCardsUserEduV628.
	 */
	public int getWorkCardsUserEduV628(HRequestVo hrequestvo_1,WorkATO responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getWorkCardsUserEduV628",
				__packGetWorkCardsUserEduV628(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetWorkCardsUserEduV628(res_1,responseVos);
	}

	public static byte[] __packSaveSceneShowTypeV628(HRequestVo hrequestvo_1,int showType)
	{
		// The 3 counts the three (byte) values. The last term pairs with os_1.writeCount(showType).
		byte[] data = new byte[hrequestvo_1.size() + 3 + Packer.sizeOfCount(showType)];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 2);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		os_1.write((byte) 2);
		// showType is written with writeCount, like templateId, so a change to writeCount's
		// encoding changes this request's length as well.
		os_1.writeCount(showType);

		return data;
	}

	/**
	 * Status only.
	 */
	public static int __unpackSaveSceneShowTypeV628(ResponseNode res)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int saveSceneShowTypeV628(HRequestVo hrequestvo_1,int showType)
	{
		return saveSceneShowTypeV628(hrequestvo_1,showType,10000, true);
	}

	/**
	 * Sends as saveSceneShowTypeV628.
	 */
	public int saveSceneShowTypeV628(HRequestVo hrequestvo_1,int showType,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "saveSceneShowTypeV628",
				__packSaveSceneShowTypeV628(hrequestvo_1,showType),timeoutMsInOneInvoc,isUseCompress);

		return __unpackSaveSceneShowTypeV628(res_1);
	}

	/**
	 * Count 1, tag 6, request object.
	 */
	public static byte[] __packGetOrgSceneEditCardsV628(HRequestVo hrequestvo_1)
	{
		byte[] data = new byte[2 + hrequestvo_1.size()];
		Packer os_1 = new Packer();
		os_1.writeTo(data);

		os_1.write((byte) 1);
		os_1.write((byte) 6);
		hrequestvo_1.packData(os_1);
		return data;
	}

	/**
	 * Same SceneEditATO decoding as __unpackGetOrgSceneEditCardsV627.
	 */
	public static int __unpackGetOrgSceneEditCardsV628(ResponseNode res,SceneEditATO responseVos)
	{
		int iocResult_1 = res.getRetcode();
		if (iocResult_1 != 0)
		{
			return iocResult_1;
		}

		Packer is_2 = new Packer();
		is_2.readFrom(res.getRspdata());
		int result_2 = 0;
		try
		{
			result_2 = is_2.readInt();
		}
		catch (PackException ex_2)
		{
			return -90006;
		}
		try
		{
			if (is_2.readByte() < 1)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!Packer.typeMatches(is_2.readType().tag, (byte) 6))
			{
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			responseVos = null == responseVos ? new SceneEditATO() : responseVos;
			responseVos.unpackData(is_2);
		}
		catch (PackException ex_3)
		{
			result_2 = 0 != result_2 ? result_2 : -90006;
		}

		return result_2;
	}

	/**
	 * Short form with 10000 as the timeout and compression on.
	 */
	public int getOrgSceneEditCardsV628(HRequestVo hrequestvo_1,SceneEditATO responseVos)
	{
		return getOrgSceneEditCardsV628(hrequestvo_1,responseVos,10000, true);
	}

	/**
	 * Sends as getOrgSceneEditCardsV628 and fills responseVos in place.
	 */
	public int getOrgSceneEditCardsV628(HRequestVo hrequestvo_1,SceneEditATO responseVos,int timeoutMsInOneInvoc, boolean isUseCompress)
	{
		ResponseNode res_1 = invoke("CardCenterService", "getOrgSceneEditCardsV628",
				__packGetOrgSceneEditCardsV628(hrequestvo_1),timeoutMsInOneInvoc,isUseCompress);

		return __unpackGetOrgSceneEditCardsV628(res_1,responseVos);
	}

}
