/*
 * Checked exception carrying a numeric error code and an error text alongside the standard message
 * and cause. Code and text round-trip through a small JSON form, which the copy constructor uses
 * to duplicate them from another instance. The nested user-facing subclass also stores its message
 * as the text and, when no text is set, falls back to the message or a fixed Chinese unknown-error
 * string.
 */
package com.gallabex.me.core;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class MEException extends Exception {
    private static final long serialVersionUID = -3387516993128229949L;
    private int error_code;

    private String error;

    public MEException() {
        super();
    }

    public MEException(Throwable ex) {
        super(ex);
    }

    public MEException(String error) {
        super(error);
    }

    public MEException(String error, Throwable ex) {
        super(error, ex);
    }

    /**
     * Keeps ex as the cause and copies its code and text through toJson and readFromJson; for a
     * user-friendly source the copied text is its fallback-resolved getErrorInfo.
     */
    public MEException(MEException ex) {
        super(ex);
        readFromJson(ex.toJson());
    }

    public int getErrorCode() {
        return error_code;
    }

    public void setErrorCode(int error_code) {
        this.error_code = error_code;
    }

    public String getErrorInfo() {
        return error;
    }

    public void setErrorInfo(String error) {
        this.error = error;
    }

    /**
     * Needs both keys present; a parse failure or missing key is only printed, and because the
     * code is set before the text is read, the fields may be left partly updated.
     */
    public void readFromJson(String src) {
        JsonParser parser = new JsonParser();
        try {
            JsonObject obj = parser.parse(src).getAsJsonObject();
            this.setErrorCode(obj.get("error_code").getAsInt());
            this.setErrorInfo(obj.get("error").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code is written as a quoted string, e.g. 5 and "bad" give
     * {"error_code":"5","error":"bad"}; readFromJson's getAsInt still reads the quoted 5 back as
     * an int.
     */
    public String toJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("{\"error_code\":\"");
        builder.append(this.getErrorCode());
        builder.append("\",\"error\":\"");
        builder.append(this.getErrorInfo());
        builder.append("\"}");

        return builder.toString();
    }

    public static class MEUserFriendlyException extends MEException {
        private static final long serialVersionUID = -7787516193128229949L;

        public MEUserFriendlyException() {
            super();
        }

        public MEUserFriendlyException(Throwable ex) {
            super(ex);
        }

        public MEUserFriendlyException(String error) {
            super(error);
            setErrorInfo(error);
        }

        public MEUserFriendlyException(int err_code, String error) {
            super(error);
            setErrorInfo(error);
            setErrorCode( err_code);
        }

        public MEUserFriendlyException(String error, Throwable ex) {
            super(error, ex);
            setErrorInfo(error);
        }

        /**
         * Resolution order: explicitly set text, then a non-empty message, then the fixed fallback
         * string.
         */
        @Override
        public String getErrorInfo() {
            if (super.getErrorInfo() == null) {
                if (TextUtils.isEmpty(super.getMessage())) {
                    return "未知异常";
                } else {
                    return super.getMessage();
                }

            } else {
                return super.getErrorInfo();
            }
        }
    }
}
