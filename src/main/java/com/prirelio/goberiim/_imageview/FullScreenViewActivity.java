package com.prirelio.goberiim._imageview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prirelio.goberiim.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one downloaded or sent chat photo full screen. The "path" extra is a local file path
 * without a scheme; a tap closes the screen.
 */
public class FullScreenViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);

        ImageView fullImageView = (ImageView) findViewById(R.id.full_screen_image);
        String path = getIntent().getStringExtra("path");
        if (path != null && path.length() > 0) {
            Picasso.with(this)
                    .load(new File(path))
                    .fit()
                    .centerInside()
                    .error(R.drawable.default_profile_img)
                    .into(fullImageView);
        }
        fullImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
