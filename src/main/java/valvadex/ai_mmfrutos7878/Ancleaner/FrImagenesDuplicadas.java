package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public class FrImagenesDuplicadas extends Fragment implements View.OnClickListener{

    private View view;
    private RecyclerView rv;
    private GridLayoutManager gridLayoutManager;
    private AdaptadorItemsDuplicados adaptadorItemsDuplicados;
    private RelativeLayout padre;
    private TextView tapp;
    private ImageView atras, borrartodos;
    private RecyclerViewMargin decoration;
    private CheckBox todos;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view=inflater.inflate(R.layout.frherramientas, container, false);
        rv=view.findViewById(R.id.rv);
        todos=view.findViewById(R.id.todos);
        borrartodos=view.findViewById(R.id.borrartodos);
        padre=view.findViewById(R.id.padre);
        tapp=view.findViewById(R.id.tapp);
        tapp.setText(getResources().getString(R.string.ImagenesDuplicadas));
        atras=view.findViewById(R.id.iatras);
        atras.setOnClickListener(this);
        aplicaTema();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        carga();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The list is static, so without this reset the selection would still be set the next time
        // this screen or another user of the list opens.
        adaptadorItemsDuplicados.setSel(false);
        for(int i=0;i<FrHerramientas.listaImagenesDuplicadas.size();i++){
            FrHerramientas.listaImagenesDuplicadas.get(i).setSeleccionado(false);
        }
    }

    private void carga(){
        rv.setAlpha(0);
        // quita removes entries from this same static list and then notifies the adapter by
        // position.
        adaptadorItemsDuplicados=new AdaptadorItemsDuplicados(FrHerramientas.listaImagenesDuplicadas, TipoOperacion.IMAGENDUPLICADA);
        rv.setAdapter(adaptadorItemsDuplicados);
        gridLayoutManager=new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(gridLayoutManager);
        // The decoration gets a 16 dp margin and the column count, 2, matching the grid layout
        // manager.
        decoration=new RecyclerViewMargin(new DameDP().dp(16), 2);
        rv.addItemDecoration(decoration);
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
        // The checkbox appears after 1000 ms, once most of the staggered entry animation (800 ms
        // per row plus 100 ms per index) has played.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){
                todos.setVisibility(View.VISIBLE);
            }
        }, 1000);
        adaptadorItemsDuplicados.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                switch(view.getId()){
                    case R.id.icono:
                        int pos=rv.getChildAdapterPosition((View)view.getParent());
                        ListaDuplicados lista=FrHerramientas.listaImagenesDuplicadas.get(pos);
                        // Falls through the paths in order and takes the first that exists; if
                        // paths 1 and 2 are gone but 3 exists, path 3 is previewed, while path 5
                        // is used without checking if all earlier ones are missing.
                        String path=lista.getPathAbsoluto1();
                        if(!(new File(path)).exists()){
                            path=lista.getPathAbsoluto2();
                            if(!(new File(path)).exists()){
                                path=lista.getPathAbsoluto3();
                                if(!(new File(path)).exists()){
                                    path=lista.getPathAbsoluto4();
                                    if(!(new File(path)).exists()){
                                        path=lista.getPathAbsoluto5();
                                    }
                                }
                            }
                        }
                        new DialogImage().show(getActivity(), path, false);
                        break;
                }
            }
        });
        todos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b){
                // Every entry's flag follows the checkbox, and setSel passes the same state to the
                // adapter before a full redraw; the delete-all button is visible only while the
                // box is checked.
                for(int i=0;i<FrHerramientas.listaImagenesDuplicadas.size();i++){
                    FrHerramientas.listaImagenesDuplicadas.get(i).setSeleccionado(b);
                }
                adaptadorItemsDuplicados.setSel(b);
                adaptadorItemsDuplicados.notifyDataSetChanged();
                if(b){
                    borrartodos.setVisibility(View.VISIBLE);
                }else{
                    borrartodos.setVisibility(View.GONE);
                }
            }
        });
        borrartodos.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Counts the selected entries; if 7 are selected, the dialog is opened with 7, and
                // with none selected nothing happens.
                int cant=0;
                for(int i=0;i<FrHerramientas.listaImagenesDuplicadas.size();i++){
                    if(FrHerramientas.listaImagenesDuplicadas.get(i).getSeleccionado()){
                        cant++;
                    }
                }
                if(cant>0){
                    new DialogBorrarItemsDuplicadosAll().show(getActivity(), cant);
                }
            }
        });
    }

    private void aplicaTema(){
        int col=R.color.tcolor, back=R.color.basebg;
        if(MainActivity.TEMA==true){ col=R.color.tcolor_o; back=R.color.basebg_o; }
        if(MainActivity.TEMA==false){
            atras.setColorFilter(getResources().getColor(col), PorterDuff.Mode.SRC_IN);
        }
        padre.setBackgroundColor(getResources().getColor(back));
        tapp.setTextColor(getResources().getColor(col));
        // setButtonTintList exists only from API 21, so older versions tint through
        // CompoundButtonCompat.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            CompoundButtonCompat.setButtonTintList(todos, ColorStateList.valueOf(getResources().getColor(col)));
        } else{
            todos.setButtonTintList(ColorStateList.valueOf(getResources().getColor(col)));
        }
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.iatras:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * pos must be a valid index into the shared list; later entries shift down one place, and
     * notifyItemRemoved animates just that row.
     */
    public void quita(int pos){
        FrHerramientas.listaImagenesDuplicadas.remove(pos);
        adaptadorItemsDuplicados.notifyItemRemoved(pos);
    }

    public void actualizaAdaptador(){
        // Unchecking fires the change listener only if the box was checked; that clears every
        // selection and hides the delete-all button, and an already unchecked box changes nothing.
        todos.setChecked(false);
    }

}
