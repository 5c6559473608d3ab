/*
 * Sums the cache size of installed apps into Cepillo.totalCache in KB while driving the progress
 * display through RECEPTORMAIN broadcasts. After three short random pauses it walks every
 * installed package, skipping system ones unless the name contains "chrome" or "instagram". Each
 * counted app's cache comes from StorageStatsManager on Android 8 and later, otherwise from a
 * reflective getPackageSizeInfo call whose callback adds it later. Per counted package it
 * broadcasts progress between FINRAM and FINRAM+30, the running total and a storage percentage,
 * and a full run raises Cepillo.FINRAM by 30 for the next phase.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.RemoteException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

public class	CepilloCacheCheck
{
	private List<PackageInfo>	paquetes;
	private PackageManager		packageManager;
	private int					itemC=0;

	public void start(Activity activity)
	{
		Cepillo.totalCache=0;
		try
		{
			// Each pause lasts 500 to 999 ms, since nextInt(500) gives 0 to 499.
			Thread.sleep(500+new Random().nextInt(500));
		}
		catch(InterruptedException e1)
		{}
		// One Intent is reused for every broadcast, so extras set earlier, such as "string", stay
		// attached to later ones; each send overwrites only "mostrar" and "valor".
		Intent intent=new Intent();
		intent.setAction("RECEPTORMAIN");
		intent.putExtra("ORDEN", "rueda");
		intent.putExtra("mostrar", Rueda.WAIT);
		activity.sendBroadcast(intent);

		try
		{
			Thread.sleep(500+new Random().nextInt(500));
		}
		catch(InterruptedException ex)
		{}
		intent.putExtra("mostrar", Rueda.MSG);
		intent.putExtra("string", "0 MB");
		activity.sendBroadcast(intent);
		try
		{
			Thread.sleep(500+new Random().nextInt(500));
		}
		catch(InterruptedException ex)
		{}

		packageManager=activity.getApplicationContext().getPackageManager();
		paquetes=packageManager.getInstalledPackages(PackageManager.GET_META_DATA);

		int			totalPaquetes=paquetes.size(),paso=0;
		for(int z=0;z<paquetes.size();z++)
		{
			if(MainActivity.OFF) return;
			PackageInfo	packageInfo=paquetes.get(z);
			paso=-1;

			// Each skipped system package lowers totalPaquetes while z still advances, so
			// z/totalPaquetes can pass 1 and the clamps below matter. Example: 100 packages with
			// 40 system ones met first leaves totalPaquetes at 60 by z=60, which is 100 %.
			if((packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)!=0&&!packageInfo.packageName.contains("chrome")&&!packageInfo.packageName.contains("instagram"))
			{
				totalPaquetes--;
			}
			else
			{
				if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O)
				{
					StorageStatsManager storageStatsManager=(StorageStatsManager)activity.getSystemService(Context.STORAGE_STATS_SERVICE);
					StorageStats		storageStats=null;
					try
					{
						storageStats=storageStatsManager.queryStatsForUid(packageInfo.applicationInfo.storageUuid, packageInfo.applicationInfo.uid);
					}
					catch(IOException e)
					{
					}
					if(storageStats!=null)
					{
						// Bytes are divided by 1024 before adding, so each app adds whole KB and
						// caches under 1 KB add nothing.
						Cepillo.totalCache+=storageStats.getCacheBytes()/1024;
					}
				}
				else
				{
					try
					{
						Method	getPackageSizeInfo=packageManager.getClass().getMethod(
								"getPackageSizeInfo",
								String.class, IPackageStatsObserver.class);

						// The observer runs asynchronously, so its addition may land after this
						// package's broadcasts; paso=1 makes the loop below wait.
						getPackageSizeInfo.invoke(packageManager, packageInfo.packageName, new IPackageStatsObserver.Stub(){
							public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
									throws RemoteException
							{
								Cepillo.totalCache+=pStats.cacheSize/1024;
							}
						});
					}
					catch(final NoSuchMethodException e)
					{}
					catch(IllegalAccessException e)
					{}
					catch(InvocationTargetException e)
					{}
					paso=1;
				}
				if(paso==1)
				{
					int	cont=0;
					int	lastItemC=0;
					// Sleeps in 100 ms steps until FrAplicaciones.STOP is set or ten checks find
					// itemC equal to its previous value, about one second per package.
					while(FrAplicaciones.STOP==false)
					{
						if(itemC==lastItemC) cont++;
						if(cont>=10) break;
						try
						{
							Thread.sleep(100);
						}
						catch(InterruptedException e){e.printStackTrace();}
						lastItemC=itemC;
					}

				}
				intent.putExtra("mostrar", Rueda.PBP);
				// FINRAM+30-FINRAM is just 30, so z is mapped onto the 30-point band above FINRAM:
				// with FINRAM 40, z=50 and totalPaquetes 100 this gives 55.
				int porcentajeEscaneado=(Cepillo.FINRAM+30-Cepillo.FINRAM)*z/totalPaquetes+Cepillo.FINRAM;
				if(porcentajeEscaneado>Cepillo.FINRAM+30) porcentajeEscaneado=Cepillo.FINRAM+30;
				intent.putExtra("valor", porcentajeEscaneado);
				activity.sendBroadcast(intent);

				intent.putExtra("mostrar", Rueda.MB);
				intent.putExtra("valor", Cepillo.totalCache);
				activity.sendBroadcast(intent);

				intent.putExtra("mostrar", Rueda.PROGRESOALMACENAMIENTO);
				int		calculoPorcentaje=z*100/totalPaquetes;
				// Integer division gives 99 at the last index of a 100-package list, so 99 is
				// raised to show completion.
				if(calculoPorcentaje==99)
					calculoPorcentaje=100;
				if(calculoPorcentaje>100) calculoPorcentaje=100;
				intent.putExtra("valor", calculoPorcentaje);
				activity.sendBroadcast(intent);
			}
		}
		// Skipped when OFF ends the loop early, so an aborted run leaves FINRAM unchanged.
		Cepillo.FINRAM+=30;
	}

	/**
	 * True only for MODE_ALLOWED on this app's own uid; a missing package gives false.
	 */
	private boolean isAccessGranted(Activity activity)
	{
		try
		{
			PackageManager	packageManager=activity.getPackageManager();
			ApplicationInfo	applicationInfo=packageManager.getApplicationInfo(activity.getPackageName(), 0);
			AppOpsManager	appOpsManager=(AppOpsManager)activity.getSystemService(Context.APP_OPS_SERVICE);
			int				mode=appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
			if(mode==AppOpsManager.MODE_ALLOWED)
			{
				return	true;
			}
			else
			{
				return	false;
			}
		}
		catch(PackageManager.NameNotFoundException e)
		{
			return	false;
		}
	}

}
