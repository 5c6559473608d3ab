/*
 * Sets up shared image loading for the app: on process start it records itself as a static
 * instance and configures Universal Image Loader once. It then hands out three DisplayImageOptions
 * sets, each built on first request and reused. It also holds one Activity that other code sets
 * and reads. getInstance returns null until onCreate has run.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CleanerApp extends Application {
  private static DisplayImageOptions displayImageOptions;
  private static DisplayImageOptions displayImageOptions1;
  private static DisplayImageOptions displayImageOptionsProfile;
  private ImageLoader imageLoader;
  private static CleanerApp instance;
  private Activity activity;

  private static ImageLoaderConfiguration config;

  /**
   * The configuration is built on the first call and cached statically, but init is called with it
   * on every call.
   */
  public static void initImageLoader(Context context) {
    if (config == null) {
      ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
      builder.threadPriority(3);
      // Keeps one decoded size per image in the memory cache.
      builder.denyCacheImageMultipleSizesInMemory();
      builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
      // 104857600 bytes is 100 × 1024 × 1024, a 100 MiB disk cache.
      builder.diskCacheSize(104857600);
      // LIFO loads the most recently requested image first, which favours rows just scrolled into
      // view.
      builder.tasksProcessingOrder(QueueProcessingType.LIFO);
      builder.writeDebugLogs();
      config = builder.build();
    }

    ImageLoader.getInstance().init(config);
  }


  /**
   * The app icon shows while loading and for an empty URI. Results go to memory and disk caches.
   */
  public static DisplayImageOptions getProductImageDisplayOption(Context context) {
    if (displayImageOptions == null) {
      DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
      builder.showImageForEmptyUri(R.mipmap.ic_icon);
      builder.showImageOnLoading(R.mipmap.ic_icon);
      builder.cacheInMemory(true);
      builder.cacheOnDisk(true);
      // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
      builder.bitmapConfig(Bitmap.Config.RGB_565);
      displayImageOptions = builder.build();
    }

    return displayImageOptions;
  }

  public static DisplayImageOptions getProductImageDisplayOptionProfile(Context context) {
    if (displayImageOptionsProfile == null) {
      DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
      // Draws the bitmap with corners rounded to a radius of 30 pixels.
      builder.displayer(new RoundedBitmapDisplayer(30));
      builder.showImageForEmptyUri(R.mipmap.ic_icon);
      builder.showImageOnLoading(R.mipmap.ic_icon);
      builder.cacheInMemory(true);
      builder.cacheOnDisk(true);
      builder.bitmapConfig(Bitmap.Config.RGB_565);
      displayImageOptionsProfile = builder.build();
    }

    return displayImageOptionsProfile;
  }
  /**
   * Same caching and pixel format but no placeholder images.
   */
  public static DisplayImageOptions getProductImageDisplayOption1(Context context) {
    if (displayImageOptions1 == null) {
      DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
      builder.cacheInMemory(true);
      builder.cacheOnDisk(true);
      builder.bitmapConfig(Bitmap.Config.RGB_565);
      displayImageOptions1 = builder.build();
    }
    return displayImageOptions1;
  }


  public static CleanerApp getInstance() {
    return instance;
  }

  /**
   * The activity the other screens' presenters and data managers work with.
   */
  public Activity getActivity() {
    return activity;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The instance is stored before image loader setup, so code reached from there can already use
    // getInstance.
    instance = this;
    initImageLoader(getApplicationContext());
  }
  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // System.gc only asks the runtime to collect and may do nothing.
    System.gc();
  }
}
