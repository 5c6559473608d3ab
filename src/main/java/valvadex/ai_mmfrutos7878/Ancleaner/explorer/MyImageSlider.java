/*
 * Shows one image file, given by its path, in a zoomable subsampling view inside a fragment.
 * onCreate reads the path from the arguments, and onCreateView starts a Glide bitmap load whose
 * listener passes the decoded bitmap to the view. The load is submitted without a Glide target, so
 * the view is filled only through onResourceReady.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.explorer;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import valvadex.ai_mmfrutos7878.Ancleaner.R;

public class MyImageSlider extends Fragment {

    String imagePath;

    public static MyImageSlider newInstance(String path) {
        MyImageSlider f = new MyImageSlider();
        Bundle b = new Bundle();
        b.putString("imagePath", path);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the arguments bundle, which survives recreation, so a rebuilt fragment
        // reloads the same file.
        imagePath = getArguments().getString("imagePath");
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.adapterview, container, false);
        SubsamplingScaleImageView imageView = root.findViewById(R.id.myimage);

        // The bitmap is bounded to half the screen in each dimension, and AT_MOST decodes it no
        // larger than that bound; on a 1080x1920 screen the bound is 540x960.
        Glide.with(getActivity())
                .asBitmap()
                .load(new File(imagePath))
                .apply(new RequestOptions()
                        // The view is not laid out yet, so the screen gives the size.
                        .override(getResources().getDisplayMetrics().widthPixels / 2, getResources().getDisplayMetrics().heightPixels / 2)
                        .downsample(DownsampleStrategy.AT_MOST))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; the view stays empty.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Hands the bitmap to the zoomable view; returning false lets Glide finish
                        // the request as usual.
                        imageView.setImage(ImageSource.bitmap(resource));
                        return false;
                    }
                })
                .submit();
        return root;
    }


}
