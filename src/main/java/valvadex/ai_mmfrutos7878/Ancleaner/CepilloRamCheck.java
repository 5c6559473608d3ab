/*
 * Asks the system to kill background processes of other installed apps and animates the memory
 * freed. It plays a countdown on the progress wheel, measures used memory, kills the processes of
 * each app that is neither a system app nor flagged stopped, except this app, then measures again
 * and stores the drop in Cepillo.ramLiberada. Finally it counts the display up from 11 to
 * Cepillo.FINRAM. MainActivity.OFF is checked in the loops and returns without further broadcasts.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Random;

public class	CepilloRamCheck
{
	private ActivityManager			activityManager;
	private ActivityManager.MemoryInfo	memoryInfo;
	private List<ApplicationInfo>		packages;
	private PackageManager				packageManager;
	private int							inicialRamLibre;
	
	public void start(Activity activity)
	{
		Intent intent=new Intent();
		intent.setAction("RECEPTORMAIN");
		intent.putExtra("ORDEN", "rueda");
		intent.putExtra("mostrar", Rueda.WAIT);
		activity.sendBroadcast(intent);
		intent.putExtra("mostrar", Rueda.ETIGOPLEASEWAIT);
		activity.sendBroadcast(intent);
		intent.putExtra("mostrar", Rueda.PROGRESOMEMORIA);
		intent.putExtra("valor", 10);
		activity.sendBroadcast(intent);
		// Counts the wheel down from 100 to 10 in 91 steps of 10 ms, roughly one second.
		for(int cont=100;cont>=10;cont--)
		{
			intent.putExtra("mostrar", Rueda.PBP);
			intent.putExtra("valor", cont);
			activity.sendBroadcast(intent);
			try
			{
				Thread.sleep(10);
			}
			catch(InterruptedException e)
			{}
			if(MainActivity.OFF)
			{
				return;
			}
		}
		intent.putExtra("mostrar", Rueda.PBP);
		intent.putExtra("valor", -1);
		activity.sendBroadcast(intent);
		

		activityManager=(ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		memoryInfo=new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		
		// Holds used memory in KB: both values are whole MB, their difference times 1024, so 3000
		// MB total with 1000 MB available gives 2,048,000.
		inicialRamLibre=(int)((memoryInfo.totalMem/1048576L)-(memoryInfo.availMem/1048576L))*1024;
		packageManager=activity.getPackageManager();
		packages=packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

		//Aquí empieza a matar aplicaciones.
		for(ApplicationInfo packageInfo : packages)
		{
			if(MainActivity.OFF) return;
			if(packageInfo!=null&&packageInfo.processName!=null)
			{
				//Primera comprobación para evitar matar cualquier programa de nuestro mobil
				//para que no cierre ni siquiera el explorador o los ajustes.
				if((packageInfo.flags&ApplicationInfo.FLAG_STOPPED)==0&&(packageInfo.flags&ApplicationInfo.FLAG_SYSTEM)==0)
				{
					if(packageInfo.processName.equals(activity.getPackageName())==false)
						activityManager.killBackgroundProcesses(packageInfo.processName);
				}
			}
		}
		activityManager.getMemoryInfo(memoryInfo);
		// The freed amount is the drop in used memory; it is negative if usage rose meanwhile,
		// which the next line turns into 0.
		Cepillo.ramLiberada=inicialRamLibre-(int)((memoryInfo.totalMem/1048576L)-(memoryInfo.availMem/1048576L))*1024;
		if(Cepillo.ramLiberada<0) Cepillo.ramLiberada=0;
		intent.putExtra("mostrar", Rueda.MSG);
		intent.putExtra("string", "0 MB");
		activity.sendBroadcast(intent);
		try
		{
			Thread.sleep(500+new Random().nextInt(500));
		}
		catch(InterruptedException ex)
		{}
		for(int i=11;i<=Cepillo.FINRAM;i++)
		{
			if(MainActivity.OFF) return;
			intent.putExtra("mostrar", Rueda.PBP);
			intent.putExtra("valor", i);
			activity.sendBroadcast(intent);
			// Marcador
			intent.putExtra("mostrar", Rueda.MB);
			// Spreads the freed amount evenly over the steps: with ramLiberada 300,000 and FINRAM
			// 40 there are 30 steps, so i=11 shows 10,000 and i=40 the full 300,000.
			int ram=(int)((float)Cepillo.ramLiberada/(Cepillo.FINRAM-11+1)*(i-11+1));
			intent.putExtra("valor", ram);
			activity.sendBroadcast(intent);
			// Fin Marcador
			// Cargador
			intent.putExtra("mostrar", Rueda.PROGRESOMEMORIA);
			// Maps the same steps onto 10 to 100: with FINRAM 40, i=11 gives 10, i=25 gives
			// 14*90/29+10 = 53 and i=40 gives 100.
			int calculo=(i-11)*90/(Cepillo.FINRAM-11)+10;
			intent.putExtra("valor", calculo);
			activity.sendBroadcast(intent);
			// Fin Cargador
			try
			{
				Thread.sleep(25+new Random().nextInt(25));
			}
			catch(InterruptedException ex)
			{}
		}
	}

}
