package unnamed;

import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.joints.JointType;

public class GearJointDef extends JointHolder {


    public GearJointDef() {
        super(JointType.GEAR);
    }

    /**
     * The first joint attached to the gear joint.
     */
    public Joint joint1 = null;

    /**
     * The second joint attached to the gear joint.
     */
    public Joint joint2 = null;

    /**
     * The gear ratio.
     */
    public float ratio;
}
