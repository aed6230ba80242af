/*
 * Converts work-track records between the phone's table row, the screens' TrailRecord and the
 * server's ContrailInfo. Points and paths travel as text through TrailGeoUtils, while the share
 * uids and tags travel as JSON through AppUtils and are read back by strings. Rows and server
 * records become TrailRecord through dbToVo and aceToVo. TrailRecord becomes a row through voToDb,
 * and a row becomes a server record through dbToAce.
 */
package com.belrebex.qoffice.biz.trail.model;

import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.qoffice.biz.trail.TrailGeoUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts work tracks between the phone's table (TrailRecordEntity), the server's record
 * (ContrailInfo, distance in kilometres) and the screens' TrailRecord (distance in metres).
 */
public enum TrailMapper {
    /**
     * The enum's single instance; its only state is the constant type token.
     */
    INSTANCE;

    /**
     * Gson type token so JSON arrays are read back as List<String>.
     */
    private static final TypeToken<List<String>> STRINGS = new TypeToken<List<String>>() {
    };

    public TrailRecord dbToVo(TrailRecordEntity entity) {
        TrailRecord record = new TrailRecord();
        // A row without an id gets 0, the value voToDb turns back into null.
        record.setId(entity.getId() == null ? 0 : entity.getId());
        record.setStartTime(entity.getStartTime());
        record.setEndTime(entity.getEndTime());
        record.setCurrentTime(entity.getCurrentTime());
        record.setStartPoint(TrailGeoUtils.parsePointString(entity.getStartPoint()));
        record.setEndPoint(TrailGeoUtils.parsePointString(entity.getEndPoint()));
        record.setCurrentPoint(TrailGeoUtils.parsePointString(entity.getCurrentPoint()));
        record.setDate(entity.getDate());
        record.setPathPoints(TrailGeoUtils.parsePathString(entity.getRecordPath()));
        // Both sides keep distance in metres, so it is copied as is.
        record.setDistance(entity.getDistance());
        // Lists are kept as JSON text; strings gives an empty list for anything that is not a JSON
        // array.
        record.setShareUids(strings(entity.getShareUids()));
        record.setRecordId(entity.getRecordId());
        record.setContrailTag(strings(entity.getContrailTag()));
        record.setCloseType(entity.getCloseType());
        record.setUid(entity.getUid());
        record.setOrgId(entity.getOrgId());
        record.setUserName(entity.getUserName());
        record.setMobile(entity.getMobile());
        return record;
    }

    public List<TrailRecord> dbsToVos(List<TrailRecordEntity> entities) {
        List<TrailRecord> records = new ArrayList<>();
        for (TrailRecordEntity entity : entities) {
            records.add(dbToVo(entity));
        }
        return records;
    }

    /** Records from the server get no local row id; the row is made when they are saved. */
    public TrailRecordEntity voToDb(TrailRecord record) {
        // Every text column written here is non-null, because absent points and a null path become
        // "".
        return new TrailRecordEntity(record.getId() == 0 ? null : record.getId(), record.getStartTime(),
                record.getEndTime(), record.getCurrentTime(), TrailGeoUtils.toPointString(record.getStartPoint()),
                TrailGeoUtils.toPointString(record.getEndPoint()), TrailGeoUtils.toPointString(record.getCurrentPoint()),
                record.getDate(), TrailGeoUtils.toPathString(record.getPathPoints()), record.getDistance(),
                AppUtils.toJson(record.getShareUids()), record.getRecordId(), AppUtils.toJson(record.getContrailTag()),
                record.getCloseType(), record.getUid(), record.getOrgId(), record.getUserName(), record.getMobile());
    }

    public List<TrailRecordEntity> vosToDbs(List<TrailRecord> records) {
        List<TrailRecordEntity> entities = new ArrayList<>();
        for (TrailRecord record : records) {
            entities.add(voToDb(record));
        }
        return entities;
    }

    public ContrailInfo dbToAce(TrailRecordEntity entity) {
        ContrailInfo info = new ContrailInfo();
        info.setContrailId(entity.getRecordId());
        info.setOrgId(entity.getOrgId());
        // Null text fields are sent as empty strings.
        info.setUid(nonNull(entity.getUid()));
        info.setUserName(nonNull(entity.getUserName()));
        info.setBeginTime(entity.getStartTime());
        info.setEndTime(entity.getEndTime());
        info.setBeginLocation(nonNull(entity.getStartPoint()));
        info.setEndLocation(nonNull(entity.getEndPoint()));
        // Metres are rounded to whole metres and then turned into kilometres with three decimals:
        // 1234.6 m becomes 1235, sent as 1.235.
        info.setKilometre(Math.round(entity.getDistance()) / 1000.0);
        info.setContrails(nonNull(entity.getRecordPath()));
        // The row's close type is sent as the server's end status.
        info.setEndStatus(entity.getCloseType());
        info.setShareUids(new ArrayList<>(strings(entity.getShareUids())));
        List<String> tags = strings(entity.getContrailTag());
        // An empty tag list is sent as "" rather than "[]".
        info.setContrailTag(tags.isEmpty() ? "" : AppUtils.toJson(tags));
        info.setMobile(nonNull(entity.getMobile()));
        return info;
    }

    public TrailRecord aceToVo(ContrailInfo info) {
        TrailRecord record = new TrailRecord();
        // No local row id is set here.
        record.setRecordId(info.getContrailId());
        record.setOrgId(info.getOrgId());
        record.setUid(info.getUid());
        record.setUserName(info.getUserName());
        record.setStartTime(info.getBeginTime());
        record.setEndTime(info.getEndTime());
        // The server record carries no current time or point, so the end time and end point fill
        // those fields.
        record.setCurrentTime(info.getEndTime());
        record.setStartPoint(TrailGeoUtils.parsePointString(info.getBeginLocation()));
        record.setEndPoint(TrailGeoUtils.parsePointString(info.getEndLocation()));
        record.setCurrentPoint(record.getEndPoint());
        record.setPathPoints(TrailGeoUtils.parsePathString(info.getContrails()));
        // Kilometres go back to metres, so 1.235 becomes about 1235 m; fractions of a metre
        // dropped by dbToAce are not recovered.
        record.setDistance(info.getKilometre() * 1000);
        record.setCloseType(info.getEndStatus());
        record.setShareUids(info.getShareUids() == null ? new ArrayList<String>() : info.getShareUids());
        record.setContrailTag(strings(info.getContrailTag()));
        record.setMobile(info.getMobile());
        // The date is derived from the begin time in the phone's time zone, in the same yyyy-MM-dd
        // form as records started on the phone.
        record.setDate(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(info.getBeginTime())));
        return record;
    }

    public TrailOriginalRdVo acesToOriginalVos(ContrailInfoList list) {
        TrailOriginalRdVo vo = new TrailOriginalRdVo();
        // The server's end flag is copied so the caller can tell whether more pages follow.
        vo.setEnd(list.getIsEnd());
        vo.setTrailRecords(acesToList(list));
        return vo;
    }

    public TrailReceivedRecordVo acesToVos(ContrailInfoList list) {
        TrailReceivedRecordVo vo = new TrailReceivedRecordVo();
        vo.setEnd(list.getIsEnd());
        vo.setReceivedRecords(acesToList(list));
        return vo;
    }

    /**
     * Shared by both list conversions; each server record goes through aceToVo.
     */
    private List<TrailRecord> acesToList(ContrailInfoList list) {
        List<TrailRecord> records = new ArrayList<>();
        for (ContrailInfo info : list.getContrailInfos()) {
            records.add(aceToVo(info));
        }
        return records;
    }

    private static List<String> strings(String json) {
        // Null, empty or non-array text gives an empty list, so a bare "work" tag yields nothing;
        // a null result from Gson gives an empty list too.
        if (json == null || json.isEmpty() || !json.startsWith("[")) {
            return new ArrayList<>();
        }
        List<String> list = AppUtils.fromJson(json, STRINGS);
        return list == null ? new ArrayList<String>() : list;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
