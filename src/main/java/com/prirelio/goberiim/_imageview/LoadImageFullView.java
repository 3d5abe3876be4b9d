/*
 * Activity that shows one image file whose path comes in the launching intent's "path" extra.
 * Picasso scales the image to 350 by 350 and puts it into the full_view layout's image view,
 * showing the default profile image while loading and on error.
 */
package com.prirelio.goberiim._imageview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.prirelio.goberiim.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class LoadImageFullView extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_view);
        
        // With no extras, b is null and getString throws; a null path also throws in new File.
        // Both are only logged below, so the screen stays with an empty layout.
        try
        {
        	Bundle b = getIntent().getExtras(); 
        	String path = b.getString("path");
        	
        	ImageView fullImageView = (ImageView)findViewById(R.id.imageview);
        	
        	Picasso.with(this)
			.load(new File(path))
			.resize(350, 350)
			.placeholder(R.drawable.default_profile_img)
			.error(R.drawable.default_profile_img)
			.into(fullImageView);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
}
