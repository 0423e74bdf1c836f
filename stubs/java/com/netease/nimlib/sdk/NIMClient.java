/*
 * Stand-in for the NetEase IM SDK, which no registry serves; the IM service and its chat screens
 * are not rebuilt here. One in-memory client keeps the logged-in account, the status observers,
 * the user's nick name and the account of the chat that was last opened.
 */
package com.netease.nimlib.sdk;

import java.util.ArrayList;
import java.util.List;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;

public class NIMClient implements AuthServiceObserver {

	private static final NIMClient CLIENT = new NIMClient();

	private final List<Observer<StatusCode>> observers = new ArrayList<Observer<StatusCode>>();
	private String account;
	private String nickName;
	private String chatAccount;

	public static <T> T getService(Class<T> service) {
		// Returns this one client whatever class is asked for, so only the interfaces it
		// implements pass the cast and any other service throws ClassCastException, while the
		// NetEase SDK hands out an implementation for each of its service interfaces.
		return service.cast(CLIENT);
	}

	public static NIMClient getClient() {
		return CLIENT;
	}

	@Override
	public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
		if (register) {
			observers.add(observer);
		} else {
			observers.remove(observer);
		}
	}

	/** The IM server's word on this client's state (e.g. a kick-out), handed to every observer. */
	public void notifyOnlineStatus(StatusCode code) {
		if (code.wontAutoLogin() || code == StatusCode.UNLOGIN) {
			account = null;
		}
		for (Observer<StatusCode> observer : new ArrayList<Observer<StatusCode>>(observers)) {
			observer.onEvent(code);
		}
	}

	public void login(String account) {
		this.account = account;
		notifyOnlineStatus(StatusCode.LOGINED);
	}

	public String getAccount() {
		return account;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	/** Opens a one-to-one chat; the chat screen itself is not rebuilt. */
	public void startP2PSession(String account) {
		chatAccount = account;
	}

	public String getChatAccount() {
		return chatAccount;
	}
}
