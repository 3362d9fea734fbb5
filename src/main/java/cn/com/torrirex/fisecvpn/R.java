package cn.com.torrirex.fisecvpn;

public final class R {
  private R() {}

  public static final class color {
    public static final int btncolor = 0x7f060066;

    private color() {}
  }

  public static final class drawable {
    public static final int radiusbg = 0x7f080763;

    public static final int radiusbg_btn = 0x7f080764;

    public static final int switch_off = 0x7f080875;

    public static final int switch_on = 0x7f080876;

    public static final int vpn = 0x7f0808e3;

    public static final int vpn_prc1 = 0x7f0808e4;

    public static final int vpnnoticon = 0x7f0808e5;

    public static final int vpnnoticon1 = 0x7f0808e6;

    private drawable() {}
  }

  public static final class id {
    public static final int contentLabel = 0x7f0a01f0;

    public static final int listitem_title = 0x7f0a0580;

    public static final int permissionConfirm = 0x7f0a082a;

    public static final int permissionList = 0x7f0a082b;

    public static final int stateImg = 0x7f0a0ac9;

    private id() {}
  }

  public static final class layout {
    public static final int activity_test = 0x7f0d0070;

    public static final int listitem = 0x7f0d0248;

    public static final int notification_layout = 0x7f0d02e2;

    public static final int vpnservice_permission_layout = 0x7f0d0389;

    public static final int vpnservice_starter_layout = 0x7f0d038a;

    private layout() {}
  }

  public static final class string {
    public static final int AUXILIARYQUERYERROR = 0x7f120000;

    public static final int AUXILINARYMESSGAERROR = 0x7f120001;

    public static final int AUXILINARYMESSGETERROR = 0x7f120002;

    public static final int AUXILINARYSIGNERROR = 0x7f120003;

    public static final int AUXILINARYSIGNNOEXIST = 0x7f120004;

    public static final int AUXILINARYSIGNQUERYDATAERR = 0x7f120005;

    public static final int CLIENTSOCKECLOSE = 0x7f120006;

    public static final int NOSUPPORT = 0x7f120007;

    public static final int QUERYUSERERROR = 0x7f120008;

    public static final int RECVUSERINFOERROR = 0x7f120009;

    public static final int RESOURCENOTEXIST = 0x7f12000a;

    public static final int RESOURCEQUERYERR = 0x7f12000b;

    public static final int SSLConnected = 0x7f12000c;

    public static final int USERALREADYLOGIN = 0x7f12000d;

    public static final int USERDISCONNECT = 0x7f12000e;

    public static final int USERGROUPNOTMATCH = 0x7f12000f;

    public static final int USERLOGINNOTEXIST = 0x7f120010;

    public static final int USERNOTENABLE = 0x7f120011;

    public static final int USERNOTVALID = 0x7f120012;

    public static final int USERPASSWRONG = 0x7f120013;

    public static final int USERREACHMAXNUM = 0x7f120014;

    public static final int app_name = 0x7f120053;

    public static final int confirm = 0x7f120096;

    public static final int torrirexConnected = 0x7f1201ac;

    public static final int torrirexConnectedFailue = 0x7f1201ad;

    public static final int torrirexConnectedSucc = 0x7f1201ae;

    public static final int torrirexConnecting = 0x7f1201af;

    public static final int torrirexReConnecting = 0x7f1201b0;

    public static final int ipSetting = 0x7f120420;

    public static final int isReconnecting = 0x7f120421;

    public static final int notification_action = 0x7f12069c;

    public static final int notification_category = 0x7f12069d;

    public static final int permissiontitle = 0x7f1206cc;

    public static final int switchStart = 0x7f120799;

    public static final int switchStop = 0x7f12079a;

    public static final int vpn_connected = 0x7f1207c7;

    public static final int vpn_connected_content = 0x7f1207c8;

    public static final int vpn_notconnected = 0x7f1207c9;

    public static final int vpn_notconnected_content = 0x7f1207ca;

    private string() {}
  }

  public static final class style {
    public static final int TransparentTheme = 0x7f1302fd;

    private style() {}
  }
}
