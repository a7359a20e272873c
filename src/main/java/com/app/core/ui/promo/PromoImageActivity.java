/*
 * Builds its whole screen in code from two intent extras keyed by LineTable.lines entries: an
 * image file path and an address for the tap handler.
 */
package com.app.core.ui.promo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.resource.LineTable;

/**
 * Shows a cached promo image full screen; a tap opens the promoted app's address and closes it.
 */
public class PromoImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the anonymous click listener can capture it; null when the extra is absent.
        final String url = getIntent().getStringExtra(LineTable.lines[21]);
        String path = getIntent().getStringExtra(LineTable.lines[22]);

        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With no path the view stays empty; an undecodable file also leaves it blank, since
        // decodeFile returns null.
        if (path != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every tap, even with no address or a failed launch, so the activity
                // always closes.
                finish();
            }
        });
        setContentView(image);
    }
}
