/*
 * Connects the bound GallaryFragment to its inflated layout: it sets the tab_request field and
 * attaches debounced click listeners that call onDeleteClick, onShareClick and onBackClick. The
 * three clicked views are kept so unbind can detach the listeners and clear the fragment's field.
 * unbind works once; a second call throws.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;

import valvadex.ai_mmfrutos7878.Ancleaner.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GallaryFragment_ViewBinding implements Unbinder {
  private GallaryFragment target;

  private View imgDeleteView;

  private View imgShareView;

  private View imgBackView;

  @UiThread
  public GallaryFragment_ViewBinding(final GallaryFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is not found in the source
    // view, so the layout must contain all four ids.
    target.tab_request = Utils.findRequiredViewAsType(source, R.id.tab_request, "field 'tab_request'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "method 'onDeleteClick'");
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onShareClick'");
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GallaryFragment target = this.target;
    // Clearing target first makes any later unbind call reach this exception, rather than
    // detaching the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_request = null;

    // Removing the listeners means the clicked views no longer hold a reference that leads back to
    // the fragment.
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
