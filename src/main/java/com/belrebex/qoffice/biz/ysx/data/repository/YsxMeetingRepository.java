/*
 * Declares the meeting data operations as RxJava streams. Deletes, updates, creations and
 * participant additions complete without a value. The lookups emit an ID map for a list of uids,
 * user details for a list of yids, an organisation's registration status as an integer, a page of
 * meetings filtered by room type, the result of scheduling a meeting, and one meeting's details.
 */
package com.belrebex.qoffice.biz.ysx.data.repository;

import com.belrebex.protocol.yunshixunstorage.CYUserInfo;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.model.ParticipantInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public interface YsxMeetingRepository {
    Completable deleteMeeting(String id);
    Completable updateMeeting(MeetingInfo info);
    Completable createMeeting(MeetingInfo info);
    Completable addParticipants(List<ParticipantInfo> participants);
    Observable<TreeMap<String, String>> getYidsByUids(List<String> uids);
    Observable<Map<String, CYUserInfo>> getUserInfos(List<String> yids);
    Observable<Integer> checkRegister(long orgId);
    Observable<List<MeetingInfo>> getMeetingsPage(long page, long size, int roomType);
    Observable<MeetingInfo> scheduleMeeting(MeetingInfo schedule);
    Observable<MeetingInfo> getMeetingDetail(String conferenceID);

}
