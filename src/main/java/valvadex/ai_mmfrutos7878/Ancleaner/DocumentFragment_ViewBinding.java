/*
 * Connects DocumentFragment to its inflated layout. The constructor looks up each required view by
 * ID and stores it in the fragment's fields, then attaches debounced click listeners on the back,
 * delete and share images that call the fragment's handlers. unbind reverses this and may run only
 * once.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocumentFragment_ViewBinding implements Unbinder {
  private DocumentFragment target;

  private View viewImgBack;

  private View viewImgDelete;

  private View viewImgShare;

  @UiThread
  public DocumentFragment_ViewBinding(final DocumentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the view is missing or has another type.
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.mRecyclerView_allimage = Utils.findRequiredViewAsType(source, R.id.my_recycler_view_allimage, "field 'mRecyclerView_allimage'", RecyclerView.class);
    target.lyout_noimage = Utils.findRequiredViewAsType(source, R.id.lyout_noimage, "field 'lyout_noimage'", RelativeLayout.class);
    target.lin_delete_share = Utils.findRequiredViewAsType(source, R.id.lin_delete_share, "field 'lin_delete_share'", LinearLayout.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'nodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    viewImgBack = view;
    // DebouncingOnClickListener ignores further taps until the current click has been handled, so
    // one burst of taps gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "method 'onDeleteClick'");
    viewImgDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onShareClick'");
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentFragment target = this.target;
    // A second unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh_layout = null;
    target.mRecyclerView_allimage = null;
    target.lyout_noimage = null;
    target.lin_delete_share = null;
    target.txt_title = null;
    target.nodata = null;

    // Removing the listeners stops the views from keeping the fragment reachable.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgDelete.setOnClickListener(null);
    viewImgDelete = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
  }
}
