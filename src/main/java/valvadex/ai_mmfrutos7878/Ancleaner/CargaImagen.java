/*
 * Loads a full-width preview for a media entry into an ImageView. Type 1 (image) is decoded at
 * half resolution, turned to its EXIF orientation, and scaled to wscreen wide. Type 2 (video) uses
 * a video-frame thumbnail. Type 3 (audio) uses its embedded art, or else a solid lg_800 square.
 * onPreExecute may hide the view, doInBackground builds the bitmap, and onPostExecute shows it,
 * optionally fades it in, and sends the decoded size "width height" to the delegate.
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
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.IOException;

public class CargaImagen extends AsyncTask<Context, Void, Boolean> {

    public AsyncResponse delegate;

    private ListaExploradorMedia listaExploradorMedia = null;
    private ImageView imageView = null;

    private boolean animar;

    private boolean iconoDefecto = false;

    private Bitmap bitmap = null;

    /**
     * ancho and alto hold the decoded, rotated image size before scaling. They stay 0 for video
     * and audio, so the delegate then receives "0 0".
     */
    private int ancho, alto, wscreen;

    public CargaImagen(AsyncResponse delegate, ListaExploradorMedia listaExploradorMedia, ImageView imageView, int wscreen, boolean animar){
        this.delegate = delegate;
        this.listaExploradorMedia = listaExploradorMedia;
        this.imageView = imageView;
        this.wscreen = wscreen;
        this.animar = animar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if(animar) imageView.setAlpha(0f);
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {

        if(listaExploradorMedia.getTipoMedia()==1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500 at a
            // quarter of the memory.
            options.inSampleSize = 2;

            ExifInterface ei = null;
            try {
                ei = new ExifInterface(listaExploradorMedia.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            bitmap = BitmapFactory.decodeFile(listaExploradorMedia.getPath(), options);

            // Rotation runs before the size is read, so ancho and alto match the displayed
            // orientation. A failed rotation returns null, which skips the scaling below.
            if(ei != null) {
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                bitmap = rotarBitmap(bitmap, orientation);
            }

            if(bitmap != null) {
                ancho = bitmap.getWidth();
                alto = bitmap.getHeight();

                // Height keeps the aspect ratio in integer arithmetic; with wscreen 1080, a
                // 2000x1500 image becomes 1080x810.
                bitmap = Bitmap.createScaledBitmap(bitmap, wscreen, bitmap.getHeight() * wscreen / bitmap.getWidth(), true);
            }

        } else if(listaExploradorMedia.getTipoMedia() == 2) {
            // This can return null, in which case onPostExecute clears the view.
            bitmap = ThumbnailUtils.createVideoThumbnail(listaExploradorMedia.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        } else if (listaExploradorMedia.getTipoMedia() == 3) {
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(listaExploradorMedia.getPath());

                byte[] imgData = mediaMetadataRetriever.getEmbeddedPicture();
                mediaMetadataRetriever.release();
                if (imgData != null) {
                    bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                }
            } catch (Exception ignore) {}

            if(bitmap == null) {
                // When an audio file has no usable art, a wscreen-by-wscreen square filled with
                // lg_800 stands in.
                bitmap = Bitmap.createBitmap(wscreen, wscreen, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(imageView.getResources().getColor(R.color.lg_800));
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        imageView.setImageBitmap(bitmap);

        if(animar) imageView.animate().alpha(1f).setDuration(500).start();

        // The delegate is called without a null check, so every caller must supply one.
        delegate.processFinish(ancho + " " + alto);
    }

    /**
     * angle is an EXIF orientation code, not degrees. Codes with no transform return the source
     * unchanged. On success the source is recycled and must not be used again. Any failure,
     * including a null source with a rotating code, returns null.
     */
    private Bitmap rotarBitmap(Bitmap source, int angle){
        Matrix matrix = new Matrix();
        switch (angle){
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.setRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.setRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.setRotate(-90); break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.setScale(-1, 1); break;
            // Flip vertical is built as a 180° rotation followed by a horizontal mirror. Transpose
            // and transverse likewise mirror after a ±90° turn.
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.setRotate(180); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSPOSE: matrix.setRotate(90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: matrix.setRotate(-90); matrix.postScale(-1, 1); break;
            default: return source;
        }

        try {
            Bitmap bmRot = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bmRot;
        } catch (Exception | OutOfMemoryError outOfMemoryError) {
            return null;
        }
    }
}
