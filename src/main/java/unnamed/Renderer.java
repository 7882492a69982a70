/*
 * Renderer component that takes an Observer2 and a Listener, with a nested factory building one
 * from a config, an index and an optional transfer listener.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface Renderer extends Component {

    void setObserver(Observer2 clock);

    void setListener(Listener renderListener);

    interface  RendererFactory{
        Renderer create(Config config, Listener renderListener, int index, Observer2 observer
                , @Nullable TransferEventListener transferEventListener);
    }
}
