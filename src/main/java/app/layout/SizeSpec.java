/*
 * A BaseSpec built with the fixed arguments 2 and 8 that also records a slot count.
 */
package app.layout;

import base.BaseSpec;

public final class SizeSpec extends BaseSpec {
    public final int slotCount;

    public SizeSpec(int i) {
        super(2, 8);
        this.slotCount = i;
    }
}
