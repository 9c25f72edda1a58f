/*
 * Operator that wraps an upstream source and picks its subscriber by kind: kind 0 filters out
 * consecutive repeats, and any other kind skips the first item.
 */
package app.rx.operators;

import app.rx.core.EventObserver;
import app.rx.core.ViewModelBase;

public final class DistinctOperator extends ObservableOperatorBase {
    // 0 drops repeated items; otherwise the first item is skipped.
    public final int kind;
    
    public DistinctOperator(ViewModelBase source, int kind) {
        super(source);
        this.kind = kind;
    }
    
    @Override
    public final void subscribeActual(EventObserver observer) {
        switch(this.kind) {
        case 0:
            DistinctUntilChangedObserver distinct = new DistinctUntilChangedObserver(observer);
            this.upstream.subscribe(distinct);
            return;
        default:
            // An ObserverWrapper built from an EventObserver starts with a skip count of one.
            ObserverWrapper skip = new ObserverWrapper(observer);
            this.upstream.subscribe(skip);
        }
    }
}
