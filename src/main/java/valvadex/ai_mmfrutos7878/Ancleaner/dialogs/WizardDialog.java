/*
 * Shows a non-cancelable dialog with a message passed as the "text" argument, a checkbox and a
 * close button. The checkbox state is stored as one of three assistant flags in PrefsManager,
 * chosen by matching the message against two string resources. Closing the dialog notifies a
 * WellcomDialogListener. The listener is held only in a field, while the message lives in the
 * arguments bundle, so after the system rebuilds the fragment the text survives but the listener
 * must be recovered from the host activity.
 */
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import valvadex.ai_mmfrutos7878.Ancleaner.R;
import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;

public class WizardDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private WellcomDialogListener mCallback;
    private String mText;

    public static DialogFragment newInstance(WellcomDialogListener callback, String text) {
        WizardDialog cF = new WizardDialog();
        cF.setListener(callback);
        Bundle args = new Bundle();
        args.putString("text", text);
        cF.setArguments(args);
        return cF;
    }

    private void setListener(WellcomDialogListener callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_wizard, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        // Read here, so onCheckedChanged depends on onCreateView having run; the checkbox listener
        // is attached only after this.
        mText = getArguments().getString("text");
        CheckBox box = view.findViewById(R.id.show_welcome_checkbox);
        box.setOnCheckedChangeListener(this);
        TextView content = view.findViewById(R.id.content_textView);
        content.setText(mText);
        view.findViewById(R.id.button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Exact string match against the resources: with the memory text the flag goes to the
        // memory assistant, with the system text to the system one, and any other text goes to the
        // cleaner assistant.
        if(mText.equals(getString(R.string.memory_wizard))) {
            PrefsManager.setMemoryAssistanStatus(getActivity(), isChecked);
        } else if(mText.equals(getString(R.string.system_wizard))) {
            PrefsManager.setSystemAssistanStatus(getActivity(), isChecked);
        } else {
            PrefsManager.setCleanerAssistanStatus(getActivity(), isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses only while the dialog is showing, so a tap after it has been hidden does
        // nothing.
        if(getDialog().isShowing()) getDialog().dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog rebuilt by the system lost its listener, which is the host activity, so it
        // takes the current one. Anything else raises a NullPointerException, which is only
        // printed here and not rethrown.
        super.onDismiss(dialog);
        if (mCallback == null && getActivity() instanceof WellcomDialogListener) mCallback = (WellcomDialogListener) getActivity();
        try {
            mCallback.onDialogClose();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public interface WellcomDialogListener {
        void onDialogClose();
    }
}
