/*
 * Declares the calls BAIM makes into the IM connection service as a Binder interface, plus a Stub
 * base class that BAMainService implements. Most request methods return an int at once and deliver
 * their real outcome later as broadcasts; in BAMainService 0 means queued, -4 offline and -5 a bad
 * argument. Stub registers itself under DESCRIPTOR and asInterface returns that same object, so
 * every call is a plain method call on the caller's thread.
 */
package com.bellelin.basdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupCreator;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;

import java.util.List;

/**
 * The interface of the IM connection service {@link BAMainService} that BAIM binds (written as
 * plain Java Binder code in place of the AIDL file). The service runs in the app's own process,
 * so {@link Stub#asInterface} hands out the service's own binder object.
 */
public interface BAIMainService extends IInterface {

    /**
     * The key under which Stub registers itself and under which asInterface looks it up; both read
     * this one constant, so they always match.
     */
    String DESCRIPTOR = "com.bellelin.basdk.service.BAIMainService";

    /**
     * In BAMainService this is true from a successful login answer until the session closes;
     * isLogined follows login answers and logouts, and isLogout starts true and turns false only
     * on a successful login.
     */
    boolean isOnline() throws RemoteException;

    boolean isLogined() throws RemoteException;

    boolean isLogout() throws RemoteException;

    /**
     * Returns -1 while online, otherwise 0 before connecting; the result arrives as a loginOK or
     * loginFailed broadcast.
     */
    int login(BALoginParams params) throws RemoteException;

    /**
     * Works before login over a separate connection to the last login call's server; returns -4
     * when no login call has given one, and reports getMessageCodeOK or getMessageCodeFailed.
     */
    int getMessageCode(String mobile, String opName) throws RemoteException;

    int getEntireOrg() throws RemoteException;

    int getAllFriends() throws RemoteException;

    int inviteFriend(String guid, String userID, String userSSID, String loginName, String verifyMsg) throws RemoteException;

    int deleteFriend(String userID, String userSSID, String loginName) throws RemoteException;

    int allowOrRefuseInvite(BAFriendMsg msg) throws RemoteException;

    int fetchUserInfo(String userIDs, String ssids) throws RemoteException;

    boolean isUpdatingOrg() throws RemoteException;

    int getAllGroups() throws RemoteException;

    int fetchUserStatus(List<String> userIDs) throws RemoteException;

    /**
     * Answered from the local database, not the server, and without needing a connection; an
     * unknown user gives 0.
     */
    int getUserStatus(String userID) throws RemoteException;

    /**
     * Takes the id of a message already stored; -3 when there is none, and the send result comes
     * as onMessageSendOK or onMessageSendFailed.
     */
    int sendMessage(String msgID) throws RemoteException;

    /**
     * Stores a new copy of the message, with its attachments, under a new id and sends that copy
     * to the receiver.
     */
    int forwardMsg(BAMessage msg, BAUser receiver) throws RemoteException;

    int sendGroupMessage(String msgID) throws RemoteException;

    int forwardGMsg(BAMessage msg, String groupID) throws RemoteException;

    int changeUserInfos(String id, String userInfoXml) throws RemoteException;

    int fetchOfflineMsg() throws RemoteException;

    void stopNoticAndRing() throws RemoteException;

    void sendAVOpenSound() throws RemoteException;

    void updateSdkConfig() throws RemoteException;

    int modifyPassword(String oldPwd, String newPwd) throws RemoteException;

    int logout() throws RemoteException;

    int logoutOnNoResponse() throws RemoteException;

    int makePcLogout() throws RemoteException;

    int setDontRemind(String groupID, boolean on) throws RemoteException;

    int setIsOfflinePush(boolean push) throws RemoteException;

    int createGroup(BAGroupCreator creator) throws RemoteException;

    int fetchGroupMembers(String groupID) throws RemoteException;

    int addUsersToGroup(String groupID, List<String> userIDs) throws RemoteException;

    int removeUsersFromGroup(String groupID, List<String> userIDs) throws RemoteException;

    int changeOwner(String groupID, String userID) throws RemoteException;

    int renameGroup(String groupID, String newName) throws RemoteException;

    int updateGroupInfos(BAGroup group) throws RemoteException;

    int exitGroup(String groupID) throws RemoteException;

    int deleteGroup(String groupID) throws RemoteException;

    int muteGroupUser(String groupID, String ssid, String remote, String loginName, String userID, int time) throws RemoteException;

    /**
     * Marks the message read locally (status 5) before the online check, so the local change
     * happens even when -4 is returned.
     */
    int setNormalMsgRead(BANormalMsg msg) throws RemoteException;

    /**
     * Local only in BAMainService: status 5 and an onGMsgRead broadcast, with nothing sent to the
     * server.
     */
    int setGroupMsgRead(String msgID) throws RemoteException;

    int addFriendToGrouping(String groupingID, List<String> userIDs) throws RemoteException;

    int deleteFriendFromGrouping(String groupingID, List<String> userIDs) throws RemoteException;

    int createFriendGrouping(String groupingName) throws RemoteException;

    int renameFriendGrouping(String oldName, String newName) throws RemoteException;

    int deleteFriendGrouping(String groupingID) throws RemoteException;

    int moveFiendToOtherGrouping(String oldGroupingID, String newGroupingID, List<String> uids) throws RemoteException;

    int setGroupManager(String groupID, List<String> userIDs, boolean add) throws RemoteException;

    int setGroupNickName(String groupID, String userID, String nickName) throws RemoteException;

    int sendAVRequest(BAAVCmd cmd) throws RemoteException;

    int sendAVResponse(BAAVCmd cmd) throws RemoteException;

    int createGroupAVCall(String userID, String roomName, String groupID, String roomData, String streamID) throws RemoteException;

    int joinGroupCall(String accountID, String roomID, String groupID, String streamID) throws RemoteException;

    int inviteGroupCall(String accountID, String roomID, String groupID, String userIDs, String ssid, String streamID) throws RemoteException;

    int getGroupCallRoomData(String accountID, String userIDs) throws RemoteException;

    int exitGroupCall(String accountID, String roomID, String groupID, String streamID, int role) throws RemoteException;

    int sendAVMeetingRequest(BAAVCmd cmd) throws RemoteException;

    int revokeMsg(BARevokeMsg msg) throws RemoteException;

    int collectMsg(BACollect collect) throws RemoteException;

    int getCollectMsgList() throws RemoteException;

    int setGroupShield(String groupID, int type) throws RemoteException;

    int getShieldList(String groupID) throws RemoteException;

    int deleteCollectMsg(String guid) throws RemoteException;

    int sendCustomCMD(short cmdID, List<String> receivers, String param, String body) throws RemoteException;

    int getAppList() throws RemoteException;

    int autoLogin(String userName, String userPwd, String ip) throws RemoteException;

    int sendAV(String userID, String guid, String subject, String body) throws RemoteException;

    /**
     * Null until the first successful login answer.
     */
    BALoginInfo getLoginInfo() throws RemoteException;

    /**
     * Stub does not override onTransact, so it cannot unpack calls arriving from another process;
     * it serves only callers in its own process, which asInterface enforces.
     */
    abstract class Stub extends Binder implements BAIMainService {

        /**
         * Registers this object as the local interface for DESCRIPTOR, which is what
         * queryLocalInterface later finds.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the service's own object for a binder from this process, and an
         * IllegalArgumentException otherwise.
         */
        public static BAIMainService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface gives null for a binder from another process, which then falls
            // through to the exception.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BAIMainService) {
                return (BAIMainService) local;
            }
            throw new IllegalArgumentException("BAMainService must run in the app's process");
        }

        /**
         * Returns itself, so asInterface(stub.asBinder()) yields the same object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
