/*
 * Shows the device battery's level, voltage, charge status, fast-charge flag and temperature,
 * refreshed from ACTION_BATTERY_CHANGED broadcasts. The receiver is registered on activityContext
 * in onCreateView and again in onResume, and unregistered in onPause. Each broadcast it gets
 * writes its values straight into the inflated layout through requireView(), so it must only run
 * while the fragment has a view. The same handler labels and wires a button that either launches
 * the com.serialmmf.Anbattery package or opens its store page, depending on appInstalledOrNot.
 */
package valvadex.ai_mmfrutos7878.Ancleaner

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

class BatteryInfo : Fragment() {

    // Activity Context
    private lateinit var activityContext : Context
    // Broadcast Receiver Object to Receive Battery Stats
    private val batteryStatsReceiver = object : BroadcastReceiver() {
        // Defaults passed to the getters mark missing extras: -1 for level, scale and plug type,
        // and 0 for health, status, voltage and temperature.
        override fun onReceive(context: Context, intent: Intent) {

            val present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)
            val tech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
            val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
            val rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            // EXTRA_VOLTAGE is in millivolts; the display divides by 1000.0f, so 4200 shows as 4.2
            // V.
            val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)

            // This key is not a BatteryManager constant and is read as a plain extra. When it is
            // absent, the result is false and the label shows the "no" string.
            val fastcharge_status = intent.getBooleanExtra("fastcharge_status", false)
            val fastcharge_status_lable : String

            if (fastcharge_status)
                fastcharge_status_lable = getString(R.string.yes)
            else
                fastcharge_status_lable = getString(R.string.no)

            // EXTRA_TEMPERATURE is in tenths of a degree Celsius. For example, 305 is shown as
            // 30.5 C, and 30.5 * 9 / 5 + 32 gives 86.9 F.
            val temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            var level: Int

            // When no battery is present, the text fields show "-". The voltage text and the
            // button are left as the last broadcast set them.
            if (present) {
                // Integer percentage with truncation. For example, level 37 with scale 40 gives
                // 3700 / 40 = 92. A missing level or a non-positive scale yields 0 rather than a
                // division by zero.
                level = if (rawlevel >= 0 && scale > 0) {
                    (rawlevel * 100) / scale
                } else {
                    0
                }

                // The label and click listener are reset on every broadcast, so they follow
                // installs and removals made while this screen is open.
                if (appInstalledOrNot("com.serialmmf.Anbattery")) {
                    (requireView().findViewById<View>(R.id.liveButton) as Button).setText("Open Anbattery")
                } else {
                    (requireView().findViewById<View>(R.id.liveButton) as Button).setText("Get Anbattery")
                }

                (requireView().findViewById<View>(R.id.liveButton) as Button).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        if (appInstalledOrNot("com.serialmmf.Anbattery")) {
                            val launchIntent = activityContext.packageManager.getLaunchIntentForPackage("com.serialmmf.Anbattery")
                            startActivity(launchIntent!!)
                        } else {
                            // The market: scheme is handled by an installed store app. When no app
                            // handles it, the catch below falls back to the web page.
                            val uri: Uri = Uri.parse("market://details?id=" + "com.serialmmf.Anbattery")
                            val goToMarket = Intent(Intent.ACTION_VIEW, uri).apply {
                                // NO_HISTORY keeps the store screen off the back stack.
                                // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate
                                // task.
                                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                                }
                                try {
                                    startActivity(goToMarket)
                                } catch (e: ActivityNotFoundException) {
                                    // Fall back to the web store page when no market app is available
                                    startActivity(Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + "com.serialmmf.Anbattery")))
                                }
                            }
                        }
                    })


                (requireView().findViewById<View>(R.id.Battery_Level) as TextView).text =
                    level.toString() + "%"
                (requireView().findViewById<View>(R.id.Battery_Voltage) as TextView).text =
                    " " + voltage / 1000.0f + " V"
                (requireView().findViewById<View>(R.id.Battery_Status) as TextView).text =
                    getStatusResultString(status)
                (requireView().findViewById<View>(R.id.Fast_Charging) as TextView).text =
                    " " + fastcharge_status_lable
                (requireView().findViewById<View>(R.id.txtProgress_Battery) as TextView).text =
                    level.toString() + "%"
                (requireView().findViewById<View>(R.id.Battery_Temp) as TextView).text =
                    " " + temp / 10.0f + " C / " + ((temp / 10.0f) * 9 / 5 + 32) + " F"
            } else {
                (requireView().findViewById<View>(R.id.txtProgress_Battery) as TextView).text =
                    "-"
                (requireView().findViewById<View>(R.id.Battery_Level) as TextView).text =
                    "-"
                (requireView().findViewById<View>(R.id.Battery_Temp) as TextView).text =
                    "-"
                (requireView().findViewById<View>(R.id.Battery_Status) as TextView).text =
                    "-"
                (requireView().findViewById<View>(R.id.Fast_Charging) as TextView).text =
                    "-"
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val viewinfo = inflater.inflate(R.layout.fragment_battery_info, container, false)

        // Captured before registering so the receiver and later lifecycle calls share the same
        // context.
        activityContext = requireContext()

        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once and then each later change.
        activityContext.registerReceiver(batteryStatsReceiver, ifilter)

        return viewinfo
    }

    /**
     * Maps the five listed health codes to fixed English labels; any other code, including 0 from
     * a missing extra, gives "Unknown".
     */
    private fun getHealthResultString(health: Int): String {

        var healthString: String
        when (health) {
            BatteryManager.BATTERY_HEALTH_DEAD -> healthString = "Dead"
            BatteryManager.BATTERY_HEALTH_GOOD -> healthString = "Good"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> healthString = "Over Heat"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> healthString = "Over Voltage"
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> healthString =
                "Failure"
            else -> healthString = "Unknown"
        }
        return healthString
    }

    /**
     * Only AC and USB are named. Every other value, including -1 from a missing extra, returns
     * "Unknown".
     */
    private fun getPlugTypeResultString(plugged: Int): String {
        return when (plugged) {
            BatteryManager.BATTERY_PLUGGED_AC -> "AC"
            BatteryManager.BATTERY_PLUGGED_USB -> "USB"
            else -> "Unknown"
        }
    }

    /**
     * Known states use localized string resources. Any other status, such as 0 from a missing
     * extra, returns the literal "Unknown".
     */
    fun getStatusResultString(status: Int): String {

        when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING -> return getString(R.string.charging)
            BatteryManager.BATTERY_STATUS_DISCHARGING -> return getString(R.string.discharging)
            BatteryManager.BATTERY_STATUS_FULL -> return getString(R.string.full)
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> return getString(R.string.notcharging)
            else -> return "Unknown"
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops updates while paused, so the receiver never writes into views when the fragment is
        // not in the foreground.
        activityContext.unregisterReceiver(batteryStatsReceiver)
    }

    override fun onResume() {
        super.onResume()
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Re-registering on resume makes the sticky broadcast immediately refresh the screen with
        // the latest state.
        activityContext.registerReceiver(batteryStatsReceiver, ifilter)
    }

    /**
     * Takes a package name. getPackageInfo throws NameNotFoundException when the package is
     * unknown, which is mapped to false. Any successful lookup returns true.
     */
    fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager = activityContext.packageManager
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }
}
