// Stand-in for Huawei Mobile Services' ResultCallback (HMS push, which no registry here serves).
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
