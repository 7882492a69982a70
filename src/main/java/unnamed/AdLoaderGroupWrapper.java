package unnamed;

/** A loader group that stands for another group (its chain is the inner group's). */
public interface AdLoaderGroupWrapper {
    AdLoaderGroup getInnerGroup();
}
