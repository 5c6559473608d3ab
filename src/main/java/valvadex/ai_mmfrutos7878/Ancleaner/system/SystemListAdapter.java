/*
 * Renders the system screen's rows. Memory rows show a title, used, free and total texts plus a
 * donut progress, and a final options row holds assistant, language and share buttons and a
 * notifications checkbox. The adapter is itself the click and checked-change listener for the
 * options row. It forwards assistant and language taps to the shared SystemPresenter, launches a
 * share intent, and stores the notification setting through PrefsManager. The layout resource id
 * serves as the view type, so getItemViewType's result is inflated as it stands.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.system;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_mmfrutos7878.Ancleaner.receivers.AlarmReceiver;
import valvadex.ai_mmfrutos7878.Ancleaner.R;
import valvadex.ai_mmfrutos7878.Ancleaner.model.SystemItem;
import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;

public class SystemListAdapter extends RecyclerView.Adapter implements SystemItemView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Activity mActivity;
    /**
     * The same list SystemFragment filled; the adapter only reads it.
     */
    private ArrayList<SystemItem> mItems;
    private SystemPresenter mPresenter;

    private static class MemoryViewHolder extends RecyclerView.ViewHolder {
        public TextView freeMemory;
        public TextView freeMemory1;
        public TextView freeMemory2;
        public RelativeLayout horizontalLayout;
        public HorizontalScrollView horizontalView;
        public DonutProgress progress;
        public DonutProgress progress1;
        public DonutProgress progress2;
        public LinearLayout simpleMemory;
        public TextView title;
        public TextView title1;
        public TextView title2;
        public TextView totalMemory;
        public TextView totalMemory1;
        public TextView totalMemory2;
        public TextView usedMemory;
        public TextView usedMemory1;
        public TextView usedMemory2;

        public MemoryViewHolder(View view) {
            super(view);
            // Views come from item_memory_usage; onBindViewHolder sets only title, used, free,
            // total and progress.
            this.title = (TextView) view.findViewById(R.id.title_textView);
            this.progress = (DonutProgress) view.findViewById(R.id.memory_progress);
            this.usedMemory = (TextView) view.findViewById(R.id.used_textView);
            this.freeMemory = (TextView) view.findViewById(R.id.free_textView);
            this.totalMemory = (TextView) view.findViewById(R.id.total_textView);
            this.simpleMemory = (LinearLayout) view.findViewById(R.id.simpleMemoryLayout);
        }
    }

    private static class OptionsViewHolder extends RecyclerView.ViewHolder {
        public ImageButton assistantButton;
        public ImageButton langButton;
        public CheckBox notifications;
        public ImageButton shareButton;
        public TextView title;

        public OptionsViewHolder(View v) {
            super(v);
            // Views come from item_options; the listeners are attached in onBindViewHolder, not
            // here.
            this.title = (TextView) v.findViewById(R.id.title_textView);
            this.notifications = (CheckBox) v.findViewById(R.id.notifications_checkBox);
            this.assistantButton = (ImageButton) v.findViewById(R.id.assistan_button);
            this.langButton = (ImageButton) v.findViewById(R.id.language_button);
            this.shareButton = (ImageButton) v.findViewById(R.id.share_button);
        }
    }

    public SystemListAdapter(Activity activity, SystemPresenter systemPresenter, ArrayList<SystemItem> list) {
        this.mActivity = activity;
        this.mItems = list;
        this.mPresenter = systemPresenter;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is a layout id, so it is inflated directly; any type other than
        // item_memory_usage gets an OptionsViewHolder.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
        if (i == R.layout.item_memory_usage) {
            return new MemoryViewHolder(inflate);
        }
        return new OptionsViewHolder(inflate);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SystemItem systemItem = this.mItems.get(i);
        // The holder class, not the item, decides the branch; the two agree because both come from
        // the same last-position rule.
        if (viewHolder instanceof MemoryViewHolder) {
            MemoryViewHolder memoryViewHolder = (MemoryViewHolder) viewHolder;
            memoryViewHolder.title.setText(systemItem.getTitle());
            memoryViewHolder.usedMemory.setText(systemItem.getUsed());
            memoryViewHolder.freeMemory.setText(systemItem.getFree());
            memoryViewHolder.totalMemory.setText(systemItem.getTotal());
            memoryViewHolder.progress.setProgress(systemItem.getPercent());
            return;
        }
        OptionsViewHolder optionsViewHolder = (OptionsViewHolder) viewHolder;
        optionsViewHolder.title.setText(systemItem.getTitle());
        optionsViewHolder.assistantButton.setOnClickListener(this);
        optionsViewHolder.langButton.setOnClickListener(this);
        optionsViewHolder.shareButton.setOnClickListener(this);
        // Setting the checked state from preferences before attaching the listener keeps the first
        // bind from reaching onCheckedChanged as if the user had changed it.
        optionsViewHolder.notifications.setChecked(PrefsManager.notificationsActive(this.mActivity));
        optionsViewHolder.notifications.setOnCheckedChangeListener(this);
    }

    public int getItemCount() {
        return this.mItems.size();
    }

    public void onClick(View view) {
        int id = view.getId();
        // Dispatch by view id: the assistant and language buttons go to the presenter, share
        // starts an intent, and any other id is ignored.
        if (id != R.id.assistan_button) {
            if (id != R.id.language_button) {
                if (id == R.id.share_button) {
                    // A plain-text ACTION_SEND carrying the share_message string, started directly
                    // without a chooser.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, this.mActivity.getString(R.string.share_message));
                    this.mActivity.startActivity(intent);
                }
            } else {
                this.mPresenter.onLangButtonClick();
            }
        } else {
            this.mPresenter.onAssistanButtonClick();
        }
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The setting is stored first for both states; turning it off also cancels any posted
        // notification with AlarmReceiver.NOTIF_ID.
        PrefsManager.setNotificationsStatus(this.mActivity, isChecked);
        if (isChecked) {
            Toast.makeText(this.mActivity, this.mActivity.getString(R.string.notifications_on), Toast.LENGTH_SHORT).show();
            // Returning here keeps the cancel and the off toast for the unchecked case only.
            return;
        }
        ((NotificationManager) this.mActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(AlarmReceiver.NOTIF_ID);
        Toast.makeText(this.mActivity, this.mActivity.getString(R.string.notifications_off), Toast.LENGTH_SHORT).show();
    }

    /**
     * The last position uses the options layout and every other position uses the memory layout.
     * This matches the RAM, internal, options order SystemFragment builds, where the internal row
     * may be left out.
     */
    public int getItemViewType(int i) {
        // With a single item, position 0 is the options row.
        return i != this.mItems.size() - 1 ? R.layout.item_memory_usage : R.layout.item_options;
    }
}
