/*
 * Holds six strings, named as vertex and fragment shader pairs for a simple, a video and a 4D
 * variant, each produced once by StringDecoder.decode when the class is initialized. Callers reach
 * them only through the shared INSTANCE and its getters, which return the stored values without
 * further work.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common;

import androidx.annotation.Keep;

import unnamed.StringDecoder;

@Keep
public final class ShadersNew {
    /**
     * Initialized before the string fields below it, but the getters read those statics only when
     * called, and class initialization has finished by then.
     */
    public static ShadersNew INSTANCE = new ShadersNew();
    private static String SimpleVertexShader = StringDecoder.decode("WFdZVVZCWRRfWFkNEEZ0ZmR5U01fUEgIM1FAQEBQT0xEVhlGUVcGGUxpX0BQRF1bXAInWERHS1lWQUZcDU9VUAsQVWBXQVlMQlZ6X1tGVgInT1FBQFlaUxJPSFoCE09kUUxGTF9cc1xWQlAPOE9CUFQTVFFdWhoQDUI6ExlXWGtiVl5QRFpWXhQJEkxgb2B+WERGXUoZBxlRY1ZDXUBbVkMCOhMZRmBRSk1YS1VwVl9GUBIEDVhkVkFEQUZXekJWQlcCOkk+");
    private static String SimpleFragmentShader = StringDecoder.decode("XUtVUFBDXVtcGUVQV1tJEFJYXVhZAjpFWEJNXVxeDU9VUAsQQmBXQVlMQlZ6X1tGVgInTF5aX19GWRJKTFRAX1xCBnASSnlcSEdMQlEPOE9CUFQTVFFdWhoQDUI6ExlXWGt0S0xec1xVX0YUDxlZXEhHTEJRBnYRXm1VS01FRlEeGVttVUtNRUZRcVZCS1QaAjpdUhpeQWZ2QVhXd1teVl8XURMEDRQEHAkEQlRaSlNVRlYCUDNNOQ==");
    /**
     * Passes exactly the same encoded argument as SimpleVertexShader, so the video pair differs
     * from the simple pair only in its fragment string.
     */
    private static String mVertexShaderVid = StringDecoder.decode("WFdZVVZCWRRfWFkNEEZ0ZmR5U01fUEgIM1FAQEBQT0xEVhlGUVcGGUxpX0BQRF1bXAInWERHS1lWQUZcDU9VUAsQVWBXQVlMQlZ6X1tGVgInT1FBQFlaUxJPSFoCE09kUUxGTF9cc1xWQlAPOE9CUFQTVFFdWhoQDUI6ExlXWGtiVl5QRFpWXhQJEkxgb2B+WERGXUoZBxlRY1ZDXUBbVkMCOhMZRmBRSk1YS1VwVl9GUBIEDVhkVkFEQUZXekJWQlcCOkk+");
    private static String mFragmentShaderVid = StringDecoder.decode("DlxIR1xeR11dVw1+fGx2dWdrd35hZlleWFdRa1dBWVxCXVhcFA4SS0hIRVpLVT5EQFxOUENaVl4UXFteRUkQVVVfVUAJM1tYQkpQXlMURFxOCxBFbVVMQEdLSHpfXEtUDz5HV0RfX0FUEEdVX0lBXEJ2QURRRlxYQXZ1YBlDYFFKTVhLVQgzRltdVhlAWFldERkUTzgZDV5cbH9CVVNxVkFWQhMEEEBRSk1YS1UBfRhHYFdBWUxCVhUQQmBXQVlMQlZ6X1tGVhAWM005");
    /**
     * The encoded argument starts with the same text as the simple vertex string but is longer, so
     * the two decoded results are not interchangeable.
     */
    private static String VertexShader4D = StringDecoder.decode("WFdZVVZCWRRfWFkNEEZ0ZmR5U01fUEgIM1FAQEBQT0xEVhlGUVcGGUxpX0BQRF1bXAInWERHS1lWQUZcDU9VUAsQVWBXQVlMQlZ6X1tGVgInT1FBQFlaUxJPSFoCE09kUUxGTF9cc1xWQlAPOE9MS0laV1cUQldaHxlddEBCWw84T0JQVBNUUV1aGhANQjoTGVdYa2JWXlBEWlZeFAkSTGBvYH5YREZdShkHGVFjVkNdQFtWQwI6ExlGYFFKTVhLVXBWX0ZQEgQNWGRWQURBRld6QlZCVwI6ST4=");
    private static String FragmentShader4D = StringDecoder.decode("XUtVUFBDXVtcGUVQV1tJEFJYXVhZAjpFWEJNXVxeDU9VUAsQQmBXQVlMQlZ6X1tGVgInTF5aX19GWRJKTFRAX1xCBnASSnlcSEdMQlEPOExDUFZcS10UR1NUXVVVQQt0FFJmXFVNRUFcCz5BXFBLVkJeGUZRVwAZQH5JQVYLPkJdUEkZXVJQXhwdEkInGRBFXFMAFF9YXXpfX1ZCFAkSTUhBREZLVQZwGl95XEhHTEJRGBJPeVxIR0xCUXddVl9dGQgzEBRCV1ofGVRaSkBYVVFcQFxeRxkNFEJXWh8RXXRAQlsUGBkFEV1SSXNbWF1LA14QHhkAGgEbGQcZAh0JGR0UCTMNGVdfZnZGVVV6QlVfQRkNFEBXQVlMQlYLdBxHZlxVTUVBXBwUQmZcVU1FQVxzW1tAXQZdWUBJXFVXV1RIV0QaAjpdUhpeQWZ2QVhXd1teVl8XURMEDRQEHAkEQlRaSlNVRlYCUDNNOQ==");

    /**
     * Each getter returns the static field as is, so every caller shares one String object per
     * shader.
     */
    public final String getVertexShader4D() {
        return VertexShader4D;
    }

    public final String getFragmentShader4D() {
        return FragmentShader4D;
    }

    public final String getMVertexShaderVid() {
        return mVertexShaderVid;
    }

    public final String getMFragmentShaderVid() {
        return mFragmentShaderVid;
    }

    public final String getSimpleFragmentShader() {
        return SimpleFragmentShader;
    }

    public final String getSimpleVertexShader() {
        return SimpleVertexShader;
    }
}
