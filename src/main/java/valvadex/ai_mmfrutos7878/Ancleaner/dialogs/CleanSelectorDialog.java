/*
 * Shows a non-cancelable dialog with checkboxes for choosing cleaning tasks, plus text views that
 * the presenter's data fills. Each checkbox change is routed by view id to a presenter setter,
 * except the "don't ask" box, whose state is saved through SecurePref. The fragment is retained
 * and holds its presenter only in a field, so newInstance is the way to create it. The text views
 * and the preference helper exist only after onCreateView, which also asks the presenter for the
 * cleaning data.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import valvadex.ai_mmfrutos7878.Ancleaner.R;
import valvadex.ai_mmfrutos7878.Ancleaner.cleaner.CleanerPresenter;
import valvadex.ai_mmfrutos7878.Ancleaner.util.SecurePref;

public class CleanSelectorDialog extends DialogFragment implements CleanDialogView, CompoundButton.OnCheckedChangeListener {
  private CleanerPresenter mPresenter;
  private TextView mCacheSize;
  private TextView mNavigatorsTemps;
  private TextView mBusyRam;
  private SecurePref appPref;

  public static DialogFragment newInstance(CleanerPresenter presenter) {
    CleanSelectorDialog cF = new CleanSelectorDialog();
    // The presenter is only in a field, so the instance is kept when the activity is recreated.
    cF.setRetainInstance(true);
    cF.setPresenter(presenter);
    return cF;
  }

  private void setPresenter(CleanerPresenter pre) {
    mPresenter = pre;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
          throws NullPointerException {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.dialog_clean_selector, container, false);
    // Created before any checkbox listener is attached, because the "don't ask" case of
    // onCheckedChanged writes through it.
    appPref = new SecurePref(getActivity());
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog().setCancelable(false);

    mCacheSize = view.findViewById(R.id.cache_size_textView);
    mNavigatorsTemps = view.findViewById(R.id.navigators_temps_textView);
    mBusyRam = view.findViewById(R.id.busy_ram_textView);
    CheckBox Cache = view.findViewById(R.id.cache_checkbox);
    Cache.setOnCheckedChangeListener(this);
    CheckBox Navigators = view.findViewById(R.id.navigators_temps_checkbox);
    Navigators.setOnCheckedChangeListener(this);
    CheckBox Uninstalled = view.findViewById(R.id.uninstalled_checkbox);
    Uninstalled.setOnCheckedChangeListener(this);
    CheckBox SmartClean = view.findViewById(R.id.smart_clean_checkbox);
    SmartClean.setOnCheckedChangeListener(this);
    CheckBox ShowDialog = view.findViewById(R.id.dontask_checkbox);
    ShowDialog.setOnCheckedChangeListener(this);
    ((CheckBox) view.findViewById(R.id.dontask_checkbox)).setChecked(false);
    view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getDialog().dismiss();
      }
    });

    // Comes after the text views are found, since the set methods write into those fields.
    mPresenter.getCleaningData();
    return view;
  }

  @Override
  public void setCacheSize(String size) {
    mCacheSize.setText(size);
  }

  @Override
  public void setNavigatorsTempSize(String size) {
    mNavigatorsTemps.setText(size);
  }

  @Override
  public void setRamSize(String size) {
    mBusyRam.setText(size);
  }

  @Override
  public void setSmartCleanResult(String size) {}

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Routes by view id; an id that matches no case does nothing.
    switch (buttonView.getId()) {
      case R.id.cache_checkbox:
        mPresenter.setCleanCache(isChecked);
        break;
      case R.id.smart_clean_checkbox:
        mPresenter.setSmartClean(isChecked);
        break;
      case R.id.navigators_temps_checkbox:
        mPresenter.setCleanNavCache(isChecked);
        break;
      case R.id.uninstalled_checkbox:
        mPresenter.setReleaseRam(isChecked);
        break;
      case R.id.dontask_checkbox:
        // Both branches store the box's new state, so checking saves true and unchecking saves
        // false.
        if (isChecked) {
          appPref.saveCheckCleanerDialog(true);
        } else {
          appPref.saveCheckCleanerDialog(false);
        }
        break;
    }
  }
}
