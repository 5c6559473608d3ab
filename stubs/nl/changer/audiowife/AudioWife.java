// Stand-in for the AudioWife library (not served by the registry): plays one Uri with
// MediaPlayer and drives the play and pause views, the seek bar and the time labels.
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class AudioWife {
    private static AudioWife instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            showTime();
            if (player.isPlaying()) handler.postDelayed(this, 500);
        }
    };
    private MediaPlayer player;
    private View playView, pauseView;
    private SeekBar seekBar;
    private TextView runtimeView, totalTimeView;

    public static AudioWife getInstance() {
        if (instance == null) instance = new AudioWife();
        return instance;
    }

    public AudioWife init(Context context, Uri uri) {
        release();
        player = MediaPlayer.create(context, uri);
        if (player != null) {
            player.setOnCompletionListener(mp -> {
                showPlaying(false);
                showTime();
            });
        }
        return this;
    }

    public AudioWife setPlayView(View view) {
        playView = view;
        view.setOnClickListener(v -> play());
        return this;
    }

    public AudioWife setPauseView(View view) {
        pauseView = view;
        view.setOnClickListener(v -> pause());
        return this;
    }

    public AudioWife setSeekBar(SeekBar bar) {
        seekBar = bar;
        if (player != null) bar.setMax(player.getDuration());
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    if (runtimeView != null) runtimeView.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return this;
    }

    public AudioWife setRuntimeView(TextView view) {
        runtimeView = view;
        return this;
    }

    public AudioWife setTotalTimeView(TextView view) {
        totalTimeView = view;
        if (player != null) view.setText(format(player.getDuration()));
        return this;
    }

    public void play() {
        if (player == null) return;
        player.start();
        showPlaying(true);
        handler.post(update);
    }

    public void pause() {
        if (player == null || !player.isPlaying()) return;
        player.pause();
        showPlaying(false);
    }

    public void release() {
        handler.removeCallbacks(update);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void showPlaying(boolean playing) {
        if (playView != null) playView.setVisibility(playing ? View.GONE : View.VISIBLE);
        if (pauseView != null) pauseView.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    private void showTime() {
        int position = player.getCurrentPosition();
        if (seekBar != null) seekBar.setProgress(position);
        if (runtimeView != null) runtimeView.setText(format(position));
    }

    private static String format(int ms) {
        return String.format(Locale.ROOT, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
