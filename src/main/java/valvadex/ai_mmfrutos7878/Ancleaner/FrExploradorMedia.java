/*
 * Lists media of one kind (images, videos, audio or documents, gathered by Qmedia) or, when the
 * "tipomedia" argument is 0, the entries of a single folder (gathered by Qcarpeta), and lets the
 * user open, delete or share them. Loading runs on the AsyncTask thread pool, and its callback
 * builds the adapter, the grid layout, a margin decoration and, on first load, a staggered
 * slide-in animation. A long press turns on selection mode, kept in the static SELECCIONANDO flag.
 * Selection mode hides the sort spinner and shows the delete and share icons, and from then on
 * taps toggle checkboxes until the back key or the back icon clears the selection. The mode value
 * decides which list every action reads: the local copy of the folder rows for 0, or the shared
 * static Qmedia.lemedia for the others. Tapping an entry opens a carousel fragment, pushes another
 * instance for a subfolder, or hands the file to an external app through a chooser.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the click listener for the back icon, the delete icon and the share icon, and sorts them
 * out by view id in onClick.
 */
public class FrExploradorMedia extends Fragment implements View.OnClickListener {
    private View view;
    private AdaptadorExploradorMedia adaptadorExploradorMedia;
    private AdaptadorExploradorArchivos adaptadorExploradorArchivos;
    private FrExploradorMediaCarrusel frExploradorMediaCarrusel;
    private RecyclerView rv;
    private GridLayoutManager gridLayoutManager;
    private RecyclerViewMargin decoration;
    /**
     * Drives both the title and the loading path: 0 browses a folder, 1 images, 2 videos, 3 audio,
     * 4 documents.
     */
    private int tipomedia;
    /**
     * Folder to list when tipomedia is 0; when null, the Download folder under external storage is
     * listed instead.
     */
    private String pathremoto;
    private TextView tapp;
    private RelativeLayout padre;
    private ImageView atras,borrarsel,sharesel;
    private Spinner orden;
    /**
     * Static, so it is shared by every instance of this fragment. A long press sets it, and
     * quitaSeleccionados is the only place in this class that clears it.
     */
    public static boolean SELECCIONANDO=false;
    /**
     * inicialOrden lets the spinner's first selection callback pass without reloading, because
     * onViewCreated already starts the first load.
     */
    private boolean inicialOrden=true,inicialCarpeta=true;
    /**
     * Per-instance copy of the folder rows, so a subfolder fragment refilling Qcarpeta's static
     * list does not change the rows this adapter and its click handlers index into.
     */
    private ArrayList<ListaExploradorArchivos> lexploradorarchivoslocal=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Infla el layout del fragment con RecyclerView etc.
        view = inflater.inflate(R.layout.frexplorador, container, false);

        // activar onKeyListener, recibir un evento
        view.setFocusableInTouchMode(true);
        // The root view must hold focus for the key listener below to receive the back key.
        view.requestFocus();
        // atender evento: la tecla atrás quita la selección
        view.setOnKeyListener( (v, keyCode, event) -> {
            // Reacts only to the non-down (release) event, so one press is handled once. Returning
            // true consumes back and only clears the selection; false lets the activity pop the
            // back stack as usual.
            if(event.getAction() != KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (SELECCIONANDO) {
                        quitaSeleccionados(true);
                        return true;
                    }
                }
            }
            return false;
        });

        // The caller must supply an arguments bundle; a missing "tipomedia" key reads as 0 and so
        // opens folder mode.
        tipomedia=getArguments().getInt("tipomedia");
        pathremoto=getArguments().getString("pathremoto");

        rv=view.findViewById(R.id.rv);
        padre=view.findViewById(R.id.padre);
        borrarsel=view.findViewById(R.id.borrarsel);
        sharesel=view.findViewById(R.id.sharesel);

        borrarsel.setOnClickListener(this);
        sharesel.setOnClickListener(this);

        tapp=view.findViewById(R.id.tapp);

        // Any value outside 0 to 4 leaves the title text from the layout unchanged.
        switch (tipomedia) {
            case 0:
                tapp.setText( getResources().getString(R.string.download) );
                break;
            case 1:
                tapp.setText( getResources().getString(R.string.images) );
                break;
            case 2:
                tapp.setText( getResources().getString(R.string.videos) );
                break;
            case 3:
                tapp.setText( getResources().getString(R.string.audio) );
                break;
            case 4:
                tapp.setText( getResources().getString(R.string.documents) );
                break;
        }

        atras=view.findViewById(R.id.iatras);
        atras.setOnClickListener(this);

        orden=(Spinner) view.findViewById(R.id.orden);
        orden.setVisibility(View.VISIBLE);
        // Spinner position is what gets stored under "ordenMedia", so these four entries must keep
        // this order; the default of 3 selects the fourth entry.
        String opciones[] = {
                getResources().getString(R.string.fechaasc),
                getResources().getString(R.string.fechadesc),
                getResources().getString(R.string.lowhigh),
                getResources().getString(R.string.highlow)
        };
        // Tints the spinner background, which includes its dropdown arrow.
        orden.getBackground().setColorFilter( getResources().getColor(R.color.lg_800), PorterDuff.Mode.SRC_ATOP);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getContext(), R.layout.simple_spinner_item_custom, opciones);
        spinnerArrayAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
        orden.setAdapter(spinnerArrayAdapter);
        // Restores the last chosen order before the listener is attached.
        int valororden = new SPref().getInteger( getContext(), "ordenMedia", 3 );
        orden.setSelection( valororden);
        orden.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The Spinner reports its initial selection once it is laid out; swallowing that
                // first call avoids a second load racing the one from onViewCreated.
                if( inicialOrden) {
                    inicialOrden = false;
                } else {
                    // Guardar valor en SharedPreferences
                    new SPref().putInteger(getContext(), "ordenMedia", position);
                    // Saving first and then reloading with inicial=true hides the list and replays
                    // the entrance animation for the newly chosen order.
                    carga(true);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Aplica el tema claro/oscuro
        aplicaTema();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreateView, so every view the callbacks touch
        // already exists.
        carga(true);
    }

    /**
     * inicial=true hides the RecyclerView at once; the posted animation below makes it visible
     * again. Media types use Qmedia, and folder mode goes through cargaCarpeta.
     */
    private void carga(boolean inicial) {
        if( inicial)rv.setAlpha(0);

        if( tipomedia>0) {
            // The callback ignores its result argument and reads the static Qmedia.lemedia, which
            // the task is expected to have filled.
            Qmedia hiloAsincrono = new Qmedia(new AsyncResponse() {
                        @Override
                        public void processFinish(Object result) {
                            // The task can finish after the fragment has been detached; with no
                            // activity, the screen metrics and fragment manager below are
                            // unavailable.
                            if( getActivity()==null)return;

                            // The screen width in pixels goes to the adapter together with the
                            // list and type.
                            DisplayMetrics metrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                            // Prepará el adaptador y aplicalo al RecyclerView
                            adaptadorExploradorMedia = new AdaptadorExploradorMedia( Qmedia.lemedia, tipomedia, metrics.widthPixels);
                            rv.setAdapter(adaptadorExploradorMedia);

                            // aplicamos un layout (estilo) al RecyclerView
                            int colums=2;
                            // Audio and documents use a single column, while images and videos use
                            // two.
                            if( tipomedia==3 || tipomedia==4) {
                                colums = 1;
                            }
                            gridLayoutManager = new GridLayoutManager( getContext(), colums, GridLayoutManager.VERTICAL, false);
                            rv.setLayoutManager(gridLayoutManager);

                            // Decoración para estirar más o menos
                            if( decoration==null) {
                                decoration = new RecyclerViewMargin( new DameDP().dp(16), colums);
                                rv.addItemDecoration(decoration);
                            }

                            // Posting waits for the layout pass, so the children exist and have
                            // measured widths. Each visible row starts one width to the left and
                            // fully transparent, with a delay of i*100 ms; for example, the third
                            // row (i=2) starts at 200 ms and settles at 1000 ms.
                            if( inicial) {
                                rv.post( new Runnable() {
                                    @Override
                                    public void run() {
                                        for( int i = 0; i < rv.getChildCount(); i++) {
                                            RelativeLayout padre = rv.getChildAt(i).findViewById(R.id.padreitem);
                                            padre.setAlpha(0);
                                            padre.setX(-padre.getMeasuredWidth());
                                            padre.animate()
                                                    .setStartDelay(i*100)
                                                    .translationX(0)
                                                    .alpha(1)
                                                    .setInterpolator(new DecelerateInterpolator())
                                                    .setDuration(800)
                                                    .start();
                                        }
                                        // The container becomes visible immediately, while each
                                        // row stays transparent until its own animation runs.
                                        rv.setAlpha(1);
                                    }
                                 });
                            }

                            // Entering selection mode marks the pressed item and redraws every
                            // row, so all checkboxes appear.
                            adaptadorExploradorMedia.setOnLong( new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick( View view) {
                                    // When a selection is already active, the press is reported as
                                    // unhandled and nothing changes.
                                    if( SELECCIONANDO)return false;

                                    SELECCIONANDO=true;
                                    orden.setVisibility(View.GONE);
                                    borrarsel.setVisibility(View.VISIBLE);
                                    sharesel.setVisibility(View.VISIBLE);

                                    // The listener sits on a child of the row, so the row, and
                                    // through it the adapter position, is the clicked view's
                                    // parent. This index matches Qmedia.lemedia because the
                                    // adapter was built from that same list.
                                    int pos = rv.getChildAdapterPosition(  (View) view.getParent());
                                    ListaExploradorMedia item=Qmedia.lemedia.get( pos);
                                    item.setSelected( true);
                                    adaptadorExploradorMedia.notifyDataSetChanged();
                                    return false;
                                }
                            });
                            adaptadorExploradorMedia.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // In selection mode, the checkbox is flipped in place and its
                                    // state is copied to the item. No redraw is needed because the
                                    // visible checkbox already shows the change.
                                    if( SELECCIONANDO) {
                                        CheckBox cb= (CheckBox) view.findViewById(R.id.cb);
                                        cb.setChecked( !cb.isChecked());
                                        int pos = rv.getChildAdapterPosition( (View) view.getParent());
                                        ListaExploradorMedia item=Qmedia.lemedia.get( pos);
                                        item.setSelected( cb.isChecked() );
                                    } else {
                                        // Documents are not shown in the carousel; they go to
                                        // another app instead.
                                        if( tipomedia==4) {
                                            // Los documentos se abren con una app externa
                                            int pos = rv.getChildAdapterPosition( (View) view.getParent());
                                            ListaExploradorMedia item=Qmedia.lemedia.get( pos);
                                            String path = item.getPath();
                                            // The type is guessed from the file name's extension.
                                            // With no guess, the file is offered through
                                            // ACTION_SEND with no type set; otherwise it is opened
                                            // with ACTION_VIEW using that type.
                                            String mimeType = URLConnection.guessContentTypeFromName( path);
                                            if( mimeType == null)  {
                                                // Compartir
                                                Intent i = new Intent(Intent.ACTION_SEND);
                                                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                                                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                                                startActivity(Intent.createChooser(i, getResources().getString(R.string.share)));
                                            } else {
                                                final Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                                                File fileWithinMyDir = new File( path);
                                                shareIntent.setDataAndType( Uri.fromFile( fileWithinMyDir), mimeType);
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile( fileWithinMyDir));
                                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                                StrictMode.setVmPolicy(builder.build());
                                                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
                                            }
                                        } else {
                                            // Tapping either the container or the fade overlay
                                            // opens the carousel at this row's position. It is
                                            // added on top with a back stack entry, so back
                                            // returns to this list.
                                            if( view.getId()==R.id.contenedor ) {
                                                // Carga fragment
                                                frExploradorMediaCarrusel = new FrExploradorMediaCarrusel();
                                                // Envía variables
                                                Bundle dBundle = new Bundle();
                                                dBundle.putInt("tipomedia", tipomedia);
                                                dBundle.putInt("posicion", rv.getChildAdapterPosition( (View) view.getParent()));
                                                frExploradorMediaCarrusel.setArguments(dBundle);
                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                        .add(R.id.fragment, frExploradorMediaCarrusel, "exploradormediacarrusel")
                                                        .addToBackStack(null).commit();
                                            }
                                            if( view.getId()==R.id.fade) {
                                                // Carga fragment
                                                frExploradorMediaCarrusel = new FrExploradorMediaCarrusel();
                                                // Envía variables
                                                Bundle dBundle = new Bundle();
                                                dBundle.putInt("tipomedia", tipomedia);
                                                dBundle.putInt("posicion", rv.getChildAdapterPosition( (View) view.getParent()));
                                                frExploradorMediaCarrusel.setArguments(dBundle);
                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                        .add(R.id.fragment, frExploradorMediaCarrusel, "exploradormediacarrusel")
                                                        .addToBackStack(null).commit();
                                            }
                                        }
                                    }
                                }
                            });

                        }
                    },
                    getContext(),
                    getActivity(),
                    tipomedia);
            // The thread pool lets this load run alongside other AsyncTasks instead of waiting
            // behind them on the default serial executor.
            hiloAsincrono.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Folder mode: either the path handed in by a parent folder fragment or the default
            // folder.
            if( pathremoto!=null) {
                cargaCarpeta(pathremoto,inicial);
            } else {
                // directorio de inicio del explorador, por defecto “Download”
                String cdd = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
                cargaCarpeta(cdd,inicial);
            }
        }
    }

    /**
     * Runs Qcarpeta on the given path, then wires the folder adapter and its handlers on the
     * result. inicial has the same meaning as in carga.
     */
    private void cargaCarpeta(String path,boolean inicial) {
        // Carga el contenido de la carpeta en segundo plano
        Qcarpeta hiloAsincrono = new Qcarpeta( new AsyncResponse() {
                    @Override
                    public void processFinish(Object result) {
                        // ArrayList.clone is shallow: the list is new, but its row objects are the
                        // ones Qcarpeta created.
                        lexploradorarchivoslocal=(ArrayList<ListaExploradorArchivos>) Qcarpeta.lexploradorarchivos.clone();

                        // Prepará el adaptador y aplicalo al RecyclerView
                        adaptadorExploradorArchivos = new AdaptadorExploradorArchivos( lexploradorarchivoslocal);
                        rv.setAdapter( adaptadorExploradorArchivos);

                        // aplicamos un layout (estilo) al RecyclerView
                        gridLayoutManager = new GridLayoutManager( getContext(), 1, GridLayoutManager.VERTICAL, false);
                        rv.setLayoutManager( gridLayoutManager);

                        // Decoración para estirar más o menos
                        if( decoration ==null) {
                            decoration = new RecyclerViewMargin( new DameDP().dp(16), 1);
                            rv.addItemDecoration( decoration);
                        }

                        if( inicial) {
                            rv.post( new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < rv.getChildCount(); i++) {
                                        RelativeLayout padre = rv.getChildAt(i).findViewById(R.id.padreitem);
                                        padre.setAlpha(0);
                                        padre.setX(-padre.getMeasuredWidth());
                                        padre.animate()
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
                        } else {
                            // Without the entrance animation the list is made visible directly.
                            // This also covers a RecyclerView left transparent by an earlier load.
                            rv.setAlpha(1);
                        }

                        adaptadorExploradorArchivos.setOnLong( new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if( SELECCIONANDO)return false;

                                // Only the delete icon appears here, because sharing reads
                                // Qmedia.lemedia and not the folder rows.
                                SELECCIONANDO=true;
                                orden.setVisibility(View.GONE);
                                borrarsel.setVisibility(View.VISIBLE);

                                int pos = rv.getChildAdapterPosition(  (View) view.getParent());
                                ListaExploradorArchivos item=lexploradorarchivoslocal.get( pos);
                                item.setSelected( true);
                                adaptadorExploradorArchivos.notifyDataSetChanged();
                                return false;
                            }
                        });
                        adaptadorExploradorArchivos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row is looked up before the mode check because both the
                                // selection branch and the open branch need it.
                                int pos = rv.getChildAdapterPosition(  (View) view.getParent());
                                ListaExploradorArchivos item=lexploradorarchivoslocal.get( pos);

                                if( SELECCIONANDO) {
                                    CheckBox cb= (CheckBox) view.findViewById(R.id.cb);
                                    cb.setChecked( !cb.isChecked());
                                    item.setSelected( cb.isChecked() );
                                    return;
                                }

                                // Each folder level becomes its own fragment instance, in folder
                                // mode with that folder's path, stacked on the back stack so back
                                // climbs one level.
                                if( item.getEsDirectorio()) {
                                    // Es un directorio, carga el nuevo directorio
                                    FrExploradorMedia exploradorMedia = new FrExploradorMedia();
                                    // Envía variables
                                    Bundle dBundle = new Bundle();
                                    dBundle.putInt("tipomedia", 0);
                                    dBundle.putString("pathremoto", item.getPath() );
                                    exploradorMedia.setArguments(dBundle);
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .add(R.id.fragment, exploradorMedia,"exploradormedia")
                                            .addToBackStack(null).commit();
                                } else {
                                    // click a un documento, actuar
                                    int tipomedia=0;
                                    int posicion=0;
                                    String path = item.getPath();
                                    String mimeType = URLConnection.guessContentTypeFromName( path);
                                    if( mimeType == null) {
                                        tipomedia=0;
                                    } else {
                                        if( mimeType.startsWith( "image")) {
                                            tipomedia=1;
                                        } else if( mimeType.startsWith( "video")) {
                                            tipomedia=2;
                                        } else if( mimeType.startsWith( "audio")) {
                                            tipomedia=3;
                                        } else {
                                            tipomedia=0;
                                        }
                                    }

                                    // The file goes out through the chooser with mimeType as its
                                    // type, which is null when no type was guessed, and no chooser
                                    // title.
                                    if( tipomedia==0) {
                                        // Compartir
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                                        i.setType( mimeType);
                                        startActivity(Intent.createChooser(i, null));
                                    } else {
                                        // multimedia y posición
                                        int contador=0;
                                        Qmedia.lemedia.clear();
                                        // apila los archivos de la carpeta con el mismo tipo MIME, ignorando otros archivos
                                        for( ListaExploradorArchivos media:lexploradorarchivoslocal) {
                                            String mimemedia = URLConnection.guessContentTypeFromName( media.getPath());
                                            if( mimemedia != null && mimemedia.equals(mimeType)) {
                                                // contador counts only the matching files, so
                                                // posicion indexes the filtered list and not the
                                                // folder listing.
                                                if( item.getPath().equals( media.getPath())) {
                                                    // encuentra la posición
                                                    posicion=contador;
                                                }
                                                // apila
                                                Qmedia.lemedia.add( new ListaExploradorMedia(
                                                        tipomedia,
                                                        media.getPath(),
                                                        -1,
                                                        (long) media.getSize()
                                                ));
                                                contador++;
                                            }
                                        }

                                        // The carousel gets the derived type and the filtered
                                        // position, and is stacked above this folder view.
                                        frExploradorMediaCarrusel = new FrExploradorMediaCarrusel();
                                        // Envía variables
                                        Bundle dBundle = new Bundle();
                                        dBundle.putInt("tipomedia", tipomedia);
                                        dBundle.putInt("posicion", posicion);
                                        frExploradorMediaCarrusel.setArguments(dBundle);
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .add(R.id.fragment, frExploradorMediaCarrusel, "exploradormediacarrusel")
                                                .addToBackStack(null).commit();
                                    }
                                }
                            }
                        });
                    }
                },
                getContext(),
                getActivity(),
                path
        );
        // Runs on the thread pool for the same reason as the media load.
        hiloAsincrono.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Icon tints, background and title color switch to the "_o" color set when MainActivity.TEMA
     * is true.
     */
    private void aplicaTema() {
        int   tcolor = R.color.tcolor;
        int   basebg = R.color.basebg;

        if( MainActivity.TEMA) {
            tcolor = R.color.tcolor_o;
            basebg = R.color.basebg_o;
        }
        atras.setColorFilter( getResources().getColor(tcolor), PorterDuff.Mode.SRC_IN);
        padre.setBackgroundColor( getResources().getColor(basebg));
        tapp.setTextColor( getResources().getColor(tcolor));
        sharesel.setColorFilter( getResources().getColor(tcolor), PorterDuff.Mode.SRC_IN);
        borrarsel.setColorFilter( getResources().getColor(tcolor), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View v) {
        // The ids checked below are borrarsel (delete), iatras (back) and sharesel (share).
        int idview = v.getId();

        if (idview==R.id.borrarsel) {
            int cb= 0;
            int cbcarpeta= 0;

            // Folder mode counts selected folders and selected files separately, while media mode
            // only counts files.
            if( tipomedia==0)   {
                for( ListaExploradorArchivos item:lexploradorarchivoslocal)    {
                    if( item.getSelected()) {
                        if( item.getEsDirectorio())cbcarpeta++; else cb++;
                    }
                }
            } else {
                for( ListaExploradorMedia item:Qmedia.lemedia)    {
                    if( item.getSelected()) cb++;
                }
            }
            // With nothing selected, no dialog is shown.
            if( cbcarpeta==0 && cb==0)return;

            // Muestra el mensage que serán borrados
            AlertDialog.Builder builder = new AlertDialog.Builder( getActivity());
            builder.setTitle( getResources().getString(R.string.doyouwantdelete));
            String mensaje = "";
            // Each count that is above zero gets its own line, preceded by a newline. For 2
            // folders and 3 files, that is the upper-cased folder label with ": 2", then the
            // upper-cased, space-free files label with ": 3".
            if( cbcarpeta>0)mensaje +=
                    "\n"+getResources().getString(R.string.folder).toUpperCase(
                            Locale.ROOT)+
                            ": "+cbcarpeta;
            if( cb>0)mensaje+="\n"+
                    getResources().getString(R.string.files).toUpperCase(Locale.ROOT).replace(" ","")+
                    ": "+cb;
            builder.setMessage( mensaje);
            builder.setNegativeButton( getResources().getString(R.string.no), null);
            builder.setPositiveButton( getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Sums the bytes for the confirmation toast shown after deletion.
                    long size=0;
                    if( tipomedia==0) {
                        for (ListaExploradorArchivos item : lexploradorarchivoslocal) {
                            if (item.getSelected()) {
                                if( item.getEsDirectorio()) {
                                    File dir = new File(item.getPath());
                                    // 1º Borra el contenido del directorio
                                    if (dir.isDirectory()){
                                        String[] children = dir.list();
                                        // requireNonNull throws a NullPointerException if the
                                        // folder cannot be listed, since list() then returns null.
                                        for (int i = 0; i < Objects.requireNonNull(children).length; i++) {
                                            File child = new File(dir, children[i]);
                                            size+=child.length();
                                            child.delete();
                                        }
                                    }
                                    // 2º Borra el directorio
                                    if( Objects.requireNonNull(dir.listFiles()).length==0)dir.delete();
                                } else {
                                    // Plain files add the size stored in the row rather than
                                    // re-reading it from disk.
                                    size+=item.getSize();
                                    new File(item.getPath()).delete();
                                }
                            }
                        }
                    } else {
                        for( ListaExploradorMedia item:Qmedia.lemedia)    {
                            if( item.getSelected()) {
                                size+=item.getSize();
                                new File( item.getPath()).delete();
                            }
                        }
                    }
                    // No redraw is requested here, because carga(false) installs a new adapter
                    // right after.
                    quitaSeleccionados( false);
                    carga(false);
                    // The toast reports the freed total, formatted by DameTamano, between the two
                    // message strings.
                    Toast toast = Toast.makeText(getContext(),
                            getResources().getString(R.string.deletemsg3)+" "+
                            new DameTamano().t(size)+" "+
                            getResources().getString(R.string.deletemsg4),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                private void escaneaBorraCarpteta(final String folder) {}
            });
            builder.create().show();
        } else if (idview==R.id.iatras) {
            // SELECCIONANDO is static, so it is cleared before leaving; otherwise the screen
            // underneath would start out in selection mode.
            if( SELECCIONANDO) {
                quitaSeleccionados( false);
            }
            // The 200 ms delay runs onBackPressed later, so the fragment may detach in between,
            // and the activity is checked again for that reason.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    if( getActivity()!=null)getActivity().onBackPressed();
                }
            }, 200);
        } else if (idview==R.id.sharesel) {
            // Compartir media
            ArrayList<Uri> listaMEDIA=new  ArrayList<Uri>();
            // Collects a file Uri for each selected item in Qmedia.lemedia and keeps the path of
            // the last one seen.
            String tmpmedia="";
            for( ListaExploradorMedia item:Qmedia.lemedia) {
                if( item.getSelected()) {
                    listaMEDIA.add( Uri.fromFile( new File( item.getPath())));
                    tmpmedia = item.getPath();
                }
            }
            // The wildcard type follows the media kind; tipomedia 0 leaves it null.
            String formatos=null;
            if( tipomedia==1) {
                formatos = "image/*";
            } else if( tipomedia==2) {
                formatos = "video/*";
            } else if( tipomedia==3) {
                formatos = "audio/*";
            } else if( tipomedia==4) {
                formatos = "application/*";
            }

            // With one item, the path kept in tmpmedia is that item's path, and it is sent as a
            // file Uri. Several items are sent as file Uris through ACTION_SEND_MULTIPLE
            // without a chooser.
            if( listaMEDIA.size()==1) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType( formatos);
                shareIntent.putExtra( Intent.EXTRA_STREAM, Uri.fromFile( new File( tmpmedia)));
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
            } else {
                Intent shareIntent=new Intent();
                shareIntent.setAction( Intent.ACTION_SEND_MULTIPLE);
                // The subject and the type travel with the list of Uris. This intent is started
                // directly, without a chooser.
                shareIntent.putExtra( Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType( formatos);
                shareIntent.putParcelableArrayListExtra( Intent.EXTRA_STREAM, listaMEDIA);
                startActivity(shareIntent);
            }
        }
    }

    private void quitaSeleccionados(boolean todos) {
        SELECCIONANDO=false;
        orden.setVisibility(View.VISIBLE);
        sharesel.setVisibility(View.GONE);
        borrarsel.setVisibility(View.GONE);
        if( tipomedia==0) {
            for( ListaExploradorArchivos item:lexploradorarchivoslocal)    {
                if( item.getSelected()) {
                    item.setSelected( false);
                }
            }
            if( todos) {
                adaptadorExploradorArchivos.notifyDataSetChanged();
            }
        } else {
            for( ListaExploradorMedia item:Qmedia.lemedia)    {
                if( item.getSelected()) {
                    item.setSelected( false);
                }
            }
            if( todos) {
                adaptadorExploradorMedia.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reloads the current content without hiding the list or replaying the entrance animation.
     */
    public void actMedia() {
        carga( false);
    }

}
