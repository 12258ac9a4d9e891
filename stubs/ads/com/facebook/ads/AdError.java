// Stand-in for the ad SDK's AdError (the real SDK is an ad service and is not rebuilt here).
package com.facebook.ads;

public class AdError {
}
