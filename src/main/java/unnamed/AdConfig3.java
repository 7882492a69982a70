package unnamed;

/** The request of one ad position: its position id (the AdTag code). */
public class AdConfig3 {

    private final String id;

    public AdConfig3(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPositionId() {
        return id;
    }
}
