/*
 * One AtomicLong gives both new track ids and export file ids, so they share one rising sequence
 * from 1001. select keeps the tracks of the param's org that are the member's own or shared with
 * the member, beginning inside startTime..endTime (0 leaves that side open), newest first; page,
 * perDay, perMember and both exports build on it. Sums reuse ContrailInfo, with endStatus as the
 * count and kilometre rounded to three decimals after each addition, and perDay cuts days in the
 * JVM's default time zone. Example: lastTime 0, pageSize 2, three matching tracks gives the two
 * newest and isEnd false, since 3 > 2.
 */
package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.workingTrack.CloudDiskResultInfo;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.protocol.workingTrack.ContrailLocation;
import com.belrebex.protocol.workingTrack.ContrailParam;
import com.belrebex.stub.server.StubService;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the back end's "WorkingTrackService" (work tracks): keeps every uploaded track
 * under the id it gives it (a track sent again with that id replaces it), and answers the lists (own tracks, tracks shared with a member; newest
 * first, one page older than lastTime), the statistics (own tracks per day, shared tracks per
 * member), the members now on a track, and the exports, which it keeps as CSV files (file(id)).
 * Unknown track ids answer 404.
 */
public class WorkingTrackServiceStub extends StubService {

    private final Map<Long, ContrailInfo> tracks = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    @Override
    public String name() {
        return "WorkingTrackService";
    }

    public List<ContrailInfo> tracks() {
        return new ArrayList<>(tracks.values());
    }

    /** The content of an export made by uploadStatisticsToCloudDisk or uploadToExcel. */
    public String file(String fileId) {
        byte[] data = files.get(fileId);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        switch (method) {
            case "newTrackUpload": {
                ContrailInfo info = call.record(new ContrailInfo());
                // a track uploaded again (e.g. after it ended) replaces the one kept under its id
                long id = tracks.containsKey(info.getContrailId()) ? info.getContrailId() : ids.incrementAndGet();
                info.setContrailId(id);
                tracks.put(id, info);
                return new Reply(0, 1).num(id).bytes();
            }
            case "trackDetails": {
                ContrailInfo info = tracks.get(call.num());
                return info == null ? code(404) : new Reply(0, 1).record(info).bytes();
            }
            case "findMyTrackList":
                return new Reply(0, 1).record(page(call.record(new ContrailParam()), false)).bytes();
            case "findShareTrackListV623":
                return new Reply(0, 1).record(page(call.record(new ContrailParam()), true)).bytes();
            case "getMyTrackListStatistics":
                return new Reply(0, 1).records(perDay(select(call.record(new ContrailParam()), false))).bytes();
            case "getShareTrackListStatistics":
                return new Reply(0, 1).records(perMember(select(call.record(new ContrailParam()), true))).bytes();
            case "uploadStatisticsToCloudDisk": {
                ContrailParam param = call.record(new ContrailParam());
                StringBuilder csv = new StringBuilder("姓名,轨迹数,里程(公里)\n");
                for (ContrailInfo sum : perMember(select(param, true))) {
                    csv.append(sum.getUserName()).append(',').append(sum.getEndStatus()).append(',')
                            .append(sum.getKilometre()).append('\n');
                }
                return new Reply(0, 1).record(keep("轨迹统计", csv)).bytes();
            }
            case "uploadToExcel": {
                ContrailParam param = call.record(new ContrailParam());
                StringBuilder csv = new StringBuilder("姓名,开始时间,结束时间,起点,终点,里程(公里)\n");
                for (ContrailInfo info : select(param, false)) {
                    csv.append(info.getUserName()).append(',').append(time(info.getBeginTime())).append(',')
                            .append(time(info.getEndTime())).append(',').append(info.getBeginLocation()).append(',')
                            .append(info.getEndLocation()).append(',').append(info.getKilometre()).append('\n');
                }
                return new Reply(0, 1).record(keep("我的轨迹", csv)).bytes();
            }
            case "getCurrentTrackListByOrg": {
                long orgId = call.num();
                List<ContrailLocation> now = new ArrayList<>();
                for (ContrailInfo info : tracks.values()) {
                    if (info.getOrgId() == orgId && info.getEndTime() == 0) {
                        ContrailLocation location = new ContrailLocation();
                        location.setUid(info.getUid());
                        location.setUserName(info.getUserName());
                        String path = info.getContrails() == null ? "" : info.getContrails();
                        location.setLocation(path.substring(path.lastIndexOf(';') + 1));
                        location.setUpdateTime(info.getBeginTime());
                        now.add(location);
                    }
                }
                return new Reply(0, 1).records(now).bytes();
            }
            default:
                return null;
        }
    }

    /** The member's own tracks (shared = false) or those shared with the member, in the param's range, newest first. */
    private List<ContrailInfo> select(ContrailParam param, boolean shared) {
        List<ContrailInfo> list = new ArrayList<>();
        for (ContrailInfo info : tracks.values()) {
            boolean mine = param.getUid().equals(info.getUid());
            boolean sharedWith = info.getShareUids() != null && info.getShareUids().contains(param.getUid());
            if (info.getOrgId() != param.getOrgId() || (shared ? !sharedWith : !mine)) {
                continue;
            }
            if ((param.getStartTime() > 0 && info.getBeginTime() < param.getStartTime())
                    || (param.getEndTime() > 0 && info.getBeginTime() > param.getEndTime())) {
                continue;
            }
            list.add(info);
        }
        list.sort((a, b) -> Long.compare(b.getBeginTime(), a.getBeginTime()));
        return list;
    }

    private ContrailInfoList page(ContrailParam param, boolean shared) {
        ContrailInfoList page = new ContrailInfoList();
        List<ContrailInfo> older = new ArrayList<>();
        for (ContrailInfo info : select(param, shared)) {
            if (param.getLastTime() <= 0 || info.getBeginTime() < param.getLastTime()) {
                older.add(info);
            }
        }
        int size = param.getPageSize() > 0 ? param.getPageSize() : older.size();
        page.getContrailInfos().addAll(older.subList(0, Math.min(size, older.size())));
        page.setIsEnd(older.size() <= size);
        return page;
    }

    /** One record a day: beginTime the day's start, kilometre the day's total, endStatus the number of tracks. */
    private static List<ContrailInfo> perDay(List<ContrailInfo> list) {
        Map<Long, ContrailInfo> days = new LinkedHashMap<>();
        for (ContrailInfo info : list) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(info.getBeginTime());
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            add(days, day.getTimeInMillis(), info).setBeginTime(day.getTimeInMillis());
        }
        return new ArrayList<>(days.values());
    }

    /** One record a member: uid and name, kilometre the total, endStatus the number of tracks. */
    private static List<ContrailInfo> perMember(List<ContrailInfo> list) {
        Map<String, ContrailInfo> members = new LinkedHashMap<>();
        for (ContrailInfo info : list) {
            add(members, info.getUid(), info);
        }
        return new ArrayList<>(members.values());
    }

    private static <K> ContrailInfo add(Map<K, ContrailInfo> sums, K key, ContrailInfo info) {
        ContrailInfo sum = sums.get(key);
        if (sum == null) {
            sum = new ContrailInfo();
            sum.setOrgId(info.getOrgId());
            sum.setUid(info.getUid());
            sum.setUserName(info.getUserName());
            sum.setBeginTime(info.getBeginTime());
            sum.setBeginLocation("");
            sum.setEndLocation("");
            sum.setContrails("");
            sums.put(key, sum);
        }
        sum.setKilometre(Math.round((sum.getKilometre() + info.getKilometre()) * 1000) / 1000.0);
        sum.setEndStatus(sum.getEndStatus() + 1);
        return sum;
    }

    private CloudDiskResultInfo keep(String title, StringBuilder csv) {
        String fileId = "track-" + ids.incrementAndGet();
        files.put(fileId, csv.toString().getBytes(StandardCharsets.UTF_8));
        CloudDiskResultInfo result = new CloudDiskResultInfo();
        result.setFileId(fileId);
        result.setFileName(title + ".csv");
        result.setFileUrl("track/" + fileId);
        return result;
    }

    private static String time(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
