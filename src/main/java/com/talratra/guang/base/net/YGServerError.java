/*
 * A Volley error that carries the server's business error code and message; getMessage is
 * overridden to return the message field set through setMessage.
 */
package com.talratra.guang.base.net;

import com.android.volley.VolleyError;

/** 服务端返回的业务错误：错误码与信息 */
public class YGServerError extends VolleyError {
    private int errorCode;
    private String message;

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    @Override
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
