package com.zendarel.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Test host: a screen with a frame for banner ads and an image view for native ads.
 */
public class AdHostActivity extends Activity {
    public FrameLayout root;
    public ImageView adImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        adImage = new ImageView(this);
        root.addView(adImage, new FrameLayout.LayoutParams(320, 200));
        setContentView(root);
    }
}
