/*
 * Keeps, per edge, the node on one side in edgeToNode and the node on the other side in
 * edgeToNodeOther, plus a counter that the set views treat as the number of edges keyed in both
 * maps. putEdge and removeEdge change edgeToNode and optionally the counter. putOther,
 * getOppositeNode and removeOppositeNode touch only edgeToNodeOther, so callers keep the counter
 * in step themselves. edges, otherEdges and allEdges are live read-only views over the map key
 * sets.
 */
package unnamed;

import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;
import com.google.common.graph.Graphs;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * 按边记录两侧相连节点的基础实现
 *
 * @param <N> 节点类型
 * @param <E> 边类型
 */
public abstract class AbstractEdgeGraph<N, E> implements GraphBase<N, E> {
    public final Map<E, N> edgeToNode;
    public final Map<E, N> edgeToNodeOther;
    /**
     * allEdges subtracts this from the combined map size, and its zero value decides whether the
     * key sets are concatenated or merged.
     */
    private int edgeCount;

    /**
     * A negative count fails, and so does a count larger than either map, because allEdges
     * subtracts it from the sum of both sizes.
     */
    public AbstractEdgeGraph(Map<E, N> edgeToNodeMap, Map<E, N> edgeToNodeMapOther, int edgeCount) {
        this.edgeToNode = Checks.checkNotNull(edgeToNodeMap);
        this.edgeToNodeOther = Checks.checkNotNull(edgeToNodeMapOther);
        this.edgeCount = Graphs.checkNonNegative(edgeCount);
        Checks.checkState((edgeCount <= edgeToNodeMap.size()) && (edgeCount <= edgeToNodeMapOther.size()));
    }

    public static int edgeCountOf(AbstractEdgeGraph o) {
        return o.edgeCount;
    }

    @Override
    public void putEdge(E e, N node, boolean shouldIncrementEdgeCount) {
        Checks.checkNotNull(e);
        Checks.checkNotNull(node);
        // The counter is raised before the map write, and checkPositive fails if the increment
        // wrapped past Integer.MAX_VALUE.
        if (shouldIncrementEdgeCount) {
            Graphs.checkPositive(++edgeCount);
        }
        N oldNode = edgeToNode.put(e, node);
        // Each edge may be put into edgeToNode only once; a repeat fails this check.
        Checks.checkState(oldNode == null);
    }

    @Override
    public N removeEdge(E edge, boolean shouldDecrementEdgeCount) {
        if (shouldDecrementEdgeCount) {
            Graphs.checkNonNegative(--edgeCount);
        }
        N oldOther = edgeToNode.remove(edge);
        // Throws NullPointerException when the edge had no entry in edgeToNode.
        return Objects.requireNonNull(oldOther);
    }


    @Override
    public N getOppositeNode(E edge) {
        N oldNode = edgeToNodeOther.get(edge);
        return Objects.requireNonNull(oldNode);
    }

    @Override
    public N removeOppositeNode(E edge) {
        N removedNode = edgeToNodeOther.remove(edge);
        return Objects.requireNonNull(removedNode);
    }

    @Override
    public Set<N> adjacentNodes() {
        // This is a live union view of the values from otherNodeValues and nodeValues, so a node
        // on both sides appears once.
        return Sets.union(otherNodeValues(), nodeValues());
    }

    @Override
    public Set<E> edges() {
        return Collections.unmodifiableSet(edgeToNode.keySet());
    }

    @Override
    public Set<E> allEdges() {
        return new AbstractSet<E>() {
            @Override
            public boolean contains(@CheckForNull Object o) {
                return edgeToNode.containsKey(o) || edgeToNodeOther.containsKey(o);
            }

            @Override
            public int size() {
                // Edges keyed in both maps are counted once: 3 keys in edgeToNode, 2 in
                // edgeToNodeOther and a counter of 1 give 3 + 2 - 1 = 4, and saturatedAdd caps the
                // sum instead of overflowing.
                return IntArithmetic.saturatedAdd(edgeToNode.size(), edgeToNodeOther.size() - edgeCountOf(AbstractEdgeGraph.this));
            }

            @Override
            public ReadOnlyIterator<E> iterator() {
                // With a zero counter the two key sets are taken as disjoint and simply
                // concatenated. Otherwise a union view skips keys already returned from the first
                // set.
                return Iterators.unmodifiableIterator((edgeCountOf(AbstractEdgeGraph.this) == 0
                                ? SetViews.concat(edgeToNode.keySet(), edgeToNodeOther.keySet())
                                : Sets.union(edgeToNode.keySet(), edgeToNodeOther.keySet()))
                        .iterator());
            }
        };
    }

    @Override
    public void putOther(E e, N other) {
        Checks.checkNotNull(e);
        Checks.checkNotNull(other);
        N oldOther = edgeToNodeOther.put(e, other);
        // As with putEdge, an edge may be given an opposite node only once, and the counter is
        // left untouched.
        Checks.checkState(oldOther == null);
    }

    @Override
    public Set<E> otherEdges() {
        return Collections.unmodifiableSet(edgeToNodeOther.keySet());
    }
}
