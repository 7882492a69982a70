/*
 * Mutable holder for a jbox2d joint type, two bodies, user data and whether the connected bodies
 * collide.
 */
package unnamed;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.joints.JointType;

public class JointHolder {

	public JointHolder(JointType type) {
		this.jointType = type;
		userData = null;
		bodyA = null;
		bodyB = null;
		collideConnected = false;
	}
	
	public Object userData;
	public JointType jointType;
	public Body bodyA;
	public Body bodyB;
	public boolean collideConnected;
}
