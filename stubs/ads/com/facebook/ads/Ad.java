// Stand-in for the ad SDK's Ad type (the real SDK is an ad service and is not rebuilt here).
package com.facebook.ads;

public interface Ad {
}
