/*
 * Plays a recitation from one raw audio resource and keeps a highlight of the current name in step
 * with it. onCreate binds the views, reads the name list from the intent and builds the player and
 * items, then starts playback at once through togglePlayback. The flags playing, stopped and
 * wasPlaying are shared with HighlightTask, which is posted on the handler while playing and
 * removed by pausePlayback. A stop, from the button or the end of the audio, rewinds the player
 * and resets the task's counters. onPause pauses the audio and onResume restarts it if it was
 * running.
 */
package com.melrozo.prayertimes.activities;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AnimatorBuilder;
import app.listeners.AnimationStartListener;
import app.listeners.ViewAnimator;
import app.listeners.StringTables;
import app.names.NameDetail;
import app.util.KeyValuePair;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melrozo.prayertimes.R;
import com.melrozo.prayertimes.classes.App;

import java.util.ArrayList;
import java.util.List;

public class ListenAsmaulHusnaActivity extends AppCompatActivity {

    /**
     * Built during field initialization with this activity, and it reads the activity's public
     * fields on each tick. stopPlayback casts it to HighlightTask, so it must stay one.
     */
    public Runnable progressTask = new HighlightTask(this);
    /**
     * Created by the no-argument constructor, so posted tasks run on the looper of the thread that
     * builds the activity.
     */
    public Handler handler;

    public float screenWidth = 640f;
    public float screenHeight = 1136f;

    /**
     * 640/1136 ≈ 0.5634; onCreate divides it by the real screen's width/height ratio to get delta.
     */
    public float widthHeightRatioImage = 640f / 1136f;

    public float delta;

    /**
     * True while audio runs and the highlight should advance; HighlightTask reads it on every
     * tick.
     */
    public boolean playing;

    /**
     * Set by onPause from playing and consumed by onResume to restart audio.
     */
    public boolean wasPlaying;

    /**
     * True after a stop; the next togglePlayback then clears the shown name and restores the start
     * button.
     */
    public boolean stopped;

    public Toolbar toolbar;

    public RelativeLayout detailsLayout;

    public ImageView playPauseButton;

    public ImageView stopButton;

    public AdView adView;

    public TextView arabicText;

    public TextView nameText;

    public TextView numberText;

    public MediaPlayer mediaPlayer;

    public ImageView startButton;

    // Playback positions (ms) at which each name starts in the recitation
    public int[] nameStartTimes;

    public int[] audioResIds;

    /**
     * Holds one entry per StringTables.encodedLookupCount, filled in onCreate; UpdateNameListener
     * shows an entry's key and value.
     */
    public List<KeyValuePair> items;

    /**
     * Name details from the launching intent; UpdateNameListener lets these override the items
     * text for the current name.
     */
    public ArrayList<NameDetail> names;

    public ListenAsmaulHusnaActivity() {
        delta = 1.0f;

        audioResIds = new int[] { R.raw.namesofallah };

        playing = false;

        wasPlaying = false;

        stopped = false;

        handler = new Handler();

        // 100 ascending entries: name k (1-based) is shown while the position lies between entries
        // k-1 and k, so 99 names are covered. For example, 13000 ms falls between 12149 and 14000,
        // giving name 2.
        nameStartTimes = new int[] { 10149, 12149, 14000, 15372, 16921, 18396, 20145, 21644, 23098, 24822, 26421, 28570, 30496, 31944, 33643, 35242, 36866, 38000, 40291, 42000, 43800, 45414, 47063, 48762, 50511, 51936, 53160, 54285, 56233, 57283, 58307, 59082, 60597, 62272, 63246, 65170, 66120, 67769, 68919, 70068, 71293, 72942, 74266, 75791, 77140, 78939, 80588, 81688, 82737, 84162, 86461, 87585, 88560, 90184, 91908, 92804, 94454, 95428, 96128, 97077, 97909, 99209, 100758, 101757, 102832, 104373, 106272, 107671, 109500, 110570, 113702, 115526, 117000, 117900, 119199, 120023, 122715, 124144, 125339, 126388, 127663, 129312, 130711, 132086, 134720, 138044, 139043, 140992, 141992, 143127, 145301, 149175, 150374, 152023, 153000, 154322, 156500, 158021, 159420, 160969 };
    }

    public void stopPlayback() {
        // Already paused or stopped: rewind and mark stopped but leave the texts, which the next
        // play clears because stopped is set.
        if (!this.playing) {
            this.stopped = true;
            this.handler.removeCallbacks(this.progressTask);
            // Rewinds so the next start plays from the beginning and HighlightTask rescans from
            // the first start time.
            this.mediaPlayer.seekTo(0);
            // Scales the start button back to full size from wherever HighlightTask's shrink left
            // it.
            this.animateStartButton();
        }
        else {
            // Also reached from the completion listener when the audio ends, where playing is
            // still true.
            this.playing = false;
            this.stopped = true;
            this.pausePlayback();
            this.handler.removeCallbacks(this.progressTask);
            this.mediaPlayer.seekTo(0);
            this.animateStartButton();
            this.nameText.setText("");
            this.arabicText.setText("");
            this.numberText.setText("");
        }
        // Rewound to the start, so the next play highlights all 99 names again.
        ((HighlightTask)this.progressTask).itemIndex = ((HighlightTask)this.progressTask).prevIndex = 0;
        // The stop button pulses 1 → 1.2 → 1 over 400 ms whichever branch ran.
        final AnimatorBuilder create = ViewAnimator.create(stopButton);
        final float[] array = { 1.0f, 1.2f, 1.0F };
        create.animateFloat("scaleX", array);
        create.animateFloat("scaleY", array);
        final ViewAnimator start = create.withDecelerate();
        start.duration = 400L;
        start.start();
    }

    public void togglePlayback() {
        if (!this.playing) {
            // Stopped means the texts and counters were reset, so the old name is cleared and the
            // start button brought back before replaying.
            if (this.stopped) {
                this.nameText.setText("");
                this.arabicText.setText("");
                this.numberText.setText("");
                this.animateStartButton();
            }
            // Set before the first tick is posted, since a tick that sees playing false does not
            // advance the highlight.
            this.playing = true;
            this.stopped = false;
            this.mediaPlayer.start();
            this.playPauseButton.setImageResource(R.drawable.ic_pause_black_24dp);
            // Posts only the first tick; HighlightTask reposts itself every 50 ms after that.
            this.handler.postDelayed(this.progressTask, 50L);
        }
        else {
            this.playing = false;
            // A pause clears stopped, so resuming keeps the name currently shown.
            this.stopped = false;
            this.pausePlayback();
        }
        final AnimatorBuilder create = ViewAnimator.create(playPauseButton);
        final float[] array = { 1.0f, 1.2f, 1.0f };
        create.animateFloat("scaleX", array);
        create.animateFloat("scaleY", array);
        final ViewAnimator start = create.withDecelerate();
        start.duration = 400L;
        start.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_listen_asmaul_husna);
        final Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.parseColor("#02c0ce"));
        }
        this.adView = (AdView)this.findViewById(R.id.ad_view);
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.arabicText = (TextView)this.findViewById(R.id.arabic);
        this.nameText = (TextView)this.findViewById(R.id.name);
        this.numberText = (TextView)this.findViewById(R.id.number);
        this.playPauseButton = (ImageView)this.findViewById(R.id.play_pause);
        this.stopButton = (ImageView)this.findViewById(R.id.stop);
        this.detailsLayout = (RelativeLayout)this.findViewById(R.id.details);
        this.startButton = (ImageView)this.findViewById(R.id.start);
        this.setSupportActionBar(this.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setTitle("Asma Husna");
        this.getSupportActionBar().setSubtitle("99 Names of Allah");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.black));
        }
        // The intent must carry the names list. Without it the activity finishes before the player
        // exists, which is why onDestroy checks mediaPlayer for null.
        this.names = (ArrayList<NameDetail>) this.getIntent().getSerializableExtra("AHAHSNAME");
        if (this.names == null) {
            this.finish();
            return;
        }
        final int identifier = App.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            App.getInstance().getResources().getDimensionPixelSize(identifier);
        }
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // delta = image ratio / screen ratio; for 1080×1920, 1080/1920 = 0.5625 and delta = 0.5634
        // / 0.5625 ≈ 1.0016.
        this.delta = ((this.screenWidth = displayMetrics.widthPixels) / (this.screenHeight = displayMetrics.heightPixels));
        this.delta = this.widthHeightRatioImage / this.delta;
        (this.mediaPlayer = MediaPlayer.create(this.getApplicationContext(), audioResIds[0])).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mediaPlayer) {
                ListenAsmaulHusnaActivity.this.stopPlayback();
            }
        });
        this.items = new ArrayList<>();
        // Builds one item per lookup index, resolving each through App's string store; the count
        // matches the limit HighlightTask stops at.
        for (int i = 0; i < StringTables.encodedLookupCount; ++i) {
            this.items.add(new KeyValuePair(App.getInstance().strings.get(StringTables.encodedSecondTable[i]), App.getInstance().strings.get(StringTables.encodedFourthTable[i]), App.getInstance().strings.get(StringTables.encodedThirdTable[i])));
        }
        // Must come after the views, player and items are set, since it starts the player and
        // posts the task that reads them.
        this.togglePlayback();
        this.nameText.setSelected(true);
        this.arabicText.setSelected(true);
        new Bundle().putString("max_ad_content_rating", "G");
        this.adView.loadAd(new AdRequest(new AdRequest.Builder()));
        this.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ListenAsmaulHusnaActivity.this.stopPlayback();
            }
        });
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ListenAsmaulHusnaActivity.this.togglePlayback();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Callbacks are removed before release, so no queued tick queries a released player.
        this.handler.removeCallbacks(this.progressTask);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Restarts only when onPause found audio running; a paused or stopped player stays as it
        // was.
        if (this.wasPlaying) {
            this.playing = true;
            this.wasPlaying = false;
            this.stopped = false;
            this.mediaPlayer.start();
            this.playPauseButton.setImageResource(R.drawable.ic_pause_black_24dp);
            this.handler.postDelayed(this.progressTask, 50L);
        }
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Remembers whether audio was running so onResume can continue it. stopped is cleared only
        // then, so that a resume is not treated like a stop, while a stop made before still clears
        // the old name on the next play.
        this.wasPlaying = this.playing;
        this.playing = false;
        this.stopped = this.stopped && !this.wasPlaying;
        // Also removes the pending tick, so nothing polls the player while the activity is paused.
        this.pausePlayback();
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    public final void animateStartButton() {
        final AnimatorBuilder create = ViewAnimator.create(this.startButton);
        // Animates from the current scale to 1, so it works whether or not HighlightTask left the
        // button shrunk.
        final float[] array = { this.startButton.getScaleX(), 1.0F };
        create.animateFloat("scaleX", array);
        create.animateFloat("scaleY", array);
        final ViewAnimator start = create.withDecelerate();
        start.duration = 300L;
        // Makes the button visible at the start of the grow if it was INVISIBLE.
        start.startListener = new AnimationStartListener() {
            @Override
            public void onStart() {
                if (ListenAsmaulHusnaActivity.this.startButton.getVisibility() == View.INVISIBLE)
                {
                    ListenAsmaulHusnaActivity.this.startButton.setVisibility(View.VISIBLE);
                }
            }
        };
        start.start();
    }

    public final void pausePlayback() {
        // Shared by togglePlayback, stopPlayback and onPause: pauses the audio, shows the play
        // icon and removes the pending tick.
        this.mediaPlayer.pause();
        this.playPauseButton.setImageResource(R.drawable.ic_play_outline_black_24dp);
        this.handler.removeCallbacks(this.progressTask);
    }
}
