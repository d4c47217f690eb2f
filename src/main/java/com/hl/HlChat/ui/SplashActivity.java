/*
 * Chooses the first screen at launch. onStart starts a worker thread. If the chat client reports a
 * login and a stored user exists, the thread re-sends the stored credentials to the login
 * endpoint. On success it saves the returned profile, loads local conversations and groups, and
 * opens MainActivity. A failed or empty reply, or no prior login, leads to LoginActivity. Both
 * paths pad the time so the splash stays up for at least sleepTime milliseconds after start.
 */
package com.hl.HlChat.ui;

import android.content.Intent;
import android.os.Bundle;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.HlChat.conference.ConferenceActivity;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.OkHttpHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EasyUtils;

public class SplashActivity extends BaseActivity {

	// 闪屏页的延迟时间
    private static final int sleepTime = 2000;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.em_activity_splash);
		super.onCreate(savedInstanceState);
		DemoHelper.getInstance().initHandler(getMainLooper());

	}

    @Override
	protected void onStart() {
		super.onStart();
		final SplashActivity activity = this;
		// Runs on a worker thread so the sleep in the no-login branch does not block the main
		// thread.
		new Thread(()->{
			//检测账号是否登录过，之前登录过进入首页，没有登录过到登录界面
			EaseUser user = PreferenceManager.getInstance().getCurrentUser();
			if (DemoHelper.getInstance().isLoggedIn() && user!=null) {//是否已经登陆过
				// Marks when the login attempt begins. waitTime subtracts it from the current time
				// to find how long to keep waiting.
				long start = System.currentTimeMillis();

				//伪登录处理
				EaseUser postUser = new EaseUser();
				postUser.setLoginPwd(user.getLoginPwd());
				// The stored username is encrypted and is decrypted only for this request. The
				// stored form is copied back onto the returned item, and the password is sent and
				// kept exactly as stored.
				postUser.setUsername(DesUtils.decrypt(user.getUsername()));
				OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserLogin.ashx", postUser, EaseUser.class, rst -> {
					//加载失败，没有正确信息
					if (!rst.isSuccess()){
						activity.showLogin(start);
						return;
					}
					EaseUser item = rst.getItemObj();
					if (item == null) {
						activity.showLogin(start);
						return;
					}
					item.setLoginPwd(user.getLoginPwd());
					item.setUsername(user.getUsername());
					DemoHelper.getInstance().getUserProfileManager().setCurrentUser(item);
					// ** 免登陆情况 加载所有本地群和会话
					EMClient.getInstance().chatManager().loadAllConversations();
					EMClient.getInstance().groupManager().loadAllGroups();
					activity.waitTime(start);
					// When a video call, voice call or conference screen is on top, MainActivity
					// is not started, so the call stays in front. The splash finishes either way.
					String topActivityName = EasyUtils.getTopActivityName(EMClient.getInstance().getContext());
					if (topActivityName == null || !(topActivityName.equals(VideoCallActivity.class.getName())
							|| topActivityName.equals(VoiceCallActivity.class.getName())
							|| topActivityName.equals(ConferenceActivity.class.getName()))) {
                        // jump to main page
						activity.startActivity(new Intent(activity, MainActivity.class));
					}
					activity.finish();
				});
			} else {
				// Passing 0 makes costTime equal to the current epoch time, which is far above
				// 2000, so showLogin goes to the login screen without waiting.
				activity.showLogin(0);
			}
		}).start();
	}

	/**
	 * 等待后跳转登录界面
	 * @param start
	 */
	private void showLogin(long start){
		waitTime(start);
     	startActivity(new Intent(SplashActivity.this, LoginActivity.class));
     	finish();
	}

	/**
	 * 等待时间
	 * @param start
	 */
	private void waitTime(long start){
		// Example: a request that took 500 ms leads to a 1500 ms sleep, and one that took 2500 ms
		// leads to no sleep.
		long costTime = System.currentTimeMillis() - start;
		//custom splash activity you can simply call {#startActivity(Intent)} instead and remove this if-else block
		if (sleepTime - costTime > 0) {
			try {
				Thread.sleep(sleepTime - costTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}


}
