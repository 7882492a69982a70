/*
 * Turns a position-config answer into a PositionConfigBean by reading each protobuf field through
 * reflection by its proto field name, not through generated getters. parse unwraps the answer's
 * data message and hands it to parsePositionConfig, which fills the bean field by field through
 * the typed readers below. items builds the ad and bid entries from nested messages. Each name
 * must match the proto's field name exactly.
 */
package unnamed;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import java.util.ArrayList;
import java.util.List;

/** Reads the ad server's protobuf position config (AdConfigProto's AdConfig) into a PositionConfigBean. */
public final class ResponseParser2 {

    private ResponseParser2() {
    }

    /** The position config of a position-config answer, or null if it carries none. */
    public static PositionConfigBean parse(Object response) {
        // Anything that is not a protobuf Message gives null data, and so a null result.
        Message data = response instanceof Message ? AdConfigProto.AdConfigResp.getData((Message) response) : null;
        return data == null ? null : parsePositionConfig(data);
    }

    /**
     * Can also be called directly with a data message; null gives null.
     */
    public static PositionConfigBean parsePositionConfig(Message m) {
        if (m == null) {
            return null;
        }
        PositionConfigBean bean = new PositionConfigBean();
        bean.setVAdPosId(str(m, "v_ad_pos_id"));
        bean.setAdPosName(str(m, "ad_pos_name"));
        bean.setAdPositionType(num(m, "ad_position_type"));
        // ad_configs are appended to the bean's existing list, while bid_configs replace it with a
        // new list.
        bean.getAdConfig().addAll(items(m, "ad_configs"));
        bean.setBidConfigs(items(m, "bid_configs"));
        bean.setAdPoolId(str(m, "ad_pool_id"));
        bean.setAdPoolName(str(m, "ad_pool_name"));
        bean.setCpAdPosId(str(m, "cp_ad_pos_id"));
        bean.setVadPosName(str(m, "vad_pos_name"));
        bean.setAdPositionTypeName(str(m, "ad_position_type_name"));
        bean.setStgId(str(m, "stg_id"));
        bean.setStgName(str(m, "stg_name"));
        bean.setCrowdId(str(m, "crowd_id"));
        bean.setModuleId(str(m, "module_id"));
        bean.setModuleName(str(m, "module_name"));
        bean.setAutoStrategyId(str(m, "auto_strategy_id"));
        bean.setAutoStrategyType(num(m, "auto_strategy_type"));
        bean.setBidStrategyType(num(m, "bid_strategy_type"));
        // These optional values are read only when hasField reports them set; otherwise the bean
        // gets null.
        bean.setEcpmLimit(has(m, "ecpm_limit") ? (Double) get(m, "ecpm_limit") : null);
        bean.setBidEcpmLimit(has(m, "bid_ecpm_limit") ? (Double) get(m, "bid_ecpm_limit") : null);
        // Plain num, str and flag reads take whatever getField returns, which for an unset
        // singular field is its default value.
        bean.setShowLimit(num(m, "show_limit"));
        bean.setMuted(has(m, "muted") ? (Boolean) get(m, "muted") : null);
        bean.setIp(str(m, "ip"));
        bean.setFillAdTargetNum(num(m, "fill_ad_target_num"));
        bean.setLimitAdId(strings(m, "limit_ad_id"));
        bean.setLimitPlatform(strings(m, "limit_platform"));
        bean.setLimitStg(str(m, "limit_stg"));
        bean.setAlgStrategy(flag(m, "alg_strategy"));
        bean.setAutoStrategy(flag(m, "auto_strategy"));
        bean.setBidStrategy(flag(m, "bid_strategy"));
        bean.setEnableCache(flag(m, "enable_cache"));
        bean.setUsePreStg(flag(m, "use_pre_stg"));
        bean.setCacheNotEmptyAutoBidding(flag(m, "cache_not_empty_auto_bidding"));
        bean.setCacheEmptyAutoPush(flag(m, "cache_empty_auto_push"));
        return bean;
    }

    /**
     * Looks the field up by its proto name in the message's own descriptor.
     */
    private static Descriptors.FieldDescriptor field(Message m, String name) {
        return m.getDescriptorForType().findFieldByName(name);
    }

    private static Object get(Message m, String name) {
        return m.getField(field(m, name));
    }

    private static boolean has(Message m, String name) {
        return m.hasField(field(m, name));
    }

    /**
     * str, num and flag cast the raw value, so a field of another proto type fails with
     * ClassCastException; for example, an int64 read through num is a Long.
     */
    private static String str(Message m, String name) {
        return (String) get(m, name);
    }

    private static int num(Message m, String name) {
        return (Integer) get(m, name);
    }

    private static boolean flag(Message m, String name) {
        return (Boolean) get(m, name);
    }

    /**
     * Copies a repeated string field into a new mutable list; getField returns a List for repeated
     * fields.
     */
    private static List<String> strings(Message m, String name) {
        List<String> list = new ArrayList<>();
        for (Object o : (List<?>) get(m, name)) {
            list.add((String) o);
        }
        return list;
    }

    /**
     * Builds one item per nested message: position, ad id, platform and type go through the
     * constructor, and ecpm is set afterwards.
     */
    private static ArrayList<PositionConfigBean.PositionConfigItem> items(Message m, String name) {
        ArrayList<PositionConfigBean.PositionConfigItem> list = new ArrayList<>();
        for (Object o : (List<?>) get(m, name)) {
            Message s = (Message) o;
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem(
                    str(s, "position_id"), str(s, "ad_id"), str(s, "ad_platform"), num(s, "ad_type"));
            // The cast needs a double proto field; a float field would come back as a Float.
            item.setEcpm((Double) get(s, "ecpm"));
            list.add(item);
        }
        return list;
    }
}
