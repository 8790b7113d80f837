package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import stubserver.StubServer.Reply;

/**
 * The fixed hosts: certificate (/app.cer), version check (/api/versionsPlus), images (/img/KEY),
 * the Qiniu-style form upload (POST /) and the upload-token routes of the three families.
 * Collections: "versions" {appClientsType, versionCode, versionName, forceUpdate, fileSize,
 * updateMsg, updateTime, url (a key under /img/)}, "uploadTokens" {token, userId, deadline}.
 */
final class HostApi {
    private HostApi() {
    }

    static void register(StubServer s) {
        s.raw("/app.cer", r -> Reply.text(200, new String(StubServer.resource("app.cer"), StandardCharsets.US_ASCII)));
        s.raw("/api/versionsPlus", HostApi::version);
        s.raw("/img/*", HostApi::image);
        s.raw("/", HostApi::upload);
        s.newApi("/api/app/merchant/mchinfo/qiniu_token_erp", r -> tokenReply(Accounts.newUser(r).getString("id")));
        s.oldApi("/api/common/get", r -> tokenReply(Accounts.oldUser(r).getString("id")));
        s.mpApi("/api/common/get", r -> {
            JSONObject t = tokenReply(r.get("uId", ""));
            t.put("data", t.clone());
            return t;
        });
    }

    /** The latest version of the client type; the app compares versionCode with its own. */
    private static Reply version(StubServer.Req r) {
        JSONObject out = new JSONObject(true);
        JSONObject v = StubServer.store().find("versions", "appClientsType", r.get("appClientsType"));
        if (v == null) {
            out.put("success", false);
            out.put("code", "404");
            out.put("message", "没有该客户端的版本信息");
            return Reply.json(out);
        }
        JSONObject data = (JSONObject) v.clone();
        data.put("url", r.base() + "/img/" + v.getString("url"));
        out.put("success", true);
        out.put("code", "200");
        out.put("message", "");
        out.put("productDetailDomain", r.base() + "/");
        out.put("data", data);
        return Reply.json(out);
    }

    /** A stored (uploaded) file; any other key is a catalogue picture: a small grey placeholder. */
    private static Reply image(StubServer.Req r) {
        String key = r.path.substring("/img/".length());
        if (key.indexOf('!') > 0) key = key.substring(0, key.indexOf('!'));
        byte[] f = StubServer.store().files.get(key);
        if (f == null) return new Reply(200, "image/png", Png.solid(8, 8, 0xCCCCCC));
        boolean png = f.length > 3 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G';
        boolean jpg = f.length > 1 && (f[0] & 255) == 0xFF && (f[1] & 255) == 0xD8;
        return new Reply(200, png ? "image/png" : jpg ? "image/jpeg" : "application/octet-stream", f);
    }

    /** Qiniu form upload: multipart token, key (optional: the content hash then), file. */
    private static Reply upload(StubServer.Req r) throws Exception {
        if (!"POST".equals(r.method)) return Reply.text(404, "no route /");
        JSONObject t = StubServer.store().find("uploadTokens", "token", r.params.get("token"));
        byte[] file = r.files.get("file");
        JSONObject out = new JSONObject(true);
        Reply reply;
        if (t == null || t.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            out.put("error", "invalid upload token");
            reply = new Reply(401, "application/json", StubServer.toJson(out).getBytes(StandardCharsets.UTF_8));
        } else if (file == null || file.length == 0) {
            out.put("error", "file is empty");
            reply = new Reply(400, "application/json", StubServer.toJson(out).getBytes(StandardCharsets.UTF_8));
        } else {
            // The hash is always 0x16 followed by the file's SHA-1. Qiniu uses that form only for
            // files up to 4 MB; it hashes larger files by 4 MB blocks and marks them with 0x96,
            // which this stub does not do.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            byte[] etag = new byte[21];
            etag[0] = 0x16;
            System.arraycopy(sha1, 0, etag, 1, 20);
            String hash = Base64.getUrlEncoder().encodeToString(etag);
            String key = r.params.get("key") == null || r.params.get("key").isEmpty() ? hash : r.params.get("key");
            StubServer.store().files.put(key, file);
            out.put("key", key);
            out.put("hash", hash);
            reply = Reply.json(out);
        }
        reply.headers.put("X-Reqid", StubServer.store().nextId("req"));
        return reply;
    }

    /** Issues an upload token in the Qiniu form (accessKey:sign:base64(policy)) for the user. */
    static String uploadToken(String userId) throws Exception {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "gywo");
        policy.put("deadline", deadline);
        String encoded = Base64.getUrlEncoder().encodeToString(StubServer.toJson(policy).getBytes(StandardCharsets.UTF_8));
        // Qiniu signs the encoded policy with HMAC-SHA1 under the account's secret key. Here the
        // sign is a plain SHA-1 of the policy plus a fresh id, and upload accepts a token only by
        // finding it in uploadTokens, never by checking the sign.
        String sign = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((encoded + StubServer.store().nextId("k")).getBytes(StandardCharsets.UTF_8)));
        JSONObject t = new JSONObject(true);
        t.put("token", "gywo:" + sign + ":" + encoded);
        t.put("userId", userId);
        t.put("deadline", deadline);
        StubServer.store().insert("uploadTokens", t);
        return t.getString("token");
    }

    private static JSONObject tokenReply(String userId) throws Exception {
        String token = uploadToken(userId);
        JSONObject o = new JSONObject(true);
        o.put("token", token);
        o.put("uploadToken", token);
        return o;
    }
}
