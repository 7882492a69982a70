/*
 * Holds named string values, each produced by one call to StringDecoder.decode when its enclosing
 * interface is initialized, plus one small table of int codes. Every field is implicitly public,
 * static and final, so each value is computed once per class loader and can then be read freely
 * from any thread. A decode result is not a compile-time constant, so a reading class keeps a real
 * field reference, and its first read of any field in a group initializes that group. The JVM runs
 * a group's initializer under its initialization lock, calling decode for every field of that
 * group in declaration order before any value is handed out.
 */
package unnamed;

// Constants decoded once at class initialization, grouped into nested interfaces.
public interface StringTable {
    /**
     * This is the only field of StringTable itself. Initializing StringTable runs just this one
     * decode call and none of the nested groups, because each nested interface is a separate class
     * with its own initializer. The name KEY_0 recurs in every group, so callers must qualify it,
     * as StringGroupA.KEY_0 versus StringTable.KEY_0.
     */
    String KEY_0 = StringDecoder.decode("");

    /**
     * Reading any one of these four fields first decodes all four, from KEY_0 through KEY_3.
     */
    interface StringGroupA {
        /**
         * If a decode call here throws, the first reader gets ExceptionInInitializerError. Every
         * later access to StringGroupA then fails with NoClassDefFoundError for the life of the
         * class loader, and the group is not retried.
         */
        String KEY_0 = StringDecoder.decode("");
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
    }

    /**
     * Eight fields, KEY_0 to KEY_7. A first read of KEY_6, for example, still makes eight decode
     * calls, the earlier six and the later one included.
     */
    interface StringGroupB {
        String KEY_0 = StringDecoder.decode("");
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
        String KEY_4 = StringDecoder.decode("");
        String KEY_5 = StringDecoder.decode("");
        String KEY_6 = StringDecoder.decode("");
        String KEY_7 = StringDecoder.decode("");
    }

    /**
     * Three fields, KEY_0 to KEY_2, decoded together when the group is first read.
     */
    interface StringGroupC {
        String KEY_0 = StringDecoder.decode("");
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
    }

    /**
     * Five fields, KEY_0 to KEY_4. The indices run without gaps, so a new entry should take the
     * next free index to keep that pattern.
     */
    interface StringGroupD {
        String KEY_0 = StringDecoder.decode("");
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
        String KEY_4 = StringDecoder.decode("");
    }

    /**
     * Four fields, KEY_0 to KEY_3, the same shape as StringGroupA and StringGroupF but held as
     * separate values in a separate class.
     */
    interface StringGroupE {
        String KEY_0 = StringDecoder.decode("");
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
    }

    /**
     * Four fields, KEY_0 to KEY_3. The initializer that fills them is independent of the other
     * groups, and failure here leaves every other group usable.
     */
    interface StringGroupF {
        String KEY_0 = StringDecoder.decode("");
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
    }

    /**
     * Unlike the string groups, these are compile-time constants. javac copies each value into the
     * classes that use it, so reading a code never initializes this interface. Changing a value
     * also has no effect on callers until they are recompiled too.
     */
    interface IntCodeTable {
        /**
         * The seven codes cover 0 through 6 with each value once, and every name's suffix equals
         * its value. They are declared out of order, which is harmless because no initializer here
         * refers to another.
         */
        int CODE_0 = 0;
        int CODE_5 = 5;
        int CODE_3 = 3;
        int CODE_2 = 2;
        int CODE_6 = 6;
        int CODE_1 = 1;
        int CODE_4 = 4;
    }

    /**
     * Sixteen fields, KEY_0 to KEY_15, so the first read of any of them costs sixteen decode
     * calls.
     */
    interface StringGroupG {
        String KEY_0 = StringDecoder.decode("");
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
        String KEY_4 = StringDecoder.decode("");
        String KEY_5 = StringDecoder.decode("");
        String KEY_6 = StringDecoder.decode("");
        String KEY_7 = StringDecoder.decode("");
        String KEY_8 = StringDecoder.decode("");
        String KEY_9 = StringDecoder.decode("");
        String KEY_10 = StringDecoder.decode("");
        String KEY_11 = StringDecoder.decode("");
        String KEY_12 = StringDecoder.decode("");
        String KEY_13 = StringDecoder.decode("");
        String KEY_14 = StringDecoder.decode("");
        String KEY_15 = StringDecoder.decode("");
    }

    /**
     * The largest group, with 144 fields from KEY_0 to KEY_143. Reading, say, KEY_5 before
     * anything else in the group runs all 144 decode calls, the 138 that follow it included. The
     * cost is paid once, on the thread that triggers initialization, and other threads wanting the
     * group wait until it finishes.
     */
    interface StringGroupH {
        String KEY_0 = StringDecoder.decode("");
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
        String KEY_4 = StringDecoder.decode("");
        String KEY_5 = StringDecoder.decode("");
        String KEY_6 = StringDecoder.decode("");
        String KEY_7 = StringDecoder.decode("");
        String KEY_8 = StringDecoder.decode("");
        String KEY_9 = StringDecoder.decode("");
        String KEY_10 = StringDecoder.decode("");
        String KEY_11 = StringDecoder.decode("");
        String KEY_12 = StringDecoder.decode("");
        String KEY_13 = StringDecoder.decode("");
        String KEY_14 = StringDecoder.decode("");
        String KEY_15 = StringDecoder.decode("");
        String KEY_16 = StringDecoder.decode("");
        String KEY_17 = StringDecoder.decode("");
        String KEY_18 = StringDecoder.decode("");
        String KEY_19 = StringDecoder.decode("");
        String KEY_20 = StringDecoder.decode("");
        String KEY_21 = StringDecoder.decode("");
        String KEY_22 = StringDecoder.decode("");
        String KEY_23 = StringDecoder.decode("");
        String KEY_24 = StringDecoder.decode("");
        String KEY_25 = StringDecoder.decode("");
        String KEY_26 = StringDecoder.decode("");
        String KEY_27 = StringDecoder.decode("");
        String KEY_28 = StringDecoder.decode("");
        String KEY_29 = StringDecoder.decode("");
        String KEY_30 = StringDecoder.decode("");
        String KEY_31 = StringDecoder.decode("");
        String KEY_32 = StringDecoder.decode("");
        String KEY_33 = StringDecoder.decode("");
        String KEY_34 = StringDecoder.decode("");
        String KEY_35 = StringDecoder.decode("");
        String KEY_36 = StringDecoder.decode("");
        String KEY_37 = StringDecoder.decode("");
        String KEY_38 = StringDecoder.decode("");
        String KEY_39 = StringDecoder.decode("");
        String KEY_40 = StringDecoder.decode("");
        String KEY_41 = StringDecoder.decode("");
        String KEY_42 = StringDecoder.decode("");
        String KEY_43 = StringDecoder.decode("");
        String KEY_44 = StringDecoder.decode("");
        String KEY_45 = StringDecoder.decode("");
        String KEY_46 = StringDecoder.decode("");
        String KEY_47 = StringDecoder.decode("");
        String KEY_48 = StringDecoder.decode("");
        String KEY_49 = StringDecoder.decode("");
        String KEY_50 = StringDecoder.decode("");
        String KEY_51 = StringDecoder.decode("");
        String KEY_52 = StringDecoder.decode("");
        String KEY_53 = StringDecoder.decode("");
        String KEY_54 = StringDecoder.decode("");
        String KEY_55 = StringDecoder.decode("");
        String KEY_56 = StringDecoder.decode("");
        String KEY_57 = StringDecoder.decode("");
        String KEY_58 = StringDecoder.decode("");
        String KEY_59 = StringDecoder.decode("");
        String KEY_60 = StringDecoder.decode("");
        String KEY_61 = StringDecoder.decode("");
        String KEY_62 = StringDecoder.decode("");
        String KEY_63 = StringDecoder.decode("");
        String KEY_64 = StringDecoder.decode("");
        String KEY_65 = StringDecoder.decode("");
        String KEY_66 = StringDecoder.decode("");
        String KEY_67 = StringDecoder.decode("");
        String KEY_68 = StringDecoder.decode("");
        String KEY_69 = StringDecoder.decode("");
        String KEY_70 = StringDecoder.decode("");
        String KEY_71 = StringDecoder.decode("");
        String KEY_72 = StringDecoder.decode("");
        String KEY_73 = StringDecoder.decode("");
        String KEY_74 = StringDecoder.decode("");
        String KEY_75 = StringDecoder.decode("");
        String KEY_76 = StringDecoder.decode("");
        String KEY_77 = StringDecoder.decode("");
        String KEY_78 = StringDecoder.decode("");
        String KEY_79 = StringDecoder.decode("");
        String KEY_80 = StringDecoder.decode("");
        String KEY_81 = StringDecoder.decode("");
        String KEY_82 = StringDecoder.decode("");
        String KEY_83 = StringDecoder.decode("");
        String KEY_84 = StringDecoder.decode("");
        String KEY_85 = StringDecoder.decode("");
        String KEY_86 = StringDecoder.decode("");
        String KEY_87 = StringDecoder.decode("");
        String KEY_88 = StringDecoder.decode("");
        String KEY_89 = StringDecoder.decode("");
        String KEY_90 = StringDecoder.decode("");
        String KEY_91 = StringDecoder.decode("");
        String KEY_92 = StringDecoder.decode("");
        String KEY_93 = StringDecoder.decode("");
        String KEY_94 = StringDecoder.decode("");
        String KEY_95 = StringDecoder.decode("");
        String KEY_96 = StringDecoder.decode("");
        String KEY_97 = StringDecoder.decode("");
        String KEY_98 = StringDecoder.decode("");
        String KEY_99 = StringDecoder.decode("");
        String KEY_100 = StringDecoder.decode("");
        String KEY_101 = StringDecoder.decode("");
        String KEY_102 = StringDecoder.decode("");
        String KEY_103 = StringDecoder.decode("");
        String KEY_104 = StringDecoder.decode("");
        String KEY_105 = StringDecoder.decode("");
        String KEY_106 = StringDecoder.decode("");
        String KEY_107 = StringDecoder.decode("");
        String KEY_108 = StringDecoder.decode("");
        String KEY_109 = StringDecoder.decode("");
        String KEY_110 = StringDecoder.decode("");
        String KEY_111 = StringDecoder.decode("");
        String KEY_112 = StringDecoder.decode("");
        String KEY_113 = StringDecoder.decode("");
        String KEY_114 = StringDecoder.decode("");
        String KEY_115 = StringDecoder.decode("");
        String KEY_116 = StringDecoder.decode("");
        String KEY_117 = StringDecoder.decode("");
        String KEY_118 = StringDecoder.decode("");
        String KEY_119 = StringDecoder.decode("");
        String KEY_120 = StringDecoder.decode("");
        String KEY_121 = StringDecoder.decode("");
        String KEY_122 = StringDecoder.decode("");
        String KEY_123 = StringDecoder.decode("");
        String KEY_124 = StringDecoder.decode("");
        String KEY_125 = StringDecoder.decode("");
        String KEY_126 = StringDecoder.decode("");
        String KEY_127 = StringDecoder.decode("");
        String KEY_128 = StringDecoder.decode("");
        String KEY_129 = StringDecoder.decode("");
        String KEY_130 = StringDecoder.decode("");
        String KEY_131 = StringDecoder.decode("");
        String KEY_132 = StringDecoder.decode("");
        String KEY_133 = StringDecoder.decode("");
        String KEY_134 = StringDecoder.decode("");
        String KEY_135 = StringDecoder.decode("");
        String KEY_136 = StringDecoder.decode("");
        String KEY_137 = StringDecoder.decode("");
        String KEY_138 = StringDecoder.decode("");
        String KEY_139 = StringDecoder.decode("");
        String KEY_140 = StringDecoder.decode("");
        String KEY_141 = StringDecoder.decode("");
        String KEY_142 = StringDecoder.decode("");
        /**
         * KEY_143 is the last of 144 entries, counting from KEY_0. A field added after it would be
         * decoded last during initialization.
         */
        String KEY_143 = StringDecoder.decode("");
    }

    /**
     * Twenty-seven fields, KEY_0 to KEY_26, decoded in declaration order when the group is first
     * touched.
     */
    interface StringGroupI {
        String KEY_0 = StringDecoder.decode("");
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
        String KEY_4 = StringDecoder.decode("");
        String KEY_5 = StringDecoder.decode("");
        String KEY_6 = StringDecoder.decode("");
        String KEY_7 = StringDecoder.decode("");
        String KEY_8 = StringDecoder.decode("");
        String KEY_9 = StringDecoder.decode("");
        String KEY_10 = StringDecoder.decode("");
        String KEY_11 = StringDecoder.decode("");
        String KEY_12 = StringDecoder.decode("");
        String KEY_13 = StringDecoder.decode("");
        String KEY_14 = StringDecoder.decode("");
        String KEY_15 = StringDecoder.decode("");
        String KEY_16 = StringDecoder.decode("");
        String KEY_17 = StringDecoder.decode("");
        String KEY_18 = StringDecoder.decode("");
        String KEY_19 = StringDecoder.decode("");
        String KEY_20 = StringDecoder.decode("");
        String KEY_21 = StringDecoder.decode("");
        String KEY_22 = StringDecoder.decode("");
        String KEY_23 = StringDecoder.decode("");
        String KEY_24 = StringDecoder.decode("");
        String KEY_25 = StringDecoder.decode("");
        /**
         * Last entry of this group. Adding a field here adds one decode call to the group's
         * one-time initialization and none to any other group.
         */
        String KEY_26 = StringDecoder.decode("");
    }

    /**
     * Twenty-five fields, KEY_0 to KEY_24. Like each string group, it is initialized only on first
     * use, so code that never reads it never runs these decode calls.
     */
    interface StringGroupJ {
        String KEY_0 = StringDecoder.decode("");
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
        String KEY_4 = StringDecoder.decode("");
        String KEY_5 = StringDecoder.decode("");
        String KEY_6 = StringDecoder.decode("");
        String KEY_7 = StringDecoder.decode("");
        String KEY_8 = StringDecoder.decode("");
        String KEY_9 = StringDecoder.decode("");
        String KEY_10 = StringDecoder.decode("");
        String KEY_11 = StringDecoder.decode("");
        String KEY_12 = StringDecoder.decode("");
        String KEY_13 = StringDecoder.decode("");
        String KEY_14 = StringDecoder.decode("");
        String KEY_15 = StringDecoder.decode("");
        String KEY_16 = StringDecoder.decode("");
        String KEY_17 = StringDecoder.decode("");
        String KEY_18 = StringDecoder.decode("");
        String KEY_19 = StringDecoder.decode("");
        String KEY_20 = StringDecoder.decode("");
        String KEY_21 = StringDecoder.decode("");
        String KEY_22 = StringDecoder.decode("");
        String KEY_23 = StringDecoder.decode("");
        /**
         * Final entry in the table. Indices run from 0 with no gaps in every string group, so a
         * new entry in any group takes that group's next unused index.
         */
        String KEY_24 = StringDecoder.decode("");
    }
}
