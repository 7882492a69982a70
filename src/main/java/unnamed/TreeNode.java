/*
 * Binary tree node holding a physics body, a joint, and two child links.
 */
package unnamed;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.joints.Joint;

public class TreeNode {
    public Body payload = null;
    public Joint kind = null;
    public TreeNode left = null, right = null;

    public TreeNode() {
    }
}
