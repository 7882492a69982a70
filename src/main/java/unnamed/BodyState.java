/*
 * Mutable motion holder for a body: a jbox2d velocity vector plus separate X and Y speed values.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyState {
    public final Vec2 velocity = new Vec2();
    /**
     * X坐标移动速度
     */
    public float speedX;
    /**
     * Y坐标移动速度
     */
    public float speedY;
}
