/*
 * Decides whether two shapes may overlap from their ViewFlags. An equal nonzero flags value
 * decides by its sign alone; otherwise each shape's mask must share a bit with the other's
 * priority.
 */
package unnamed;

public class ShapeOverlapChecker {

    public boolean overlaps(Shape a, Shape b) {
        ViewFlags flagsA = a.getFlags();
        ViewFlags flagsB = b.getFlags();
        int varA = flagsA.flags;
        int varB = flagsB.flags;
        // For example, 3 and 3 give true and -2 and -2 give false; unequal values such as 1 and 2
        // fall through to the bit test.
        if (varA == varB && varA != 0) {
            if (varA > 0 ? true : false) {
                return true;
            } else {
                return false;
            }
        } else {
            if ((flagsA.mask & flagsB.priority) == 0 || (flagsA.priority & flagsB.mask) == 0) {
                return false;
            } else {
                return true;
            }
        }
    }
}
