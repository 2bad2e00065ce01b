// Stand-in for the Tencent ad SDK's (com.qq.e) native ad data; the host only declares a field of
// this type.
package com.qq.e.ads.nativ;

public interface NativeADDataRef {
}
