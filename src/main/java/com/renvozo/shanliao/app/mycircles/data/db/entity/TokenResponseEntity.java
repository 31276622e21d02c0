/*
 * Plain holder for an upload-token reply: errcode plus a Data object with the token, its expiry, a
 * key, and the upload, backup upload and download domains. It has no logic; every value is only
 * stored and returned.
 */
package com.renvozo.shanliao.app.mycircles.data.db.entity;

public class TokenResponseEntity {

    /**
     * Primitive int, so it reads 0 when never set and cannot be told apart from an explicit 0.
     */
    private int errcode;
    /**
     * Null until setData is called, so callers check it before reading the token.
     */
    private Data data;

    public int getErrcode() {
        return errcode;
    }

    public Data getData() {
        return data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String token;
        /**
         * Stored as given with no unit conversion; it is 0 until set.
         */
        private long expires_at;
        private String key;
        private String upload_domain;
        private String download_domain;
        /**
         * Kept beside upload_domain; nothing here chooses between the two.
         */
        private String backup_upload_domain;

        public String getBackup_upload_domain() {
            return backup_upload_domain;
        }

        public void setBackup_upload_domain(String backup_upload_domain) {
            this.backup_upload_domain = backup_upload_domain;
        }

        public String getKey() {
            return key;
        }

        public String getToken() {
            return token;
        }

        public long getExpires_at() {
            return expires_at;
        }

        public String getUpload_domain() {
            return upload_domain;
        }

        public String getDownload_domain() {
            return download_domain;
        }


        public void setToken(String token) {
            this.token = token;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setUpload_domain(String upload_domain) {
            this.upload_domain = upload_domain;
        }

        public void setExpires_at(long expires_at) {
            this.expires_at = expires_at;
        }

        public void setDownload_domain(String download_domain) {
            this.download_domain = download_domain;
        }
    }
}
