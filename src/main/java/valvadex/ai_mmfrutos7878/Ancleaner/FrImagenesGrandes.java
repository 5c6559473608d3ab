/*
 * Shows the shared list FrHerramientas.listaImagenesGrandes in a one-column RecyclerView. The user
 * can delete an entry's file after a confirmation dialog, or open a preview of it by tapping its
 * icon. onCreateView inflates the layout, binds the views and applies the theme; onViewCreated
 * then calls carga, which builds the adapter, slides the visible rows in, and installs one click
 * listener that tells the delete button and the icon apart by view id. Deleting removes the item
 * from the same static list the adapter reads, so the list and the adapter must change together.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public class FrImagenesGrandes extends Fragment implements View.OnClickListener
{
    private View view;
    private RelativeLayout padre;
    private RecyclerView rv;
    private GridLayoutManager gridLayoutManager;
    private AdaptadorItemsGrandes adaptadorItemsGrandes;
    private ImageView atras;
    private TextView tapp;

    public FrImagenesGrandes()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The frherramientas layout is reused here; only its title text is changed below.
        view= inflater.inflate(R.layout.frherramientas, container, false);

        rv=view.findViewById(R.id.rv);
        padre=view.findViewById(R.id.padre);
        tapp=view.findViewById(R.id.tapp);

        tapp.setText(getResources().getString(R.string.ImagenesGrandes));

        atras=view.findViewById(R.id.iatras);
        atras.setOnClickListener(this);

        // aplicaTema reads atras, padre and tapp, so it must run after they are looked up.
        aplicaTema();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // carga runs here rather than in onCreateView, once the view hierarchy has been returned
        // and attached.
        carga();
    }

    private void carga()
    {
        // The list stays invisible until the posted runnable has put every row at its start
        // position, so rows never show at their final place before sliding in.
        rv.setAlpha(0);

        // The adapter reads the shared static list directly, and the removal below edits that same
        // list.
        adaptadorItemsGrandes =new AdaptadorItemsGrandes(FrHerramientas.listaImagenesGrandes, TipoOperacion.IMAGENGRANDE);
        rv.setAdapter(adaptadorItemsGrandes);
        // A grid with span count 1 lays rows out as a single vertical column.
        gridLayoutManager=new GridLayoutManager(getContext(), 1, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(gridLayoutManager);

        //animaciones de items al cargar
        rv.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs after the posted layout pass, so only rows already attached are counted,
                // and rows scrolled in later are not animated. setX moves each row one width left
                // of x=0, and translationX(0) brings it back to its laid-out place. With i * 100
                // ms of delay, the fourth row (i=3) starts 300 ms after the first, and each slide
                // lasts 800 ms.
                for(int i = 0; i<rv.getChildCount(); i++)
                {
                    // Assumes each row holds a RelativeLayout with id padreitem; the cast fails
                    // otherwise.
                    RelativeLayout v = (RelativeLayout) rv.getChildAt(i).findViewById(R.id.padreitem);
                    v.setAlpha(0);
                    v.setX(-v.getMeasuredWidth());
                    v.animate()
                            .setStartDelay(i * 100)
                            .translationX(0)
                            .alpha(1)
                            .setInterpolator(new DecelerateInterpolator())
                            .setDuration(800)
                            .start();
                }

                rv.setAlpha(1);
            }
        });

        // One listener serves every row and finds the row from the clicked view's parents, not
        // from a captured position.
        adaptadorItemsGrandes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //interpretador items
                if(view.getId()== R.id.borrar)
                {
                    // The delete button sits two levels below the row's root view, so its
                    // grandparent is the view the RecyclerView maps to an adapter position.
                    final ListaGrandes item=FrHerramientas.listaImagenesGrandes.get(rv.getChildAdapterPosition((View) view.getParent().getParent()));

                    AlertDialog.Builder alert=new AlertDialog.Builder(getContext());
                    alert.setTitle(getResources().getString(R.string.doyouwantdelete));
                    alert.setMessage(item.getPathAbsoluto());
                    alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // If the file is already gone, confirming does nothing and the entry
                            // stays in the list.
                            if(new File(item.getPathAbsoluto()).exists())
                            {
                                try
                                {
                                    // A file that could not be deleted stays listed, with no toast.
                                    if (!new File(item.getPathAbsoluto()).delete())
                                        return;
                                    // The static ACTUALIZAR flag is raised only after a successful
                                    // delete.
                                    FrHerramientas.ACTUALIZAR=true;
                                    // The row position is looked up again at confirm time rather
                                    // than reusing the one read when the dialog opened.
                                    FrHerramientas.listaImagenesGrandes.remove(rv.getChildAdapterPosition((View) view.getParent().getParent()));
                                    adaptadorItemsGrandes.notifyItemRemoved(rv.getChildAdapterPosition((View) view.getParent().getParent()));

                                    // Any exception thrown while deleting or updating the list
                                    // lands in the empty catch below, so no toast appears in that
                                    // case.
                                    Toast.makeText(getContext(), getResources().getString(R.string.Delete), Toast.LENGTH_SHORT).show();
                                }
                                catch(Exception e){}
                            }
                        }
                    });
                    // Passing a null listener makes the No button only close the dialog.
                    alert.setNegativeButton(getResources().getString(R.string.no), (DialogInterface.OnClickListener) null);
                    alert.create().show();
                }
                else if(view.getId()== R.id.icono)
                {
                    // The icon is a direct child of the row's root view, so one getParent()
                    // reaches the row.
                    final ListaGrandes item=FrHerramientas.listaImagenesGrandes.get(rv.getChildAdapterPosition((View)view.getParent()));
                    // Opens a preview of the file at the item's absolute path.
                    new DialogImage().show(getActivity(), item.getPathAbsoluto(), false);
                }
            }
        });
    }

    //--------------------------------------------------------------------------
//********************************TEMAS***************************************
    private void aplicaTema()
    {
        int color_icono;
        int color_fondo;

        // MainActivity.TEMA chooses between the _o color set and the plain one, for both text and
        // background.
        if(MainActivity.TEMA)
        {
            color_icono= R.color.tcolor_o;
            color_fondo= R.color.basebg_o;
        }
        else
        {
            color_icono= R.color.tcolor;
            color_fondo= R.color.basebg;
        }

        // Only the plain theme tints the back arrow; with TEMA set, the arrow keeps its drawable's
        // own colors.
        if(!MainActivity.TEMA) atras.setColorFilter(getResources().getColor(color_icono), PorterDuff.Mode.SRC_IN);

        padre.setBackgroundColor(getResources().getColor(color_fondo));
        tapp.setTextColor(getResources().getColor(color_icono));
    }
    //--------------------------------------------------------------------------
//******************************CLICK ITEMS***********************************
    @Override
    public void onClick(View view)
    {
        // The back arrow behaves like the system Back button.
        if(view.getId()== R.id.iatras) getActivity().onBackPressed();
    }
}
