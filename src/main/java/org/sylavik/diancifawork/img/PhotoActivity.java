/*
 * Full-screen image viewer. It reads the "url" extra and has Glide load it into a SimpleTarget,
 * which places the finished drawable on the zoomable PhotoView. It makes the status bar
 * transparent over that image, and a tap on the image closes the activity.
 */
package org.sylavik.diancifawork.img;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.jaeger.library.StatusBarUtil;

import org.sylavik.diancifawork.R;

public class PhotoActivity extends AppCompatActivity {
    private PhotoView photoView;
    private FrameLayout mFl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        photoView = findViewById(R.id.photo);
        // Must run after findViewById, because the status bar helper is given photoView and would
        // otherwise get null.
        initStatusBar();
        String url = getIntent().getStringExtra("url");
        // Glide.with(this) ties the request to this activity's lifecycle. The target only sets the
        // drawable once loading has finished.
        Glide.with(this).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                photoView.setImageDrawable(resource);
            }
        });


        photoView.setOnClickListener(view -> {
            finish();
        });

    }

    private void initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, photoView);
    }
}
