// Stand-in for the ad SDK's banner view: the ad service isn't rebuilt here. It is a plain View that
// the layout inflates and that takes an ad request without reaching any network.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
