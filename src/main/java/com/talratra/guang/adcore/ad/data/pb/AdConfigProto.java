/*
 * Builds a protobuf schema at run time from descriptor protos and serves its message types by
 * name. The schema has six top-level messages: the four shown above plus PersetStrategy and
 * PresetStrategyData, which AdPresetStrategyProto reads. Static initialization runs buildFile once
 * into FILE, and type(name) looks messages up in it. The nested AdConfigRequest.Builder fills a
 * DynamicMessage of AdConfigRequest field by field, and AdConfigResp pulls the AdConfig out of a
 * parsed answer. Every field lookup goes through a snake_case field name, so a name here must
 * match the schema built in buildFile.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.MessageOptions;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;

import java.util.Map;

/**
 * The ad server's position-config call in protobuf wire format. No protoc here: the messages are
 * DynamicMessages of a schema written from the uses and built at run time:
 * <pre>
 * message AdConfigRequest { string position = 1; string session_id = 2; bool realtime_bid = 3; string network_type = 4;
 *   int32 operation_count = 5; int32 real_time_bid_type = 6; string pre_stg_id = 7; bool bid_support = 8; int32 stg_type = 9;
 *   double cache_price = 10; map&lt;string, double&gt; max_bid_ecpm_map = 11; map&lt;string, string&gt; custom_tag_map = 12;
 *   int32 first_ad_position_type = 13; string first_session_id = 14; int32 first_ad_pos_id = 15; }
 * message AdConfigResp { AdConfig data = 1; }
 * message AdConfig { string v_ad_pos_id = 1; string ad_pos_name = 2; int32 ad_position_type = 3;
 *   repeated AdSourceConfig ad_configs = 4; repeated AdSourceConfig bid_configs = 5; string ad_pool_id = 6;
 *   string ad_pool_name = 7; string cp_ad_pos_id = 8; string vad_pos_name = 9; string ad_position_type_name = 10;
 *   string stg_id = 11; string stg_name = 12; string crowd_id = 13; string module_id = 14; string module_name = 15;
 *   string auto_strategy_id = 16; int32 auto_strategy_type = 17; int32 bid_strategy_type = 18; optional double ecpm_limit = 19;
 *   optional double bid_ecpm_limit = 20; int32 show_limit = 21; optional bool muted = 22; string ip = 23;
 *   int32 fill_ad_target_num = 24; repeated string limit_ad_id = 25; repeated string limit_platform = 26; string limit_stg = 27;
 *   bool alg_strategy = 28; bool auto_strategy = 29; bool bid_strategy = 30; bool enable_cache = 31; bool use_pre_stg = 32;
 *   bool cache_not_empty_auto_bidding = 33; bool cache_empty_auto_push = 34; }
 * message AdSourceConfig { string position_id = 1; string ad_id = 2; string ad_platform = 3; int32 ad_type = 4; double ecpm = 5; }
 * </pre>
 */
public final class AdConfigProto {

    /**
     * Holds only static members and is never instantiated.
     */
    private AdConfigProto() {
    }

    /**
     * These aliases must stay declared above FILE. Static initializers run in textual order, and
     * buildFile reads them, so they would still be null if FILE were initialized first.
     */
    private static final FieldDescriptorProto.Type STRING = FieldDescriptorProto.Type.TYPE_STRING;
    private static final FieldDescriptorProto.Type INT32 = FieldDescriptorProto.Type.TYPE_INT32;
    private static final FieldDescriptorProto.Type BOOL = FieldDescriptorProto.Type.TYPE_BOOL;
    private static final FieldDescriptorProto.Type DOUBLE = FieldDescriptorProto.Type.TYPE_DOUBLE;
    private static final FieldDescriptorProto.Type MESSAGE = FieldDescriptorProto.Type.TYPE_MESSAGE;

    /**
     * Built once when the class initializes. A failure thrown from buildFile surfaces to callers
     * as an ExceptionInInitializerError, and after that the class cannot be used.
     */
    private static final Descriptors.FileDescriptor FILE = buildFile();

    /** The message type of this name in the schema (AdConfig, AdSourceConfig, ...). */
    public static Descriptors.Descriptor type(String name) {
        // The file has no package, so plain names such as "AdConfig" match. Nested map entry types
        // are not top-level, so a name like "MaxBidEcpmMapEntry" does not match here.
        return FILE.findMessageTypeByName(name);
    }

    /**
     * In proto3 a LABEL_OPTIONAL field without the proto3_optional flag has implicit presence. A
     * default value such as 0, false or "" is not written to the wire, and hasField reports false
     * for it.
     */
    private static FieldDescriptorProto.Builder field(String name, int number, FieldDescriptorProto.Type type) {
        return FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setType(type)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL);
    }

    /**
     * Pass a null typeName for repeated scalars, as in limit_ad_id. Message types need a fully
     * qualified name with a leading dot, for example ".AdSourceConfig".
     */
    private static FieldDescriptorProto repeated(String name, int number, FieldDescriptorProto.Type type, String typeName) {
        FieldDescriptorProto.Builder f = field(name, number, type).setLabel(FieldDescriptorProto.Label.LABEL_REPEATED);
        return typeName == null ? f.build() : f.setTypeName(typeName).build();
    }

    /** An optional scalar (its presence kept), as proto3 writes it: a field in a one-field oneof. */
    private static void optional(DescriptorProto.Builder m, String name, int number, FieldDescriptorProto.Type type) {
        // Each call adds one synthetic oneof, and the field points at it through count minus one,
        // the index of the oneof just added. For AdConfig that gives ecpm_limit 0, bid_ecpm_limit
        // 1 and muted 2. The "_" prefix names the oneof the way protoc would, for example
        // "_muted".
        m.addOneofDecl(com.google.protobuf.DescriptorProtos.OneofDescriptorProto.newBuilder().setName("_" + name));
        m.addField(field(name, number, type).setProto3Optional(true).setOneofIndex(m.getOneofDeclCount() - 1));
    }

    /**
     * The map_entry option plus key field 1 and value field 2 make a repeated field of this type a
     * proto map. Keys here are always strings.
     */
    private static DescriptorProto mapEntry(String name, FieldDescriptorProto.Type valueType) {
        return DescriptorProto.newBuilder().setName(name)
                .setOptions(MessageOptions.newBuilder().setMapEntry(true))
                .addField(field("key", 1, STRING)).addField(field("value", 2, valueType)).build();
    }

    private static Descriptors.FileDescriptor buildFile() {
        // The map entry types are nested in AdConfigRequest, so the map fields must name them with
        // the ".AdConfigRequest." prefix.
        DescriptorProto request = DescriptorProto.newBuilder().setName("AdConfigRequest")
                .addField(field("position", 1, STRING)).addField(field("session_id", 2, STRING))
                .addField(field("realtime_bid", 3, BOOL)).addField(field("network_type", 4, STRING))
                .addField(field("operation_count", 5, INT32)).addField(field("real_time_bid_type", 6, INT32))
                .addField(field("pre_stg_id", 7, STRING)).addField(field("bid_support", 8, BOOL))
                .addField(field("stg_type", 9, INT32)).addField(field("cache_price", 10, DOUBLE))
                .addNestedType(mapEntry("MaxBidEcpmMapEntry", DOUBLE))
                .addNestedType(mapEntry("CustomTagMapEntry", STRING))
                .addField(repeated("max_bid_ecpm_map", 11, MESSAGE, ".AdConfigRequest.MaxBidEcpmMapEntry"))
                .addField(repeated("custom_tag_map", 12, MESSAGE, ".AdConfigRequest.CustomTagMapEntry"))
                .addField(field("first_ad_position_type", 13, INT32)).addField(field("first_session_id", 14, STRING))
                .addField(field("first_ad_pos_id", 15, INT32)).build();
        DescriptorProto source = DescriptorProto.newBuilder().setName("AdSourceConfig")
                .addField(field("position_id", 1, STRING)).addField(field("ad_id", 2, STRING))
                .addField(field("ad_platform", 3, STRING)).addField(field("ad_type", 4, INT32))
                .addField(field("ecpm", 5, DOUBLE)).build();
        // The builder stays open here because the string fields, the optional fields and the rest
        // are added in separate steps below.
        DescriptorProto.Builder config = DescriptorProto.newBuilder().setName("AdConfig")
                .addField(field("v_ad_pos_id", 1, STRING)).addField(field("ad_pos_name", 2, STRING))
                .addField(field("ad_position_type", 3, INT32))
                .addField(repeated("ad_configs", 4, MESSAGE, ".AdSourceConfig"))
                .addField(repeated("bid_configs", 5, MESSAGE, ".AdSourceConfig"));
        // These names get consecutive numbers starting at 6: ad_pool_id is 6, ad_pool_name is 7,
        // and so on up to auto_strategy_id at 16. Reordering, inserting or removing a name
        // renumbers every later entry and changes the wire format.
        String[] strings = {"ad_pool_id", "ad_pool_name", "cp_ad_pos_id", "vad_pos_name", "ad_position_type_name",
                "stg_id", "stg_name", "crowd_id", "module_id", "module_name", "auto_strategy_id"};
        for (int i = 0; i < strings.length; i++) {
            config.addField(field(strings[i], 6 + i, STRING));
        }
        // The numbering carries on by hand at 17, right after the last array entry. It must be
        // kept in step with the length of the strings array.
        config.addField(field("auto_strategy_type", 17, INT32)).addField(field("bid_strategy_type", 18, INT32));
        // Unlike the plain fields, these keep explicit presence. hasField tells an unset limit
        // apart from one set to 0.0, and muted unset apart from muted set to false.
        optional(config, "ecpm_limit", 19, DOUBLE);
        optional(config, "bid_ecpm_limit", 20, DOUBLE);
        config.addField(field("show_limit", 21, INT32));
        optional(config, "muted", 22, BOOL);
        config.addField(field("ip", 23, STRING)).addField(field("fill_ad_target_num", 24, INT32))
                .addField(repeated("limit_ad_id", 25, STRING, null)).addField(repeated("limit_platform", 26, STRING, null))
                .addField(field("limit_stg", 27, STRING)).addField(field("alg_strategy", 28, BOOL))
                .addField(field("auto_strategy", 29, BOOL)).addField(field("bid_strategy", 30, BOOL))
                .addField(field("enable_cache", 31, BOOL)).addField(field("use_pre_stg", 32, BOOL))
                .addField(field("cache_not_empty_auto_bidding", 33, BOOL)).addField(field("cache_empty_auto_push", 34, BOOL));
        // data is a singular message field, so it has presence even in proto3.
        // AdConfigResp.getData relies on this.
        DescriptorProto resp = DescriptorProto.newBuilder().setName("AdConfigResp")
                .addField(field("data", 1, MESSAGE).setTypeName(".AdConfig")).build();
        // This message name must stay identical to the ".PersetStrategy" reference in
        // PresetStrategyData and to the type AdPresetStrategyProto expects.
        DescriptorProto presetStrategy = DescriptorProto.newBuilder().setName("PersetStrategy")
                .addField(field("ad_config", 1, MESSAGE).setTypeName(".AdConfig"))
                .addField(repeated("ad_position_id_list", 2, STRING, null))
                .addField(field("ad_position_type", 3, INT32)).addField(field("ad_position_type_name", 4, STRING)).build();
        DescriptorProto presetData = DescriptorProto.newBuilder().setName("PresetStrategyData")
                .addField(repeated("data", 1, MESSAGE, ".PersetStrategy")).build();
        // With no package declared, the full names are the bare message names. That is why every
        // type reference in this file starts with a single dot.
        FileDescriptorProto file = FileDescriptorProto.newBuilder().setName("ad_config.proto").setSyntax("proto3")
                .addMessageType(request).addMessageType(source).addMessageType(config).addMessageType(resp)
                .addMessageType(presetStrategy).addMessageType(presetData).build();
        try {
            // buildFrom resolves the dotted type names and validates numbers, labels and oneofs.
            // There are no dependencies, so an empty array is passed.
            return Descriptors.FileDescriptor.buildFrom(file, new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            // A schema mistake here is a programming error, so it is rethrown unchecked instead of
            // being declared.
            throw new IllegalStateException(e);
        }
    }

    /** The position-config request: set its fields, then {@link Builder#build()}. */
    public static final class AdConfigRequest {

        private AdConfigRequest() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            /**
             * Each Builder owns its own DynamicMessage.Builder, created for the AdConfigRequest
             * type.
             */
            private final DynamicMessage.Builder message = DynamicMessage.newBuilder(type("AdConfigRequest"));

            private Builder set(String name, Object value) {
                // The field is looked up by name on each call. The typed setters below box their
                // argument to match the field's Java type: String, Boolean, Integer or Double.
                // Setting a scalar to its default, for example 0 or "", leaves it off the wire.
                message.setField(message.getDescriptorForType().findFieldByName(name), value);
                return this;
            }

            /**
             * Each Java map entry becomes one entry message appended to the repeated field. An
             * empty map adds nothing, and calling this again appends rather than replaces. If a
             * key repeats across calls, protobuf map parsing keeps the last entry.
             */
            private Builder putAll(String name, Map<String, ?> map) {
                Descriptors.FieldDescriptor field = message.getDescriptorForType().findFieldByName(name);
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    DynamicMessage.Builder e = DynamicMessage.newBuilder(field.getMessageType());
                    e.setField(field.getMessageType().findFieldByName("key"), entry.getKey());
                    // The value's runtime type must fit the entry's value field: Double for
                    // max_bid_ecpm_map and String for custom_tag_map.
                    e.setField(field.getMessageType().findFieldByName("value"), entry.getValue());
                    message.addRepeatedField(field, e.build());
                }
                return this;
            }

            public Builder setPosition(String value) {
                return set("position", value);
            }

            public Builder setSessionId(String value) {
                return set("session_id", value);
            }

            public Builder setRealtimeBid(boolean value) {
                return set("realtime_bid", value);
            }

            public Builder setNetworkType(String value) {
                return set("network_type", value);
            }

            public Builder setOperationCount(int value) {
                return set("operation_count", value);
            }

            public Builder setRealTimeBidType(int value) {
                return set("real_time_bid_type", value);
            }

            public Builder setPreStgId(String value) {
                return set("pre_stg_id", value);
            }

            public Builder setBidSupport(boolean value) {
                return set("bid_support", value);
            }

            public Builder setStgType(int value) {
                return set("stg_type", value);
            }

            public Builder setCachePrice(double value) {
                return set("cache_price", value);
            }

            public Builder putAllMaxBidEcpmMap(Map<String, Double> values) {
                return putAll("max_bid_ecpm_map", values);
            }

            public Builder putAllCustomTagMap(Map<String, String> values) {
                return putAll("custom_tag_map", values);
            }

            public Builder setFirstAdPositionType(int value) {
                return set("first_ad_position_type", value);
            }

            public Builder setFirstSessionId(String value) {
                return set("first_session_id", value);
            }

            public Builder setFirstAdPosId(int value) {
                return set("first_ad_pos_id", value);
            }

            public DynamicMessage build() {
                // Snapshots the fields set so far into an immutable DynamicMessage of
                // AdConfigRequest.
                return message.build();
            }
        }
    }

    /** The position-config answer: its {@code data} is the position's AdConfig. */
    public static final class AdConfigResp {

        private AdConfigResp() {
        }

        public static DynamicMessage getDefaultInstance() {
            // An empty answer of type AdConfigResp in which data is unset.
            return DynamicMessage.getDefaultInstance(type("AdConfigResp"));
        }

        /** The answer's AdConfig, or null if it has none. */
        public static Message getData(Message resp) {
            Descriptors.FieldDescriptor data = resp.getDescriptorForType().findFieldByName("data");
            // Without the hasField check, getField would return an empty default AdConfig instead
            // of null.
            return resp.hasField(data) ? (Message) resp.getField(data) : null;
        }
    }
}
