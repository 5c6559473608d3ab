/*
 * Screen listing groups of duplicate videos from the static FrHerramientas.listaVideosDuplicados
 * in a two-column grid. onCreateView titles and themes the shared frherramientas layout, and
 * onViewCreated calls carga. carga builds the adapter, animates the first visible cards in and
 * handles icon taps by opening a preview of one existing copy. quita lets other code drop a group
 * by position, keeping the static list and the adapter in step.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public class FrVideosDuplicados extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView atras;
    private TextView tapp;
    private RecyclerView rv;
    private RelativeLayout padre;
    private RecyclerViewMargin decoration;
    private GridLayoutManager gridLayoutManager;
    private AdaptadorItemsDuplicados adaptadorItemsDuplicados;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frherramientas, container, false);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        padre = (RelativeLayout) view.findViewById(R.id.padre);
        tapp = (TextView) view.findViewById(R.id.tapp);
        tapp.setText(getResources().getString(R.string.VideosDuplicados));
        atras = (ImageView) view.findViewById(R.id.iatras);
        atras.setOnClickListener(this);
        aplicaTema();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        carga();
    }

    private void carga() {
        // Kept invisible until the posted animation below has moved every row off screen, so rows
        // do not flash at their final spot first.
        rv.setAlpha(0);

        adaptadorItemsDuplicados = new AdaptadorItemsDuplicados(FrHerramientas.listaVideosDuplicados,TipoOperacion.VIDEODUPICADO);
        rv.setAdapter(adaptadorItemsDuplicados);
        gridLayoutManager = new GridLayoutManager(getContext(), 2,GridLayoutManager.VERTICAL,false);
        rv.setLayoutManager(gridLayoutManager);

        // The 2 passed here matches the grid's span count of 2.
        decoration = new RecyclerViewMargin(new DameDP().dp(16),2);
        rv.addItemDecoration(decoration);

        // Posted so it runs after the first layout pass, when children exist and have measured
        // widths. Each card starts shifted left by its own width and transparent, then slides in
        // over 800 ms after a delay of i * 100 ms, so the third card (i = 2) starts after 200 ms.
        // Only children already laid out are animated.
        rv.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < rv.getChildCount(); i++) {
                    RelativeLayout viewhol = (RelativeLayout) rv.getChildAt(i).findViewById(R.id.padreitem);
                    viewhol.setAlpha(0);
                    viewhol.setX(-viewhol.getMeasuredWidth());
                    viewhol.animate().setStartDelay(i * 100).translationX(0).alpha(1).setInterpolator(new DecelerateInterpolator()).setDuration(800).start();
                }
                rv.setAlpha(1);
            }
        });

        adaptadorItemsDuplicados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.icono){
                    // The icon sits directly in the row view, so its parent gives the adapter
                    // position of the group.
                    ListaDuplicados duplicados = FrHerramientas.listaVideosDuplicados.get(rv.getChildAdapterPosition((View)v.getParent()));
                    // Tries the copies in order and takes the first whose file exists; if copies 1
                    // to 4 are all missing, path 5 is used without checking it.
                    String path = duplicados.getPathAbsoluto1();
                    if(!new File(path).exists()){
                        path = duplicados.getPathAbsoluto2();
                        if(!new File(path).exists()){
                            path = duplicados.getPathAbsoluto3();
                            if(!new File(path).exists()){
                                path = duplicados.getPathAbsoluto4();
                                if(!new File(path).exists()){
                                    path = duplicados.getPathAbsoluto5();
                                }
                            }
                        }
                    }
                    new DialogImage().show(getActivity(),path,true);
                }
            }
        });

    }

    private void aplicaTema() {
        final int color_t;
        int basebg;
        if(MainActivity.TEMA){
            color_t = R.color.tcolor_o;
            basebg = R.color.basebg_o;
        }else{
            color_t = R.color.tcolor;
            basebg = R.color.basebg;
        }

        // The back arrow is tinted only in the light theme; in the other theme its drawable keeps
        // its own colours.
        if(!MainActivity.TEMA) {
            atras.setColorFilter(getResources().getColor(color_t), PorterDuff.Mode.SRC_IN);
        }
        padre.setBackgroundColor(getResources().getColor(basebg));

        tapp.setTextColor(getResources().getColor(color_t));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iatras) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Removes by index from the static list and then notifies the same index, so the adapter's
     * item count matches the list.
     */
    public void quita(int pos) {
        FrHerramientas.listaVideosDuplicados.remove(pos);
        adaptadorItemsDuplicados.notifyItemRemoved(pos);
    }
}
