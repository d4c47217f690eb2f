/*
 * Manages the signed-in user's profile and fetches contact profiles from an HTTP backend through
 * OkHttpHelper, reporting outcomes through EMValueCallBack. The current user is held in memory and
 * in PreferenceManager, and setCurrentUser also copies its token and token key into NetConstant's
 * static fields; reset clears all three. getCurrentUserInfo lazily rebuilds the cached user from
 * the chat client's username plus stored preferences, and the nickname and avatar updates write
 * through that cache only after the server confirms. A single flag lets only one contact-list
 * fetch be in flight at a time.
 */
package com.hl.HlChat.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.NetConstant;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

public class UserProfileManager {
	protected Context appContext = null;
	
	
	private EaseUser currentUser;
	/**
	 * Set when a contact fetch is posted and cleared when its response arrives, or by reset.
	 */
	private boolean isSyncingContactInfosWithServer = false;
	/**
	 * add and remove keep this list free of nulls and duplicates; listeners run only when
	 * notifyContactInfosSyncListener is called.
	 */
	private List<DemoHelper.DataSyncListener> syncContactInfosListeners;
	
	public UserProfileManager(){
		syncContactInfosListeners = new ArrayList<DemoHelper.DataSyncListener>();
	}
	
	public void addSyncContactInfoListener(DemoHelper.DataSyncListener listener){
		if(listener == null){
			return;
		}
		if(!syncContactInfosListeners.contains(listener)){
			syncContactInfosListeners.add(listener);
		}
	}
	
	public void removeSyncContactInfoListener(DemoHelper.DataSyncListener listener){
		if(listener == null){
			return;
		}
		if(syncContactInfosListeners.contains(listener)){
			syncContactInfosListeners.remove(listener);
		}
	}

	/**
	 * 从服务器异步获取联系人信息
	 */
	public void asyncFetchContactInfosFromServer(List<String> loginCodes,
			final EMValueCallBack<List<EaseUser>> back) {

		Log.d("asyncFetchContactInfos","ss");
		// A call made while a fetch is pending returns at once, and its callback is never invoked.
		if (isSyncingContactInfosWithServer) {
			Log.d("asyncFetchContactInfos","true");
			return;
		}
		isSyncingContactInfosWithServer = true;
		Log.d("asyncFetchContactInfos","false set to true");
		OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserListLoginCodes.ashx", loginCodes, EaseUser.class, result-> {
				// Cleared first so that every response, success or failure, allows the next fetch
				// even if the steps below return early.
				isSyncingContactInfosWithServer = false;
				if (result.isSuccess()) {
					// Responses arriving after logout are dropped without any callback.
					if (!DemoHelper.getInstance().isLoggedIn()) {
						return;}
					if (back != null) {
						List<EaseUser> listEaseUsers = result.getListObj();
						if (listEaseUsers == null) {return;}
						for (EaseUser user:listEaseUsers){
							// Server usernames are converted with DesUtils.encrypt before being
							// handed on; the update calls below send DesUtils.decrypt of the chat
							// client's user, the opposite direction.
							user.setUsername( DesUtils.encrypt(user.getUsername()));
							user.setNickname(user.getNickname());
						}
						back.onSuccess(listEaseUsers);
					}

				} else {
					if (back != null) {
						back.onError(0, result.getMessage());
					}
				}
			});
	}

	public void notifyContactInfosSyncListener(boolean success){
		for(DemoHelper.DataSyncListener listener : syncContactInfosListeners){
			listener.onSyncComplete(success);
		}
	}
	
	public boolean isSyncingContactInfoWithServer(){
		return isSyncingContactInfosWithServer;
	}
	
	public synchronized void reset(){
		isSyncingContactInfosWithServer = false;
		currentUser = null;
		NetConstant.TOKEN = "";
		NetConstant.TOKEN_KEY = "";
		PreferenceManager.getInstance().removeCurrentUserInfo();
	}

	public synchronized void setCurrentUser(EaseUser user){
		currentUser = user;

		// user must be non-null; its token and token key stay the process-wide values until reset
		// or the next call.
		NetConstant.TOKEN= user.getToken();
		NetConstant.TOKEN_KEY = user.getTokenKey();
		PreferenceManager.getInstance().setCurrentUser(user);
	}

	/**
	 * 获取用户信息
	 */
	public synchronized EaseUser getCurrentUserInfo(){
		// On a cache miss, for example after reset, the user is rebuilt from stored preferences;
		// an empty stored nickname falls back to the decrypted chat username.
		if(currentUser == null){
			String username = EMClient.getInstance().getCurrentUser();
			currentUser = new EaseUser(username);
			currentUser.parse(PreferenceManager.getInstance().getCurrentUser());
			String nickname = currentUser.getNickname();
			currentUser.setNickname(TextUtils.isEmpty(nickname) ? DesUtils.decrypt(username) : nickname);
		}

		return currentUser;
	}
	
	public void updateCurrentUserNickName(final String nickname,final EMValueCallBack<String> back){

		// Only the username and nickname are sent, and the local copy changes only after the
		// server reports success.
		final EaseUser user =new EaseUser();
		user.setUsername(DesUtils.decrypt(EMClient.getInstance().getCurrentUser()));
		user.setNickname(nickname);
		OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserUpdateNickname.ashx",user,
				result -> {
						if(result.isSuccess()){
							setCurrentUserNick(nickname);
							if(back != null){
								back.onSuccess(nickname);
							}

						} else {
							if(back != null){
								back.onError(0, result.getMessage());
							}
						}

				});
	}

	public void uploadUserAvatar(byte[] data,final EMValueCallBack<String> callback){
		// The username goes in the query string and the bytes as a .png upload; on success
		// result.getItem() is stored as the avatar and passed to the callback.
		String url = "http://203.0.113.10:8090/App/UserMgr/UserUpdateAvatar.ashx?username="+DesUtils.decrypt(EMClient.getInstance().getCurrentUser());
		OkHttpHelper.getInstance().uploadFile(url, data,".png", new OkHttpHelper.FileCallBack() {
			@Override
			public void onResult(OperateResult result) {
				if(result.isSuccess()){
					setCurrentUserAvatar(result.getItem());
					if(callback != null){
						callback.onSuccess(result.getItem());
					}
				} else {
					if(callback != null){
						callback.onError(0, result.getMessage());
					}
				}
			}

			@Override
			public void onProgress(int progress) {

			}
		});

	}

	public void asyncGetUserInfo(String loginCode, final EMValueCallBack<EaseUser> back) {
		final List<String> request = new ArrayList<>();
		request.add(loginCode);
		// Uses the same endpoint as the batch fetch with a one-element list, but neither checks
		// nor sets the sync flag.
		OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserListLoginCodes.ashx", request,
				result -> {
					if (result.isSuccess()) {
						if (back != null) {
						// The JSON list is parsed here; an empty or null list produces no callback
						// at all.
						List<EaseUser> requestUsers = JSON.parseArray(result.getList(), EaseUser.class);
						if (requestUsers != null && requestUsers.size() > 0) {
							EaseUser easeUser = requestUsers.get(0);
							easeUser.setUsername(DesUtils.encrypt(easeUser.getUsername()));
							back.onSuccess(requestUsers.get(0));
						}
					}
				} else {
					if (back != null) {
						back.onError(0, result.getMessage());
					}
				}
		});
	}

	private void setCurrentUserNick(String nickname){
		// Going through getCurrentUserInfo loads the cache first, so the new value is not lost on
		// a later lazy rebuild, and it is also persisted.
		getCurrentUserInfo().setNickname(nickname);
		PreferenceManager.getInstance().setCurrentUserNick(nickname);
	}
	
	private void setCurrentUserAvatar(String avatar){
		getCurrentUserInfo().setAvatar(avatar);
		PreferenceManager.getInstance().setCurrentUserAvatar(avatar);
	}
}
