/*
 * IOException subtype for request failures that carries a numeric code. The code stays 0 until
 * setCode is called, and EnqueueCallImpl sets it from the response code. getMessage substitutes a
 * fixed decoded text whenever the stored message is null or empty.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;

import java.io.IOException;

import unnamed.StringDecoder;

public class NetworkError extends IOException {

    private int mCode;

    public NetworkError(@NonNull String message) {
        super(message);
    }

    public NetworkError(@NonNull Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    @NonNull
    @Override
    public String getMessage() {
        // When built from a cause, IOException stores the cause's toString() as the message, so
        // the fallback mostly applies to null or empty messages.
        String message = super.getMessage();
        if (message == null || message.length() == 0) {
            return StringDecoder.decode("");
        }
        return message;
    }
}
