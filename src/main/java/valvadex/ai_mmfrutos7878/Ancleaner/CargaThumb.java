/*
 * Loads a small thumbnail into a list row's ImageView, choosing the method by TipoOperacion. For
 * image types it uses the platform thumbnail API on Android 10 and later, or a quarter-scale
 * decode with EXIF rotation below that. For video types it uses a video-frame thumbnail, and for
 * audio it uses embedded art or a default audio icon. onPreExecute clears the view and tags it
 * with this task's path. onPostExecute applies the result only if the tag still matches, so a row
 * recycled for another file ignores late results. Other operation types leave the bitmap null.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.util.Size;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class CargaThumb extends AsyncTask<Context, Void, Boolean> {

    public AsyncResponse delegate;

    private String path;
    private ImageView imageView;
    /**
     * When lista is null, album_id stays 0.
     */
    private long tamano, album_id;
    private ListaExploradorMedia lista;
    private TipoOperacion tipoOperacion;
    private boolean iconoDefecto = false;
    private Bitmap bitmap;

    public CargaThumb(AsyncResponse delegate, String path, ImageView imageView, long tamano, TipoOperacion tipoOperacion, ListaExploradorMedia lista){
        this.delegate = delegate;
        this.path = path;
        this.imageView = imageView;
        this.tamano = tamano;
        this.tipoOperacion = tipoOperacion;
        this.lista = lista;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Clearing first stops a recycled row from showing the previous file's thumbnail while
        // this one loads. The tag marks which path now owns the view.
        imageView.setImageBitmap(null);
        imageView.setTag(path);
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {
        if(lista != null){
            album_id = lista.getAlbum_id();
        }

        if (tipoOperacion == TipoOperacion.IMAGEN || tipoOperacion == TipoOperacion.IMAGENGRANDE || tipoOperacion == TipoOperacion.IMAGENDUPLICADA) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try{
                    // The thumbnail is requested as a 120dp square. A failure throws and is
                    // swallowed, leaving bitmap null and the view empty.
                    bitmap = ThumbnailUtils.createImageThumbnail(new File(path), new Size(new DameDP().dp(120), new DameDP().dp(120)), new CancellationSignal());
                }catch (Exception ignore){}
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A sample size of 4 quarters each side, so a 4000x3000 photo decodes as 1000x750,
                // one sixteenth of the pixels.
                options.inSampleSize = 4;

                ExifInterface ei = null;
                try {
                    ei = new ExifInterface(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                bitmap = BitmapFactory.decodeFile(path, options);

                if(ei != null) {
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    bitmap = rotarBitmap(bitmap, orientation);
                }
            }
        } else if (tipoOperacion == TipoOperacion.VIDEO || tipoOperacion == TipoOperacion.VIDEOGRANDE || tipoOperacion == TipoOperacion.VIDEODUPICADO) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } else if (tipoOperacion == TipoOperacion.AUDIO) {
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(path);

                byte[] imgData = mediaMetadataRetriever.getEmbeddedPicture();
                mediaMetadataRetriever.release();
                if (imgData != null) {
                    bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                }
            } catch (Exception ignore) {}

            // Only audio falls back to an icon; failed image or video loads simply show nothing.
            if(bitmap == null) iconoDefecto = true;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        try{
            // The comparison ignores case. A null tag throws and is swallowed, which also leaves
            // the view untouched.
            if (imageView.getTag().toString().equalsIgnoreCase(path)) {
                if(iconoDefecto) {
                    imageView.setPadding(new DameDP().dp(20), new DameDP().dp(20), new DameDP().dp(20), new DameDP().dp(20));
                    imageView.setBackgroundColor(imageView.getContext().getResources().getColor(R.color.lg_800));
                    imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.baseline_audiotrack_white_48));
                } else {
                    // Padding is reset because a recycled view may still carry the 20dp padding
                    // from an earlier audio icon.
                    imageView.setPadding(0,0,0,0);
                    imageView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception ignore){}

        // The delegate is told "OK" even when the result was discarded because the view had been
        // rebound.
        delegate.processFinish("OK");
    }

    /**
     * angle is an EXIF orientation code. Codes with no transform return the source unchanged. On
     * success the source is recycled, and running out of memory returns null.
     */
    private Bitmap rotarBitmap(Bitmap source, int angle){
        Matrix matrix = new Matrix();
        switch (angle){
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.setRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.setRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.setRotate(-90); break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.setRotate(180); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSPOSE: matrix.setRotate(90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: matrix.setRotate(-90); matrix.postScale(-1, 1); break;
            default: return source;
        }

        try{
            Bitmap bmRot = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bmRot;
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            return null;
        }
    }
}
