// Stand-in for androidx.lifecycle:lifecycle-runtime's LifecycleRegistry (not served): keeps the
// state of one owner and brings each observer, adapted by lifecycle-common's Lifecycling, up or
// down to it in order.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {

    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, ObserverState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverState entry = new ObserverState(observer);
        observers.put(observer, entry);
        entry.sync();
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void setCurrentState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (ObserverState entry : new ArrayList<>(observers.values())) {
            if (observers.containsKey(entry.observer)) {
                entry.sync();
            }
        }
    }

    public void handleLifecycleEvent(Event event) {
        setCurrentState(event.getTargetState());
    }

    private class ObserverState {
        final LifecycleObserver observer;
        final LifecycleEventObserver adapter;
        State observed = State.INITIALIZED;

        ObserverState(LifecycleObserver observer) {
            this.observer = observer;
            this.adapter = Lifecycling.lifecycleEventObserver(observer);
        }

        void sync() {
            while (observed != state && observers.containsKey(observer)) {
                Event event = observed.compareTo(state) < 0 ? Event.upFrom(observed) : Event.downFrom(observed);
                if (event == null) {
                    observed = state;
                    return;
                }
                observed = event.getTargetState();
                adapter.onStateChanged(owner, event);
            }
        }
    }
}
