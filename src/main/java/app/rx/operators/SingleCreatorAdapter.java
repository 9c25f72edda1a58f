/*
 * Single source that subscribes a counting ObserverWrapper to a MapOrFilterOperator, so its
 * observer receives the number of items the operator emits before it completes.
 */
package app.rx.operators;

import app.rx.core.SingleResultObserver;
import app.storage2.StorageUtil;

public final class SingleCreatorAdapter extends StorageUtil {
    public final MapOrFilterOperator operator;
    
    public SingleCreatorAdapter(MapOrFilterOperator operator) {
        this.operator = operator;
    }
    
    @Override
    public final void subscribeActual(SingleResultObserver observer) {
        ObserverWrapper wrapper = new ObserverWrapper(observer);
        this.operator.subscribe(wrapper);
    }
}
