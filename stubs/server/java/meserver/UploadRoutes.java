// Stand-in for the app's backend server: multipart uploads kept in memory and served back under files/ (UploadImpl, UploadApi).
package meserver;

import java.util.Map;

import static meserver.MEServer.*;

class UploadRoutes {
    static void init() {
        on("upload/upload", r -> {
            Map.Entry<String, Object[]> f = first(new java.util.ArrayList<>(r.files.entrySet()));
            if (f == null) {
                throw err(40001, "missing file");
            }
            // a form upload with the key get_upload_token handed out is kept under that key (UploadManagerQN)
            String url = r.s("key") != null && !r.s("key").isEmpty()
                    ? store(r, r.s("key"), (String) f.getValue()[0], (byte[]) f.getValue()[1])
                    : store(r, (String) f.getValue()[0], (byte[]) f.getValue()[1]);
            return o("filename", url, "url", url, "filetype", r.s("filetype", ""), "is_temp", r.i("is_temp", 0),
                    "size", ((byte[]) f.getValue()[1]).length);
        });
        on("upload/get_upload_token", r -> {
            r.me();
            String key = Long.toHexString(AccountRoutes.RND.nextLong());
            // the store is this server's form upload (UploadApi.type_qiniu: key and token to upload/upload)
            return o("key", key, "filename", key, "upload_host", r.s.base + "upload/upload", "upload_token", key, "type", "qiniu");
        });
    }

    /** Keeps the bytes and returns the URL this server serves them at. */
    static String store(Req r, String name, byte[] data) {
        return store(r, String.valueOf(++r.s.seq), name, data);
    }

    static String store(Req r, String id, String name, byte[] data) {
        r.s.uploads.put(id, new Object[]{name, data});
        return r.s.base + "files/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
