/*
 * Shows a fixed one-column list of eight guide entries, each pairing a title string with its
 * description string, and slides them in with a staggered animation. onCreateView finds the views
 * and gives bguia a background built by GD. onViewCreated fills the list, attaches the adapter and
 * layout manager, then posts the entrance animation. The onClick switch has no cases, so clicks
 * routed to it do nothing.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FrGuia extends Fragment implements View.OnClickListener{
	
    private View view;

    private RecyclerView rv;
    private AdaptadorGuia adaptadorGuia;
    private GridLayoutManager gridLayoutManager;
    private RelativeLayout padre;
    private TextView bguia;

    /**
     * A field, so it outlives onViewCreated as the adapter's backing data.
     */
    private ArrayList<ListaGuia> listaGuia = new ArrayList<ListaGuia>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frguia, container, false);

        padre = (RelativeLayout)view.findViewById(R.id.padre);

        rv = (RecyclerView)view.findViewById(R.id.rv);
        bguia = (TextView)view.findViewById(R.id.bguia);
        bguia.setBackground(new GD().boton(getContext()));
        
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Display order follows insertion, and title i is paired with description i. A view
        // made again for this instance starts from an empty list.
        listaGuia.clear();
        listaGuia.add(new ListaGuia(getString(R.string.guiat_1), getString(R.string.guiad_1)));
        listaGuia.add(new ListaGuia(getString(R.string.guiat_2), getString(R.string.guiad_2)));
        listaGuia.add(new ListaGuia(getString(R.string.guiat_3), getString(R.string.guiad_3)));
        listaGuia.add(new ListaGuia(getString(R.string.guiat_4), getString(R.string.guiad_4)));
        listaGuia.add(new ListaGuia(getString(R.string.guiat_5), getString(R.string.guiad_5)));
        listaGuia.add(new ListaGuia(getString(R.string.guiat_6), getString(R.string.guiad_6)));
        listaGuia.add(new ListaGuia(getString(R.string.guiat_7), getString(R.string.guiad_7)));
        listaGuia.add(new ListaGuia(getString(R.string.guiat_8), getString(R.string.guiad_8)));
        
        adaptadorGuia = new AdaptadorGuia(listaGuia);
        rv.setAdapter(adaptadorGuia);
        gridLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(gridLayoutManager);

        // Posted so the loop runs after the list has laid out its first rows, and only those rows
        // are animated. padre is set fully opaque at the same moment. Each row runs aniguia for
        // 1000 ms, offset 100 ms per row, so the eighth row (a = 7), if laid out, starts at 700
        // ms.
        new Handler().post(new Runnable() {
                @Override
                public void run() {
                    padre.setAlpha(1f);
                    for(int a = 0; a < rv.getChildCount(); a++){
                        View padreitem = rv.getChildAt(a).findViewById(R.id.padreitem);
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.aniguia);
                        animation.setDuration(1000);
                        animation.setStartOffset(a * 100);
                        animation.setInterpolator(new DecelerateInterpolator());
                        padreitem.startAnimation(animation);
                    }
                }
            });
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
                
        }
    }
}
