/*
 * Callback that receives the result string of a charge action.
 */
package com.pelridor.xchat_core.count;

public interface IChargeClient {
    void chargeAction(String result);
}
