package unnamed;

public class TreeNode {
    public Body payload = null;
    public NodeKind kind = null;
    public TreeNode left = null, right = null;

    public TreeNode() {
    }
}
