/*
 * Mutable holder for a priority, a mask and flags; copyFrom overwrites all three.
 */
package unnamed;

public class ViewFlags {
    public int priority = 1;
    /**
     * By default the mask keeps the low 16 bits.
     */
    public int mask = 0x0000FFFF;
    public int flags = 0;

    public void copyFrom(ViewFlags other) {
        this.priority = other.priority;
        this.mask = other.mask;
        this.flags = other.flags;
    }
}
