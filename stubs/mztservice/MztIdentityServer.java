/*
 * Stand-in for the identity service that net.quamebex.android.mztapp talks to (its real host can't
 * be had here). A small working replacement on 127.0.0.1: one endpoint (the path of
 * MZTConstant.MAIN_IP) taking the form field "stoogesecret" = SM4-CBC of "JSON$timestamp" and
 * answering SM4-CBC of {success,code,msg,data}, with the module's own ciphers (Sm4CBCUtils for the
 * envelope, AESOperator for password fields). It keeps real state: accounts, the SMS codes it
 * "sends" (kept in smsLog, as a phone would receive them), sessions with their tokens, real-name
 * data, addresses and security answers. The caller-code check (service 004 without TYPE_CODE)
 * refuses every code: no caller is registered with this stand-in.
 * Start: new MztIdentityServer().start(), then point the module at url() with the system
 * property mzt.service.url (or MZTConstant.MAIN_IP).
 */
package mztservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.quamebex.android.mztapp.utils.AESOperator;
import net.quamebex.android.mztapp.utils.Sm4CBCUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MztIdentityServer {
    public static final String PATH = "/dataset/AppSerController/exeService.do";

    private HttpServer server;
    private final Random random = new Random();
    private int nextUserId = 1000;

    /** accounts by USER_ID: the user record as the login answer returns it, plus the plain password */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** security answers by USER_ID: question code -> answer */
    private final Map<String, Map<String, String>> answers = new ConcurrentHashMap<>();
    /** SMS codes last sent, by mobile + "/" + MSG_TYPE */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** every SMS sent, "mobile:type:code", oldest first */
    public final List<String> smsLog = new ArrayList<>();
    /** sessions: token -> USER_ID; expired tokens are kept apart */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> expired = new ConcurrentHashMap<>();
    /** the services called, in order */
    public final List<String> calls = new ArrayList<>();

    public MztIdentityServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** the last code sent to a mobile for the given MSG_TYPE, or null */
    public String lastSmsCode(String mobile, String msgType) {
        return smsCodes.get(mobile + "/" + msgType);
    }

    /** the account of a mobile (a copy), or null */
    public synchronized JSONObject account(String mobile) {
        JSONObject user = byMobile(mobile, null);
        return user == null ? null : (JSONObject) user.clone();
    }

    /**
     * An account made as the register service makes one (mobile, user type 1/2, plain password);
     * its USER_ID. A null password makes an account that has none yet (it signs in by SMS code).
     */
    public synchronized String addAccount(String mobile, int userType, String password) {
        JSONObject q = new JSONObject();
        String code = "000000";
        smsCodes.put(mobile + "/1", code);
        q.put("USER_MOBILE", mobile);
        q.put("USER_TYPE", String.valueOf(userType));
        q.put("USER_SMSVALIDCODE", code);
        q.put("USER_PASS", AESOperator.aesEncrypt(password == null ? "-" : password));
        register(q);
        JSONObject user = byMobile(mobile, String.valueOf(userType));
        if (password == null) {
            passwords.remove(user.getString("USER_ID"));
            user.put("USER_PASS", "");
        }
        return user.getString("USER_ID");
    }

    /** real-name data on record for an account, as an earlier authentication left it */
    public synchronized void setRealName(String userId, String name, String idCard, int authLevel) {
        JSONObject user = users.get(userId);
        user.put("USER_NAME", name);
        user.put("USER_IDCARD", idCard);
        user.put("CARD_TYPE", "111");
        user.put("USER_AUTHLEVEL", authLevel);
    }

    /** a corporate account's name and its unified social credit (or registration) code */
    public synchronized void setCompany(String userId, String name, String code) {
        JSONObject user = users.get(userId);
        user.put("USER_NAME", name);
        user.put("USER_IDCARD", code);
    }

    public String password(String userId) {
        return passwords.get(userId);
    }

    /** ends every open session: the next call with its token answers code -1 (expired) */
    public synchronized void expireSessions() {
        expired.putAll(sessions);
        sessions.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String secret = "";
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "stoogesecret".equals(pair.substring(0, eq))) {
                    secret = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            String plain = Sm4CBCUtils.decrypt(secret);
            int dollar = plain.lastIndexOf('$');
            JSONObject request = JSON.parseObject(dollar > 0 ? plain.substring(0, dollar) : plain);
            answer = serve(request);
        } catch (RuntimeException e) {
            answer = fail("请求无法解析");
        }
        byte[] out = Sm4CBCUtils.encrypt(answer.toJSONString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("success", true);
        answer.put("code", "0");
        answer.put("msg", "成功");
        answer.put("data", data == null ? new JSONObject() : data);
        return answer;
    }

    private static JSONObject fail(String msg) {
        return answer("1", msg);
    }

    private static JSONObject answer(String code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("success", false);
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", new JSONObject());
        return answer;
    }

    private static JSONObject datas(Object list) {
        JSONObject data = new JSONObject();
        data.put("datas", list);
        return data;
    }

    synchronized JSONObject serve(JSONObject q) {
        String service = q.getString("INVOKESERVICE_CODE");
        calls.add(service);
        if (service == null) return fail("缺少服务编码");
        switch (service) {
            case "004": return dictionary(q);
            case "142": return dictionaries(q);
            case "012": return sendSms(q);
            case "001": return login(q);
            case "002": return register(q);
            case "032": return checkAccount(q);
            case "031": return checkSms(q, q.getString("USER_MOBILE"), "3", "VALID_CODE");
            case "013": return resetPassword(q);
            case "132": return companies(q);
            case "006": return cities(q);
            case "N032": return ok(datas(provinces()));
            default: break;
        }
        // everything below acts for a signed-in user
        String token = q.getString("USER_TOKEN");
        if (token == null || !sessions.containsKey(token)) {
            if (token != null && expired.containsKey(token)) return answer("-1", "登录已过期，请重新登录");
            return answer("-2", "令牌错误，请重新登录");
        }
        JSONObject user = users.get(sessions.get(token));
        if (user == null || !user.getString("USER_ID").equals(q.getString("USER_ID"))) {
            return answer("-2", "令牌错误，请重新登录");
        }
        switch (service) {
            case "033": return ok(user);
            case "172": sessions.remove(token); return ok(null);
            case "068": return setPassword(user, q.getString("USER_PASS"));
            case "003": return changePassword(user, q);
            case "007": return modifyInfo(user, q);
            case "030": return changeMobile(user, q);
            case "H055": return checkSms(q, q.getString("USER_MOBILE"), "2", "USER_SMSVALIDCODE");
            case "H056": return realNameCheck(user, q, true);
            case "H057": return realNameCheck(user, q, false);
            case "117": return authRecords(user);
            case "H026": return bankAuth(user, q);
            case "005": return setAnswers(user, q);
            case "042": return checkAnswers(user, q);
            case "092":
                // a cancellation that gives the login password goes on only when it is the account's
                if (q.containsKey("USER_PASS") && !String.valueOf(plainPassword(q.getString("USER_PASS"))).equals(passwords.get(user.getString("USER_ID")))) return fail("登录密码错误");
                if (!takeSms(user.getString("USER_MOBILE"), "3", q.getString("USER_SMSVALIDCODE"))) return fail("短信验证码错误");
                return deleteAccount(user, token);
            case "069": return scanLogin(user, q);
            case "183": return ok(user.clone());
            case "H033": return identityOnRecord(user, q);
            case "121": return bankAppeal(q);
            case "174": return identityWellFormed(q);
            case "118": return completeData(user, q);
            default: return fail("服务" + service + "不可用");
        }
    }

    private JSONObject byMobile(String mobile, String userType) {
        for (JSONObject user : users.values()) {
            if (user.getString("USER_MOBILE").equals(mobile)
                    && (userType == null || userType.equals(user.getString("USER_TYPE")))) {
                return user;
            }
        }
        return null;
    }

    private static String plainPassword(String field) {
        String plain = AESOperator.aesDecrypt(field == null ? "" : field);
        return "bad base-64".equals(plain) ? null : plain;
    }

    /** a code sent earlier to this mobile for this type, used once */
    private boolean takeSms(String mobile, String type, String code) {
        String key = mobile + "/" + type;
        if (code != null && code.equals(smsCodes.get(key))) {
            smsCodes.remove(key);
            return true;
        }
        return false;
    }

    private JSONObject dictionary(JSONObject q) {
        String type = q.getString("TYPE_CODE");
        if (type == null) {
            // caller-code check: no caller code is registered with this stand-in
            return fail("该授权码无效");
        }
        return ok(datas(entries(type)));
    }

    private JSONObject dictionaries(JSONObject q) {
        JSONArray all = new JSONArray();
        for (String type : String.valueOf(q.getString("TYPE_CODES")).split(",")) {
            all.addAll(entries(type.trim()));
        }
        return ok(datas(all));
    }

    private static JSONArray entries(String type) {
        String[][] values;
        switch (type) {
            case "PASSQUES":
                values = new String[][] {{"您母亲的姓名是？", "1"}, {"您父亲的姓名是？", "2"}, {"您小学的校名是？", "3"}, {"您出生的城市是？", "4"}};
                break;
            case "nationcertcode":
                // third column: the nationalities a card type allows (ZCGJ: 1 China only, 0 foreign)
                values = new String[][] {{"居民身份证", "111", "1"}, {"护照", "414", "0"}};
                break;
            case "nationcodelist":
                values = new String[][] {{"中国", "CHN"}, {"中国香港", "HKG"}, {"中国澳门", "MAC"}, {"中国台湾", "TWN"}};
                break;
            case "legalpersontype":
                values = new String[][] {{"企业法人", "1"}, {"事业单位", "2"}};
                break;
            case "legalaccounttype":
                values = new String[][] {{"法定代表人", "1"}, {"经办人", "2"}};
                break;
            case "NATION":
                values = new String[][] {{"汉族", "01"}, {"回族", "03"}, {"畲族", "22"}};
                break;
            case "sfztimetype":
                // third column: the card types a validity applies to
                values = new String[][] {{"10年", "10", "111"}, {"20年", "20", "111"}, {"长期", "99", "111"}};
                break;
            case "SDK_FACE_STATUS":
                values = new String[][] {{"人脸认证", "1"}};
                break;
            default:
                values = new String[0][];
        }
        JSONArray list = new JSONArray();
        for (String[] v : values) {
            JSONObject e = new JSONObject(true);
            e.put("DIC_NAME", v[0]);
            e.put("DIC_VALUE", v[1]);
            e.put("DIC_DICTYPE_CODE", type);
            if (v.length > 2) e.put("sfztimetype".equals(type) ? "TYPES" : "ZCGJ", v[2]);
            if ("SDK_FACE_STATUS".equals(type)) {
                e.put("FACE_STATUS", v[1]);
                e.put("FACE_DES", "人脸认证可用");
            }
            list.add(e);
        }
        return list;
    }

    private JSONObject sendSms(JSONObject q) {
        String mobile = q.getString("USER_MOBILE");
        String type = q.getString("MSG_TYPE");
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail("手机号码格式不正确");
        if ("1".equals(type) && byMobile(mobile, q.getString("USER_TYPE")) != null) return fail("该手机号已注册");
        if ("3".equals(type) && byMobile(mobile, null) == null) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + type, code);
        smsLog.add(mobile + ":" + type + ":" + code);
        return ok(null);
    }

    private JSONObject register(JSONObject q) {
        String mobile = q.getString("USER_MOBILE");
        String userType = q.getString("USER_TYPE") == null ? "1" : q.getString("USER_TYPE");
        if (byMobile(mobile, userType) != null) return fail("该手机号已注册");
        if (!takeSms(mobile, "1", q.getString("USER_SMSVALIDCODE"))) return fail("短信验证码错误");
        String password = plainPassword(q.getString("USER_PASS"));
        if (password == null || password.isEmpty()) return fail("密码不能为空");
        JSONObject user = new JSONObject(true);
        user.put("USER_ID", String.valueOf(nextUserId++));
        user.put("USER_MOBILE", mobile);
        user.put("USER_TYPE", Integer.parseInt(userType));
        user.put("USER_ACCOUNT", mobile);
        user.put("USER_NAME", q.getString("USER_NAME") == null ? "" : q.getString("USER_NAME"));
        user.put("USER_IDCARD", q.getString("USER_IDCARD") == null ? "" : q.getString("USER_IDCARD"));
        user.put("USER_EMAIL", "");
        user.put("USER_AUTHLEVEL", 0);
        user.put("NATION_LEVEL", 0);
        user.put("USER_PASS", q.getString("USER_PASS"));
        users.put(user.getString("USER_ID"), user);
        passwords.put(user.getString("USER_ID"), password);
        return ok(null);
    }

    private JSONObject login(JSONObject q) {
        String userType = q.getString("userType") == null ? "1" : q.getString("userType");
        JSONObject user = byMobile(q.getString("username"), userType);
        if ("2".equals(userType)) {
            // a mobile may hold several corporate accounts: the code picked on the screen says which
            user = null;
            for (JSONObject u : users.values()) {
                if (u.getString("USER_MOBILE").equals(q.getString("username")) && u.getIntValue("USER_TYPE") == 2
                        && String.valueOf(u.getString("USER_IDCARD")).equalsIgnoreCase(q.getString("useridcard"))) {
                    user = u;
                }
            }
        }
        if (user == null) return fail("账号不存在");
        String given = plainPassword(q.getString("password"));
        boolean passed;
        if ("3".equals(q.getString("loginType"))) {
            passed = takeSms(user.getString("USER_MOBILE"), "3", given);
        } else {
            String password = passwords.get(user.getString("USER_ID"));
            passed = password != null && !password.isEmpty() && password.equals(given);
        }
        if (!passed) return fail("3".equals(q.getString("loginType")) ? "短信验证码错误" : "账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.getString("USER_ID"));
        user.put("USER_TOKEN", token);
        return ok(user.clone());
    }

    private JSONObject checkAccount(JSONObject q) {
        JSONObject user = byMobile(q.getString("USER_MOBILE"), q.getString("USER_TYPE"));
        if (user == null) return fail("该手机号未注册");
        JSONObject data = new JSONObject(true);
        data.put("USER_ID", user.getString("USER_ID"));
        data.put("USER_AUTHLEVEL", user.getIntValue("USER_AUTHLEVEL"));
        return ok(data);
    }

    private JSONObject checkSms(JSONObject q, String mobile, String type, String field) {
        String code = q.getString(field);
        if (code == null || !code.equals(smsCodes.get(mobile + "/" + type))) return fail("短信验证码错误");
        return ok(null);
    }

    private JSONObject resetPassword(JSONObject q) {
        JSONObject user = users.get(q.getString("USER_ID"));
        if (user == null) return fail("账号不存在");
        if (!takeSms(user.getString("USER_MOBILE"), "3", q.getString("USER_SMSVALIDCODE"))) return fail("短信验证码错误");
        return setPassword(user, q.getString("USER_PASS"));
    }

    private JSONObject setPassword(JSONObject user, String field) {
        String password = plainPassword(field);
        if (password == null || password.isEmpty()) return fail("密码不能为空");
        passwords.put(user.getString("USER_ID"), password);
        user.put("USER_PASS", field);
        return ok(null);
    }

    private JSONObject changePassword(JSONObject user, JSONObject q) {
        String old = plainPassword(q.getString("USER_OLDPASS"));
        if (old == null || !old.equals(passwords.get(user.getString("USER_ID")))) return fail("原密码错误");
        return setPassword(user, q.getString("USER_PASS"));
    }

    private JSONObject modifyInfo(JSONObject user, JSONObject q) {
        if (q.containsKey("USER_ACCOUNT")) user.put("USER_ACCOUNT", q.getString("USER_ACCOUNT"));
        if (q.containsKey("USER_EMAIL")) user.put("USER_EMAIL", q.getString("USER_EMAIL"));
        for (String key : new String[] {"CZD_CITYCODE", "CZD_AREACODE", "CZD_ADDRESS"}) {
            if (q.containsKey(key)) user.put(key, q.getString(key));
        }
        return ok(null);
    }

    private JSONObject changeMobile(JSONObject user, JSONObject q) {
        String mobile = q.getString("USER_MOBILE");
        JSONObject other = byMobile(mobile, user.getString("USER_TYPE"));
        if (other != null && other != user) return fail("该手机号已被注册");
        if (!takeSms(mobile, "2", q.getString("USER_SMSVALIDCODE"))) return fail("短信验证码错误");
        user.put("USER_MOBILE", mobile);
        return ok(null);
    }

    /** name and ID number must be the account's (or, with none on record yet, a valid pair) */
    private JSONObject realNameCheck(JSONObject user, JSONObject q, boolean changeMobile) {
        String name = q.getString("USER_NAME");
        String idCard = q.getString("USER_IDCARD");
        if (name == null || name.isEmpty() || idCard == null || idCard.isEmpty()) return fail("姓名或证件号码为空");
        String knownId = user.getString("USER_IDCARD");
        if (knownId != null && !knownId.isEmpty() && (!knownId.equalsIgnoreCase(idCard) || !name.equals(user.getString("USER_NAME")))) {
            return fail("身份信息核验不通过");
        }
        if (changeMobile) return changeMobile(user, q);
        if (!takeSms(user.getString("USER_MOBILE"), "3", q.getString("USER_SMSVALIDCODE"))) return fail("短信验证码错误");
        return deleteAccount(user, user.getString("USER_TOKEN"));
    }

    private JSONObject authRecords(JSONObject user) {
        JSONArray list = new JSONArray();
        int level = user.getIntValue("USER_AUTHLEVEL");
        int[][] records = {{3, level >= 1 ? 1 : -1}, {4, -1}, {5, user.containsKey("AUTHRECORD_BANKNO") ? 1 : -1}};
        for (int[] r : records) {
            JSONObject record = new JSONObject(true);
            record.put("AUTHRECORD_ID", user.getString("USER_ID") + "-" + r[0]);
            record.put("AUTHRECORD_USERID", user.getString("USER_ID"));
            record.put("AUTHRECORD_LEVEL", r[0]);
            record.put("AUTHRECORD_STATUS", r[1]);
            if (r[0] == 5 && r[1] == 1) record.put("AUTHRECORD_BANKNO", user.getString("AUTHRECORD_BANKNO"));
            list.add(record);
        }
        return ok(datas(list));
    }

    private JSONObject bankAuth(JSONObject user, JSONObject q) {
        String phone = q.getString("AUTHRECORD_BANKPHONE");
        if (!takeSms(phone, "4", q.getString("SMS_CODE"))) return fail("短信验证码错误");
        String bankNo = q.getString("AUTHRECORD_BANKNO");
        if (bankNo == null || !bankNo.matches("\\d{12,19}")) return fail("银行卡号不正确");
        String name = q.getString("USER_NAME");
        String idCard = q.getString("USER_IDCARD");
        if (name == null || name.isEmpty() || idCard == null || idCard.isEmpty()) return fail("姓名或证件号码为空");
        user.put("USER_NAME", name);
        user.put("USER_IDCARD", idCard);
        user.put("AUTHRECORD_BANKNO", bankNo);
        user.put("USER_AUTHLEVEL", 2);
        user.put("NATION_LEVEL", 5);
        return ok(user.clone());
    }

    /** QUESLIST: [{PASSQUES_CODE, PASSQUES_ANSWER}] */
    private static Map<String, String> questionList(JSONObject q) {
        Map<String, String> set = new LinkedHashMap<>();
        JSONArray list = q.getJSONArray("QUESLIST");
        if (list == null) return set;
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            set.put(item.getString("PASSQUES_CODE"), item.getString("PASSQUES_ANSWER"));
        }
        return set;
    }

    private JSONObject setAnswers(JSONObject user, JSONObject q) {
        Map<String, String> set = questionList(q);
        if (set.isEmpty() || set.containsKey(null) || set.containsValue(null)) return fail("请设置密保问题");
        answers.put(user.getString("USER_ID"), set);
        return ok(null);
    }

    private JSONObject checkAnswers(JSONObject user, JSONObject q) {
        Map<String, String> set = answers.get(user.getString("USER_ID"));
        if (set == null) return fail("未设置密保问题");
        Map<String, String> given = questionList(q);
        if (given.isEmpty()) return fail("请回答密保问题");
        for (Map.Entry<String, String> e : given.entrySet()) {
            if (!String.valueOf(set.get(e.getKey())).equals(e.getValue())) return fail("密保答案错误");
        }
        return ok(null);
    }

    /** the security answers set for an account, question code -> answer (empty when none) */
    public Map<String, String> answers(String userId) {
        Map<String, String> set = answers.get(userId);
        return set == null ? new LinkedHashMap<>() : new LinkedHashMap<>(set);
    }

    /** web-login QR codes confirmed, "QR_CODE by USER_ID" */
    public final List<String> scanLogins = new ArrayList<>();

    private JSONObject scanLogin(JSONObject user, JSONObject q) {
        String code = q.getString("QR_CODE");
        if (code == null || code.isEmpty()) return fail("二维码无效");
        scanLogins.add(code + " by " + user.getString("USER_ID"));
        return ok(null);
    }

    private JSONObject deleteAccount(JSONObject user, String token) {
        users.remove(user.getString("USER_ID"));
        sessions.values().removeIf(id -> id.equals(user.getString("USER_ID")));
        return ok(null);
    }

    private JSONObject companies(JSONObject q) {
        JSONArray cards = new JSONArray();
        for (JSONObject user : users.values()) {
            if (user.getIntValue("USER_TYPE") == 2 && user.getString("USER_MOBILE").equals(q.getString("USER_MOBILE"))) {
                JSONObject card = new JSONObject(true);
                card.put("LABEL", user.getString("USER_NAME"));
                card.put("VALUE", user.getString("USER_IDCARD"));
                cards.add(card);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("COMPANY_CARDLIST", cards);
        data.put("idcardSize", cards.size());
        return ok(data);
    }

    /** an appeal first proves the bank card: its number and the SMS code sent to its phone (kept for the face step) */
    private JSONObject bankAppeal(JSONObject q) {
        String phone = q.getString("AUTHRECORD_BANKPHONE");
        String code = q.getString("SMS_CODE");
        if (code == null || !code.equals(smsCodes.get(phone + "/4"))) return fail("短信验证码错误");
        String bankNo = q.getString("AUTHRECORD_BANKNO");
        if (bankNo == null || !bankNo.matches("\\d{12,19}")) return fail("银行卡号不正确");
        return identityWellFormed(q);
    }

    /** the service's own records: the ID number must not be another account's, nor another name's */
    private JSONObject identityOnRecord(JSONObject user, JSONObject q) {
        String name = q.getString("USER_NAME");
        String idCard = String.valueOf(q.getString("USER_IDCARD"));
        for (JSONObject other : users.values()) {
            if (other != user && idCard.equalsIgnoreCase(other.getString("USER_IDCARD"))) return answer("10", "该身份证已被其他账号绑定");
        }
        String known = user.getString("USER_IDCARD");
        if (known != null && !known.isEmpty() && (!known.equalsIgnoreCase(idCard) || !String.valueOf(name).equals(user.getString("USER_NAME")))) {
            return fail("姓名与证件号码不一致");
        }
        return identityWellFormed(q);
    }

    /** the two-factor check: a name and an ID number whose GB 11643 check character is right */
    private static JSONObject identityWellFormed(JSONObject q) {
        String name = q.getString("USER_NAME");
        String idCard = String.valueOf(q.getString("USER_IDCARD")).toUpperCase();
        if (name == null || name.isEmpty() || !idCard.matches("\\d{17}[\\dX]")) return fail("姓名或证件号码有误");
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (idCard.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != idCard.charAt(17)) return fail("姓名或证件号码有误");
        return ok(null);
    }

    /** the province / city / area tree of service N032 */
    private static JSONArray provinces() {
        JSONArray fuzhou = new JSONArray();
        fuzhou.add(place("鼓楼区", "350102", null));
        fuzhou.add(place("台江区", "350103", null));
        JSONArray xiamen = new JSONArray();
        xiamen.add(place("思明区", "350203", null));
        xiamen.add(place("湖里区", "350206", null));
        JSONArray quanzhou = new JSONArray();
        quanzhou.add(place("鲤城区", "350502", null));
        quanzhou.add(place("丰泽区", "350503", null));
        JSONArray cities = new JSONArray();
        cities.add(place("福州市", "350100", fuzhou));
        cities.add(place("厦门市", "350200", xiamen));
        cities.add(place("泉州市", "350500", quanzhou));
        JSONArray provinces = new JSONArray();
        provinces.add(place("福建省", "350000", cities));
        return provinces;
    }

    private static JSONObject place(String text, String value, JSONArray children) {
        JSONObject e = new JSONObject(true);
        e.put("text", text);
        e.put("value", value);
        if (children != null) e.put("children", children);
        return e;
    }

    private static final String[] PERSON_FIELDS = {"POPULATION_SEX", "POPULATION_NATION", "POPULATION_PROCODE",
            "POPULATION_CITYCODE", "POPULATION_AREACODE", "POPULATION_HJDZ", "CARD_TYPE", "NATION_CODE", "IS_LONGTERM",
            "SFZ_VALIDYEAR", "CERTS_EFFECTDATE", "CERTS_SIGNORG", "IS_PERFECT"};

    private JSONObject completeData(JSONObject user, JSONObject q) {
        if (!String.valueOf(user.getString("USER_IDCARD")).equalsIgnoreCase(q.getString("USER_IDCARD"))) {
            return fail("证件号码与账号不符");
        }
        for (String key : PERSON_FIELDS) {
            if (q.containsKey(key)) user.put(key, q.get(key));
        }
        return ok(null);
    }

    /** service 006: the places right under PARENT_TYPECODE in the tree of provinces() (a province's cities, a city's areas) */
    private JSONObject cities(JSONObject q) {
        String parent = String.valueOf(q.getString("PARENT_TYPECODE"));
        JSONArray list = new JSONArray();
        for (Object p : provinces()) {
            JSONObject province = (JSONObject) p;
            JSONArray under = parent.equals(province.getString("value")) ? province.getJSONArray("children") : new JSONArray();
            for (Object c : province.getJSONArray("children")) {
                JSONObject city = (JSONObject) c;
                if (parent.equals(city.getString("value"))) under = city.getJSONArray("children");
            }
            for (Object o : under) {
                JSONObject e = new JSONObject(true);
                e.put("LABEL", ((JSONObject) o).getString("text"));
                e.put("VALUE", ((JSONObject) o).getString("value"));
                list.add(e);
            }
        }
        return ok(datas(list));
    }
}
