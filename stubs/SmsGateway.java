/*
 * SmsGateway: a local stand-in for the Cloopen (Yuntongxun) SMS REST gateway, for development and tests.
 * It is not the vendor's service: it only answers the one request that com.cloopen.rest.sdk.CCPRestSmsSDK
 * sends from SMSSender (template SMS), and records the messages instead of sending them.
 *
 * Run (JDK 17, no other dependency), from the project root:
 *     java stubs/SmsGateway.java [port] [careu.properties]
 * defaults: port 8883 on 127.0.0.1, settings src/main/resources/careu.properties.
 * Work dir: /tmp/careu-stubs (or -Dcareu.stubs.dir=...): sms-gateway.p12 (self-signed key made with keytool
 * on first start, SAN IP:127.0.0.1), sms-gateway.crt (its certificate) and sms.log (one line per message).
 *
 * POST /2013-12-26/Accounts/{accountSid}/SMS/TemplateSMS?sig=...  (HTTPS, as the SDK always uses it)
 *     checks accountSid / appId against sms.accountSid / sms.appId, the header
 *     Authorization = base64(accountSid + ":" + timestamp) and sig = upper(md5(accountSid + accountToken + timestamp)),
 *     records {to, templateId, datas} and answers {"statusCode":"000000","templateSMS":{...}};
 *     errors: 111111 (bad request) or 160031 (account / signature not valid) with a statusMsg.
 * GET /messages[?to=mobile]  the recorded lines (text/plain), e.g. curl -sk https://127.0.0.1:8883/messages
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * This stub never delivers a message: each accepted request is appended as a line to sms.log and
 * printed, where the real gateway sends the text to the phone.
 */
public class SmsGateway {

    private static final String STORE_PASS = "changeit";
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Pattern SMS_PATH = Pattern.compile("^/2013-12-26/Accounts/([^/]+)/SMS/TemplateSMS$");

    private static File workDir;
    private static File logFile;
    private static String accountSid;
    private static String accountToken;
    private static String appId;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8883;
        String propPath = args.length > 1 ? args[1] : "src/main/resources/careu.properties";
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(propPath)) {
            props.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        accountSid = props.getProperty("sms.accountSid");
        accountToken = props.getProperty("sms.accountToken");
        appId = props.getProperty("sms.appId");

        workDir = new File(System.getProperty("careu.stubs.dir", "/tmp/careu-stubs"));
        workDir.mkdirs();
        logFile = new File(workDir, "sms.log");

        // Serves HTTPS on the loopback address with a self-signed certificate made by keytool, not
        // a certificate from a public authority as the real gateway uses.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/2013-12-26/", SmsGateway::templateSms);
        // The /messages view has no counterpart on the real gateway and answers without any
        // signature or Authorization check.
        server.createContext("/messages", SmsGateway::messages);
        server.start();
        System.out.println("SmsGateway (local stand-in) on https://127.0.0.1:" + port + " account " + accountSid
                + ", log " + logFile);
    }

    /** Key for HTTPS: made once with keytool; the SDK trusts any certificate but checks the host name (SAN). */
    private static SSLContext sslContext() throws Exception {
        File store = new File(workDir, "sms-gateway.p12");
        if (!store.exists()) {
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            run(keytool, "-genkeypair", "-alias", "sms-gateway", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=127.0.0.1, O=CareU local stand-in",
                    "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", STORE_PASS, "-keypass", STORE_PASS);
            run(keytool, "-exportcert", "-rfc", "-alias", "sms-gateway", "-keystore", store.getPath(),
                    "-storepass", STORE_PASS, "-file", new File(workDir, "sms-gateway.crt").getPath());
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + String.join(" ", cmd));
        }
    }

    private static void templateSms(HttpExchange ex) throws IOException {
        try {
            Matcher m = SMS_PATH.matcher(ex.getRequestURI().getPath());
            if (!"POST".equals(ex.getRequestMethod()) || !m.matches()) {
                error(ex, "111111", "unknown request " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
                return;
            }
            String sid = m.group(1);
            String sig = query(ex.getRequestURI().getRawQuery()).get("sig");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (!sid.equals(accountSid) || sig == null || auth == null) {
                error(ex, "160031", "account not valid or sig / Authorization missing");
                return;
            }
            String[] sidTs;
            try {
                sidTs = new String(Base64.getDecoder().decode(auth.trim()), StandardCharsets.UTF_8).split(":", 2);
            } catch (IllegalArgumentException e) {
                sidTs = new String[0];
            }
            if (sidTs.length != 2 || !sidTs[0].equals(accountSid)) {
                error(ex, "160031", "Authorization not valid");
                return;
            }
            String ts = sidTs[1];
            if (!md5Upper(accountSid + accountToken + ts).equals(sig)) {
                error(ex, "160031", "sig not valid");
                return;
            }
            LocalDateTime sent;
            try {
                sent = LocalDateTime.parse(ts, TS);
            } catch (Exception e) {
                error(ex, "160031", "timestamp not valid: " + ts);
                return;
            }
            // the timestamp is the client's local time: allow a day either way for time zones
            if (Math.abs(Duration.between(sent, LocalDateTime.now()).toHours()) > 24) {
                error(ex, "160031", "timestamp expired: " + ts);
                return;
            }

            Object parsed;
            try {
                parsed = new Json(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value();
            } catch (RuntimeException e) {
                error(ex, "111111", "body is not JSON: " + e.getMessage());
                return;
            }
            if (!(parsed instanceof Map)) {
                error(ex, "111111", "body is not a JSON object");
                return;
            }
            Map<?, ?> body = (Map<?, ?>) parsed;
            Object to = body.get("to");
            Object templateId = body.get("templateId");
            Object datas = body.get("datas");
            if (!appId.equals(body.get("appId"))) {
                error(ex, "160031", "appId not valid");
                return;
            }
            // Any non-empty to and templateId pass: the template is not looked up and datas is not
            // compared with it, whereas the real gateway rejects unknown templates.
            if (!(to instanceof String) || ((String) to).isEmpty() || !(templateId instanceof String)
                    || ((String) templateId).isEmpty()) {
                error(ex, "111111", "to / templateId missing");
                return;
            }
            String line = LocalDateTime.now().withNano(0) + " to=" + to + " templateId=" + templateId
                    + " datas=" + (datas == null ? "[]" : datas);
            synchronized (SmsGateway.class) {
                Files.write(logFile.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            System.out.println("SMS " + line);
            String msgSid = UUID.randomUUID().toString().replace("-", "");
            send(ex, 200, "application/json;charset=utf-8", "{\"statusCode\":\"000000\",\"templateSMS\":"
                    + "{\"dateCreated\":\"" + LocalDateTime.now().format(TS) + "\",\"smsMessageSid\":\"" + msgSid + "\"}}");
        } catch (Exception e) {
            e.printStackTrace();
            error(ex, "111111", String.valueOf(e));
        }
    }

    private static void messages(HttpExchange ex) throws IOException {
        String to = query(ex.getRequestURI().getRawQuery()).get("to");
        StringBuilder out = new StringBuilder();
        if (logFile.exists()) {
            for (String line : Files.readAllLines(logFile.toPath(), StandardCharsets.UTF_8)) {
                if (to == null || line.contains(" to=" + to + " ")) {
                    out.append(line).append('\n');
                }
            }
        }
        send(ex, 200, "text/plain;charset=utf-8", out.toString());
    }

    private static void error(HttpExchange ex, String code, String msg) throws IOException {
        System.out.println("SMS rejected " + code + ": " + msg);
        send(ex, 200, "application/json;charset=utf-8",
                "{\"statusCode\":\"" + code + "\",\"statusMsg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static String md5Upper(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** Minimal JSON reader: objects become Map, arrays List, strings String, numbers Double. */
    private static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            Object v = read();
            skip();
            if (i != s.length()) {
                throw new IllegalArgumentException("trailing text at " + i);
            }
            return v;
        }

        private Object read() {
            skip();
            if (i >= s.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (peek('}')) {
                    return m;
                }
                do {
                    skip();
                    String k = string();
                    skip();
                    expect(':');
                    m.put(k, read());
                    skip();
                } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (peek(']')) {
                    return l;
                }
                do {
                    l.add(read());
                    skip();
                } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') {
                return string();
            }
            for (String lit : new String[] {"true", "false", "null"}) {
                if (s.startsWith(lit, i)) {
                    i += lit.length();
                    return "null".equals(lit) ? null : Boolean.valueOf(lit);
                }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return Double.valueOf(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw new IllegalArgumentException("'" + c + "' expected at " + i);
            }
        }
    }
}
