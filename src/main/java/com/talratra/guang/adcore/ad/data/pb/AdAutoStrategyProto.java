/*
 * Parses the strategy messages by hand. Each message type has a read method that loops over tags
 * until the input or the current length limit ends, fills its fields by tag number and skips every
 * other tag. Nested messages go through readMessage, which confines the nested reader to the bytes
 * its length prefix announces. Only AdAutoStrategyResponse and AdAutoStrategy expose parseFrom;
 * their results are read through getters, and list getters return unmodifiable views.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad server's automatic bid strategies in protobuf wire format (the strategy files AdStrategyCache keeps),
 * read with protobuf-java's CodedInputStream. Schema, written from the uses:
 * <pre>
 * message AdAutoStrategyResponse { repeated AdAutoStrategy auto_strategies = 1; repeated AdAutoStrategy auto_v2_strategies = 2; }
 * message AdAutoStrategy { string auto_strategy_id = 1; int32 ad_position_type = 2; repeated AdAutoStrategyTable ad_auto_strategy_tables = 3; }
 * message AdAutoStrategyTable { int32 abscissa = 1; double bid_price_high = 2; double bid_price_low = 3;
 *                               repeated AdAutoStrategyDetail auto_strategy_details = 4; repeated string ad_platforms = 5; }
 * message AdAutoStrategyDetail { double ecpm_gap_high = 1; double ecpm_gap_low = 2; int32 ordinate = 3; double probability = 4; }
 * </pre>
 * Unknown fields are skipped.
 */
public final class AdAutoStrategyProto {

    private AdAutoStrategyProto() {
    }

    /** Reads one length-delimited sub-message with {@code reader}. */
    private interface Reader<T> {
        T read(CodedInputStream in) throws IOException;
    }

    /**
     * The length prefix is pushed as a limit, so the nested reader's readTag returns 0 at the
     * sub-message's end rather than reading the parent's fields. checkLastTagWas(0) throws if the
     * nested reader stopped on an end-group tag instead. popLimit then restores the parent's
     * limit.
     */
    private static <T> T readMessage(CodedInputStream in, Reader<T> reader) throws IOException {
        int limit = in.pushLimit(in.readRawVarint32());
        T message = reader.read(in);
        in.checkLastTagWas(0);
        in.popLimit(limit);
        return message;
    }

    public static final class AdAutoStrategyResponse {
        private final List<AdAutoStrategy> autoStrategies = new ArrayList<>();
        private final List<AdAutoStrategy> autoV2Strategies = new ArrayList<>();

        public static AdAutoStrategyResponse parseFrom(InputStream input) throws IOException {
            return read(CodedInputStream.newInstance(input));
        }

        private static AdAutoStrategyResponse read(CodedInputStream in) throws IOException {
            AdAutoStrategyResponse m = new AdAutoStrategyResponse();
            // A tag is the field number shifted left by three, or-ed with the wire type. readTag
            // returns 0 when the input or the pushed limit is used up, which ends the loop.
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (tag) {
                    // Tag 10 is 1 << 3 | 2, field 1 length-delimited; tag 18 is field 2 of the
                    // same type. Each occurrence appends one strategy.
                    case 10: m.autoStrategies.add(readMessage(in, AdAutoStrategy::read)); break;
                    case 18: m.autoV2Strategies.add(readMessage(in, AdAutoStrategy::read)); break;
                    // skipField returns false only for an end-group tag. The message read so far
                    // is then returned, and readMessage rejects it when it is nested.
                    default: if (!in.skipField(tag)) return m;
                }
            }
            return m;
        }

        public List<AdAutoStrategy> getAutoStrategiesList() {
            // The view wraps the live list, not a copy; the lists are filled only inside read, so
            // the view does not change after parsing.
            return Collections.unmodifiableList(autoStrategies);
        }

        public List<AdAutoStrategy> getAutoV2StrategiesList() {
            return Collections.unmodifiableList(autoV2Strategies);
        }
    }

    public static final class AdAutoStrategy {
        /**
         * A field absent from the message keeps this initial value; a scalar that appears twice
         * keeps the last value read.
         */
        private String autoStrategyId = "";
        private int adPositionType;
        private final List<AdAutoStrategyTable> tables = new ArrayList<>();

        /**
         * Reads the whole stream as one top-level strategy, with no length prefix, unlike the
         * strategies nested in a response.
         */
        public static AdAutoStrategy parseFrom(InputStream input) throws IOException {
            return read(CodedInputStream.newInstance(input));
        }

        private static AdAutoStrategy read(CodedInputStream in) throws IOException {
            AdAutoStrategy m = new AdAutoStrategy();
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (tag) {
                    // readStringRequireUtf8 throws on malformed UTF-8 rather than replacing bad
                    // bytes.
                    case 10: m.autoStrategyId = in.readStringRequireUtf8(); break;
                    // Tag 16 is field 2 as a varint. The same field sent with another wire type
                    // makes a different tag, which the default branch skips.
                    case 16: m.adPositionType = in.readInt32(); break;
                    case 26: m.tables.add(readMessage(in, AdAutoStrategyTable::read)); break;
                    default: if (!in.skipField(tag)) return m;
                }
            }
            return m;
        }

        public String getAutoStrategyId() {
            return autoStrategyId;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public List<AdAutoStrategyTable> getAdAutoStrategyTablesList() {
            return Collections.unmodifiableList(tables);
        }
    }

    public static final class AdAutoStrategyTable {
        private int abscissa;
        private double bidPriceHigh;
        private double bidPriceLow;
        private final List<AdAutoStrategyDetail> details = new ArrayList<>();
        private final List<String> adPlatforms = new ArrayList<>();

        /**
         * Private and reached only through readMessage, so a table is parsed only within its
         * length prefix.
         */
        private static AdAutoStrategyTable read(CodedInputStream in) throws IOException {
            AdAutoStrategyTable m = new AdAutoStrategyTable();
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (tag) {
                    case 8: m.abscissa = in.readInt32(); break;
                    // Tags 17 and 25 are fields 2 and 3 with wire type 1, the fixed 64-bit form
                    // that readDouble expects.
                    case 17: m.bidPriceHigh = in.readDouble(); break;
                    case 25: m.bidPriceLow = in.readDouble(); break;
                    case 34: m.details.add(readMessage(in, AdAutoStrategyDetail::read)); break;
                    // Tag 42 is field 5, length-delimited. Each occurrence adds one platform name,
                    // and duplicates are kept in order.
                    case 42: m.adPlatforms.add(in.readStringRequireUtf8()); break;
                    default: if (!in.skipField(tag)) return m;
                }
            }
            return m;
        }

        public int getAbscissa() {
            return abscissa;
        }

        public double getBidPriceHigh() {
            return bidPriceHigh;
        }

        public double getBidPriceLow() {
            return bidPriceLow;
        }

        public List<AdAutoStrategyDetail> getAutoStrategyDetailsList() {
            return Collections.unmodifiableList(details);
        }

        public List<String> getAdPlatformsList() {
            return Collections.unmodifiableList(adPlatforms);
        }
    }

    public static final class AdAutoStrategyDetail {
        private double ecpmGapHigh;
        private double ecpmGapLow;
        private int ordinate;
        private double probability;

        private static AdAutoStrategyDetail read(CodedInputStream in) throws IOException {
            AdAutoStrategyDetail m = new AdAutoStrategyDetail();
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (tag) {
                    // Tags 9, 17 and 33 are fields 1, 2 and 4 as fixed 64-bit doubles; tag 24 is
                    // field 3 as a varint.
                    case 9: m.ecpmGapHigh = in.readDouble(); break;
                    case 17: m.ecpmGapLow = in.readDouble(); break;
                    case 24: m.ordinate = in.readInt32(); break;
                    case 33: m.probability = in.readDouble(); break;
                    default: if (!in.skipField(tag)) return m;
                }
            }
            return m;
        }

        public double getEcpmGapHigh() {
            return ecpmGapHigh;
        }

        public double getEcpmGapLow() {
            return ecpmGapLow;
        }

        public int getOrdinate() {
            return ordinate;
        }

        public double getProbability() {
            return probability;
        }
    }
}
