/*
 * Wires AudioFragment to its inflated layout by looking up six views by id into the fragment's
 * fields and attaching debounced click listeners to the back, delete and share images. The
 * constructor needs the fragment's root view already inflated. unbind later releases everything it
 * set and may run only once.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  /**
   * The three clicked views are kept only so unbind can detach their listeners.
   */
  private View viewImgBack;

  private View viewImgDelete;

  private View viewImgShare;

  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent from the layout or has
    // another class; the quoted text names the field in that message.
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.mRecyclerView_allimage = Utils.findRequiredViewAsType(source, R.id.my_recycler_view_allimage, "field 'mRecyclerView_allimage'", RecyclerView.class);
    target.lyout_noimage = Utils.findRequiredViewAsType(source, R.id.lyout_noimage, "field 'lyout_noimage'", RelativeLayout.class);
    target.lin_delete_share = Utils.findRequiredViewAsType(source, R.id.lin_delete_share, "field 'lin_delete_share'", LinearLayout.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'nodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    viewImgBack = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // quick double tap calls onBackClick once.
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
  public void unbind() {
    // The field is cleared before anything else, so a second call finds null and throws instead of
    // clearing twice.
    AudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh_layout = null;
    target.mRecyclerView_allimage = null;
    target.lyout_noimage = null;
    target.lin_delete_share = null;
    target.txt_title = null;
    target.nodata = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgDelete.setOnClickListener(null);
    viewImgDelete = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
  }
}
