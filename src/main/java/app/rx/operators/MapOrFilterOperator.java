/*
 * Operator whose kind picks the subscriber. Kind 0 maps each item with a MappingFunction, and any
 * other kind forwards items through a FilterObserver that completes once its callback's check
 * holds.
 */
package app.rx.operators;

import app.bluetooth.MappingFunction;
import app.dispatch3.SwitchingCallback;
import app.rx.core.EventObserver;
import app.rx.core.ViewModelBase;

public final class MapOrFilterOperator extends ObservableOperatorBase {
    /**
     * operand must match kind: a MappingFunction for 0 and a SwitchingCallback otherwise. A
     * mismatch fails with ClassCastException at subscribe.
     */
    public final Object operand;
    
    // 0 maps each item; otherwise items pass until the callback's condition holds.
    public final int kind;
    
    public MapOrFilterOperator(ViewModelBase source, Object operand, int kind) {
        super(source);
        this.kind = kind;
        this.operand = operand;
    }
    
    @Override
    public final void subscribeActual(EventObserver observer) {
        switch(this.kind) {
        case 0:
            MapObserver mapObserver = new MapObserver(observer, (MappingFunction)this.operand);
            this.upstream.subscribe(mapObserver);
            return;
        default:
            FilterObserver filterObserver = new FilterObserver(observer, (SwitchingCallback)this.operand);
            this.upstream.subscribe(filterObserver);
        }
    }
}
