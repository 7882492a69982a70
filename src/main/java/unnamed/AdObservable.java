package unnamed;

import java.util.Observable;

/** Tells a waterfall's observers of each ad result (marks the change, so every notify reaches them). */
public class AdObservable extends Observable {
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
