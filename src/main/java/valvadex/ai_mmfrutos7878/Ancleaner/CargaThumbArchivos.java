/*
 * Loads a small preview bitmap for one file off the main thread and shows it in the given
 * ImageView. onPreExecute blanks the view and tags it with the path. doInBackground picks a source
 * by TipoOperacion: a decoded image, a video frame or embedded audio art. onPostExecute shows the
 * result only if the view's tag still matches, then reports "OK" or "NOK" to the delegate, so a
 * view reassigned to another file while the task ran keeps its newer content.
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

public class CargaThumbArchivos extends AsyncTask<Context, Void, Boolean>
{
    private Bitmap bitmap;
    public AsyncResponse delegate;
    private boolean iconoDefecto=false;
    private ImageView imageView;
    private String path;
    private long tamano, album_id;
    private TipoOperacion tipoOperacion;
    private ListaExploradorArchivos t;

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Clearing first keeps an earlier file's picture from showing while this one loads; the
        // tag set next is what onPostExecute compares against.
        imageView.setImageBitmap(null);
        imageView.setTag(path);
    }

    public CargaThumbArchivos(AsyncResponse delegate, String path, ImageView imageView, long tamano, TipoOperacion tipoOperacion, ListaExploradorArchivos t)
    {
        this.tipoOperacion=tipoOperacion;
        this.t=t;

        this.delegate=delegate;
        this.path=path;
        this.imageView=imageView;
        this.tamano=tamano;
    }

    @Override
    protected Boolean doInBackground(Context... contexts)
    {
        if(tipoOperacion==TipoOperacion.IMAGEN){
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                try
                {
                    // On Android 10 and later the platform builds and orients the thumbnail
                    // itself, bounded to a square of dp(120) per side; any failure leaves bitmap
                    // null, so the task reports "NOK".
                    bitmap=ThumbnailUtils.createImageThumbnail(new File(path), new Size(new DameDP().dp(120), new DameDP().dp(120)), new CancellationSignal());
                }
                catch(Exception ex)
                {}
            }
            else
            {
                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inPreferredConfig=Bitmap.Config.ARGB_8888;
                // A sample size of 4 decodes a quarter of each side, so a 4000x3000 photo becomes
                // 1000x750, one sixteenth of the pixels.
                options.inSampleSize=4;
                ExifInterface exifInterface=null;
                try
                {
                    exifInterface=new ExifInterface(path);
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
                // Without readable EXIF data the image is left unrotated
                int i=exifInterface!=null ? exifInterface.getAttributeInt("Orientation", 0) : 0;
                bitmap=BitmapFactory.decodeFile(path, options);
                bitmap=rotarBitmap(bitmap, i);
            }
        }else if(tipoOperacion==TipoOperacion.VIDEO){
            // MINI_KIND asks for a reduced-size frame; a null result ends as "NOK".
            bitmap=ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }else if(tipoOperacion==TipoOperacion.AUDIO){
            try{
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(path);
                // Only files with embedded cover art yield bytes; for the rest bitmap stays null.
                byte[] imageByte = mediaMetadataRetriever.getEmbeddedPicture();
                if (imageByte != null)
                    bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            }catch(Exception ex){}
        }
        // The result says only whether a bitmap was produced; the bitmap itself reaches
        // onPostExecute through the field.
        if(bitmap==null)
        {
            return	false;
        }
        else
            return	true;
    }

    @Override
    protected void onPostExecute(Boolean bool)
    {
        super.onPostExecute(bool);
        if(bool)
        {
            try
            {
                // Compared case-insensitively; if the tag is missing or changed the bitmap is
                // dropped, but the delegate still gets "OK".
                if(imageView.getTag().toString().equalsIgnoreCase(path))
                    imageView.setImageBitmap(bitmap);
            }
            catch(Exception ex)
            {}
            delegate.processFinish("OK");
        }
        else
        {
            delegate.processFinish("NOK");
        }
    }

    /**
     * Maps an EXIF orientation code to a transform: 2 mirrors horizontally, 3 turns 180 degrees, 6
     * turns 90 clockwise, 8 turns 90 counterclockwise, and 4, 5 and 7 combine a turn with a
     * mirror. Any other code, such as 0 or 1, returns the input untouched. For a transform it
     * builds a new filtered bitmap and recycles the source, so callers must use only the returned
     * one; on out-of-memory it returns null.
     */
    private Bitmap rotarBitmap(Bitmap bitmap, int i)
    {
        Matrix matrix=new Matrix();
        switch(i)
        {
            case 2:
                matrix.setScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix.setRotate(180.0f);
                break;
            case 4:
                matrix.setRotate(180.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 5:
                matrix.setRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 6:
                matrix.setRotate(90.0f);
                break;
            case 7:
                matrix.setRotate(-90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 8:
                matrix.setRotate(-90.0f);
                break;
            default:
                return bitmap;
        }
        try
        {
            Bitmap createBitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return createBitmap;
        }
        catch(OutOfMemoryError outOfMemoryError)
        {
            outOfMemoryError.printStackTrace();
            return null;
        }
    }
}
