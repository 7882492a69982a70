/*
 * Declares the mutating operations of a graph: adding and removing nodes, and adding or removing
 * edges given either two endpoint nodes or a NodePair. Each returns a boolean that callers may
 * ignore.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

/**
 * 可修改图的节点与边操作
 *
 * @param <N> 节点类型
 */
@Beta
public interface MutableGraphOps<N> extends GraphBaseInterface<N> {
    @CanIgnoreReturnValue
    boolean addNode(N node);

    @CanIgnoreReturnValue
    boolean putEdge(N u, N v);

    @CanIgnoreReturnValue
    boolean addEdge(NodePair<N> endpoints);

    @CanIgnoreReturnValue
    boolean removeNode(N node);

    @CanIgnoreReturnValue
    boolean removeEdge(N u, N v);

    @CanIgnoreReturnValue
    boolean removeEdge(NodePair<N> endpoints);
}
