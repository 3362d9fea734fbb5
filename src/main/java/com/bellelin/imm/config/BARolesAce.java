/*
 * Turns a role-permission XML string into integer masks and a file size limit, and pairs them with
 * a client flag supplied by the caller. parseAceXml walks the document with a pull parser and
 * reads only "i" elements, taking the setting name from attribute s1 and a digit-only value from
 * s2. The getters then return the results, and the public constants are single-bit values for
 * testing those masks.
 */
package com.bellelin.imm.config;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BARolesAce {

	/**
	 * Each constant sets one bit, so flags combine with OR and a mask is tested with AND; the
	 * groups are defined separately and may reuse the same bit values.
	 */
	public final static int ACE_BASE_DISABLE_BULLEN = 0x1;
	public final static int ACE_BASE_DISABLE_MODIFYPASSWORD = 0x2;
	public final static int ACE_BASE_ENABLE_P2P = 0x4;
	public final static int ACE_BASE_DISABLE_SHOWMSGOPENED = 0x8;
	public final static int ACE_BASE_DISABLE_GROUPSHAREFILE = 0x10;
	public final static int ACE_BASE_DISABLE_AUDIO = 0x20;
	public final static int ACE_BASE_DISABLE_AV = 0x40;
	public final static int ACE_BASE_DISABLE_FRIEND = 0x0400;
	public final static int ACE_BASE_DISABLE_SORTBYSTATE = 0x0100;
	public final static int ACE_BASE_DISABLE_WATERMARK = 0x0200;
	public final static int ACR_BASE_DISABLE_USERSECURITY = 0x800;
	public final static int ACR_BASE_DISABLE_NOPRIVATECHAT = 0x0010000;

	public final static int ACE_MSG_DISABLE_SENDFILE = 0x1;
	public final static int ACE_MSG_DISABLE_SIGNALMSG = 0x2;
	public final static int ACE_MSG_DISABLE_AUDIO = 0x4;
	public final static int ACE_MSG_DISABLE_VIDEO = 0x8;
	public final static int ACE_MSG_DISABLE_REMOTE = 0x10;
	public final static int ACE_MSG_DISABLE_GROUP = 0x20;

	// user info
	public final static int ACE_USERINFOSHOW_MOBILE = 0x1;
	public final static int ACE_USERINFOSHOW_SHORTNUM = 0x2;
	public final static int ACE_USERINFOSHOW_EMAIL = 0x4;
	public final static int ACE_USERINFOSHOW_ROOMNUM = 0x8;
	public final static int ACE_USERINFOEDIT_PROPTY = 0x1;
	public final static int ACE_USERINFOEDIT_POSITION = 0x2;
	public final static int ACE_USERINFOEDIT_NOTE = 0x4;
	public final static int ACE_USERINFOEDIT_PIC = 0x8;

	private int clientFlag;
	private int userInfoEditAce;
	private int userInfoShowAce;
	private int msgAce;
	/**
	 * Stays -1 unless the XML supplies attach_size_limit.
	 */
	private long fileSendLimit = -1;

	/**
	 * Sets clientFlag before parsing, so it keeps its value even when the parse then throws.
	 */
	public void parseAceXml(String aceXml, int cflag)
			throws XmlPullParserException, IOException {

		clientFlag = cflag;
		XmlPullParserFactory mFactory = XmlPullParserFactory.newInstance();
		XmlPullParser mPullParser = mFactory.newPullParser();
		mPullParser.setInput(new StringReader(aceXml));
		int cType = mPullParser.getEventType();
		// Visits events until the end of the document; only start tags do any work.
		while (cType != XmlPullParser.END_DOCUMENT) {
			switch (cType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// Example: <i s1="msg_ace" s2="6"/> sets msgAce to 6. An empty or non-digit s2,
				// such as "-1", skips the element, an unknown s1 is ignored, and a later duplicate
				// overwrites an earlier one.
				if (mPullParser.getName().equals("i")) {
					String s1 = mPullParser.getAttributeValue(null, "s1");
					String s2 = mPullParser.getAttributeValue(null, "s2");
					if (!TextUtils.isEmpty(s2) && TextUtils.isDigitsOnly(s2)) {
						if (s1.equals("attach_size_limit")) {
							// The size limit is parsed as a long, but the three masks as int, so a
							// mask value beyond int range throws NumberFormatException and stops
							// the parse.
							fileSendLimit = Long.valueOf(s2);
						} else if (s1.equals("msg_ace")) {
							msgAce = Integer.valueOf(s2);
						} else if (s1.equals("profile_edit")) {
							userInfoEditAce = Integer.valueOf(s2);
						} else if (s1.equals("profile_view")) {
							userInfoShowAce = Integer.valueOf(s2);
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// Moves to the next event; this runs for every event type, so the loop always
			// advances.
			cType = mPullParser.next();
		}
	}

	public int getClientFlag() {
		return clientFlag;
	}

	public long getFileSendLimit() {
		return fileSendLimit;
	}

	public int getMsgAce() {
		return msgAce;
	}

	public int getUserInfoEditAce() {
		return userInfoEditAce;
	}

	public int getUserInfoShowAce() {
		return userInfoShowAce;
	}
}
