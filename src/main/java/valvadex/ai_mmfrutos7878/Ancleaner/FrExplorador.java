/*
 * Shows a one-column menu of storage categories, each with the bytes it uses, and opens a media
 * browser fragment for the tapped entry. onCreateView inflates the layout and colours it for the
 * current theme. onViewCreated then calls carga, which sums the Download folder on disk and asks
 * MediaStore for image, video, audio and document totals before building the adapter. A tapped
 * row's adapter position is passed on as the tipomedia argument, and the opened fragment is kept
 * so actMedia can forward refresh requests to it. Destroying the fragment broadcasts muestraInters
 * on the RECEPTORMAIN action.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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
import java.util.ArrayList;

public class FrExplorador extends Fragment implements View.OnClickListener{
	
    private View view;

    private RecyclerView rv;
    private AdaptadorExploradorMenu adaptadorExploradorMenu;
    private GridLayoutManager gridLayoutManager;
    private RecyclerViewMargin decoration;
    private RelativeLayout padre;
    private ImageView atras;
    private TextView tapp;
    private FrExploradorMedia frExploradorMedia;

    /**
     * Running byte total that contabilizaCarpeta fills. It is a field so every recursive call adds
     * into one sum, and carga reads it once the walk of Download returns.
     */
    private long tdownload;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frexplorador, container, false);

        rv = (RecyclerView)view.findViewById(R.id.rv);
        padre = (RelativeLayout)view.findViewById(R.id.padre);
        tapp = (TextView)view.findViewById(R.id.tapp);
        atras = (ImageView)view.findViewById(R.id.iatras);
        atras.setOnClickListener(this);

        // Must come after the lookups above, because it tints atras and tapp and paints padre.
        aplicaTema();
        
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here, after onCreateView has found rv, because carga attaches the adapter and
        // animation to it.
        carga();

        // The flag reads as true while unset, so the welcome dialog appears on the first visit
        // only; it is cleared before showing, so later visits skip it.
        if(new SPref().getBooleanDefTrue(getContext(), "mb_explorador")){ //si bienvenida explorador NO visualizado muestra bienvenida
            new SPref().putBoolean(getContext(), "mb_explorador", false);
            FrBienvenida frBienvenida = new FrBienvenida();
            Bundle bundle = new Bundle();
            bundle.putString("apartado", "explorador");
            frBienvenida.setArguments(bundle);
            frBienvenida.show(getActivity().getSupportFragmentManager(), "bienvenida");
        }
    }

    /**
     * Walks origen depth-first and adds the length of each regular file to tdownload. listFiles
     * returns null for unreadable paths, so the top folder and each subfolder are checked before
     * use. Example: Download holding a.pdf (2,000 bytes) and sub/b.jpg (3,000 bytes) adds 5,000.
     */
    private void contabilizaCarpeta(String origen) {
        File directorio = new File(origen);
        File[] files = directorio.listFiles();
        if(files != null){
            for (int i = 0; i < files.length; i++)
                if (files[i].isDirectory()) {
                    if(files[i].listFiles() != null){
                        contabilizaCarpeta(files[i].getAbsolutePath());
                    }
                } else if (files[i].isFile()) {
                    tdownload += files[i].length();
                }
        }
    }
    
    /**
     * Builds the rows in a fixed order: Download at position 0, Images 1, Videos 2, Audio 3,
     * Documents 4. These positions become the tipomedia sent when a row is tapped.
     */
    private void carga(){

        //generamos lista carpetas y archivos integrados
        ArrayList<ListaExploradorMenu> listaExploradorMenu = new ArrayList<ListaExploradorMenu>();

        Qcarpeta.lexploradorarchivos.clear();
        contabilizaCarpeta(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
        listaExploradorMenu.add(new ListaExploradorMenu(getResources().getString(R.string.download), R.drawable.baseline_download_white_48, tdownload));

        // Projecting the aggregate sum(_size) makes the provider return a single row whose first
        // column is the total bytes of all indexed images, so moveToFirst and getLong(0) read it
        // directly.
        String[] iprimer = {
            "sum(_size)" };
        Cursor cursor = getContext().getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            iprimer, null, null, null);
        cursor.moveToFirst();
        listaExploradorMenu.add(new ListaExploradorMenu(getResources().getString(R.string.images), R.drawable.baseline_image_white_48, cursor.getLong(0)));
        cursor.close();

        String[] vprimer = {
            "sum(_size)" };
        // Same aggregate query, over the video collection.
        Cursor cursor1 = getContext().getContentResolver().query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            vprimer, null, null, null);
        cursor1.moveToFirst();
        listaExploradorMenu.add(new ListaExploradorMenu(getResources().getString(R.string.videos), R.drawable.baseline_videocam_white_48, cursor1.getLong(0)));
        cursor1.close();

        String[] aprimer = {
            "sum(_size)" };
        // Same aggregate query, over the audio collection.
        Cursor cursor2 = getContext().getContentResolver().query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            aprimer, null, null, null);
        cursor2.moveToFirst();
        listaExploradorMenu.add(new ListaExploradorMenu(getResources().getString(R.string.audio), R.drawable.baseline_audiotrack_white_48, cursor2.getLong(0)));
        cursor2.close();

        // Documents have no single collection here, so every indexed file is scanned. Rows with a
        // null MIME type or name, or a name starting with a dot, are skipped. Sizes are added when
        // the name ends in txt or the MIME type ends in pdf, odt or doc. Example: report.pdf
        // (application/pdf, 40,000) and notes.txt (2,000) give 42,000.
        Uri muri = MediaStore.Files.getContentUri("external");
        String[] dprimer = {MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE};
        Cursor cursor3 = getContext().getContentResolver()
        .query(muri, dprimer, null, null, null);

        long mtexto = 0;
        while(cursor3.moveToNext()){
            if(cursor3.getString(0) != null && cursor3.getString(1) != null && !cursor3.getString(1).startsWith(".")){
                if(cursor3.getString(1).endsWith("txt") || cursor3.getString(0).endsWith("pdf") || cursor3.getString(0).endsWith("odt") || cursor3.getString(0).endsWith("doc")){
                    mtexto += cursor3.getLong(2);
                }
            }
        }
        cursor3.moveToFirst();
        listaExploradorMenu.add(new ListaExploradorMenu(getResources().getString(R.string.documents), R.drawable.baseline_description_white_48, mtexto));
        cursor3.close();

        // The list stays invisible until the posted runnable has moved every visible row off to
        // the left, so rows don't appear in place before sliding in.
        rv.setAlpha(0);
        adaptadorExploradorMenu = new AdaptadorExploradorMenu(listaExploradorMenu);
        rv.setAdapter(adaptadorExploradorMenu);
        gridLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(gridLayoutManager);

        decoration = new RecyclerViewMargin(new DameDP().dp(16), 1);
        rv.addItemDecoration(decoration);

        // Posted so it runs after layout, when the visible children exist and have measured
        // widths. Each row starts one width to the left, fully transparent, and slides in 100 ms
        // after the row above it; the fifth row (i = 4) starts at 400 ms.
        rv.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < rv.getChildCount(); i++) {
                        RelativeLayout padreitem = (RelativeLayout)rv.getChildAt(i).findViewById(R.id.padreitem);
                        padreitem.setAlpha(0f);
                        padreitem.setX(-padreitem.getMeasuredWidth());
                        padreitem.animate()
                            .setStartDelay(i * 100)
                            .translationX(0f)
                            .alpha(1f)
                            .setInterpolator(new DecelerateInterpolator())
                            .setDuration(800)
                            .start();
                    }
                    rv.setAlpha(1f);
                }
            });

        adaptadorExploradorMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //LUANCH FRAGMENT
                    frExploradorMedia = new FrExploradorMedia();
                    Bundle bundle = new Bundle();
                    // The code takes the clicked view's parent as the row, so its adapter position
                    // matches the insertion order in carga, from 0 for Download to 4 for
                    // Documents.
                    bundle.putInt("tipomedia", rv.getChildAdapterPosition((View)view.getParent()));
                    frExploradorMedia.setArguments(bundle);
                    // Added on top of this fragment and put on the back stack, so going back
                    // returns to this menu. The instance stays in frExploradorMedia for actMedia.
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment, frExploradorMedia, "exploradormedia").addToBackStack(null).commit();

                }
            });

        
    }

    /**
     * MainActivity.TEMA picks the _o colour pair when true and the plain pair otherwise. The text
     * colour tints the back icon and the title, and the background colour fills padre.
     */
    private void aplicaTema() {
        int tc = 0;
        int bc = 0;
        if(MainActivity.TEMA){
            tc = R.color.tcolor_o;
            bc = R.color.basebg_o;
        }else{
            tc = R.color.tcolor;
            bc = R.color.basebg;
        }
        atras.setColorFilter(getResources().getColor(tc), PorterDuff.Mode.SRC_IN);
        padre.setBackgroundColor(getResources().getColor(bc));
        tapp.setTextColor(getResources().getColor(tc));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        //mostrar intersticial
        Intent intent = new Intent();
        intent.setAction("RECEPTORMAIN");
        intent.putExtra("ORDEN", "muestraInters");
        getActivity().sendBroadcast(intent);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iatras:
                // Back runs 200 ms after the tap. The fragment may be detached by then, so
                // getActivity is checked for null first.
                new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null){
                                getActivity().onBackPressed();
                            }
                        }
                    }, 200);
                break;
        }
    }

    /**
     * Forwards to the media fragment last opened from this menu, and does nothing if no entry has
     * been tapped yet.
     */
    public void actMedia() {
        if(frExploradorMedia != null){
            frExploradorMedia.actMedia();
        }
    }
}
