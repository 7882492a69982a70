package unnamed;

/**
 * 标记接口。
 */
public interface AdTypeMarker extends AdBaseContract {
}
