/*
 * QiniuServer: a local stand-in for the Qiniu object store (upload host + download domain), for development
 * and tests. It is not the vendor's service: it only answers what the Qiniu Java SDK 7.2 UploadManager sends
 * from QiniuFileSystemUtil, and serves the stored files back.
 *
 * Run (JDK 17, no other dependency), from the project root:
 *     java stubs/QiniuServer.java [port] [careu.properties]
 * defaults: port 8884 on 127.0.0.1, settings src/main/resources/careu.properties (access_key, secret_key,
 * music_space_name). Files go to /tmp/careu-stubs/qiniu (or -Dcareu.stubs.dir=.../qiniu).
 *
 * POST /                      form upload (multipart: token, file, optional key, crc32)
 * POST /mkblk/{size}          resumable upload of a block (files over 4 MB), Authorization: UpToken {token}
 * POST /mkfile/{size}/...     joins the blocks: path pairs mimeType, fname, key (URL-safe base64), body = ctx list
 *     The token must be access_key:base64url(hmac_sha1(secret_key, encodedPolicy)):encodedPolicy with the
 *     policy's scope bucket = music_space_name and deadline not passed; else 401 {"error":...}.
 *     Answer: {"key":..., "hash":...}; key = the given key, or the hash (Qiniu etag of the content).
 * GET /{key}                  the stored file (as music_file_host + key).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * This stub keeps each object as a file in one local directory and accepts a single bucket, the
 * one named by music_space_name, whereas the real service stores objects remotely and serves many
 * buckets per account.
 */
public class QiniuServer {

    private static final int BLOCK = 4 * 1024 * 1024;

    private static String accessKey;
    private static String secretKey;
    private static String bucket;
    private static File dir;
    private static File blockDir;
    private static File typeDir;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8884;
        String propPath = args.length > 1 ? args[1] : "src/main/resources/careu.properties";
        java.util.Properties props = new java.util.Properties();
        try (InputStream in = new FileInputStream(propPath)) {
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        accessKey = props.getProperty("access_key");
        secretKey = props.getProperty("secret_key");
        bucket = props.getProperty("music_space_name");
        dir = new File(System.getProperty("careu.stubs.dir", "/tmp/careu-stubs"), "qiniu");
        blockDir = new File(dir, ".blocks");
        blockDir.mkdirs();
        typeDir = new File(dir, ".types");
        typeDir.mkdirs();

        // Listens over plain HTTP on the loopback address only, unlike the real upload hosts,
        // which are remote and also offer HTTPS.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", QiniuServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("QiniuServer (local stand-in) on http://127.0.0.1:" + port + " bucket " + bucket
                + ", files in " + dir);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && "/".equals(path)) {
                formUpload(ex);
            } else if ("POST".equals(method) && path.startsWith("/mkblk/")) {
                makeBlock(ex);
            } else if ("POST".equals(method) && path.startsWith("/mkfile/")) {
                makeFile(ex, path.substring("/mkfile/".length()).split("/"));
            } else if (("GET".equals(method) || "HEAD".equals(method)) && path.length() > 1) {
                download(ex, URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8));
            } else {
                error(ex, 404, "no such entry");
            }
        } catch (Exception e) {
            e.printStackTrace();
            error(ex, 500, String.valueOf(e));
        }
    }

    private static void formUpload(HttpExchange ex) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (!b.find()) {
            error(ex, 400, "multipart form expected");
            return;
        }
        Map<String, byte[]> fields = new HashMap<>();
        String fileName = null;
        String fileType = null;
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip the boundary and its CRLF
            int next = indexOf(body, delim, start);
            if (next < 0 || start > body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2); // part ends with CRLF
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                fields.put(name.group(1), value);
                if ("file".equals(name.group(1))) {
                    Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                    fileName = fn.find() ? fn.group(1) : null;
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                    fileType = ct.find() ? ct.group(1) : null;
                }
            }
            pos = next;
        }
        String tokenError = checkToken(fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : null);
        if (tokenError != null) {
            error(ex, 401, tokenError);
            return;
        }
        byte[] data = fields.get("file");
        if (data == null) {
            error(ex, 400, "file is empty");
            return;
        }
        if (fields.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(data);
            if (crc.getValue() != Long.parseLong(new String(fields.get("crc32"), StandardCharsets.UTF_8))) {
                error(ex, 406, "crc32 not match");
                return;
            }
        }
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : null;
        store(ex, key, data, fileType, fileName);
    }

    private static void makeBlock(HttpExchange ex) throws Exception {
        String tokenError = checkToken(upToken(ex));
        if (tokenError != null) {
            error(ex, 401, tokenError);
            return;
        }
        byte[] data = ex.getRequestBody().readAllBytes();
        String ctx = UUID.randomUUID().toString().replace("-", "");
        // Blocks stay on disk until a successful mkfile deletes them and never expire, unlike the
        // real service, whose block contexts expire.
        Files.write(new File(blockDir, ctx).toPath(), data);
        CRC32 crc = new CRC32();
        crc.update(data);
        // The answer leaves checksum empty and has no host field, whereas the real service fills
        // in both.
        json(ex, 200, "{\"ctx\":\"" + ctx + "\",\"checksum\":\"\",\"crc32\":" + crc.getValue()
                + ",\"offset\":" + data.length + "}");
    }

    private static void makeFile(HttpExchange ex, String[] parts) throws Exception {
        String tokenError = checkToken(upToken(ex));
        if (tokenError != null) {
            error(ex, 401, tokenError);
            return;
        }
        Map<String, String> opts = new HashMap<>();
        for (int i = 1; i + 1 < parts.length; i += 2) {
            opts.put(parts[i], new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        List<File> blocks = new ArrayList<>();
        for (String ctx : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split(",")) {
            File block = new File(blockDir, ctx.trim());
            if (!ctx.trim().matches("[0-9a-f]{32}") || !block.exists()) {
                error(ex, 701, "bad ctx: " + ctx);
                return;
            }
            all.write(Files.readAllBytes(block.toPath()));
            blocks.add(block);
        }
        byte[] data = all.toByteArray();
        if (data.length != Long.parseLong(parts[0])) {
            error(ex, 400, "size does not match the blocks");
            return;
        }
        if (store(ex, opts.get("key"), data, opts.get("mimeType"), opts.get("fname"))) {
            blocks.forEach(File::delete);
        }
    }

    /** Stores data under key (the hash when none), answers {"key","hash"}; 614 if the key holds other data. */
    private static boolean store(HttpExchange ex, String key, byte[] data, String type, String fileName) throws Exception {
        String hash = etag(data);
        if (key == null) {
            key = hash;
        } else if (key.isEmpty()) {
            error(ex, 400, "key is empty");
            return false;
        }
        File f = file(key);
        if (f.exists() && !Arrays.equals(Files.readAllBytes(f.toPath()), data)) {
            error(ex, 614, "file exists");
            return false;
        }
        for (String name : new String[] {fileName, key}) {
            if ((type == null || type.isEmpty() || "application/octet-stream".equals(type)) && name != null) {
                type = URLConnection.guessContentTypeFromName(name);
            }
        }
        Files.write(f.toPath(), data);
        Files.write(new File(typeDir, f.getName()).toPath(),
                (type == null ? "application/octet-stream" : type).getBytes(StandardCharsets.UTF_8));
        System.out.println("stored " + key + " (" + data.length + " bytes, " + fileName + ")");
        json(ex, 200, "{\"key\":\"" + jsonText(key) + "\",\"hash\":\"" + hash + "\"}");
        return true;
    }

    private static void download(HttpExchange ex, String key) throws IOException {
        File f = file(key);
        if (!f.isFile()) {
            error(ex, 404, "file not found");
            return;
        }
        File typeFile = new File(typeDir, f.getName());
        String type = typeFile.exists() ? new String(Files.readAllBytes(typeFile.toPath()), StandardCharsets.UTF_8)
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(f.length()));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(f.toPath(), os);
        }
    }

    /** null when the upload token is good, else the reason. */
    private static String checkToken(String token) throws Exception {
        if (token == null) {
            return "token not specified";
        }
        String[] p = token.trim().split(":");
        if (p.length != 3 || !p[0].equals(accessKey)) {
            return "bad token";
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] expected = mac.doFinal(p[2].getBytes(StandardCharsets.UTF_8));
        String policy;
        try {
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(p[1]))) {
                return "bad token";
            }
            policy = new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "bad token";
        }
        Matcher scope = Pattern.compile("\"scope\"\\s*:\\s*\"([^\"]*)\"").matcher(policy);
        Matcher deadline = Pattern.compile("\"deadline\"\\s*:\\s*(\\d+)").matcher(policy);
        // Only the bucket part of scope and the deadline are checked: a scope of bucket:key does
        // not limit the upload to that key here, and returnBody is ignored so the answer is always
        // key and hash, while the real service enforces both.
        if (!scope.find() || !scope.group(1).split(":", 2)[0].equals(bucket)) {
            return "no such bucket";
        }
        if (!deadline.find() || Long.parseLong(deadline.group(1)) < System.currentTimeMillis() / 1000) {
            return "token out of date";
        }
        return null;
    }

    private static String upToken(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("UpToken ") ? auth.substring("UpToken ".length()) : null;
    }

    /** Qiniu etag: base64url(0x16 + sha1(data)) up to 4 MB, else base64url(0x96 + sha1(sha1 of each 4 MB block)). */
    private static String etag(byte[] data) throws Exception {
        byte[] sha;
        byte prefix;
        if (data.length <= BLOCK) {
            sha = MessageDigest.getInstance("SHA-1").digest(data);
            prefix = 0x16;
        } else {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int off = 0; off < data.length; off += BLOCK) {
                MessageDigest one = MessageDigest.getInstance("SHA-1");
                one.update(data, off, Math.min(BLOCK, data.length - off));
                all.update(one.digest());
            }
            sha = all.digest();
            prefix = (byte) 0x96;
        }
        byte[] out = new byte[sha.length + 1];
        out[0] = prefix;
        System.arraycopy(sha, 0, out, 1, sha.length);
        return Base64.getUrlEncoder().encodeToString(out);
    }

    /** The file of a key: the key URL-encoded, a leading dot escaped (".blocks" and ".types" are ours). */
    private static File file(String key) {
        String name = URLEncoder.encode(key, StandardCharsets.UTF_8).replace("*", "%2A");
        return new File(dir, name.startsWith(".") ? "%2E" + name.substring(1) : name);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String jsonText(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void error(HttpExchange ex, int status, String msg) throws IOException {
        System.out.println("error " + status + ": " + msg);
        json(ex, status, "{\"error\":\"" + jsonText(msg) + "\"}");
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
