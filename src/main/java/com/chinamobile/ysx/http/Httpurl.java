/*
 * Collects the service's endpoint addresses as constants: nearly every one is the base
 * url_contract followed by a path, so changing the base host moves all derived endpoints at once,
 * while url_root is a separate base of its own.
 */
package com.chinamobile.ysx.http;

public interface Httpurl {
	/**
	 * Fields in an interface are implicitly public static final; because these are compile-time
	 * constant strings, Java inlines them into the classes that use them, so those classes must be
	 * recompiled after a change here.
	 */
	String url_contract="https://api.conference.example/c20";//获取token根路径
	String url_contract_gettoken=url_contract+"/rest/v120/token";//获取token
	String url_contract_queryUser=url_contract+"/rest/v120/queryUserInfo"; //权益查询
	String url_loginByPwd = url_contract+"/user/loginByPwd";//登陆根路径
	String url_loginByToken = url_contract+"/user/loginByToken";//根据token登录
	/**
	 * Equals url_contract itself, with no path appended.
	 */
	String url_getCount_root=url_contract;//获取账户剩余量根目录
	String url_createInstanceMeeting = url_contract+"/meeting/createInstantMeeting";//创建即时会议
	String url_createScheduledMeeting = url_contract+"/meeting/createScheduledMeeting";//创建预约会议
	String url_getMeetingInfo = url_contract+"/meeting/get";//获取会议信息
	String url_metting_status_change = url_contract+"/meeting/meetingStatusChange";//开始会议，结束会议，延长会议时长
	String url_user_status_change = url_contract+"/meeting/userStatusChange";//加入会议，退出会议
	String url_get_meeting_by_no = url_contract+"/meeting/getMeetingByNo";//通过会议号获取会议信息
	String url_inviteAnswer = url_contract+"/meeting/inviteAnswer";//接受邀请或取消
	String url_sendInvite = url_contract+"/meeting/sendInvite";//发送邀请
	String url_logout = url_contract+"/user/offline";//退出登录
	String url_getgetCanUseTime=url_contract+"/meeting/getCanUseTime ";//查询可用会议时长
	String url_getmeetinglist=url_contract+"/meeting/list";//获取会议列表
	String url_check_is_limit=url_contract+"/meeting/checkIsLimit";//是否限制
	String url_updateMeeting=url_contract+"/meeting/update";//更新会议
	String url_getJoinMeetingNo=url_contract+"/meeting/getJoinMeetingNo";//获取会议号
	String url_deleteMeeting=url_contract+"/meeting/delete";//删除会议
	String url_getMeetingStatus=url_contract+"/meeting/getMeetingStatus";//通过会议号获取会议状态

	String url_getconfig=url_contract+"/config/getConfig";//获取配置信息
	String url_root="https://root.conference.example";//根路径

}
