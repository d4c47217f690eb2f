/*
 * A singleton that pings a server refresh endpoint every five minutes and sends rate-limited "user
 * is online" reminders for contacts. init arms the timer, and refreshStatus reschedules only when
 * its request completes, so each refresh starts one interval after the previous response. A
 * successful reminder pushes the next refresh a full interval out.
 */
package com.hl.HlChat.utils;

import android.os.Handler;

import com.hl.HlChat.bean.UserOnlineRemindInfo;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.EaseUserUtils;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;

import java.util.HashMap;

// 在线状态刷新、提醒
public class OnlineDeamon {
    /**
     * 5 × 60 × 1000 = 300000 ms, used both as the refresh interval and as the per-user reminder
     * cooldown.
     */
    private static final int WAIT_TIME = 5*60*1000;

    private boolean statusRefreshing = false;
    private boolean onlineReminding = false;
    /**
     * Maps each raw userName to the time of its last successful reminder.
     */
    private HashMap<String, Long> remindMap = new HashMap<>();

    /**
     * Created without a looper argument, so it runs on the looper of the thread that first calls
     * getInstance.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refreshStatus();
        }
    };

    private static OnlineDeamon instance;

    public static synchronized OnlineDeamon getInstance(){
        if(instance == null){
            instance = new OnlineDeamon();
        }
        return instance;
    }

    /**
     * Clears all cooldowns. Removing the pending post before re-posting keeps repeated init calls
     * from stacking timers.
     */
    public void init(){
        remindMap.clear();

        if(!statusRefreshing){
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, WAIT_TIME);
        }
    }

    private void refreshStatus(){
        // Prevents overlapping requests; the running request's callback reschedules anyway.
        if(statusRefreshing)return;
        statusRefreshing = true;

        String url = "http://203.0.113.10:8090/App/UserMgr/UserOnlineRefresh.ashx";
        OkHttpHelper.getInstance().get(url, new OkHttpHelper.ResultCallback() {
            @Override
            public void onResult(final OperateResult result) {
                // Rescheduled whatever the result, so a failed request does not stop the loop.
                statusRefreshing = false;
                // 下次执行
                handler.postDelayed(runnable, WAIT_TIME);
            }
        });
    }

    // 提醒成功后跳过此次定时刷新
    private void skipRefreshStatus(){
        // If a refresh is in flight, its callback will reschedule, so there is nothing to reset.
        if(statusRefreshing)return;

        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, WAIT_TIME);
    }

    public void remindOnlineTxt(String userName){
        remindOnline(userName, 0);
    }

    public void remindOnlineVoice(String userName){
        remindOnline(userName, 1);
    }

    public void remindOnlineVideo(String userName){
        remindOnline(userName, 2);
    }

    // type 0-文字 1-语音电话 2-视频电话
    private void remindOnline(String userName, int type){
        // Only one reminder is in flight at a time; calls that arrive meanwhile, even for other
        // users, are dropped rather than queued.
        if(onlineReminding)return;

        EaseUser user = EaseUserUtils.getUserInfo(userName);
        if(user == null)return;

        // Cooldown example: a reminder succeeded at time t, so a call at t + 4 min returns here,
        // while one at t + 5 min goes ahead.
        Long sendTime = remindMap.get(userName);
        if(sendTime != null) {
            // 距上次提醒未满等待时间
            if (System.currentTimeMillis() - sendTime < WAIT_TIME) return;
        }
        onlineReminding = true;

        UserOnlineRemindInfo remindInfo = new UserOnlineRemindInfo();
        remindInfo.type = type;
        // The server gets the decrypted name, while remindMap stays keyed by the name as passed
        // in.
        remindInfo.username = DesUtils.decrypt(userName);
        remindInfo.nickName = user.getNickname();

        String url = "http://203.0.113.10:8090/App/UserMgr/UserOnlineRemind.ashx";
        OkHttpHelper.getInstance().postJson(url, remindInfo, new OkHttpHelper.ResultCallback() {
            @Override
            public void onResult(final OperateResult result) {
                onlineReminding = false;
                if(result.isSuccess()) {
                    // Only successful reminders start the cooldown, so a failed one can be retried
                    // right away.
                    remindMap.put(userName, System.currentTimeMillis());
                    skipRefreshStatus();
                }
            }
        });
    }
}
