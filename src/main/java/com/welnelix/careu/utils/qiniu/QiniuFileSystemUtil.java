package com.welnelix.careu.utils.qiniu;

import com.qiniu.common.QiniuException;
import com.qiniu.http.Response;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.util.Auth;
import com.welnelix.careu.utils.PropUtils;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uploads files to the Qiniu store (Qiniu Java SDK 7.2).
 * The upload host comes from the setting qiniu.upload_host (e.g. http://127.0.0.1:8884, the local stand-in
 * stubs/QiniuServer.java); when it is empty the SDK finds the host of the bucket's region itself.
 */
public class QiniuFileSystemUtil {

    private static final Logger log = LoggerFactory.getLogger(QiniuFileSystemUtil.class);

    public QiniuFileSystemUtil() {
    }

    /**
     * Uploads the file into the bucket with no key (Qiniu then names it by its content hash).
     *
     * @return the upload response; its JSON body has "key" and "hash"
     */
    public Response upload(File file, String accessKey, String secretKey, String bucket) throws QiniuException {
        // The token is scoped to the whole bucket, which is what allows the null key below.
        String upToken = Auth.create(accessKey, secretKey).uploadToken(bucket);
        UploadManager uploadManager = new UploadManager(configuration(PropUtils.get("qiniu.upload_host")));
        Response res = uploadManager.put(file, null, upToken);
        log.info("qiniu upload of " + file.getName() + " to bucket " + bucket + ": " + res.statusCode);
        return res;
    }

    /** A Configuration whose upload host is upHost ("http://host:port", "https://host" or "host"). */
    static Configuration configuration(String upHost) {
        // A missing or blank setting leaves the choice of upload host to the SDK.
        if (upHost == null || upHost.trim().isEmpty()) {
            return new Configuration(Region.autoRegion());
        }
        String host = upHost.trim();
        // With no scheme the host is used over https, so "up.example.com" gives an https host.
        boolean https = true;
        if (host.startsWith("http://")) {
            https = false;
            host = host.substring("http://".length());
        } else if (host.startsWith("https://")) {
            host = host.substring("https://".length());
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        // The source and accelerated upload hosts are both set to the one configured host, so the
        // SDK lands on it whichever it picks.
        Region region = new Region.Builder().region("z0").srcUpHost(host).accUpHost(host).build();
        Configuration cfg = new Configuration(region);
        cfg.useHttpsDomains = https;
        return cfg;
    }
}
