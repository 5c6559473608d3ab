/*
 * Shows four tool rows (duplicate images, duplicate videos, large images, large videos) in a
 * one-column list, first with counts of zero, then starts a background Qherramientas task on the
 * thread-pool executor. When the task reports completion, a runnable one second later rebuilds the
 * rows with the sizes of the static result lists. While CARGANDOHERRAMIENTAS is true, a row tap
 * only shows a wait toast; afterwards a tap on a row with a nonzero count broadcasts a
 * "RECEPTORMAIN" intent whose ORDEN extra names the screen to open. The static lists are shared
 * with other screens such as FrImagenesDuplicadas, and cargaT clears all of them before each run.
 * A welcome dialog is shown while a preference flag allows it, and destruction cancels the task
 * and broadcasts "muestraInters".
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FrHerramientas extends Fragment implements View.OnClickListener{

    private boolean INTERS=false;

    private View view;
    private RecyclerView rv;
    private GridLayoutManager gridLayoutManager;
    private AdaptadorHerramientas adaptadorHerramientas;
    private ArrayList<ListaHerramientas> listaHerramientas=new ArrayList<>();
    private RelativeLayout padre;
    private TextView tapp;
    private ImageView atras;
    /**
     * Static, so it is shared by every instance and outlives the fragment; it stays true from the
     * start of cargaT until the delayed completion runnable clears it.
     */
    public static boolean CARGANDOHERRAMIENTAS;
    private Qherramientas herramientas;
    /**
     * Cleared at the start of every load; nothing in this class reads them otherwise.
     */
    public static ArrayList<ListaGrandes> listaImagenesDuplicadasTmp=new ArrayList<>(), listaVideosDuplicadosTmp=new ArrayList<>();
    /**
     * Row counts are taken from the sizes of these lists and the large-item lists below;
     * FrImagenesDuplicadas reads and edits listaImagenesDuplicadas directly.
     */
    public static ArrayList<ListaDuplicados> listaImagenesDuplicadas=new ArrayList<>(), listaVideosDuplicados=new ArrayList<>();
    public static ArrayList<ListaGrandes> listaImagenesGrandes=new ArrayList<>(), listaVideosGrandes=new ArrayList<>();
    /**
     * Reset to false at the start of every load.
     */
    public static boolean ACTUALIZAR;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The views are looked up before aplicaTema runs, because it tints atras, padre and tapp.
        view=inflater.inflate(R.layout.frherramientas, container, false);
        rv=view.findViewById(R.id.rv);
        padre=view.findViewById(R.id.padre);
        tapp=view.findViewById(R.id.tapp);
        atras=view.findViewById(R.id.iatras);
        atras.setOnClickListener(this);
        aplicaTema();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView, so rv is already assigned when carga uses it.
        cargaT(true);
        // The flag is written false before the dialog is shown, so once that stored value reads
        // false later visits skip the dialog.
        if(new SPref().getBooleanDefTrue(getContext(), "mb_herramientas")){
            new SPref().putBoolean(getContext(), "mb_herramientas", false);
            FrBienvenida dialog=new FrBienvenida();
            Bundle args=new Bundle();
            args.putString("apartado", "herramientas");
            dialog.setArguments(args);
            dialog.show(getActivity().getSupportFragmentManager(), "bienvenida");
        }
    }

    /**
     * Order matters: set the loading flag, clear the shared lists, show zero-count placeholders
     * through carga, then start the task whose callback replaces them.
     */
    private void cargaT(boolean primera){
        CARGANDOHERRAMIENTAS=true;
        listaHerramientas.clear();
        listaImagenesDuplicadasTmp.clear();
        listaVideosDuplicadosTmp.clear();
        listaImagenesDuplicadas.clear();
        listaVideosDuplicados.clear();
        listaImagenesGrandes.clear();
        listaVideosGrandes.clear();
        carga();
        ACTUALIZAR=false;
        herramientas=new Qherramientas(new AsyncResponse(){
            @Override
            public void processFinish(Object output){
                // A new Handler() posts to the looper of the thread that runs processFinish, and
                // the row refresh waits 1000 ms there.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        // getResources throws if the fragment is no longer attached when the delay
                        // ends; the catch swallows that and leaves the rows as they were.
                        try{
                            CARGANDOHERRAMIENTAS=false;
                            // Rows are rebuilt in the same order as in carga, because the click
                            // handler maps positions 0 to 3 to fixed ORDEN values.
                            listaHerramientas.clear();
                            listaHerramientas.add(new ListaHerramientas(R.drawable.baseline_image_white_48, getResources().getString(R.string.ImagenesDuplicadas), listaImagenesDuplicadas.size()));
                            listaHerramientas.add(new ListaHerramientas(R.drawable.baseline_videocam_white_48, getResources().getString(R.string.VideosDuplicados), listaVideosDuplicados.size()));
                            listaHerramientas.add(new ListaHerramientas(R.drawable.baseline_image_white_48, getResources().getString(R.string.ImagenesGrandes), listaImagenesGrandes.size()));
                            listaHerramientas.add(new ListaHerramientas(R.drawable.baseline_videocam_white_48, getResources().getString(R.string.VideosGrandes), listaVideosGrandes.size()));
                            adaptadorHerramientas.notifyDataSetChanged();
                        }catch(Exception e){}
                    }
                }, 1000);
            }
        }, getContext(), getActivity());
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        herramientas.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The catch covers herramientas being null when cargaT never ran.
        try{ herramientas.cancel(true); }catch(Exception e){}
        Intent intent=new Intent();
        intent.setAction("RECEPTORMAIN");
        intent.putExtra("ORDEN", "muestraInters");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Builds a new adapter and a new click listener on every call, so a reload through actualiza
     * replaces both.
     */
    private void carga(){
        listaHerramientas.add(new ListaHerramientas(R.drawable.baseline_image_white_48, getResources().getString(R.string.ImagenesDuplicadas), 0));
        listaHerramientas.add(new ListaHerramientas(R.drawable.baseline_videocam_white_48, getResources().getString(R.string.VideosDuplicados), 0));
        listaHerramientas.add(new ListaHerramientas(R.drawable.baseline_image_white_48, getResources().getString(R.string.ImagenesGrandes), 0));
        listaHerramientas.add(new ListaHerramientas(R.drawable.baseline_videocam_white_48, getResources().getString(R.string.VideosGrandes), 0));
        // rv stays invisible until the posted runnable has placed each row off screen, which keeps
        // the rows from flashing in their final place.
        rv.setAlpha(0);
        adaptadorHerramientas=new AdaptadorHerramientas(listaHerramientas);
        rv.setAdapter(adaptadorHerramientas);
        gridLayoutManager=new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(gridLayoutManager);
        // Posting waits for layout, so the children exist and have measured widths; each row
        // starts one width to the left and slides in 100 ms after the previous one, so row 3
        // starts at 300 ms and ends at 1100 ms.
        rv.post(new Runnable(){
            @Override
            public void run(){
                for(int i=0; i<rv.getChildCount(); i++){
                    RelativeLayout r=rv.getChildAt(i).findViewById(R.id.padreitem);
                    r.setAlpha(0);
                    r.setX(-r.getMeasuredWidth());
                    r.animate().setStartDelay(i*100).translationX(0).alpha(1).setInterpolator(new DecelerateInterpolator()).setDuration(800).start();
                }
                rv.setAlpha(1);
            }
        });
        adaptadorHerramientas.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(CARGANDOHERRAMIENTAS){
                    Toast.makeText(getContext(), getResources().getString(R.string.pleasewait), Toast.LENGTH_SHORT).show();
                }else{
                    // The clicked view's parent is passed because getChildAdapterPosition expects
                    // a direct child of rv.
                    int pos=rv.getChildAdapterPosition((View) view.getParent());
                    switch(pos){
                        case 0:
                            // A row whose count is zero does nothing when tapped.
                            if(listaHerramientas.get(0).getTotal()>0){
                                Intent intent=new Intent();
                                intent.setAction("RECEPTORMAIN");
                                intent.putExtra("ORDEN", "abreImagenesDuplicadas");
                                getActivity().sendBroadcast(intent);
                            }
                            break;
                        case 1:
                            if(listaHerramientas.get(1).getTotal()>0){
                                Intent intent=new Intent();
                                intent.setAction("RECEPTORMAIN");
                                intent.putExtra("ORDEN", "abreVideosDuplicados");
                                getActivity().sendBroadcast(intent);
                            }
                            break;
                        case 2:
                            if(listaHerramientas.get(2).getTotal()>0){
                                Intent intent=new Intent();
                                intent.setAction("RECEPTORMAIN");
                                intent.putExtra("ORDEN", "abreImagenesGrandes");
                                getActivity().sendBroadcast(intent);
                            }
                            break;
                        case 3:
                            if(listaHerramientas.get(3).getTotal()>0){
                                Intent intent=new Intent();
                                intent.setAction("RECEPTORMAIN");
                                intent.putExtra("ORDEN", "abreVideosGrandes");
                                getActivity().sendBroadcast(intent);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Starts from the light-theme colors and switches to the _o variants when TEMA is true; the
     * back arrow is tinted only in the light theme.
     */
    private void aplicaTema(){
        int col=R.color.tcolor, back=R.color.basebg;
        if(MainActivity.TEMA==true){ col=R.color.tcolor_o; back=R.color.basebg_o; }
        if(MainActivity.TEMA==false){
            atras.setColorFilter(getResources().getColor(col), PorterDuff.Mode.SRC_IN);
        }
        padre.setBackgroundColor(getResources().getColor(back));
        tapp.setTextColor(getResources().getColor(col));
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.iatras:
                // After the 200 ms delay the fragment may no longer be attached, hence the
                // getActivity() check.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        if(getActivity()!=null){
                            getActivity().onBackPressed();
                        }
                    }
                }, 200);
                break;
        }
    }

    /**
     * Reruns the whole load: clears the shared lists, shows zero counts again and restarts the
     * task.
     */
    public void actualiza(){
        INTERS=true;
        cargaT(false);
    }

}
