/*
 * Decodes the binary login reply. parseLoginResponse reads a 4-byte status. When the status word
 * is 1 it returns the server's error code. Otherwise it pushes netmask, virtual IP, session key
 * and port into VpnConfig, refills the static name, address, code and message lists, and hands
 * trailing bytes to parseRoutes, which builds the route map. Each field is checked with fits
 * before it is copied, so a short or malformed buffer gives -16 from parseLoginResponse or an
 * early return from parseRoutes.
 */
package login;

import cn.com.torrirex.fisecvpn.nativeLib;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.RouteEntry;

/**
 * Holds what a login response yields: virtual IP, per-resource names, addresses, codes and
 * messages, plus routes. The lists are static, so they are shared by every instance, and the
 * constructor resets them. Use getInstance() rather than keeping an instance.
 */
public class LoginSession implements Serializable {

    /**
     * Single instance, created lazily by getInstance.
     */
    private static LoginSession loginSession = null;
    private static ArrayList<String> addresses;
    private static ArrayList<Integer> codes;
    /**
     * Holds the second header word of a successful reply, which is also passed to VpnConfig as the
     * netmask.
     */
    private int resultCode;
    private static ArrayList<String> names;
    private static ArrayList<String> messages;
    private static Map<String,List<RouteEntry>> routes;

    private String virtualIp;

    /**
     * Only getInstance calls this. The static collections are created here, so they stay null
     * until getInstance has run once.
     */
    private LoginSession(){
        addresses = new ArrayList<String>();
        codes = new ArrayList<Integer>();
        names = new ArrayList<String>();
        messages = new ArrayList<String>();
        routes = new HashMap<String,List<RouteEntry>>();
    }



    public static LoginSession getInstance() {
        if (loginSession == null)
        {
            loginSession = new LoginSession();
        }
        return loginSession;
    }

    /**
     * Returns 0 on success, the server's code when the status word is 1, or -16 when a field does
     * not fit or fails validation. Anything stored before a -16 return, such as VpnConfig values
     * and earlier list entries, is left in place.
     */
    public int parseLoginResponse(byte []loginResponseRec,int dataLength) {
        byte []resultTemp=new byte[4];
        // Bounding by both the array length and dataLength keeps reads inside the received bytes
        // even when the buffer is larger.
        int limit = Math.min(loginResponseRec.length, dataLength);
        // Eight bytes cover the status word and, on failure, the error code that follows it.
        if (!fits(limit, 0, 8)) {
            return -16;
        }
        System.arraycopy(loginResponseRec,0,resultTemp,0,4);
        if(ByteConverter.bytesToInt(resultTemp,0) == 1) {
            TunnelSocket.getCallback().onMessage("用户登陆失败");
            // Reuses the 4-byte scratch array; each read copies exactly four bytes into it before
            // converting.
            System.arraycopy(loginResponseRec,4,resultTemp,0,4);
            int error_code = ByteConverter.bytesToInt(resultTemp,0);

            TunnelSocket.getCallback().onMessage("\t\t 用户登陆失败,错误码："+ error_code);
            return error_code;
        }else {
            // A successful header is 28 bytes: status 4, netmask 4, virtual IP 16, entry count
            // 4.
            if (!fits(limit, 0, 28)) {
                return -16;
            }
            System.arraycopy(loginResponseRec,4,resultTemp,0,4);
            resultCode = ByteConverter.bytesToInt(resultTemp,0);

            VpnConfig.getInstance().setNetmask(resultCode);

            byte[] virtualIpTemp = new byte[64];
            System.arraycopy(loginResponseRec,8,virtualIpTemp,0,16);
            // The 16 bytes land in a zero-filled 64-byte buffer. trim strips the NUL padding
            // because it removes every character at or below U+0020.
            virtualIp = new String(virtualIpTemp).trim();
            VpnConfig.getInstance().setVirtualIp(virtualIp);

            // The session key is derived from the name just stored, so this line must stay after
            // setVirtualIp.
            VpnConfig.getInstance().setSessionKey(ByteConverter.toSessionKey(VpnConfig.getInstance().getVirtualIp()));
            System.arraycopy(loginResponseRec,24,resultTemp,0,4);
            int addressesSize = ByteConverter.bytesToInt(resultTemp,0);
            int offset = 28;
            int len,ipLen;
            // The lists are static and would otherwise still hold entries from an earlier reply,
            // so they are emptied before refilling.
            getInstance().clearAll();

            // The address field is 16 bytes when VpnConfig is enabled and 128 otherwise. Each
            // entry is name 16, address ipLen, code 4, message length 4, then the message. With
            // the 16-byte width and a 10-byte message, one entry spans 50 bytes.
            if(VpnConfig.getInstance().isEnabled()){
                ipLen = 16;
                len = 32;
            }else{
                ipLen = 128;
                len = 128;
            }

            // addressesSize comes straight from the reply. A count larger than the data present
            // ends in -16 at the first fits check that fails.
            for (int i = 0;i < addressesSize;i++){
                byte[] userTemp  = new byte[32];
                if (!fits(limit, offset, 16)) {
                    return -16;
                }
                System.arraycopy(loginResponseRec,offset,userTemp,0,16);
                String authAccount = new String(userTemp).trim();
                getInstance().addName(authAccount);
                offset += 16;

                byte[] mIpTemp= new byte[len];

                if (!fits(limit, offset, ipLen)) {
                    return -16;
                }
                System.arraycopy(loginResponseRec,offset,mIpTemp,0,ipLen);


                String mIpValue = new String(mIpTemp).trim();
                try {
                    if(mIpValue.length()==0){
                        return -16;
                    }
                    // InetAddress accepts a literal IPv4 or IPv6 string without a lookup but
                    // resolves a host name. The check therefore both validates the text and may
                    // query DNS.
                    if (InetAddress.getByName(mIpValue).getAddress().length != 4
                            && InetAddress.getByName(mIpValue).getAddress().length != 16){
                        return -16;
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    return -16;
                }
                getInstance().addAddress(mIpValue);
                offset += ipLen;



                // Checks room for the code and the message length together, so the length read
                // below needs no check of its own.
                if (!fits(limit, offset, 8)) {
                    return -16;
                }
                System.arraycopy(loginResponseRec,offset,resultTemp,0,4); //读取资源code

                int code = ByteConverter.bytesToInt(resultTemp,0);
                // A zero resource code rejects the whole reply.
                if(code==0){
                    return -16;
                }
                getInstance().addCode(code);

                offset += 4;

                System.arraycopy(loginResponseRec,offset,resultTemp,0,4); //还需要读取资源的名字
                int messageLen = ByteConverter.bytesToInt(resultTemp,0);

                offset += 4;
                byte[] messageTemp = new byte[256];

                // A negative length fails fits, and lengths above 256 are refused before anything
                // is copied into the fixed buffer.
                if (messageLen > messageTemp.length || !fits(limit, offset, messageLen)) {
                    return -16;
                }
                System.arraycopy(loginResponseRec,offset,messageTemp,0,messageLen);

                String message = new String(messageTemp).trim();
                getInstance().addMessage(message);
                offset += messageLen;




            }

            // The optional 36-byte tail is read only when at least two bytes remain after the
            // entries. It holds a 4-byte value stored as the port, then a 32-byte block.
            if(offset+1<dataLength){
                if (!fits(limit, offset, 36)) {
                    return -16;
                }
                System.arraycopy(loginResponseRec,offset,resultTemp,0,4);
                int admin = ByteConverter.bytesToInt(resultTemp,0);
                VpnConfig.getInstance().setPort(admin);
                offset+=4;

                byte[]guiji = new byte[32];
                System.arraycopy(loginResponseRec,offset,guiji,0,32);

                offset +=32;

                if (VpnConfig.getInstance().usesIbcSm4Sm3()) {
                    // The PIN is the user name followed by the decimal form of the password
                    // string's hashCode. The 32-byte block goes to the native call alongside it.
                    String p_pbszUserPin = VpnConfig.getInstance().getUserName() + VpnConfig.getInstance().getPassword().hashCode();
                    nativeLib.setSM9Pwd(p_pbszUserPin.getBytes(),  p_pbszUserPin.getBytes().length, guiji, 32);
                }


            }
            // Anything still left is route data. parseRoutes bounds its reads by the whole array
            // length, not by dataLength.
            if(offset+1<dataLength) {
                parseRoutes(loginResponseRec,offset);
            }
        }

        return 0;
    }

    /**
     * Tests whether count bytes starting at offset fit within limit. Comparing count with limit -
     * offset avoids the int overflow that offset + count could produce. With limit 28 and offset
     * 24, a count of 4 fits and 5 does not.
     */
    private static boolean fits(int limit, int offset, int count) {
        return offset >= 0 && count >= 0 && offset <= limit && count <= limit - offset;
    }

    public void clearAll() {
        names.clear();
        addresses.clear();
        codes.clear();
        messages.clear();
        routes.clear();
    }

    public void addCode(Integer code) {
        codes.add(code);
    }

    /**
     * Skips a name already held and stops accepting names once three are stored. This list can
     * therefore be shorter than addresses, and its indices need not match theirs.
     */
    public void addName(String loginResponseTemp) {
        boolean contain = false;
        if(names.size()>2){
            return;
        }
        for (String cacheName: names
             ) {
            if(cacheName.equals(loginResponseTemp)) {
                contain = true;
                break;
            }
        }
        if(!contain) {
            names.add(loginResponseTemp);
        }

    }

    public String getVirtualIp(){
        return virtualIp;
    }

    /**
     * Returns the shared static list itself, so a later parse changes what the caller holds.
     */
    public ArrayList<String> getAddresses(){
        return addresses;
    }
    public void addAddress(String loginResponseTemp) {
        addresses.add(loginResponseTemp);
    }

    public ArrayList<Integer> getCodes() {
        return codes;
    }

    public void addMessage(String message) {
        messages.add(message);
    }
    public static  ArrayList<String> getMessages(){
        return messages;
    }


    /**
     * The route data starts with a 4-byte word that is read and not kept, then a 4-byte account
     * count. Each account has a 4-byte list length, a web address of 32 or 128 bytes, and entries
     * of name length, name, path length and path until the list length is consumed. A read that
     * would pass the array end stops parsing and keeps whatever was already added.
     */
    public void parseRoutes(byte []loginResponseRec,int offset) {
        byte [] resultTemp = new byte[4];
        int limit = loginResponseRec.length;
        if (!fits(limit, offset, 8)) {
            return;
        }
        System.arraycopy(loginResponseRec,offset,resultTemp,0,4);
         ByteConverter.bytesToInt(resultTemp,0);

         offset += 4;

        System.arraycopy(loginResponseRec,offset,resultTemp,0,4);

        int accoutNum = ByteConverter.bytesToInt(resultTemp,0);
        offset += 4;

        // Replaces the map instead of clearing it, so a map obtained earlier from getRoutes keeps
        // the previous routes.
        routes = new HashMap<String,List<RouteEntry>>();
        int len;
        if(VpnConfig.getInstance().isEnabled()){
            len = 32;
        }else{
            len = 128;
        }
        for(int i = 0;i < accoutNum;i++){
            List<RouteEntry> routeEntries = new ArrayList<RouteEntry>();
            if (!fits(limit, offset, 4)) {
                return;
            }
            System.arraycopy(loginResponseRec,offset,resultTemp,0,4);

            int webAddrListLen = ByteConverter.bytesToInt(resultTemp,0);

            offset += 4;
            // The list length counts from just after its own field, so it includes the web
            // address. With the 32-byte width, a length of 52 holds the address plus one entry
            // with a 5-byte name and a 7-byte path (32 + 4 + 5 + 4 + 7).
            int webEndOffset = offset+webAddrListLen;

            byte[] webAddrTemp = new byte[len];
            if (!fits(limit, offset, len)) {
                return;
            }
            System.arraycopy(loginResponseRec,offset,webAddrTemp,0,len);

            System.out.println("====route web list ======");
            String webAddr  = new String(webAddrTemp).trim();
            System.out.println("====route "+webAddr);
            offset += len;

            // A list length no larger than the address width leaves this loop unrun and stores an
            // empty entry list.
            while (offset<webEndOffset){
                byte[] entryServerName = new byte[1024];
                byte[] entryServerAddr = new byte[1024];
                RouteEntry routeEntry = new RouteEntry();
                if (!fits(limit, offset, 4)) {
                    return;
                }
                System.arraycopy(loginResponseRec,offset,resultTemp,0,4);
                int nameLen = ByteConverter.bytesToInt(resultTemp,0);
                offset+=4;
                if (nameLen > entryServerName.length || !fits(limit, offset, nameLen)) {
                    return;
                }
                System.arraycopy(loginResponseRec,offset,entryServerName,0,nameLen);

                offset += nameLen;
                // Names and paths are built from their exact lengths, so unlike the trimmed fields
                // no padding is removed.
                routeEntry.setResourceName(new String(entryServerName,0,nameLen));
                System.out.println("" + new String(entryServerName,0,nameLen));

                if (!fits(limit, offset, 4)) {
                    return;
                }
                System.arraycopy(loginResponseRec,offset,resultTemp,0,4);

                int pathLen = ByteConverter.bytesToInt(resultTemp,0);
                offset += 4;

                if (pathLen > entryServerAddr.length || !fits(limit, offset, pathLen)) {
                    return;
                }
                System.arraycopy(loginResponseRec,offset,entryServerAddr,0,pathLen);
                offset += pathLen;

                routeEntry.setPurposeRoute(new String(entryServerAddr,0,pathLen));
                System.out.println("" + new String(entryServerAddr,0,pathLen));
                routeEntries.add(routeEntry);
            }
            System.out.println("========================");
            // A repeated web address replaces the earlier entry list.
            routes.put(webAddr,routeEntries);
        }
    }

    public ArrayList<String> getNames() {
        return names;
    }
    public Map<String,List<RouteEntry>> getRoutes() {
        return routes;
    }

}
