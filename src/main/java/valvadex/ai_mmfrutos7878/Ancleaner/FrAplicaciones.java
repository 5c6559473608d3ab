/*
 * Lists installed applications held in the shared Cepillo.listaAplicaciones. A Qapps task fills
 * that list in the background, and then carga binds it to a one-column RecyclerView and slides the
 * rows in. A spinner re-sorts the same list by name, cache size or total and rebuilds the adapter,
 * and a package-removed receiver registered in onResume deletes the matching row in place. Row
 * buttons hand off to the system uninstall screen or to the app's settings page. On Android 8.0
 * and later, the list loads only when usage-stats access has been granted.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;

public class FrAplicaciones extends Fragment implements View.OnClickListener {
    private ProgressBar espera;
    private Qapps apps;
    private View view;

    private ImageView atras;
    private RelativeLayout padre;
    private TextView tapp;

    private RecyclerView rv;
    /**
     * Public and static, so it outlives the fragment: it is reset to false each time the view is
     * created and set to true in onDestroy just before the loader is cancelled.
     */
    public static boolean STOP=false;
    private boolean INTERS=false;
    private GridLayoutManager gridLayoutManager;
    private AdaptadorAplicaciones adaptadorAplicaciones;

    private Spinner orden;
    /**
     * Swallows the first selection callback, which the spinner delivers on its own once its
     * adapter is set, so nothing is sorted or bound before the loader has finished.
     */
    private boolean inicial=true;
    /**
     * Also serves as a registered-once marker for the package receiver: it stays non-null after
     * the first onResume, so later resumes don't register the receiver again.
     */
    private IntentFilter intentFilter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view=inflater.inflate(R.layout.fraplicaciones, container, false);
        STOP=false;
        rv=(RecyclerView)view.findViewById(R.id.rv);
        padre=(RelativeLayout)view.findViewById(R.id.padre);
        tapp=(TextView)view.findViewById(R.id.tapp);
        espera=(ProgressBar)view.findViewById(R.id.espera);
        orden=(Spinner) view.findViewById(R.id.orden);
        atras=(ImageView)view.findViewById(R.id.iatras);
        atras.setOnClickListener(this);
        String[] items={"A-Z",getResources().getString(R.string.cache_dialog),getResources().getString(R.string.totalnew)};
        orden.getBackground().setColorFilter(getResources().getColor(R.color.lg_800), PorterDuff.Mode.SRC_ATOP);
        ArrayAdapter adaptador = new ArrayAdapter(getContext(), R.layout.simple_spinner_item_custom, items);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orden.setAdapter(adaptador);
        orden.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(inicial){
                    inicial=false;
                }else{
                    if(position==0){
                        // Each branch sorts the shared list in place. Positions 1 and 2 swap the
                        // operands to sort from largest to smallest; for example, cache sizes 5,
                        // 20, 10 become 20, 10, 5.
                        Collections.sort(Cepillo.listaAplicaciones, new Comparator<ListaAplicaciones>() {
                            @Override
                            public int compare(ListaAplicaciones lhs, ListaAplicaciones rhs) {
                                return lhs.getNombre().compareTo(rhs.getNombre());
                            }
                        });
                    }else if(position==1){
                        Collections.sort(Cepillo.listaAplicaciones, new Comparator<ListaAplicaciones>() {
                            @Override
                            public int compare(ListaAplicaciones lhs, ListaAplicaciones rhs) {
                                return rhs.getCacheSize().compareTo(lhs.getCacheSize());
                            }
                        });
                    }else{
                        Collections.sort(Cepillo.listaAplicaciones, new Comparator<ListaAplicaciones>() {
                            @Override
                            public int compare(ListaAplicaciones lhs, ListaAplicaciones rhs) {
                                return rhs.getTotal().compareTo(lhs.getTotal());
                            }
                        });
                    }
                    carga();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        aplicaTema();
        return view;
    }

    /**
     * Asks AppOpsManager whether the usage-stats operation is allowed for this app's own uid and
     * package. Only MODE_ALLOWED counts, so a default or ignored mode reads as no access, and a
     * failed lookup of the app's own package returns false.
     */
    private boolean isAccessGranted() {
        try {

            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;

            mode = appOpsManager.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);


            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without access on Android 8.0 and later, the loader is never started, so apps stays null
        // and the list stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isAccessGranted()) {
            espera.setVisibility(View.GONE);


        }else{
            // The shared list is emptied before loading so that rows from an earlier visit aren't
            // listed twice.
            Cepillo.listaAplicaciones.clear();
            apps=new Qapps(new AsyncResponse() {
                @Override
                public void processFinish(Object output) {
                    carga();
                }
            },getContext(),getActivity());
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // queueing behind them on the default serial executor.
            apps.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Once this flag has been stored as false, later visits skip the welcome dialog.
            if(new SPref().getBooleanDefTrue(getContext(),"mb_aplicaciones")){
                new SPref().putBoolean(getContext(),"mb_aplicaciones",false);
                FrBienvenida frBienvenida=new FrBienvenida();
                Bundle bundle=new Bundle();
                bundle.putString("apartado","aplicaciones");
                frBienvenida.setArguments(bundle);
                frBienvenida.show(getActivity().getSupportFragmentManager(),"bienvenida");
            }


        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            if(intentFilter==null){
                intentFilter=new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // ACTION_PACKAGE_REMOVED intents carry a package: data URI, and a filter with no
                // data scheme would not match them.
                intentFilter.addDataScheme("package");
                intentFilter.setPriority(999);
                getActivity().registerReceiver(ReceptorQuitar,intentFilter);
            }
        }catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both steps are wrapped because the receiver may never have been registered, and apps is
        // null when the loader never started.
        try{
            getActivity().unregisterReceiver(ReceptorQuitar);
        }catch (Exception e){}
        try{
            STOP=true;
            apps.cancel(true);
        }catch (Exception e){}
        // Tells the main activity, through its RECEPTORMAIN broadcast with the order
        // muestraInters, that this screen is closing.
        Intent intent=new Intent();
        intent.setAction("RECEPTORMAIN");
        intent.putExtra("ORDEN","muestraInters");
        getActivity().sendBroadcast(intent);
    }

    private BroadcastReceiver ReceptorQuitar=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Se ha quitado una aplicacion.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) {
                // The removed package arrives as package:<name>, and its scheme-specific part is
                // the bare name that is compared against each row.
                Uri packageName= Uri.parse(intent.getDataString());
                if(packageName.getScheme().equals("package")){
                    String nombrePaquete=packageName.getSchemeSpecificPart();
                    if(nombrePaquete!=null){
                        int cont=0;
                        for (ListaAplicaciones item : Cepillo.listaAplicaciones) {
                            if(item.getNombrepaquete().equalsIgnoreCase(nombrePaquete)){
                                try{
                                    // Removing by index during the for-each loop works only
                                    // because the loop breaks right after it; continuing would
                                    // throw ConcurrentModificationException. If the adapter
                                    // doesn't exist yet, the entry is still removed and the failed
                                    // notify is ignored.
                                    Cepillo.listaAplicaciones.remove(cont);
                                    adaptadorAplicaciones.notifyItemRemoved(cont);
                                }catch (Exception e){}
                                break;
                            }
                            cont++;
                        }
                    }
                }
            }
        }
    };

    private void carga(){

        // The list stays invisible until the posted runnable has hidden each row, so rows don't
        // flash at their final place before animating.
        rv.setAlpha(0);
        orden.setVisibility(View.VISIBLE);
        adaptadorAplicaciones=new AdaptadorAplicaciones(Cepillo.listaAplicaciones);
        rv.setAdapter(adaptadorAplicaciones);
        // A grid with a span count of 1 lays the rows out as a plain vertical list.
        gridLayoutManager=new GridLayoutManager(getContext(),1,GridLayoutManager.VERTICAL,false);
        rv.setLayoutManager(gridLayoutManager);
        espera.setVisibility(View.GONE);

        // Posted so that it runs after layout, when the children exist and have measured widths;
        // only the rows attached at that moment are animated.
        rv.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < rv.getChildCount(); i++) {
                    RelativeLayout itemcontainer = (RelativeLayout) rv.getChildAt(i).findViewById(R.id.padreitem);
                    // This is to hide the item while we anim-in
                    itemcontainer.setAlpha(0f);
                    // Each row starts one full width to the left and slides to x = 0 over 800 ms,
                    // its start delayed by 100 ms per position, so the third row starts at 200 ms.
                    itemcontainer.setX(-itemcontainer.getMeasuredWidth());
                    itemcontainer.animate()
                            .setStartDelay(i*100)
                            .translationX(0f)
                            .alpha(1.0f)
                            .setInterpolator(new DecelerateInterpolator())
                            .setDuration(800)
                            .start();
                }
                //Show the whole list
                rv.setAlpha(1);
            }
        });

        adaptadorAplicaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId()==R.id.quitar){
                    INTERS=true;
                    try{
                        // The clicked button sits two levels below the row view that RecyclerView
                        // owns, and getChildAdapterPosition needs that row to map the click back
                        // to an index in the shared list.
                        View producto=(View)view.getParent().getParent();
                        int posicion=rv.getChildAdapterPosition(producto);
                        ListaAplicaciones l=Cepillo.listaAplicaciones.get(posicion);
                        Intent intdes=new Intent();
                        // ACTION_DELETE with a package: URI opens the system uninstall prompt. If
                        // the app is then removed, ReceptorQuitar drops its row.
                        intdes.setAction(Intent.ACTION_DELETE);
                        intdes.setData(Uri.parse("package:" + l.getNombrepaquete()));
                        getContext().startActivity(intdes);
                    }catch (Exception e){}


                }else if(view.getId()==R.id.ver){
                    INTERS=true;
                    View producto=(View)view.getParent().getParent();
                    int posicion=rv.getChildAdapterPosition(producto);
                    ListaAplicaciones l=Cepillo.listaAplicaciones.get(posicion);
                    Intent intPros=new Intent();
                    intPros.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intPros.setData(Uri.fromParts("package",l.getNombrepaquete(), null));
                    getContext().startActivity(intPros);
                }

            }
        });

    }








    /**
     * MainActivity.TEMA selects the alternate color pair, and the back arrow is tinted only in the
     * default theme.
     */
    private void aplicaTema(){
        int tcolor;
        int basebg;
        if(MainActivity.TEMA){
            tcolor=R.color.tcolor_o;
            basebg=R.color.basebg_o;
        }else{
            tcolor=R.color.tcolor;
            basebg=R.color.basebg;
        }

        if(!MainActivity.TEMA)atras.setColorFilter(getResources().getColor(tcolor), PorterDuff.Mode.SRC_IN);
        padre.setBackgroundColor(getResources().getColor(basebg));
        tapp.setTextColor(getResources().getColor(tcolor));

    }

    @Override
    public void onClick(final View view) {
        if(view.getId()==R.id.iatras){
            // Going back is delayed by 200 ms, and the activity is checked again because the
            // fragment may have been detached in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity()!=null){
                        getActivity().onBackPressed();
                    }
                }
            },200);
        }
    }
}
