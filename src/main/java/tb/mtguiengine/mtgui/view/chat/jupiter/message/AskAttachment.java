package tb.mtguiengine.mtgui.view.chat.jupiter.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attachment of an answer message: the question it answers and who asked it.
 */
public class AskAttachment {
    public String sendUser = "";
    public String content = "";

    public void parserByJson(JSONObject json) throws JSONException {
        sendUser = json.getString("sendUser");
        content = json.getString("content");
    }
}
