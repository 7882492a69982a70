package unnamed;

public class AdLoaderWrapper {
}
