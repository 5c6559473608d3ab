package valvadex.ai_mmfrutos7878.Ancleaner.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import valvadex.ai_mmfrutos7878.Ancleaner.R;
import valvadex.ai_mmfrutos7878.Ancleaner.cleaner.CleanerPresenter;

/**
 * Result dialog shown after cleaning. It fills its labels through the CleanDialogView setters and
 * calls the listener when it closes.
 */
public class CleanResultDialog extends DialogFragment implements CleanDialogView {
    private CleanerPresenter mPresenter;
    private TextView mCacheSize;
    private TextView mNavigatorsTemps;
    private TextView mReleasedRam;
    private TextView mSmartClean;
    private CleanDialogListener mCallback;

    /**
     * The presenter and listener are kept in fields, not in the arguments bundle, so the instance
     * is retained when its activity is recreated.
     */
    public static DialogFragment newInstance(CleanerPresenter presenter, CleanDialogListener callback) {
        CleanResultDialog cF = new CleanResultDialog();
        cF.setRetainInstance(true);
        cF.setPresenter(presenter);
        cF.setListener(callback);
        return cF;
    }

    private void setPresenter(CleanerPresenter pre) {
        mPresenter = pre;
    }

    private void setListener(CleanDialogListener callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
            throws NullPointerException {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_clean_result, container, false);
        // The window feature must be requested before the dialog's content is set, which
        // onCreateView precedes.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps do not close it, so the button is the user's only way out.
        getDialog().setCancelable(false);

        mCacheSize = view.findViewById(R.id.cache_size_textView);
        mNavigatorsTemps = view.findViewById(R.id.navigators_temps_textView);
        mReleasedRam = view.findViewById(R.id.released_ram_textView);
        mSmartClean = view.findViewById(R.id.smart_clean_textView);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // Runs after the text views are bound, because the set* methods of this view write into
        // them.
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
        mReleasedRam.setText(size);
    }

    @Override
    public void setSmartCleanResult(String size) {
        mSmartClean.setText(size);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null listener is skipped, and so is the teardown while the activity is rebuilt. The
        // listener is the host activity, so a retained dialog takes the current one. It runs
        // before the fragment's own dismiss handling.
        if (mCallback != null && getActivity() instanceof CleanDialogListener) mCallback = (CleanDialogListener) getActivity();
        if (mCallback != null && !getActivity().isChangingConfigurations()) mCallback.onClean();
        super.onDismiss(dialog);
    }

    public interface CleanDialogListener {
        void onClean();
    }
}
