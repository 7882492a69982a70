/*
 * Holds the settings of a motor joint and records the starting pose of body B relative to body A.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * 马达关节的定义，用以控制body的转动和位移
 */
public class MotorJointHelper extends JointHolder {

    /**
     * 相对于 bodyA的一个转向角度
     */
    public float angleDiff = 0.0f;

    public final Vec2 anchorOffset = new Vec2();

    /**
     * 最大力矩
     */
    public float maxTorque = 1.0f;

    public float ratio = 1.0f;

    public float smoothing = 0.3f;


    public MotorJointHelper() {
        super(JointType.MOTOR);
    }

    /**
     * Stores both bodies and records B's position in A's local frame plus their angle difference;
     * for example, angles 0.5 for A and 1.2 for B give angleDiff 0.7.
     */
    public void initialize(PhysicsBody bodyA, PhysicsBody bodyB) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        Vec2 temp = bodyB.getPosition();
        this.bodyA.getLocalPointToOut(temp, anchorOffset);
        final float angleA = this.bodyA.getAngle();
        angleDiff = bodyB.getAngle() - angleA;
    }

}
