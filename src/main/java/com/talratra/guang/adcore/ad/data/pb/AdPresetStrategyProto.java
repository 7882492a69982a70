/*
 * Reads the preset strategy list from protobuf bytes, using the PresetStrategyData type from
 * AdConfigProto's run-time schema. PresetStrategyData.parseFrom parses the bytes into a
 * DynamicMessage. getData(index) wraps each repeated element as a PersetStrategy, whose getters
 * fetch fields by name.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset ad strategies shipped with the app (PresetStrategyLoader's asset), in protobuf wire format,
 * read through AdConfigProto's schema:
 * <pre>
 * message PresetStrategyData { repeated PersetStrategy data = 1; }
 * message PersetStrategy { AdConfig ad_config = 1; repeated string ad_position_id_list = 2;
 *                          int32 ad_position_type = 3; string ad_position_type_name = 4; }
 * </pre>
 */
public final class AdPresetStrategyProto {

    private AdPresetStrategyProto() {
    }

    /**
     * For an unset singular field, getField returns the type's default (0, "" or an empty
     * message). For a repeated field it returns a list, which is empty when nothing was set.
     */
    private static Object get(Message m, String name) {
        return m.getField(m.getDescriptorForType().findFieldByName(name));
    }

    public static final class PresetStrategyData {
        private final Message message;

        private PresetStrategyData(Message message) {
            this.message = message;
        }

        public static PresetStrategyData parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            // Throws InvalidProtocolBufferException when the bytes are not a valid
            // PresetStrategyData.
            return new PresetStrategyData(DynamicMessage.parseFrom(AdConfigProto.type("PresetStrategyData"), bytes));
        }

        private Descriptors.FieldDescriptor dataField() {
            return message.getDescriptorForType().findFieldByName("data");
        }

        public int getDataCount() {
            return message.getRepeatedFieldCount(dataField());
        }

        public PersetStrategy getData(int index) {
            // index must lie in 0 to getDataCount() - 1.
            return new PersetStrategy((Message) message.getRepeatedField(dataField(), index));
        }
    }

    public static final class PersetStrategy {
        private final Message message;

        private PersetStrategy(Message message) {
            this.message = message;
        }

        /** The position's config (an AdConfig). */
        public Message getAdConfig() {
            // Never null: a missing ad_config comes back as an empty default AdConfig.
            return (Message) get(message, "ad_config");
        }

        /** The ad positions this strategy is for. */
        public List<String> getAdPositionIdListList_2() {
            // Copies the ids into a new mutable list, so a caller's changes do not touch the
            // message.
            List<String> ids = new ArrayList<>();
            for (Object id : (List<?>) get(message, "ad_position_id_list")) {
                ids.add((String) id);
            }
            return ids;
        }

        public int getAdPositionType() {
            // Unboxes the Integer, giving 0 when the field is unset.
            return (Integer) get(message, "ad_position_type");
        }

        public String getAdPositionTypeName() {
            return (String) get(message, "ad_position_type_name");
        }
    }
}
