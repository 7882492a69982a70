/*
 * Groups string constants into nested interfaces, each field filled by a StringDecoder.decode call
 * when its interface is initialized. Because the initializers are method calls, the fields are not
 * compile-time constants: each interface, nested ones included, is initialized separately on the
 * first access to one of its fields.
 */
package unnamed;

public interface StringConstants {
    String TOP_FIELD_ONE =  StringDecoder.decode("");
    String TOP_FIELD_TWO =  StringDecoder.decode("");
    String TOP_FIELD_THREE =  StringDecoder.decode("");

    /**
     * Each group and its inner interface are distinct interfaces, so reading a field of one does
     * not run the other's initializers.
     */
    interface TextGroupA {
        String FIELD_1 = StringDecoder.decode("");

        /**
         * Fields here share names with the outer group's fields but are separate values, reached
         * by the qualified path.
         */
        interface TextGroupAInner {
            String FIELD_1 = StringDecoder.decode("");
            String FIELD_2 = StringDecoder.decode("");
        }
    }

    interface TextGroupB {
        String FIELD_1 = StringDecoder.decode("");

        interface TextGroupBInner {
            String FIELD_1 = StringDecoder.decode("");
            String FIELD_2 = StringDecoder.decode("");
            String FIELD_3 = StringDecoder.decode("");
        }
    }

    interface TextGroupC {
        String FIELD_1 = StringDecoder.decode("");

        interface TextGroupCInnerTwo {
            String FIELD_1 = StringDecoder.decode("");
            String FIELD_2 = StringDecoder.decode("");
            String FIELD_3 = StringDecoder.decode("");
        }
    }

    interface TextGroupD {
        String FIELD_1 = StringDecoder.decode("");

        interface TextGroupDInner {
            String FIELD_1 = StringDecoder.decode("");
            String FIELD_2 = StringDecoder.decode("");
            String FIELD_3 = StringDecoder.decode("");
            String FIELD_4 = StringDecoder.decode("");
            String FIELD_5 = StringDecoder.decode("");
            String FIELD_6 = StringDecoder.decode("");
            String FIELD_7 = StringDecoder.decode("");
            String FIELD_8 = StringDecoder.decode("");
        }
    }

    interface TextGroupE {
        String FIELD_1 = StringDecoder.decode("");

        interface TextGroupEInner {
            String FIELD_1 = StringDecoder.decode("");
        }
    }

    interface TextGroupF {
        String FIELD_1 = StringDecoder.decode("");

        interface TextGroupFInner {
            String FIELD_1 = StringDecoder.decode("");
            String FIELD_2 = StringDecoder.decode("");
            String FIELD_3 = StringDecoder.decode("");
            String FIELD_4 = StringDecoder.decode("");
            String FIELD_5 = StringDecoder.decode("");
            String FIELD_6 = StringDecoder.decode("");
            String FIELD_7 = StringDecoder.decode("");
            String FIELD_8 = StringDecoder.decode("");
            String FIELD_9 = StringDecoder.decode("");
            String FIELD_10 = StringDecoder.decode("");
            String FIELD_11 = StringDecoder.decode("");
            String FIELD_12 = StringDecoder.decode("");
            String FIELD_13 = StringDecoder.decode("");
            String FIELD_14 = StringDecoder.decode("");
            String FIELD_15 = StringDecoder.decode("");
            String FIELD_16 = StringDecoder.decode("");
            String FIELD_17 = StringDecoder.decode("");
            String FIELD_18 = StringDecoder.decode("");
            String FIELD_19 = StringDecoder.decode("");
            String FIELD_20 = StringDecoder.decode("");
            String FIELD_21 = StringDecoder.decode("");
            String FIELD_22 = StringDecoder.decode("");
            String FIELD_23 = StringDecoder.decode("");
            String FIELD_24 = StringDecoder.decode("");
            String FIELD_25 = StringDecoder.decode("");
            String FIELD_26 = StringDecoder.decode("");
            String FIELD_27 = StringDecoder.decode("");
            String FIELD_28 = StringDecoder.decode("");
            String FIELD_29 = StringDecoder.decode("");
            String FIELD_30 = StringDecoder.decode("");
            String FIELD_31 = StringDecoder.decode("");
            String FIELD_32 = StringDecoder.decode("");
            String FIELD_33 = StringDecoder.decode("");
            String FIELD_34 = StringDecoder.decode("");
            String FIELD_35 = StringDecoder.decode("");
            String FIELD_36 = StringDecoder.decode("");
            String FIELD_37 = StringDecoder.decode("");
            String FIELD_38 = StringDecoder.decode("");
            String FIELD_39 = StringDecoder.decode("");
            String FIELD_40 = StringDecoder.decode("");
            String FIELD_41 = StringDecoder.decode("");
            String FIELD_42 = StringDecoder.decode("");
            String FIELD_43 = StringDecoder.decode("");
            String FIELD_44 = StringDecoder.decode("");
            String FIELD_45 = StringDecoder.decode("");
            String FIELD_46 = StringDecoder.decode("");
            String FIELD_47 = StringDecoder.decode("");
            String FIELD_48 = StringDecoder.decode("");
            String FIELD_49 = StringDecoder.decode("");
            String FIELD_50 = StringDecoder.decode("");
            String FIELD_51 = StringDecoder.decode("");
            String FIELD_52 = StringDecoder.decode("");
            String FIELD_53 = StringDecoder.decode("");
            String FIELD_54 = StringDecoder.decode("");
        }
    }

    interface TextGroupG {
        String FIELD_1 = StringDecoder.decode("");

        interface TextGroupGInner {
            String FIELD_1 = StringDecoder.decode("");
            String FIELD_2 = StringDecoder.decode("");
            String FIELD_3 = StringDecoder.decode("");
            String FIELD_4 = StringDecoder.decode("");
        }
    }

    /**
     * These names repeat the top-level fields; inside this interface the simple names refer to its
     * own fields, hiding the outer ones.
     */
    interface TextGroupH {
        String TOP_FIELD_ONE = StringDecoder.decode("");
        String TOP_FIELD_TWO = StringDecoder.decode("");
        String TOP_FIELD_THREE = StringDecoder.decode("");
    }
}
