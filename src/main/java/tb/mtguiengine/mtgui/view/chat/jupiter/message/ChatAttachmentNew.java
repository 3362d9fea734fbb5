package tb.mtguiengine.mtgui.view.chat.jupiter.message;

import java.util.List;

/**
 * Attachment of a chat message: the room it came from and the rooms it goes to (0 meeting,
 * 1 group, 2 waiting room) and, for a private message, its receivers.
 */
public class ChatAttachmentNew {
    private int from;
    private List<Integer> to;
    private List<UidUser> uidList;
    private String receivePrivateName;

    public ChatAttachmentNew(int from, List<Integer> to, List<UidUser> uidList, String receivePrivateName) {
        this.from = from;
        this.to = to;
        this.uidList = uidList;
        this.receivePrivateName = receivePrivateName;
    }

    public int getFrom() {
        return from;
    }

    public List<Integer> getTo() {
        return to;
    }

    public List<UidUser> getUidList() {
        return uidList;
    }

    public String getReceivePrivateName() {
        return receivePrivateName;
    }

    public boolean isContainsPrivateId(String uid) {
        if (uidList == null) {
            return false;
        }
        for (UidUser user : uidList) {
            if (String.valueOf(user.getPriviteId()).equals(uid)) {
                return true;
            }
        }
        return false;
    }

    public static class UidUser {
        private int priviteId;

        public UidUser(int priviteId) {
            this.priviteId = priviteId;
        }

        public int getPriviteId() {
            return priviteId;
        }
    }
}
