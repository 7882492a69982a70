package com.talratra.guang.base.net.proto.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/**
 * The server's protobuf envelope: a status code, its message, and the answer's own message as bytes,
 * read with protobuf-java's CodedInputStream. Schema, written from the uses:
 * <pre>
 * message Response { int32 code = 1; string msg = 2; bytes data = 3; }
 * </pre>
 * Unknown fields are skipped.
 */
public final class NetProtobuf {

    private NetProtobuf() {
    }

    public static final class Response {
        private int code;
        private String msg = "";
        private ByteString data = ByteString.EMPTY;

        public static Response parseFrom(byte[] bytes) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            Response m = new Response();
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (tag) {
                    case 8: m.code = in.readInt32(); break;
                    case 18: m.msg = in.readStringRequireUtf8(); break;
                    case 26: m.data = in.readBytes(); break;
                    default: if (!in.skipField(tag)) return m;
                }
            }
            return m;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public ByteString getData() {
            return data;
        }
    }
}
