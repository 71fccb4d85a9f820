/*
 * Gson fills the private fields by their JSON names, and the getters only read them, so any key
 * absent from the answer leaves its field null.
 */
package com.jalrazo.calif.account.data.remote.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the forgot-username request: the username in message, or an error.
 */
public class ForgotUsernameResponseDto {
    @SerializedName("message")
    private String message;
    @SerializedName("error")
    private Error error;

    public String getMessage() {
        return message;
    }

    public Error getError() {
        return error;
    }

    public static class Error {
        /**
         * A missing code key leaves the int at 0, indistinguishable from a code of zero.
         */
        @SerializedName("code")
        private int code;
        @SerializedName("message")
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
