/*
 * Shows a media file in a borderless dialog. A video gets a frame thumbnail, while an image is
 * decoded at reduced size and turned upright from its EXIF orientation through rotarBitmap. The
 * image view is sized to three quarters of the screen height, and a close icon dismisses the
 * dialog.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public class DialogImage {

    public void show(final Activity activity, String ruta,boolean video){
        LayoutInflater inflater = activity.getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(inflater.inflate(R.layout.dialogimage,null));
        final AlertDialog dialog=builder.create();
        // The window background is made transparent so that only the inflated layout's own shapes
        // show around the picture.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is shown before its views are looked up, because an AlertDialog only installs
        // its custom view once show() has created it, and findViewById finds nothing before that.
        dialog.show();

        ImageView imageView=(ImageView)dialog.findViewById(R.id.img);
        if(video){
            Bitmap bitmap=ThumbnailUtils.createVideoThumbnail(ruta,MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            imageView.setImageBitmap(bitmap);
        }else{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A sample size of 4 decodes a quarter of the width and height, so a 4000x3000 photo
            // becomes a 1000x750 bitmap, one sixteenth of the pixels.
            options.inSampleSize= 4;
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(ruta);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When the EXIF reader can't be opened, the image is never decoded and the view keeps
            // whatever the layout gives it.
            if(ei!=null){
                // A missing orientation tag yields 0, which rotarBitmap sends to its default
                // branch, so the image is left unrotated.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Bitmap image =BitmapFactory.decodeFile(ruta,options);
                image=rotarBitmap(image,orientation);
                imageView.setImageBitmap(image);
            }
        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division comes first, so a 1920-pixel-high screen gives 480*3 = 1440 pixels, and
        // a 1923-pixel screen also gives 1440.
        imageView.getLayoutParams().height=(displayMetrics.heightPixels/4)*3;

        ImageView cerrar=(ImageView)dialog.findViewById(R.id.cerrar);
        cerrar.setBackground(new GD().circulow(activity));

        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a matrix from the EXIF orientation code and returns a transformed copy; normal and
     * unknown codes return the input as it is. Flips are done as a rotation followed by a
     * horizontal mirror; for example, a vertical flip is a 180-degree turn and then a mirror.
     */
    private Bitmap rotarBitmap(Bitmap bitmap,int orientation){
        Matrix matrix=new Matrix();
        switch (orientation){
            case ExifInterface.ORIENTATION_NORMAL:
                return bitmap;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        // On success the source bitmap is recycled, so callers must use only the returned one. If
        // the copy can't be allocated, null is returned.
        try {
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return bmRotated;
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

}
