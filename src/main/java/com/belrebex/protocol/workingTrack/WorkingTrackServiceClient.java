package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.handler.ClientHandler;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.List;

/**
 * Client for the "WorkingTrackService" calls (work tracks: upload, details, own and shared lists,
 * statistics, exports, members now on a track). Requests are longs and records, each behind its
 * type tag. A response starts with the server's code; the outputs follow only when it is 0. A call
 * returns the transport code if that is nonzero, -90006 for a response that cannot be read, else
 * the server's code.
 */
public class WorkingTrackServiceClient extends ClientHandler {
    private static final String SERVICE = "WorkingTrackService";
    private static final WorkingTrackServiceClient instance = new WorkingTrackServiceClient();

    public static WorkingTrackServiceClient get() {
        return instance;
    }

    public int trackDetails(long recordId, ContrailInfo info) {
        return __unpackRecord(invoke(SERVICE, "trackDetails", __pack(recordId), 10000, true), info);
    }

    /** Tracks that other members shared with param.uid, in the time range of the param. */
    public int findShareTrackListV623(ContrailParam param, ContrailInfoList result) {
        return __unpackRecord(invoke(SERVICE, "findShareTrackListV623", __pack(param), 10000, true), result);
    }

    /** Stores the track; id receives the id the server gave it. */
    public int newTrackUpload(ContrailInfo info, MutableLong id) {
        ResponseNode node = invoke(SERVICE, "newTrackUpload", __pack(info), 10000, true);
        int ret = __unpackCode(node);
        if (ret == 0) {
            try {
                Packer is = __body(node);
                if (is.readByte() < 1 || !Packer.typeMatches(is.readType().tag, (byte) 2)) {
                    return -90006;
                }
                id.set(is.readLong());
            } catch (PackException e) {
                return -90006;
            }
        }
        return ret;
    }

    public int findMyTrackList(ContrailParam param, ContrailInfoList result) {
        return __unpackRecord(invoke(SERVICE, "findMyTrackList", __pack(param), 10000, true), result);
    }

    /** The caller's tracks summed per day: one ContrailInfo a day (beginTime the day, kilometre its total). */
    public int getMyTrackListStatistics(ContrailParam param, List<ContrailInfo> results) {
        return __unpackList(invoke(SERVICE, "getMyTrackListStatistics", __pack(param), 10000, true), results, ContrailInfo.class);
    }

    /** The tracks shared with param.uid summed per member: one ContrailInfo a member. */
    public int getShareTrackListStatistics(ContrailParam param, List<ContrailInfo> results) {
        return __unpackList(invoke(SERVICE, "getShareTrackListStatistics", __pack(param), 10000, true), results, ContrailInfo.class);
    }

    public int uploadStatisticsToCloudDisk(ContrailParam param, CloudDiskResultInfo info) {
        return __unpackRecord(invoke(SERVICE, "uploadStatisticsToCloudDisk", __pack(param), 30000, true), info);
    }

    public int uploadToExcel(ContrailParam param, CloudDiskResultInfo info) {
        return __unpackRecord(invoke(SERVICE, "uploadToExcel", __pack(param), 30000, true), info);
    }

    public int getCurrentTrackListByOrg(long orgId, List<ContrailLocation> result) {
        return __unpackList(invoke(SERVICE, "getCurrentTrackListByOrg", __pack(orgId), 10000, true), result, ContrailLocation.class);
    }

    /** Packs Longs (tag 2) and records (tag 6) as the fields of one request. */
    public static byte[] __pack(Object... args) {
        Packer os = new Packer();
        os.write((byte) args.length);
        for (Object arg : args) {
            if (arg instanceof Long) {
                os.write((byte) 2);
                os.write((Long) arg);
            } else {
                os.write((byte) 6);
                ((PackData) arg).packData(os);
            }
        }
        return os.toByteArray();
    }

    private static Packer __body(ResponseNode node) throws PackException {
        Packer is = new Packer();
        is.readFrom(node.getRspdata());
        is.readInt();
        return is;
    }

    private static int __unpackCode(ResponseNode node) {
        if (node.getRetcode() != 0) {
            return node.getRetcode();
        }
        Packer is = new Packer();
        is.readFrom(node.getRspdata());
        try {
            return is.readInt();
        } catch (PackException e) {
            return -90006;
        }
    }

    private static int __unpackRecord(ResponseNode node, PackData record) {
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node);
            if (is.readByte() < 1 || !Packer.typeMatches(is.readType().tag, (byte) 6)) {
                return -90006;
            }
            record.unpackData(is);
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }

    private static <T extends PackData> int __unpackList(ResponseNode node, List<T> out, Class<T> type) {
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node);
            if (is.readByte() < 1) {
                return -90006;
            }
            Packer.FieldType t = is.readType();
            if (!Packer.typeMatches(t.tag, (byte) 4) || t.itemType == null || !Packer.typeMatches(t.itemType.tag, (byte) 6)) {
                return -90006;
            }
            int n = is.readInt();
            if (n < 0 || n > 10 * 1024 * 1024) {
                return -90006;
            }
            for (int i = 0; i < n; i++) {
                T record = type.newInstance();
                record.unpackData(is);
                out.add(record);
            }
        } catch (PackException | InstantiationException | IllegalAccessException e) {
            return -90006;
        }
        return 0;
    }
}
