/*
 * Screen listing large videos from the static FrHerramientas.listaVideosGrandes in one column on
 * the shared frherramientas layout. carga builds the adapter, slides the first visible rows in and
 * routes row clicks. The delete button asks for confirmation and removes both the file and its
 * list entry, while the icon opens a preview. A deletion attempt also sets
 * FrHerramientas.ACTUALIZAR so other screens know the data changed, and the back arrow hands
 * control to the activity's back handling.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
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

import java.io.File;

public class FrVideosGrandes extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView atras;
    private TextView tapp;
    private RecyclerView rv;
    private RelativeLayout padre;
    private GridLayoutManager gridLayoutManager;
    private AdaptadorItemsGrandes adaptadorItemsGrandes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frherramientas, container, false);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        padre = (RelativeLayout) view.findViewById(R.id.padre);
        tapp = (TextView) view.findViewById(R.id.tapp);
        tapp.setText(getResources().getString(R.string.VideosGrandes));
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
        // Hidden until the posted runnable has moved each row off screen, then shown again as the
        // rows animate in.
        rv.setAlpha(0);

        adaptadorItemsGrandes = new AdaptadorItemsGrandes(FrHerramientas.listaVideosGrandes, TipoOperacion.VIDEOGRANDE);
        rv.setAdapter(adaptadorItemsGrandes);
        gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(gridLayoutManager);

        // Runs after the first layout so the children have measured widths; row i starts one width
        // to the left, fully transparent, and slides in after i * 100 ms over 800 ms, so the third
        // row (i = 2) waits 200 ms.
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

        adaptadorItemsGrandes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.borrar) {
                    // The delete button is nested two levels inside the row, so the grandparent
                    // view gives the adapter position; the same lookup is repeated inside the
                    // confirm handler.
                    ListaGrandes item = FrHerramientas.listaVideosGrandes.get(rv.getChildAdapterPosition((View) v.getParent().getParent()));
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getResources().getString(R.string.doyouwantdelete));
                    builder.setMessage(item.getPathAbsoluto());
                    builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Nothing happens when the file is already gone, so the row stays
                            // listed.
                            if (new File(item.getPathAbsoluto()).exists()) {
                                try {
                                    // Set before the delete is tried, so it is true even when the
                                    // delete fails.
                                    FrHerramientas.ACTUALIZAR = true;
                                    // A file that could not be deleted stays listed, with no toast.
                                    if (!new File(item.getPathAbsoluto()).delete())
                                        return;
                                    FrHerramientas.listaVideosGrandes.remove(rv.getChildAdapterPosition((View) v.getParent().getParent()));
                                    adaptadorItemsGrandes.notifyItemRemoved(rv.getChildAdapterPosition((View) v.getParent().getParent()));
                                    // The toast appears only after both the file and its row have
                                    // been removed.
                                    Toast.makeText(getContext(), getResources().getString(R.string.Delete), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                    // A null listener for No just closes the dialog.
                    builder.setNegativeButton(getResources().getString(R.string.no), null);
                    builder.create().show();
                } else if (v.getId() == R.id.icono) {
                    // The icon is a direct child of the row, so one getParent call is enough here.
                    ListaGrandes item = FrHerramientas.listaVideosGrandes.get(rv.getChildAdapterPosition((View) v.getParent()));
                    new DialogImage().show(getActivity(),item.getPathAbsoluto(),true);
                }
            }
        });
    }

    private void aplicaTema() {
        int color_t;
        int basebg;
        if(MainActivity.TEMA){
            color_t = R.color.tcolor_o;
            basebg = R.color.basebg_o;
        }else{
            color_t = R.color.tcolor;
            basebg = R.color.basebg;
        }

        // Only the light theme tints the back arrow; basebg and color_t switch with
        // MainActivity.TEMA.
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

}
