// Stand-in for the UnionPay SDK (com.unionpay.UPQuerySEPayInfoCallback): the answer to a phone-pay (SE) query.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
