/*
 * Holds the protocol's command codes as short constants and its notice types as short strings, and
 * builds a reverse lookup from code to constant name for log output. The static block runs once
 * when the class loads: it reads every public field by reflection and stores each field's name in
 * a SparseArray under its short value. getCmdName then reads that array, so a newly added short
 * constant gets a name there with no other change. A code shared by several constants, such as
 * 825, keeps only one of their names.
 */
package com.bellelin.basdk.utilites;

import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.Locale;

public class BACmdCode {
	// GROUP
	public static final String NTE_GROUP_MUTE = "MUTE";
	
	// FRIEND_NTY
	public static final String NOTICE_FRIEND_REG = "REG";
    /**
     * These friend notice types are plain strings matched by value; getCmdName only knows short
     * codes, so it never returns any of these names.
     */
    public static final String NOTICE_FRIEND_MOV = "MOV";
	public static final String NOTICE_FRIEND_PIVU = "PIVU";
	public static final String NOTICE_FRIEND_PPBU = "PPBU";
	public static final String NOTICE_FRIEND_NPBU = "NPBU";
	public static final String NOTICE_FRIEND_NIVU = "NIVU";
	public static final String NOTICE_FRIEND_PIVR = "PIVR";
	public static final String NOTICE_FRIEND_NIVR = "NIVR";
	public static final String NOTICE_FRIEND_NREM = "NREM";
    public static final String NOTICE_FRIEND_RIG = "RIG";
    public static final String NOTICE_FRIEND_NEG = "NEG";
	public static final String NOTICE_FRIEND_REM = "REM";
	public static final String NOTICE_FRIEND_AUI = "AUI";
	
	//Collect 收藏
	public static final short CMD_COLLECT = 610;
	public static final short CMD_GET_COLLECT = 611;
	public static final short CMD_DELETE_COLLECT = 612;
	public static final short CMD_NTE_COLLECT = 825;
	/**
	 * CMD_NTE_COLLECT, CMD_NTE_DELETE_COLLECT and CMD_NTE_AV_MEETING all hold 825, so the value
	 * alone cannot tell them apart, and cmdMap keeps whichever of the three names getFields
	 * returns last.
	 */
	public static final short CMD_NTE_DELETE_COLLECT = 825;
	
	//==========Notification==========
    public static final short CMD_NTE_MSG = 800;
    public static final short CMD_NTE_OPM = 801;
    public static final short CMD_NTE_NUSS = 802;
    public static final short CMD_NTE_GROUP = 803;
    public static final short CMD_NTE_GMSG = 804;
    public static final short CMD_NTE_WRT = 805;
	public static final short CMD_NTE_OUT = 810;
    public static final short CMD_NTE_POPM = 811;
    public static final short CMD_NTE_PGOPM = 812;
	public static final short CMD_OLPUSH = 834;

	public static final short CMD_NTE_USERINFO = 806;
    public static final short CMD_NTE_PLATFORM_USERINFO = 807;
	public static final short CMD_NTE_PLATFORM_USERPWD = 808;
	
	public static final short CMD_OLF = 600;
	public static final short CMD_MSG = 601;
	public static final short CMD_RCM = 602;
	public static final short CMD_SMR = 603;
	public static final short CMD_ACK = 604;
	public static final short CMD_SMM = 605;
	public static final short CMD_MRV = 606;
	public static final short CMD_SREQ = 607;
	public static final short CMD_SRET = 608;
	public static final short CMD_AV_MEETING = 609;
    public static final short CMD_PMSG = 900;
    public static final short CMD_PNMSG = 901;

	//File
	public static final short CMD_FUPLOAD = 624;
	public static final short CMD_FDATA = 625;
	public static final short CMD_FGET = 626;
	public static final short CMD_FSTART = 627;
	public static final short CMD_FOK = 628;
	public static final short CMD_FCANCEL = 629;
	public static final short CMD_FINFO = 630;
	
	//NEW
	public static final short CMD_LBOUT = 12;
	public static final short CMD_LGN = 8;
	public static final short CMD_RLG = 9;
	public static final short CMD_NCT = 10;
	public static final short CMD_LAYOUT = 13;
	public static final short CMD_M2DOUT = 14;
    public static final short CMD_HLG = 16;
    public static final short CMD_HOUT = 17;
    
    // DDS
    public static final short CMD_DTB = 2;
    
    // Auth
	public static final short CMD_OUT = 11;
	public static final short CMD_SUC = 100;
	public static final short CMD_SVUC = 101;
	public static final short CMD_AUC = 102;
	public static final short CMD_CCL = 113;
	public static final short CMD_CVU = 115;
	public static final short CMD_CSU = 116;
	
	//Group
	public static final short CMD_OGA = 258;
	public static final short CMD_OGUA = 259;
	/**
	 * Hex and decimal forms are mixed in this group: 0x0100 is 256 and 0x0101 is 257, so CMD_SEL
	 * and CMD_GMR sit just below CMD_OGA (258) and CMD_OGUA (259).
	 */
	public static final short CMD_SEL = 0x0100;
	/**
	 * 0x0304 is 772, next to CMD_CLG (771) further down.
	 */
	public static final short CMD_CGUS = 0x0304;
    public static final short CMD_GMR = 0x0101;
    /**
     * 0x00CB, 0x00CC and 0x00CD are 203, 204 and 205, inside the 200 to 209 run that also holds
     * CMD_GAO, CMD_GOM, CMD_GOI, CMD_SUI, CMD_SUP and CMD_PWD.
     */
    public static final short CMD_GMU = 0x00CC;
    public static final short CMD_GOUI = 0x00CB;
    public static final short CMD_GUI = 0x00CD;

	//GroupChat
	public static final short CMD_GROUP_CHAT_CREATE = 457;
	public static final short CMD_GROUP_CHAT_JOIN = 458;
	public static final short CMD_GROUP_NTY_CHATUSERS = 459;
	public static final short CMD_GROUP_CHAT_USERS = 460;
	public static final short CMD_GROUP_CHAT_QUIT = 461;
	public static final short CMD_GROUP_CHAT_INVITED = 462;

	// Department
    public static final short CMD_GUP = 0x00CF;
    public static final short CMD_GUPC = 1040;

	public static final short CMD_ALLOW_OR_REFUSE_INVITE = 508;
	public static final short CMD_DEFRIEND = 509;
	public static final short CMD_DELETE_FRIEND = 510;
	
	public static final short CMD_SSB = 768;
	public static final short CMD_CST = 769;
	public static final short CMD_ULS = 770;

	public static final short CMD_DUC = 227;
	
	public static final short CMD_CLG = 771;
	/**
	 * 0x0108 is 264.
	 */
	public static final short CMD_GET_APP = 0x0108;

	public static final short CMD_RNG = 504;
	
	// Files 离线文件
	public static final short CMD_GSR = 448;
	public static final short CMD_GACK = 449;
	public static final short CMD_GSM = 409;
	public static final short CMD_GMUTE = 463;

	public static final short CMD_AV = 129;
	public static final short CMD_SWRT = 128;
	
	public static final short CMD_GLT = 400;
	public static final short CMD_GET = 402;
	public static final short CMD_GCT = 401;
	public static final short CMD_GMF = 403;
	public static final short CMD_GST = 406;
	public static final short CMD_GUO = 407;
	public static final short CMD_GSMN = 456;

	public static final short CMD_GSMF = 411;
	public static final short CMD_GGM = 408;
	public static final short CMD_GUT = 410;
	public static final short CMD_GLU = 416;
	public static final short CMD_GIU = 417;
	public static final short CMD_GRU = 418;
	public static final short CMD_GMSG = 419;
	public static final short CMD_GRM = 420;
	public static final short CMD_GSN = 413;
	public static final short CMD_GGN = 414;
	public static final short CMD_GLN = 415;
	public static final short CMD_GGMF = 412;
	
	public static final short CMD_GGI = 405;
	
	public static final short CMD_GOM = 201;

	public static final short CMD_GOI = 202;

    public static final short CMD_SUI = 206;
    public static final short CMD_SUP = 208;
    public static final short CMD_OAD = 112;
    public static final short CMD_PWD = 209;
    public static final short CMD_SCL = 114;
    public static final short CMD_PST = 224;
    public static final short CMD_GUC = 225;
    public static final short CMD_CON = 226;
    public static final short CMD_GSC = 117;
    public static final short CMD_GSSC = 118;
    public static final short CMD_SSI = 120;
    public static final short CMD_SOU = 121;
    public static final short CMD_SOUN = 122;
    public static final short CMD_GUL = 500;
    public static final short CMD_AUR = 501;
    public static final short CMD_RMU = 502;
    public static final short CMD_CGR = 503;
    public static final short CMD_DLG = 505;
    public static final short CMD_MVU = 506;

	/**
	 * 这是用于AIO页面的群聊天的消息类型
	 */

	// 群聊天时群管理通知消息 ，本地发起有两种，一种是群消息，一种是群通知消息
	public static final String NTE_GROUP_ERA = "ERA";
	public static final String NTE_GROUP_EUA = "EUA";
	public static final String NTE_GROUP_NRA = "NRA";
	public static final String NTE_GROUP_NUA = "NUA";
	public static final String NTE_GROUP_EGF = "EGF";
	public static final String NTE_GROUP_EGC = "EGC";
	public static final String NTE_GROUP_EGT = "EGT";
	public static final String NTE_GROUP_EGM = "EGM";
    public static final String NTE_GROUP_NNN = "NNN";

	public static final String NTYTYPE_GROUP_NNC = "NNC";
	public static final String NTYTYPE_GROUP_NRO = "NRO";

	public static final short CMD_OLS = 267;
	
	public static final short CMD_SLGA = 266;

	// Fun
	public static final short CMD_FUN = 640;
	public static final short CMD_NTE_FUN = 820;

	public static final short CMD_GDT = 404;
	
	public static final short CMD_GAO = 200;
	public static final short CMD_NTE_GAO = 815;
	
	public static final short CMD_NTE_GOUI = 816;
	
	public static final short CMD_GSI = 119;
	public static final short CMD_GET_MESSAGE_CODE = 32;

    public static final short CMD_NTE_GNUSS = 817;
	public static final short CMD_NTE_SSCF = 814;
	public static final short CMD_NTE_SCF = 813;

	public static final short CMD_INVITE_FRIEND = 507;
	public static final short CMD_INVITE_FRIEND_NOTICE = 819;

	///////////////////AV/////////////////////

	public static final short CMD_NTE_EXTS = 818;
	
	public static final short CMD_NTE_AV_SREQ = 822;
	public static final short CMD_NTE_AV_SRET = 823;
	
	public static final short CMD_NTE_AV_PLATFORM_RET = 824;
	/**
	 * This is the third constant valued 825, after CMD_NTE_COLLECT and CMD_NTE_DELETE_COLLECT.
	 */
	public static final short CMD_NTE_AV_MEETING = 825;
	///////////////////////////////////////////////////////////////
	public static final short CMD_NTE_AV = 830;
	public static final short CMD_NTE_AV_BEGIN = 821;
	///////////////////////////////////////////////////////////////
	
	private static SparseArray<String> cmdMap = new SparseArray<String>();

	// Maps each short code to its field name; String fields fail getShort and are skipped
	static {
		// cmdMap must stay declared above this block: static initializers run in text order, so
		// moving it below would leave it null here. getFields returns only public fields, so the
		// private map itself is never read.
		Field[] fields = BACmdCode.class.getFields();

		for (Field field : fields) {
			try {
				// getShort(null) works because the fields are static; it throws
				// IllegalArgumentException for a String field, and a later put with a repeated
				// code replaces the earlier name.
				cmdMap.put(field.getShort(null), field.getName());
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Returns the constant name for a code, or a hex label when no short constant has that value.
	 */
	public static String getCmdName(short key) {

		String name = cmdMap.get(key);

		// isEmpty also covers a code with no entry, because SparseArray.get returns null for a
		// missing key.
		if (TextUtils.isEmpty(name)) {
			// Example: 999 has no constant and gives "UNKNOWN 0x3E7". A negative short is
			// sign-extended to int first, so (short) -1 gives "UNKNOWN 0xFFFFFFFF".
			name = "UNKNOWN 0x" + Integer.toHexString(key).toUpperCase(Locale.getDefault());
		}

		return name;
	}

}
