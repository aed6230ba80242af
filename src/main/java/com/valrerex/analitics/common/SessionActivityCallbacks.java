/*
 * Tracks app sessions from Activity lifecycle callbacks and reports them through EventTracker.
 * Construction starts a session with a new id and a start event, then replays a session end that
 * an earlier process saved in the "sessionTime" preferences, if it was not already reported. Each
 * pause stops the heartbeat, saves the start time, end time and session id, and reports a
 * session-end event. A later resume restarts the heartbeat, and if the gap exceeds 30 seconds it
 * closes the old session and opens a new one. Started/stopped counts mark foreground and
 * background moves in "appBack". Start time is shared through SessionState, and ids through
 * DeviceInfo's static fields.
 */
package com.valrerex.analitics.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.valrerex.analitics.report.EventTracker;
import com.valrerex.analitics.report.Logger;
import com.valrerex.analitics.core.service.AppContextHolder;
import com.valrerex.analitics.core.service.HeartbeatManager;
import com.valrerex.analitics.bean.AppSessionInfo;
import com.valrerex.analitics.bean.ClientInfoEntry;
import com.valrerex.analitics.bean.SessionEndInfo;
import com.valrerex.analitics.bean.SessionStartInfo;
import com.valrerex.analitics.model.SessionState;

/**
 * Activity的生命周期，启动回退则监控，
 *
 */
@TargetApi(14)
public class SessionActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    // 进入时间
    private long startTimestamp;
    // 暂停时间
    private long pauseTimestamp;
    private EventTracker eventTracker; // 事件上报主类
    private Context appContext;
    private SharedPreferences sessionPrefs; // 存session开始时间、结束时间做统计

    private boolean changingConfigs;// 配置改变时(横竖屏)不计算在内
    private int activityCount; // 当前Activity个数、用于判断app是否在前台

    /**
     * Reads EventTracker and the application context from AppContextHolder, so that holder must be
     * filled first. Any exception is printed and leaves the remaining fields unset.
     */
    public SessionActivityCallbacks() {
        super();
        try {
                eventTracker = EventTracker.getInstance(AppContextHolder.getContext());
                appContext = AppContextHolder.getContext();
            sessionPrefs = appContext.getSharedPreferences("sessionTime", Context.MODE_PRIVATE);
            Logger.verbose(appContext.getClass().getSimpleName() + "-->on create MySdkActivityLifecycleCallbacks");
                try {
                    Logger.verbose(SessionActivityCallbacks.class.getSimpleName() + "-->init");
                    SessionState sessionState = SessionState.getInstance();
                    sessionState.setBackground(false);
                    startTimestamp = System.currentTimeMillis();
                    DeviceInfo.sessionId = eventTracker.newSessionId();
                    // onActivityPaused later parses this start time, so it must be set before any
                    // pause arrives.
                    sessionState.setStartTime(String.valueOf(startTimestamp));

                    //session 启动时写入 startTs

                            if (eventTracker != null) {
                                eventTracker.track(new SessionStartInfo("startTs", String.valueOf(startTimestamp)));
                            } else {
                                try {
                                    throw new Exception("SDK's SessionTime maybe not inited!");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Logger.verbose("session  init  --- " + SessionState.getInstance().toString());

                        //end from killprocess
                        long startTime = sessionPrefs.getLong("startTime", 0);//应用的启动时间和结束时间
                        long endTime = sessionPrefs.getLong("endTime", 0);
                        String sessionId = sessionPrefs.getString("sessionId", "");
                        long lastEndTime = sessionPrefs.getLong("lastEndTime", 0); //记录下当次session结束时间，防止传送2次session

                    //提取当前上次session结束的时间，封装appsession信息
                        if(startTime !=0 && endTime !=0 && lastEndTime != endTime){
                            AppSessionInfo runTimeDuration = buildSessionDuration(appContext, startTime, endTime);
                            Logger.verbose("runTimeDuration come from killProcess  "+runTimeDuration.toString());
                            if (Long.parseLong(runTimeDuration.getDuration()) >= 500) {//会话时长如果太小就忽略不记
                                eventTracker.track(runTimeDuration); //  上报上次的启动时长
                                //发送session End 信息
                                SessionEndInfo lastSessionInfo = new SessionEndInfo(runTimeDuration.getEndTime(), runTimeDuration.getDuration());
                                //上次的sessionId
                                lastSessionInfo.put("sessionId",sessionId);
                                eventTracker.track(lastSessionInfo);
                            }
                        }
                    eventTracker.upload(); // 上送
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills package, version name, start, end and a duration of end minus start, all as strings.
     * The setters run in order, so if getVersionName throws, the times and duration stay unset on
     * the returned object.
     */
    private static AppSessionInfo buildSessionDuration(Context applicationContext, long startTime1, long endTime1) {
        AppSessionInfo result = new AppSessionInfo();
        try {
            result.setPackageName(applicationContext.getPackageName());
            result.setVersionName(DeviceInfo.getVersionName(applicationContext));
            result.setStartTime(String.valueOf(startTime1));
            result.setEndTime(String.valueOf(endTime1));
            result.setDuration(String.valueOf(Long.valueOf(endTime1 - startTime1)));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return result;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.verbose(activity.getClass().getSimpleName() + "-->onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.verbose(activity.getClass().getSimpleName() + "-->onActivityDestroyed");
    }

    /**
     * Runs on every Activity pause, not only when the app leaves the foreground. The start time,
     * pause time and session id are saved first, so a later process can replay the end if this one
     * is killed. Then a session-end event with end type 1 is reported.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        try {
            Logger.info("stop heartbeat for pause");
            HeartbeatManager.getInstance().stopHeartbeat();
            long backstartTime = 0;
            pauseTimestamp = System.currentTimeMillis();
            long endTime = pauseTimestamp;
            // The start time comes from the constructor or from a new session in
            // onActivityResumed. If it cannot be parsed, the catch skips every step below.
            backstartTime = Long.parseLong(SessionState.getInstance().getStartTime());
            Logger.verbose(activity.getClass().getSimpleName() + "-->onActivityPaused");

                        SharedPreferences.Editor editor = sessionPrefs.edit();
                        editor.putLong("startTime", backstartTime);
                        editor.putLong("endTime", endTime);
                        editor.putString("sessionId", DeviceInfo.sessionId); //存储暂停时的session位置
                        editor.commit();
                        SessionState.getInstance().setBackground(true);

            AppSessionInfo runTimeDuration = buildSessionDuration(appContext, backstartTime, endTime);
            SessionEndInfo sessionInfo = new SessionEndInfo(runTimeDuration.getEndTime(), runTimeDuration.getDuration());
            //上次的sessionid 传入
            sessionInfo.put("sessionId",DeviceInfo.sessionId);
            sessionInfo.setEndType(1);

            //同一 session 内再次暂停时，只计算距上次暂停的时长
            String appSsuTimes ;
            // A later pause within the same session reports only the time since the previous
            // pause. For example, with a start at 1000, a first pause at 11000 reports 10000, and
            // a second pause at 26000 reports 15000 rather than 25000.
            if(DeviceInfo.lastPauseTime > 0 &&
                    DeviceInfo.lastSessionId != null && DeviceInfo.lastSessionId.equals(DeviceInfo.sessionId)){
                appSsuTimes = String.valueOf(endTime - DeviceInfo.lastPauseTime);
            }else{
                appSsuTimes = runTimeDuration.getDuration();
            }
            // Recorded after the duration is chosen, so the next pause is measured from this one.
            DeviceInfo.lastPauseTime = endTime;
            DeviceInfo.lastSessionId = DeviceInfo.sessionId;
            sessionInfo.setDuration(appSsuTimes);
            Logger.verbose("create session end from pause  "+sessionInfo.toString());
            eventTracker.track(sessionInfo);
            eventTracker.upload();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Restarts the heartbeat whenever a pause has been seen. If the gap since that pause exceeds
     * 30 seconds, it ends the old session at the pause time and starts a new one.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        try {
            Logger.verbose(activity.getClass().getSimpleName() + "-->onActivityResumed");
                    SessionState sessionState = SessionState.getInstance();
                    sessionState.setBackground(false); // 回到前台
                    // Overwritten on every resume, but SessionState's start time changes only when
                    // a new session begins, so pauses still measure from the session start.
                    startTimestamp = System.currentTimeMillis();
                     /*判断如果大于30秒，则生成一个新的session  */
                            if(pauseTimestamp !=0){  //仅从后台回到前台需要重新开始心跳
                                Logger.info("start heartbeat for resume");
                                HeartbeatManager.getInstance().startHeartbeat();
                            }
                            // The second condition excludes pauseTimestamp == 0, meaning no pause
                            // has happened yet. For example, a pause at 100000 and a resume at
                            // 140000 give a 40000 ms gap and a new session, while a resume at
                            // 120000 keeps the current one.
                            if (startTimestamp - pauseTimestamp > 30000 && startTimestamp - pauseTimestamp != startTimestamp) {
                                sessionState.setEndTime(String.valueOf(pauseTimestamp));
                                long time = Long.parseLong(sessionState.getEndTime()) - Long.parseLong(sessionState.getStartTime());
                                sessionState.setDuration(String.valueOf(time));

                                AppSessionInfo runTimeDuration = buildSessionDuration(activity, Long.parseLong(sessionState.getStartTime()), Long.parseLong(sessionState.getEndTime()));
                                Logger.verbose("runTimeDuration come from normal");
                                if (eventTracker != null) {
                                    SessionEndInfo sessionInfo = new SessionEndInfo(runTimeDuration.getEndTime(), runTimeDuration.getDuration());
                                    sessionInfo.put("sessionId",DeviceInfo.sessionId);//结束上次的session
                                    eventTracker.track(sessionInfo);
                                    // Clearing these makes the first pause of the new session
                                    // report its full duration from the new start.
                                    DeviceInfo.lastPauseTime = 0;//清除上次暂停结束时间
                                    DeviceInfo.lastSessionId = null; //清除上次的sessionid
                                    // The next construction compares against this value, so the
                                    // same saved end is not replayed a second time.
                                    sessionPrefs.edit().putLong("lastEndTime", Long.parseLong(sessionState.getEndTime())).commit();

                                } else {
                                    throw new Exception("SDK's SessionTime maybe not inited!");
                                }
                                sessionState.reset();
                                Logger.verbose("session" + sessionState.toString());
                                Logger.verbose("session" + startTimestamp);
                                DeviceInfo.sessionId = eventTracker.newSessionId() ;
                                sessionState.setStartTime(String.valueOf(startTimestamp));

                                //session 启动时写入 startTs
                                eventTracker.track(new SessionStartInfo("startTs", String.valueOf(startTimestamp)));
                                eventTracker.upload(); // 上送
                            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.verbose(activity.getClass().getSimpleName() + "-->onActivitySaveInstanceState");
    }

    /**
     * activityCount reaching 1 marks a return to the foreground, unless the previous stop happened
     * during a configuration change. It reports isBTB "n". It also reports backCount when at least
     * 3000 ms have passed since back_stime, and a back_stime of 0 (never backgrounded) always
     * passes.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        try {
            Logger.verbose(activity.getClass().getSimpleName() + "-->onActivityStarted");
                    activityCount++;
                    if (activityCount == 1 && !changingConfigs) {

                                //从后台切回前台
                        try {
                            SharedPreferences sp_top = activity.getSharedPreferences("appBack", Context.MODE_PRIVATE);
                            long back_stime = sp_top.getLong("back_stime", 0);
                            EventTracker tracker = EventTracker.getInstance(activity);
                            tracker.track(new ClientInfoEntry("isBTB", "n"));
                            long back_etime = System.currentTimeMillis();

                            if (back_etime - back_stime >= 3000 && tracker != null) {
                                ClientInfoEntry ext = new ClientInfoEntry("backCount", "1");
                                tracker.track(ext);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Reset on every start, so only the start right after a configuration-change
                    // stop is skipped.
                    changingConfigs = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts down, and a count of 0 means no Activity is visible. The current time is then saved
     * to "appBack" for onActivityStarted, isBTB "y" is reported, the app state is set to "2" and
     * events are uploaded.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        try {
            activityCount--;
            if (activityCount == 0) {
                        try {

                            //记下进入后台的时间
                            SharedPreferences sp = activity.getSharedPreferences("appBack", Context.MODE_PRIVATE);
                            sp.edit().putLong("back_stime", System.currentTimeMillis()).commit();
                            EventTracker tracker = EventTracker.getInstance(activity);
                            tracker.track(new ClientInfoEntry("isBTB", "y"));
                            if (tracker == null) {
                                throw new Exception("sessionTime object is null,please check it!");
                            }
                            EventTracker.getInstance(activity).updateAppState("2");
                            eventTracker.upload(); // 上送

                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
            }
            // Recorded after the count check, so the following start can tell a rotation apart
            // from a real return.
            changingConfigs = activity.isChangingConfigurations();
            Logger.verbose(activity.getClass().getSimpleName() + "-->onActivityStopped");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
