/*
 * Holds shared constants as nested interfaces, whose fields are implicitly public, static and
 * final. The integer values are compile-time constants, so code reading them gets the literals
 * inlined and never triggers initialization. Each string field instead calls StringDecoder.decode
 * when its group interface is first initialized. Reading any one entry therefore decodes every
 * entry of that group at once, and a failure in decode surfaces as an initialization error for the
 * whole group.
 */
package unnamed;

public interface Constants {
    /**
     * Declaration order is not numeric order; each name has its own literal wherever it sits.
     */
    interface IntConstants {
        int ONE = 1;
        int THREE = 3;
        int TWO = 2;
        int FOUR = 4;
    }

    interface LargeStringGroup {
        /**
         * The large, medium and small groups hold 25, 10 and 3 entries; their names repeat across
         * groups, so references must qualify them with the group interface.
         */
        String firstText = StringDecoder.decode("");
        String secondText = StringDecoder.decode("");
        String thirdText = StringDecoder.decode("");
        String fourthText = StringDecoder.decode("");
        String fifthText = StringDecoder.decode("");
        String sixthText = StringDecoder.decode("");
        String seventhText = StringDecoder.decode("");
        String eighthText = StringDecoder.decode("");
        String ninthText = StringDecoder.decode("");
        String tenthText = StringDecoder.decode("");
        String eleventhText = StringDecoder.decode("");
        String twelfthText = StringDecoder.decode("");
        String thirteenthText = StringDecoder.decode("");
        String fourteenthText = StringDecoder.decode("");
        String fifteenthText = StringDecoder.decode("");
        String sixteenthText = StringDecoder.decode("");
        String seventeenthText = StringDecoder.decode("");
        String eighteenthText = StringDecoder.decode("");
        String nineteenthText = StringDecoder.decode("");
        String twentiethText = StringDecoder.decode("");
        String twentyFirstText = StringDecoder.decode("");
        String twentySecondText = StringDecoder.decode("");
        String twentyThirdText = StringDecoder.decode("");
        String twentyFourthText = StringDecoder.decode("");
        String twentyFifthText = StringDecoder.decode("");
    }

    interface MediumStringGroup {
        String firstText = StringDecoder.decode("");
        String secondText = StringDecoder.decode("");
        String thirdText = StringDecoder.decode("");
        String fourthText = StringDecoder.decode("");
        String fifthText = StringDecoder.decode("");
        String sixthText = StringDecoder.decode("");
        String seventhText = StringDecoder.decode("");
        String eighthText = StringDecoder.decode("");
        String ninthText = StringDecoder.decode("");
        String tenthText = StringDecoder.decode("");
    }

    interface SmallStringGroup {
        String firstText = StringDecoder.decode("");
        String secondText = StringDecoder.decode("");
        String thirdText = StringDecoder.decode("");
    }
}
