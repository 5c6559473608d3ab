/*
 * Runs the app's main screen. A navigation drawer switches between tab views stacked in one
 * parent, and each tab's fragment is added on demand. Banner and interstitial ads, a usage-access
 * prompt and one-time wizard dialogs run alongside. onCreate runs initApp and checkSystem before
 * it assigns mFragmentManager, so the welcome wizard and the cleaner reveal reach the manager only
 * through runnables posted to the main thread, which run after onCreate returns. Cleaning
 * callbacks lock the drawer while work runs. The back key first pops sub-screens, then shows the
 * interstitial and the exit dialog.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import com.google.android.material.navigation.NavigationView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import valvadex.ai_mmfrutos7878.Ancleaner.cleaner.CleanerFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.dialogs.CleanResultDialog;
import valvadex.ai_mmfrutos7878.Ancleaner.dialogs.WizardDialog;
import valvadex.ai_mmfrutos7878.Ancleaner.repeatImage.RepeatImageFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.services.MemoryService;
import valvadex.ai_mmfrutos7878.Ancleaner.system.SystemFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.util.LanguageManager;
import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivityNougat extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
															 WizardDialog.WellcomDialogListener, FrMsg.ExitDialogListener, OnCleaningListener,
															 LanguageManager.LangChangeObserver, SystemFragment.SystemFragmentLoadedListener, FrRecomendar.LikeDialogListener,
															 CleanResultDialog.CleanDialogListener
{

	private static final String TAG = "NavigationActivityNougat";
	/**
	 * Tab containers share one RelativeLayout parent; the one last passed to bringToFront is the
	 * tab the user sees.
	 */
	private View                mTab1, mTab3, mTab4, mTab5, mTab6, mTabBackground, mTab7;
	private FragmentManager     mFragmentManager;
	private InterstitialAd      mInterstitialAd;
	private Handler             mRevealHandler;
	/**
	 * Set true by onCleanFinish.
	 */
	private boolean 			mIsClean;
	/**
	 * Set when a back press shows the interstitial, so that onResume shows the exit dialog once
	 * the ad closes and the activity resumes.
	 */
	private boolean             mShowExitDialog;
	/**
	 * Guards checkSystem and onSystemFragmentLoaded, so the welcome wizard and the cleaner reveal
	 * are started once per activity instance.
	 */
	private boolean             mIsInitialiced;
	/**
	 * True between onCleanStart and onCleanFinish.
	 */
	private boolean mIsWorking;
	/**
	 * Per-instance flags that request each tab's wizard at most once; wizardShowed also consults
	 * persisted preferences before anything is shown.
	 */
	private boolean mSystemWizardShowed;
	private boolean mMemoryWizardShowed;
	private boolean                fileManagerWizardShowed;
	private boolean installedAppWizardShowed;
	private boolean mRepeatedIMageShowed;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_nougat);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		setTitle(getResources().getString(R.string.general_cleaner));

		// Must follow setContentView, because initApp looks up the banner AdView in the inflated
		// layout.
		initApp();
		// Sets mIsInitialiced here, so a later onSystemFragmentLoaded call does nothing.
		checkSystem();

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		mIsClean = false;
		initViews();
		// Assigned after checkSystem; the runnables that checkSystem posts read this field only
		// after onCreate has finished.
		mFragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// On Android O and newer, each resume asks again until usage access is granted. The dialog
		// cannot be cancelled, so its only button closes it and opens the system usage-access
		// settings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			if (!isAccessGranted())
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					if (!isAccessGranted())
					{
						new androidx.appcompat.app.AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.permi).setPositiveButton(R.string.yes, new android.content.DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
								dialog.dismiss();
								startActivity(intent);

							}
						}).create().show();
					}
				}
			}
		}

		// Reached after the interstitial shown by onBackPressed closes. The show is wrapped
		// because the fragment manager throws IllegalStateException once state is saved.
		if (mShowExitDialog)
		{
			try
			{
				FrMsg.newInstance(this).show(mFragmentManager, "exitDialog");
			} catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
		}
		// Cleared on every resume, so the exit dialog follows only the resume right after the ad.
		mShowExitDialog = false;
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Only a finishing activity drops the pending reveal, so inflateCleanerLayout does not run
		// on an activity that is going away.
		if (isFinishing() && mRevealHandler != null)
		{
			mRevealHandler.removeCallbacksAndMessages(null);
		}
	}
	/**
	 * Reads this app's own usage-stats app-op. Only MODE_ALLOWED counts as granted, so
	 * MODE_DEFAULT and MODE_IGNORED both give false, and so does a missing package.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private boolean isAccessGranted()
	{
		try
		{
			PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
			AppOpsManager
					appOpsManager =
					(AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
													applicationInfo.uid, applicationInfo.packageName);
			return (mode == AppOpsManager.MODE_ALLOWED);
		} catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	@Override
	public void onBackPressed()
	{
		// A sub-screen opened over a tab (the explorer's lists, the WhatsApp screens) is left first.
		if (mFragmentManager.getBackStackEntryCount() > 0)
		{
			mFragmentManager.popBackStack();
			return;
		}
		// A loaded interstitial is shown and the exit dialog is deferred to onResume; otherwise
		// the exit dialog is shown at once. If the dialog cannot be shown because state is saved,
		// the default back behaviour runs instead.
		try
		{
			if (mInterstitialAd.isLoaded())
			{
				mShowExitDialog = true;
				mInterstitialAd.show();
			} else
			{
				FrMsg.newInstance(this).show(mFragmentManager, "exitDialog");
			}
		} catch (IllegalStateException e)
		{
			super.onBackPressed();
		}
	}
	/**
	 * Maps each drawer item to a title and a tab; pro_version and review open external pages and
	 * leave the current tab as it is. The explorer and WhatsApp items also request storage and
	 * phone-state permissions.
	 */
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item)
	{
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		if (id == R.id.general_cleaner)
		{
			setTitle(getResources().getString(R.string.general_cleaner));
			setTab1Active();
		} else if (id == R.id.whatsapp_tool)
		{
			setTitle(getResources().getString(R.string.whatsapp_tool));
			setTab5Active();
			checkPermissions();
		} else if (id == R.id.basic_explorer)
		{
			setTitle(getResources().getString(R.string.basic_explorer));
			setTab2Active();
			checkPermissions();
		} else if (id == R.id.apps_installed)
		{
			setTitle(getResources().getString(R.string.apps_installed));
			setTab3Active();
		} else if (id == R.id.options)
		{
			setTitle(getResources().getString(R.string.options));
			setTab4Active();
		} else if (id == R.id.pro_version){
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(getString(R.string.pro_url)));
			startActivity(i);
		} else if (id == R.id.review){
			// Tries the market scheme first and falls back to the web store page when no app
			// handles it.
			Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
										Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
										Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try
			{
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
			}
		}

		// Every branch closes the drawer and returns true, which marks the item as selected.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}
	@Override
	public void onCleanStart()
	{
		// Locks the drawer closed so the user cannot switch tabs while a clean runs.
		mIsWorking = true;
		((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

	}
	@Override
	public void onCleanFinish()
	{
		DrawerLayout drawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));

		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		mIsClean = true;
		mIsWorking = false;

	}
	@Override
	public void onClean(){
		// Called from the clean result dialog; the rating dialog appears only when PrefsManager
		// says to ask.
		showLikeDialog();
	}

	@Override
	public void onLater()
	{

	}
	/**
	 * Returns whether the rating dialog was shown.
	 */
	private boolean showLikeDialog()
	{
		if (!PrefsManager.mustAskForRating(this))
		{
			return false;
		}

		FrRecomendar likeDialog = FrRecomendar.newInstance(this);
		likeDialog.show(mFragmentManager, "likeDialog");
		return true;
	}

	@Override
	public void onDialogClose()
	{
		// Posts the cleaner reveal again. inflateCleanerLayout adds a fragment only when
		// cleaner_frame is empty, so this does nothing if the cleaner is already there.
		setUpTabsReveal();
	}
	@Override
	public void onAppExit()
	{
		// Ends the whole process rather than just finishing the activity.
		System.exit(0);
	}
	@Override
	public void onExitCancel()
	{
		// Requests a fresh interstitial, so a later back press can show an ad again after this one
		// was used.
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onLangChange()
	{
		// LanguageManager gets this observer in initApp, before mFragmentManager is assigned, so
		// an early callback must return here.
		if (mFragmentManager == null)
		{
			return;
		}
		int[] fragmentIds = {R.id.system_frame};
		for (int i = 0; i < fragmentIds.length; i++)
		{
			int id = fragmentIds[i];
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			Fragment frag = mFragmentManager.findFragmentById(id);
			if (frag != null)
			{
				// Detaching and reattaching in one transaction recreates the fragment's view, so
				// its text reloads in the new language.
				ft.detach(frag);
				ft.attach(frag);
				ft.commit();
			}
		}
	}
	/**
	 * Only the first call of this method or onSystemFragmentLoaded takes effect, and onCreate
	 * always makes that first call.
	 */
	public void checkSystem()
	{
		if (mIsInitialiced)
		{
			return;
		}
		mIsInitialiced = true;
		showWizardDialog(R.string.welcome_text, 2000);
		setUpTabsReveal();
	}
	@Override
	public void onSystemFragmentLoaded()
	{
		if (mIsInitialiced)
		{
			return;
		}
		mIsInitialiced = true;
		showWizardDialog(R.string.welcome_text, 2000);
		setUpTabsReveal();

	}
	/**
	 * Registers with CleanerApp and LanguageManager, keeps the screen on, starts MemoryService,
	 * resets the wizard flags and loads both ads from one AdRequest.
	 */
	private void initApp()
	{
		CleanerApp.getInstance().setActivity(this);
		LanguageManager lm = LanguageManager.getInstance();
		lm.addObserver(this);
		lm.getLang();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		startService(new Intent(this, MemoryService.class));
		mMemoryWizardShowed = false;
		mSystemWizardShowed = false;
		installedAppWizardShowed = false;
		mRepeatedIMageShowed = false;
		fileManagerWizardShowed = false;
		//ADS
		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = (AdView) findViewById(R.id.adVieww);
		adView.loadAd(adRequest);


		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.interistitial_id));
		mInterstitialAd.loadAd(adRequest);

	}

	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
	/**
	 * Requests only the permissions among READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE that are
	 * missing; when both are granted, no request is made.
	 */
	private void checkPermissions()
	{
		int result;
		int result1;
		List<String> listPermissionsNeeded = new ArrayList<>();
		result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (result != PackageManager.PERMISSION_GRANTED)
		{
			listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (result1 != PackageManager.PERMISSION_GRANTED)
		{
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!listPermissionsNeeded.isEmpty())
		{
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
		}
	}

	/**
	 * Tabs 3 to 5 start hidden, and bringToFront makes each one visible on first use; tab1 and
	 * tab6 keep their layout visibility.
	 */
	private void initViews()
	{
		mTab1 = findViewById(R.id.tab1_view);
		mTab3 = findViewById(R.id.tab3_view);
		mTab4 = findViewById(R.id.tab4_view);
		mTab5 = findViewById(R.id.tab5_view);
		mTab6 = findViewById(R.id.tab6_view);
		mTabBackground = findViewById(R.id.tab1_background_view);
		mTab3.setVisibility(View.GONE);
		mTab4.setVisibility(View.GONE);
		mTab5.setVisibility(View.GONE);

	}

	private void setTab1Active()
	{

		// Clears sub-screens left by another tab. The background goes to the front before the tab,
		// so the tab ends on top.
		clearBackStack();
		bringToFront(mTabBackground);
		bringToFront(mTab1);
		inflateCleanerLayout(false);

	}
	private void setTab2Active()
	{
		clearBackStack();
		bringToFront(mTabBackground);
		bringToFront(mTab6);
		Fragment f = mFragmentManager.findFragmentById(R.id.fragment_container);
		// The explorer is created only once; its wizard is tied to that first creation.
		if (f == null)
		{
			if (!fileManagerWizardShowed){
				fileManagerWizardShowed = true;
				showWizardDialog(R.string.welcome_file_manager, 200);
			}
			FrExplorador directoryFragment = new FrExplorador();
			mFragmentManager.beginTransaction().add(R.id.fragment_container,
													directoryFragment, "directoryFragment").commitAllowingStateLoss();
		}
	}
	private void clearBackStack(){
		// popBackStack is asynchronous, so the count is read once and that many pops are queued.
		int count = getSupportFragmentManager().getBackStackEntryCount();

		for (int i = 0; i < count; i++)
		{
			getSupportFragmentManager().popBackStack();
		}
	}

	private void setTab3Active()
	{
		clearBackStack();
		bringToFront(mTabBackground);
		bringToFront(mTab3);
		if (!installedAppWizardShowed){
			installedAppWizardShowed = true;
			// The wizard is posted with a 100 ms delay, while the fragment is added at once.
			showWizardDialog(R.string.installed_app_wizard, 100);
		}
		inflateInstalledAppLayout();
	}
	private void setTab4Active()
	{
		clearBackStack();
		bringToFront(mTabBackground);
		bringToFront(mTab4);
		if (!mSystemWizardShowed)
		{
			mSystemWizardShowed = true;
			showWizardDialog(R.string.system_wizard, 100);
		}
		inflateSystemLayout();
	}
	private void setTab7Active()
	{
		clearBackStack();
		bringToFront(mTabBackground);
		bringToFront(mTab7);
		if (!mSystemWizardShowed)
		{
			mSystemWizardShowed = true;
			showWizardDialog(R.string.system_wizard, 100);
		}
		inflateSystemLayout();
	}
	private void setTab5Active()
	{
		clearBackStack();
		bringToFront(mTabBackground);
		bringToFront(mTab5);
		if (!mRepeatedIMageShowed)
		{
			mRepeatedIMageShowed = true;
			showWizardDialog(R.string.repeated_app_wizard, 100);
		}
		inflateRepeatImageLayout();

	}
	private void inflateCleanerLayout(boolean motionReveal)
	{
		Fragment exixting = mFragmentManager.findFragmentById(R.id.cleaner_frame);
		if (exixting == null)
		{
			Fragment frag = CleanerFragment.newInstance(motionReveal);
			mFragmentManager.beginTransaction().add(R.id.cleaner_frame, frag, "cleanerFragment").commitAllowingStateLoss();
		}
	}
	private void deinflateCleanerLayout()
	{
		deinflateView("cleanerFragment");
	}
	private void deinflateMemoryLayout()
	{
		deinflateView("memoryFragment");
	}
	private void inflateInstalledAppLayout()
	{
		// Adds the installed-apps list only when system_frame is empty, so a later visit keeps the
		// existing fragment.
		Fragment exixting = mFragmentManager.findFragmentById(R.id.system_frame);
		if (exixting == null)
		{
			Fragment frag = new FrAplicaciones();
			mFragmentManager.beginTransaction().add(R.id.system_frame, frag, "softwareFragment").commit();
		}
	}
	private void inflateSystemLayout()
	{
		// Removes any existing systemFragment before adding a new one, so each visit gets a fresh
		// instance; the two transactions commit in that order.
		deinflateSystemLayout();
		Fragment frag = SystemFragment.newInstance();
		mFragmentManager.beginTransaction().add(R.id.info_frame, frag, "systemFragment").commit();
	}
	private void inflateRepeatImageLayout()
	{
		// Like inflateSystemLayout, each visit replaces repeatImageFragment with a new instance.
		deinflateRepeatImageLayout();
		Fragment frag = RepeatImageFragment.newInstance();
		mFragmentManager.beginTransaction().add(R.id.repeat_Image, frag, "repeatImageFragment").commit();
	}
	private void deinflateRepeatImageLayout(){
		deinflateView("repeatImageFragment");
	}
	private void deinflateSystemLayout()
	{
		deinflateView("systemFragment");
	}
	/**
	 * Looks the fragment up by tag and does nothing when none is attached.
	 */
	private void deinflateView(String frag)
	{
		Fragment f = mFragmentManager.findFragmentByTag(frag);
		if (f != null)
		{
			mFragmentManager.beginTransaction().remove(f).commit();
		}
	}
	private void bringToFront(View v)
	{
		// The cast requires the tab's parent to be a RelativeLayout. bringToFront changes the
		// child order, so the parent is redrawn and laid out again to show the new stacking.
		RelativeLayout parent = (RelativeLayout) v.getParent();
		v.setVisibility(View.VISIBLE);
		v.bringToFront();
		parent.invalidate();
		parent.requestLayout();
	}
	private void setUpTabsReveal()
	{

		// Posting defers inflateCleanerLayout(true) until the current main-thread work, such as
		// onCreate, is done and mFragmentManager is set.
		mRevealHandler = new Handler();
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				inflateCleanerLayout(true);
			}
		};
		mRevealHandler.post(r);

	}
	/**
	 * The delay is in milliseconds; for example, the welcome text goes out 2000 ms after
	 * checkSystem. Once the dialog is added, the runnable also checks permissions.
	 */
	private void showWizardDialog(int stringId, int delay)
	{
		// wizardShowed both tests the preference and records it, so a true result skips the dialog
		// entirely.
		if (wizardShowed(stringId))
		{
			return;
		}
		final String toast = getString(stringId);
		Handler h = new Handler();
		h.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The user may have left the activity during the delay; the dialog then shows when
				// it returns.
				mFragmentManager.beginTransaction().add(WizardDialog
						.newInstance(NavigationActivityNougat.this, toast), "wizardDialog").commitAllowingStateLoss();
				checkPermissions();
			}
		}, delay);

	}
	/**
	 * For each known wizard string, returns true when its PrefsManager show flag is false;
	 * otherwise it calls the matching setter with true and returns false. For example,
	 * system_wizard with showSystemAssistant false returns true and no dialog appears. Strings not
	 * listed here always return false.
	 */
	private boolean wizardShowed(int stringId)
	{
		if (stringId == R.string.memory_wizard)
		{
			if (!PrefsManager.showMemoryAssistant(this))
			{
				return true;
			} else
			{
				PrefsManager.setMemoryAssistanStatus(this, true);
			}
		} else if (stringId == R.string.system_wizard)
		{
			if (!PrefsManager.showSystemAssistant(this))
			{
				return true;
			} else
			{
				PrefsManager.setSystemAssistanStatus(this, true);
			}
		} else if (stringId == R.string.welcome_text)
		{
			if (!PrefsManager.showCleanerAssistant(this))
			{
				return true;
			} else
			{
				PrefsManager.setCleanerAssistanStatus(this, true);
			}
		} else if (stringId == R.string.installed_app_wizard)
		{
			if (!PrefsManager.showInstalledAppAssistant(this))
			{
				return true;
			} else
			{
				PrefsManager.setInstalledAppAssistanStatus(this, true);
			}
		} else if (stringId == R.string.repeated_app_wizard)
		{
			if (!PrefsManager.showRepeatedImageAppAssistant(this))
			{
				return true;
			} else
			{
				PrefsManager.setRepeatedImageAppAssistantStatus(this, true);
			}
		} else if (stringId == R.string.welcome_file_manager)
		{
			if (!PrefsManager.showFileManagerAppAssistant(this))
			{
				return true;
			} else
			{
				PrefsManager.setFileManagerStatus(this, true);
			}
		}
		return false;
	}

}
