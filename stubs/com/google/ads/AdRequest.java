// Stand-in for the ad SDK's ad request: the ad service isn't rebuilt here, so a request holds nothing.
package com.google.ads;

public class AdRequest {
}
