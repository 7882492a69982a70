package unnamed;

/**
 * 广告模块的标记接口：各广告能力接口（Draw、激励视频、快手竞价等）都继承它。
 */
public interface AdBaseContract {
}
