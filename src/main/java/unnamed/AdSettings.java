/*
 * TransformSpec subclass whose constructor sets translation 0, rotation 0 and scale 1. Its
 * toString lists those four values.
 */
package unnamed;

/**
 * 带默认平移、旋转、缩放属性的模板类
 */
public class AdSettings extends TransformSpec {
    
    /**
     * 构造函数，初始化模板的基础属性
     */
    public AdSettings() {
        new TransformSpec();
        new MatrixHolder();
        // 设置默认属性值
        initDefaults();
    }
    
    /**
     * 初始化模板默认属性（位置、缩放比例、旋转角度）
     */
    private void initDefaults() {
        setTranslateX(0f);  // 初始X轴偏移量
        setTranslateY(0f);  // 初始Y轴偏移量
        setRotation(0f);    // 初始旋转角度
        setScale(1f);       // 初始缩放比例（100%）
    }
    
    /**
     * 重写toString方法，输出配置信息
     * @return 包含各属性的字符串
     */
    @Override
    public String toString() {
        // The values appear in the order translateX, translateY, rotation, scale, each read
        // through its getter when toString runs.
        return StringDecoder.decode("") + getTranslateX() + StringDecoder.decode("") + getTranslateY() + StringDecoder.decode("") + getRotation() + StringDecoder.decode("") + getScale() + StringDecoder.decode("");
    }
}
