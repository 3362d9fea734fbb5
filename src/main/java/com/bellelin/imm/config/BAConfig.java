/*
 * Holds the settings for the logged-in account in one lazily created instance, backed by a SQLite
 * database opened through BAConfigDB. init must run first: it opens the writable database once,
 * rebuilds the server list and login user from BALoginInfos, then loads the saved servers and the
 * account's chat text size. saveUserInfoToDB writes the current server and user rows and, when the
 * account has no config row, seeds one with the normal text size. saveUserConfig persists the
 * in-memory chatTextSize, and each database method returns early until init has opened the
 * database.
 */
package com.bellelin.imm.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bellelin.basdk.utilites.encrypt.BAAES256;
import com.bellelin.imm.config.BAConfigDB.Configs;
import com.bellelin.imm.config.BAConfigDB.LoginServer;
import com.bellelin.imm.config.BAConfigDB.Users;
import com.bellelin.imm.data.BALoginServerInfo;
import com.bellelin.imm.data.BALoginUserInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class BAConfig {

	// 聊天界面文字显示大小
	public final static int CHAT_TEXT_SIZE_NORMAL = 0;
	public final static int CHAT_TEXT_SIZE_SMALLER = 1;
	public final static int CHAT_TEXT_SIZE_BIGGER = 2;

	// DB
	private BAConfigDB cdb;
	private SQLiteDatabase db;
	private Context context;
	/**
	 * Set once init has opened the database; the load and save methods do nothing while it is
	 * false.
	 */
	private boolean isDBInited;

	// 登录服务器列表
	private List<BALoginServerInfo> serverList;
	// 登录用户信息
	private BALoginUserInfo loginUserInfo;

	// 聊天文字大小
	private int chatTextSize;

	private static BAConfig instance = null;

	private BAConfig() {
	}

	public static BAConfig getInstance() {
		if (instance == null) {
			instance = new BAConfig();
		}
		return instance;
	}

	/**
	 * Keeps the application context, so the long-lived singleton holds no Activity; later calls
	 * reuse the open database but rebuild the list and user.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		// DB
		if (cdb == null) {
			cdb = new BAConfigDB(this.context);
			db = cdb.getWritableDatabase();
			isDBInited = true;
		}
		// A fresh list before initServerList appends means a repeated init does not duplicate
		// servers.
		serverList = new ArrayList<BALoginServerInfo>();
		loginUserInfo = new BALoginUserInfo();
		loginUserInfo.setUserName(BALoginInfos.getInstance().getAccount());
		loginUserInfo.setLoginServerInfo(new BALoginServerInfo(BALoginInfos.getInstance().getDomain(), BALoginInfos.getInstance().getAddress(), BALoginInfos.getInstance().getPort()));
		initData();
	}

	private void initData() {
		initServerList();
		initConfig();
	}

	private void initConfig() {
		if (!isDBInited) {
			return;
		}
		if ((!TextUtils.isEmpty(BALoginInfos.getInstance().getAccount())) && (!TextUtils.isEmpty(BALoginInfos.getInstance().getDomain()))) {
			// Looked up by account and domain, the Configs key; with no matching row chatTextSize
			// keeps its current value, 0 (normal) on first use.
			Cursor c = db.query(Configs.TableName, Configs.Projection, Configs.USERNAME + "=? AND " + Configs.DOMAIN + "=?", new String[] { BALoginInfos.getInstance().getAccount(), BALoginInfos.getInstance().getDomain() }, null, null, null);
			if (c.moveToFirst()) {
				chatTextSize = c.getInt(c.getColumnIndex(Configs.TEXTSIZE));
			}
			c.close();
		}
	}

	private void initServerList() {
		if (!isDBInited) {
			return;
		}
		BALoginServerInfo info;
		Cursor c = db.query(LoginServer.TableName, LoginServer.Projection, null, null, null, null, null);
		// moveToFirst returns false on an empty table, so the list then stays empty.
		for (boolean hasNext = c.moveToFirst(); hasNext; hasNext = c.moveToNext()) {
			info = new BALoginServerInfo();
			info.setSsid(c.getString(c.getColumnIndex(LoginServer.DOMAIN)));
			info.setIp(c.getString(c.getColumnIndex(LoginServer.ADDRESS)));
			info.setPort(c.getInt(c.getColumnIndex(LoginServer.PORT)));
			serverList.add(info);
		}
		c.close();
	}

	/**
	 * 获取当前登录用户信息
	 */
	public BALoginUserInfo getLoginUserInfo() {
		return loginUserInfo;
	}

	public void saveUserInfoToDB() {
		if (!isDBInited) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put(LoginServer.DOMAIN, BALoginInfos.getInstance().getDomain());
		cv.put(LoginServer.ADDRESS, BALoginInfos.getInstance().getAddress());
		cv.put(LoginServer.PORT, BALoginInfos.getInstance().getPort());
		// replace overwrites any row with the same domain and address key, so saving twice leaves
		// one row.
		db.replace(LoginServer.TableName, null, cv);
		cv = new ContentValues();
		cv.put(Users.DOMAIN, BALoginInfos.getInstance().getDomain());
		cv.put(Users.USERNAME, BALoginInfos.getInstance().getAccount());
		// The password is stored as the BAAES256 encryptPwd result rather than as entered.
		cv.put(Users.PASSWORD, BAAES256.encryptPwd(BALoginInfos.getInstance().getPassword()));
		db.replace(Users.TableName, null, cv);
		Cursor c = db.query(Configs.TableName, Configs.Projection, Configs.USERNAME + "=? AND " + Configs.DOMAIN + "=?", new String[] { BALoginInfos.getInstance().getAccount(), BALoginInfos.getInstance().getDomain() }, null, null, null);
		// A row is seeded only when none exists, so a saved text size choice is not reset to
		// normal at each login.
		if ((c == null) || (c.getCount() == 0)) {
			chatTextSize = CHAT_TEXT_SIZE_NORMAL;
			saveUserConfig();
		}
		if (c != null) {
			c.close();
		}
	}

	public void saveUserConfig() {
		if (!isDBInited) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put(Configs.DOMAIN, BALoginInfos.getInstance().getDomain());
		cv.put(Configs.USERNAME, BALoginInfos.getInstance().getAccount());
		cv.put(Configs.TEXTSIZE, chatTextSize);
		db.replace(Configs.TableName, null, cv);
	}

	/**
	 * Chat text size
	 */
	public int getChatTextSize() {
		return chatTextSize;
	}

	/**
	 * Chat text size
	 */
	public void setChatTextSize(int chatTextSize) {
		// Changes memory only; saveUserConfig must be called to persist it.
		this.chatTextSize = chatTextSize;
	}
}
