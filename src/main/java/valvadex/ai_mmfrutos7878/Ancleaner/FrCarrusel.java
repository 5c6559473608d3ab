/*
 * Shows one page of a media carousel: it takes the item at the given position from the shared
 * Qmedia.lemedia list and, by its media type, loads either a still image or a video preview
 * through CargaImagen. For video items, a tap on the preview builds an ExoPlayer in CargaVideo and
 * crossfades from the preview to the looping player. The player is stopped and released when the
 * fragment pauses or when a "RECEPTORCARRUSEL" broadcast with ORDEN "release" arrives. The
 * receiver is registered in onResume and unregistered in onPause.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class FrCarrusel extends Fragment implements View.OnClickListener {
    private View view;
    private int posicion,posicioninicial;
    private RelativeLayout bloqueimagen, bloquevideo, cimagenvideo;
    private ImageView imagen, imagenvideo;
    private ListaExploradorMedia listaExploradorMedia;
    private StyledPlayerView playerView;
    private ExoPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frcarrusel, container, false);

        Bundle bundle = this.getArguments();
        // posicion indexes Qmedia.lemedia; posicioninicial is the page the carousel opened on, and
        // onViewCreated compares the two to set the principal flag.
        posicion = bundle.getInt("posicion");
        posicioninicial = bundle.getInt("posicioninicial");

        // With an empty list, listaExploradorMedia stays null and onViewCreated returns without
        // loading anything.
        if (Qmedia.lemedia.size() > 0)
            listaExploradorMedia = Qmedia.lemedia.get(posicion);

        bloqueimagen = view.findViewById(R.id.bloqueimagen);
        imagen = view.findViewById(R.id.imagen);

        bloquevideo = view.findViewById(R.id.bloquevideo);
        cimagenvideo = view.findViewById(R.id.cimagenvideo);
        imagenvideo = view.findViewById(R.id.imagenvideo);
        imagenvideo.setOnClickListener(this);
        playerView =  view.findViewById(R.id.video);
        // On a first view creation the player field is still null, so no player is attached until
        // CargaVideo builds one.
        playerView.setPlayer(player);

        aplicaTema();

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (listaExploradorMedia == null)
            return;

        // Type 1 loads a still image at screen width into imagen; types 2 and 3 load a preview
        // image into imagenvideo and wait for a tap to play.
        if (listaExploradorMedia.getTipoMedia() == 1) {
            bloqueimagen.setVisibility(View.VISIBLE);
            boolean principal = false;
            // principal is true only on the page the carousel opened at, e.g. posicion 4 with
            // posicioninicial 4, and CargaImagen receives it as its last argument.
            if (posicioninicial == posicion)
                principal = true;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            CargaImagen cargaImagen = new CargaImagen(new AsyncResponse() {
                @Override
                public void processFinish(Object output) {
                }
            }, listaExploradorMedia,imagen, displayMetrics.widthPixels, principal);
            cargaImagen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else if (listaExploradorMedia.getTipoMedia() == 2|| listaExploradorMedia.getTipoMedia() == 3){
            bloquevideo.setVisibility(View.VISIBLE);
            // The player stays gone and fully transparent until CargaVideo makes it visible and
            // fades it in.
            playerView.setVisibility(View.GONE);
            playerView.setAlpha(0f);
            boolean principal = false;
            if (posicioninicial == posicion)
                principal = true;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // For type 3 the player height is set to the screen width in pixels, e.g. 1080 on a
            // 1080-pixel-wide display.
            if (listaExploradorMedia.getTipoMedia() == 3)
                playerView.getLayoutParams().height = displayMetrics.widthPixels;

            CargaImagen cargaImagen = new CargaImagen(new AsyncResponse() {
                @Override
                public void processFinish(Object output) {
                }
            }, listaExploradorMedia,imagenvideo, displayMetrics.widthPixels, principal);
            cargaImagen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private BroadcastReceiver ReceptorCarrusel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
             // Only the "release" order is acted on; other ORDEN values are ignored.
             if (intent.getSerializableExtra("ORDEN").equals("release")) {
                 if (player!=null) {
                     player.stop();
                     player.release();
                 }
            }
        }
    };

    public void onResume() {
        super.onResume();

        try {
                // Registered only for video types; a null listaExploradorMedia throws inside the
                // try, the exception is swallowed, and nothing is registered.
                if (listaExploradorMedia.getTipoMedia() == 2|| listaExploradorMedia.getTipoMedia() == 3) {
                IntentFilter cg = new IntentFilter();
                cg.addAction("RECEPTORCARRUSEL");
                getActivity().registerReceiver(ReceptorCarrusel, cg);
            }
        }catch (Exception e){}
    }

    public void onPause() {
        super.onPause();
        if (getActivity() != null && ReceptorCarrusel != null) {
            try {
                // On image pages no receiver was registered, so unregistering throws and the
                // method returns here, before the video teardown below, which does not apply to
                // those pages.
                getActivity().unregisterReceiver(ReceptorCarrusel);
            } catch (Exception e) {
                return;
            }
        }

        if (listaExploradorMedia != null) {
            // Restores the preview state for video items: the player is hidden and transparent,
            // and the preview container and image are visible and opaque, so the next tap starts
            // from the same layout as a fresh page.
            if (listaExploradorMedia.getSize() != 0) {
                if (listaExploradorMedia.getTipoMedia() == 2 || listaExploradorMedia.getTipoMedia() == 3) {

                    playerView.setVisibility(View.GONE);
                    playerView.setAlpha(0f);
                    cimagenvideo.setVisibility(View.VISIBLE);
                    cimagenvideo.setAlpha(1f);
                    imagenvideo.setAlpha(1f);
                    imagenvideo.setVisibility(View.VISIBLE);
                    if (player != null) {
                        player.stop();
                        player.release();
                    }
                }
            }
        }

    }

    private void aplicaTema(){
        boolean temanoche = false;
        if (MainActivity.TEMA)
            temanoche = true;
    }

    @Override
    public void onClick(View v) {
        // Only imagenvideo registers this fragment as its click listener.
        switch (v.getId()) {
            case R.id.imagenvideo:
                CargaVideo();
                break;
        }
    }

    private void CargaVideo() {
        playerView.setVisibility(View.VISIBLE);
        playerView.setAlpha(0f);
        // A new player is built on every tap of the preview; one from an earlier tap is released.
        if (player != null) player.release();
        player = new ExoPlayer.Builder(requireContext()).build();
        playerView.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(listaExploradorMedia.getPath());
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);

        // The preview fades out over 500 ms and then hides imagenvideo; the player fade-in starts
        // after a 500 ms delay, so the swap completes at about 1000 ms.
        cimagenvideo.animate().alpha(0f).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                imagenvideo.setVisibility(View.GONE);
            }
        });
        playerView.animate().setStartDelay(500).alpha(1f).setDuration(500).start();
        // For type 2 the controller is hidden 6000 ms after the tap, through a Handler on the
        // looper of the thread that handled the click.
        if (listaExploradorMedia.getTipoMedia() == 2) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerView.hideController();
                }
            }, 6000);
        }
    }
}
