/*
 * Shows the system screen. When the view is built, fillData collects a RAM row, an internal
 * storage row and an options row into mItems, which a RecyclerView adapter renders. A new
 * SystemPresenter is shared by this fragment and the adapter, and it calls back through SystemView
 * to show or hide the language selector and to show toasts. The language buttons inside the
 * selector are wired on first show and report back through onClick.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.system;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.Toast;

import valvadex.ai_mmfrutos7878.Ancleaner.R;
import valvadex.ai_mmfrutos7878.Ancleaner.model.SystemItem;
import valvadex.ai_mmfrutos7878.Ancleaner.util.LanguageManager;
import valvadex.ai_mmfrutos7878.Ancleaner.util.RAMMemoryInfo;

import java.util.ArrayList;

public class SystemFragment extends Fragment implements SystemView, View.OnClickListener {
    private static final String TAG = "SystemFragment";
    private ArrayList<SystemItem> mItems;
    private View mLangDe;
    private View mLangEn;
    private View mLangEs;
    private View mLangFr;
    private ViewGroup mLangSelector;
    /**
     * Set in onAttach only when the host implements the interface; onResume calls it without a
     * check, so the host must implement it.
     */
    private SystemFragmentLoadedListener mListener;
    private CheckBox mNotificationsCheck;
    private SystemPresenter mPresenter;
    private RecyclerView mRecyclerView;

    public interface SystemFragmentLoadedListener {
        void onSystemFragmentLoaded();
    }

    public static Fragment newInstance() {
        return new SystemFragment();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SystemFragmentLoadedListener) {
            this.mListener = (SystemFragmentLoadedListener) context;
        }
    }

    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    public SystemFragment() {
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_list, viewGroup, false);
        // fillData must run before the adapter is created, because the adapter keeps this same
        // list and treats its last entry as the options row.
        fillData();
        this.mPresenter = new SystemPresenter();
        this.mRecyclerView = (RecyclerView) inflate.findViewById(R.id.listView);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mRecyclerView.setAdapter(new SystemListAdapter(getActivity(), this.mPresenter, this.mItems));
        // The presenter resets its language flag here, so each new view starts with the selector
        // treated as hidden.
        this.mPresenter.addSystemView(this);
        return inflate;
    }

    public void onResume() {
        super.onResume();
        this.mListener.onSystemFragmentLoaded();
    }

    public void onClick(View view) {
        // Until showLangSelect has run the four language fields are null, so no view matches and
        // the click is ignored.
        String lang = view == this.mLangDe ? "de" : view == this.mLangEn ? "en" : view == this.mLangEs ? "es" : view == this.mLangFr ? "fr" : null;
        if (lang != null) {
            LanguageManager.getInstance().setLang(lang);
            // The presenter's flag is true while the selector is open, so this toggle hides the
            // selector after a choice.
            this.mPresenter.onLangButtonClick();
        }
    }

    public void showLangSelect() {
        if (this.mLangSelector == null) {
            // Lookup and listener wiring happen only once; getView must be non-null, so this can
            // only run after onCreateView has returned a view.
            this.mLangSelector = (ViewGroup) getView().findViewById(R.id.lang_selector);
            this.mLangDe = this.mLangSelector.findViewById(R.id.lang_de);
            this.mLangEn = this.mLangSelector.findViewById(R.id.lang_en);
            this.mLangEs = this.mLangSelector.findViewById(R.id.lang_es);
            this.mLangFr = this.mLangSelector.findViewById(R.id.lang_fr);
            this.mLangDe.setOnClickListener(this);
            this.mLangEn.setOnClickListener(this);
            this.mLangEs.setOnClickListener(this);
            this.mLangFr.setOnClickListener(this);
        }
        this.mLangSelector.setVisibility(View.VISIBLE);
    }

    public void hideLangSelect() {
        // The language selector is looked up when first shown, so there may be nothing to hide.
        if (this.mLangSelector == null) {
            return;
        }
        int childCount = this.mLangSelector.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.mLangSelector.getChildAt(i);
            childAt.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.contract));
            // Each child's animation starts 400 ms after the previous one; with four children the
            // offsets are 0, 400, 800 and 1200 ms.
            childAt.getAnimation().setStartOffset(i * 400);
        }
        // Requires the selector to have at least one child.
        this.mLangSelector.getChildAt(0).getAnimation().start();
        this.mLangSelector.setVisibility(View.GONE);
    }

    public void showAssitantToast(int i) {
        Toast.makeText(getActivity(), getString(i), Toast.LENGTH_SHORT).show();
    }

    private void fillData() {
        this.mItems = new ArrayList<>();
        fillRAMmemoryData();
        fillInternalMemoryData();
        fillOptionsData();
    }

    private void fillRAMmemoryData() {
        RAMMemoryInfo rAMMemoryInfo = new RAMMemoryInfo(getActivity());
        SystemItem systemItem = new SystemItem(getString(R.string.ram_memory));
        systemItem.setMemoryStatus(rAMMemoryInfo.getTotalMem(), rAMMemoryInfo.getFreeMem());
        this.mItems.add(systemItem);
    }

    private void fillInternalMemoryData() {
        SystemItem systemItem = new SystemItem(getString(R.string.internal_memory));
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long blockSize = statFs.getBlockSize();
        // getBlockCount returns an int, but multiplying by the long block size promotes it first,
        // so large volumes don't overflow; e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000
        // bytes.
        long blockCount = statFs.getBlockCount() * blockSize;
        long availableBlocks = statFs.getAvailableBlocks() * blockSize;
        statFs.getFreeBlocks();
        // When either byte count is zero the internal row is left out, leaving two items; the
        // adapter still finds the options row at the last position.
        if (blockCount != 0 && availableBlocks != 0) {
            systemItem.setMemoryStatus(blockCount, availableBlocks);
            this.mItems.add(systemItem);
        }
    }

    private void fillOptionsData() {
        // Added last on purpose, since SystemListAdapter uses the options layout only for the
        // final position.
        this.mItems.add(new SystemItem(getString(R.string.options)));
    }
}
