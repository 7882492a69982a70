package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Links loaders into a show chain: a loader that cannot show hands over to the next one (AdLoader.getNext). */
public class AdChainUtil {

    /** Puts {@code loader} after {@code head} (when it is another loader) and {@code next} after {@code loader}. */
    public static void link(AdLoader head, AdLoader loader, AdLoader next) {
        if (head != null && loader != null && head != loader) {
            head.setNext(loader);
            loader.setPrev(head);
        }
        if (loader != null && next != null && next != loader) {
            loader.setNext(next);
            next.setPrev(loader);
        }
    }
}
