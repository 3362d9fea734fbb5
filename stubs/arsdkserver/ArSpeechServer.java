// Stand-in for the AR SDK's speech recognition service (the "api_standard" address that
// com.netease.insightar.speechrecog.RecognizeTask sends recordings to), which can't be had here. It
// listens on 127.0.0.1 only. POST <url>?appkey=..&lan=..&domain=..&engine=.. with a recording as the
// body answers in the shape RecognizeTask.parseResponse reads:
//   {"ret_code":1,"ret_msg":"ok","result":[text],"result_debug":[query: text],
//    "audio_duration":seconds,"sn":"<request id>"}
// for a recording its operator registered (addRecording: what is said in it and how long it is),
// else {"ret_code":2,"ret_msg":"..."}.
// Start: java arsdkserver.ArSpeechServer [port]; the app is pointed at it with
// -Darsdk.speech=http://127.0.0.1:<port>/v1/api_standard.
package arsdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ArSpeechServer implements Closeable {
    public static final String PATH = "/v1/api_standard";

    private final HttpServer server;
    /** What is said in a recording, and its length. */
    private record Recording(String text, double seconds) {
    }

    /** The registered recordings, by their md5. */
    private final Map<String, Recording> recordings = new ConcurrentHashMap<>();

    public ArSpeechServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::recognize);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** Registers a recording (its bytes), what is said in it and how many seconds it lasts. */
    public void addRecording(byte[] audio, String text, double seconds) {
        recordings.put(ArSdkServer.md5(audio), new Recording(text, seconds));
    }

    private void recognize(HttpExchange ex) throws IOException {
        Recording heard = recordings.get(ArSdkServer.md5(ex.getRequestBody().readAllBytes()));
        String query = ex.getRequestURI().getQuery();
        JsonObject answer = new JsonObject();
        if (heard == null || !"POST".equals(ex.getRequestMethod())) {
            answer.addProperty("ret_code", 2);
            answer.addProperty("ret_msg", "no speech recognised in the recording");
        } else {
            JsonArray result = new JsonArray();
            result.add(heard.text());
            JsonArray debug = new JsonArray();
            debug.add(query + ": " + heard.text());
            answer.addProperty("ret_code", 1);
            answer.addProperty("ret_msg", "ok");
            answer.add("result", result);
            answer.add("result_debug", debug);
            answer.addProperty("audio_duration", heard.seconds());
            answer.addProperty("sn", UUID.randomUUID().toString());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("AR speech server on " + new ArSpeechServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).getUrl());
    }
}
