package unnamed;

/** What a 4D theme renderer ({@link ThemeRenderer}) is told about the theme it draws. */
public final class RendererCallbacks {
    private RendererCallbacks() {
    }

    public interface Listener {
        /** How many layers the theme has, the back one first. */
        int layerCount();

        /** The image file of layer {@code index}. */
        String layerPath(int index);

        /** How far layer {@code index} moves with the tilt, as a share of the surface. */
        float layerShift(int index);
    }
}
