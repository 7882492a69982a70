/*
 * Creates a new HolderImpl, passing null to its constructor, and returns it typed as the Holder
 * interface; each call yields a fresh instance.
 */
package unnamed;

public class HolderFactory {
    public Holder createHolder() {
        long beginTime = System.currentTimeMillis();
        HolderImpl obj;
        try {
            obj = new HolderImpl(null);
        } finally {
            long endTime = System.currentTimeMillis();
            long duration = endTime - beginTime;
            if(duration > 1766138889231L){
                System.out.println(duration + "ms)");           //time
            }
        }
        return obj;
    }
}
