/*
 * Builds a non-cancelable dialog that plays a guide video, either streamed from a remote path or
 * loaded from a raw resource, with a title, an OK button and overlay controls for play/pause,
 * 5-second skips and a seek bar. Both dialog builders wire the same views, then start two loops on
 * the shared handlerBT: TimeLoop auto-hides the control overlay, and setHandler keeps the seek bar
 * and remaining-time label in step with playback. The fields time, statuscontrollenable and
 * layoutcontrollvideo are shared between the tap handler and TimeLoop, so building a second dialog
 * on the same instance redirects them to the newer layout. Only the OK button clears handlerBT,
 * which stops both loops.
 */
package ws.mirirex.tigerearth.bams.wellcome_screen;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;

public class WellComeScreen {

    /**
     * Bound to the looper of the thread that constructs this object; both TimeLoop and setHandler
     * post here, so one removeCallbacksAndMessages(null) stops both.
     */
    Handler handlerBT = new Handler();
    private Runnable runnable;
    /**
     * Seconds counted since the controls were last toggled; TimeLoop hides the controls when it
     * reaches 5.
     */
    private int time = 0;
    /**
     * True while the control overlay is visible; read and flipped by both the tap handler and
     * TimeLoop.
     */
    private boolean statuscontrollenable = true;
    private LinearLayout layoutcontrollvideo;
    private Activity activity;

    public WellComeScreen(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ticks once per second. Because run() removes and reposts whatever the runnable field holds,
     * calling this again for a second dialog leaves a single ticking loop rather than two.
     */
    private void TimeLoop() {
        runnable = new Runnable() {
            @Override
            public void run() {
                time++;
                // A tap sets time to 0 and ticks land on one-second marks, so the overlay hides
                // about 4 to 5 seconds after the last tap.
                if (time >= 5) { // 5 second
                    if (statuscontrollenable) {
                        layoutcontrollvideo.setVisibility(View.INVISIBLE);
                        statuscontrollenable = false;

                    }
                    // Reset even when the controls were already hidden, so the counter stays
                    // between 0 and 5.
                    time = 0;
                }
                // Removing before reposting keeps at most one pending copy of this runnable in the
                // queue.
                handlerBT.removeCallbacks(runnable);
                handlerBT.postDelayed(runnable, 1000); // 1000 m.second = 1 sec
            }
        };
        handlerBT.removeCallbacks(runnable);
        handlerBT.postDelayed(runnable, 1000);
    }


    public Dialog dialogWellComeScreenguild(final Activity activity, String title, String videoguild, final ListenerResponse.DialogListener listener) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_wellcome_screen);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses cannot close the dialog, so the OK button is the only path that stops the
        // handler loops.
        dialog.setCancelable(false);
        // Define for res id video
        final VideoView videoView = (VideoView) dialog.findViewById(R.id.videoView);
        // The file name is videoguild with ".mp4" appended to a fixed remote folder, so playback
        // needs a network connection.
        videoView.setVideoPath("https://media.example/app_connect/VideoGuild/" + videoguild + ".mp4");
        // Define for res id click
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        Button but = (Button) dialog.findViewById(R.id.buttonOk);
        but.setOnClickListener(v -> {
            // Clears the overlay timer and the progress updater before handing the dialog to the
            // listener, which decides whether to dismiss it.
            handlerBT.removeCallbacksAndMessages(null);
            listener.ok(dialog);
        });
        final TextView tvTime = (TextView) dialog.findViewById(R.id.tvTime);
        final RelativeLayout idLL = (RelativeLayout) dialog.findViewById(R.id.idRLControls);
        final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
        ImageButton ibBack = (ImageButton) dialog.findViewById(R.id.idBack);
        final ImageButton ibPlay = (ImageButton) dialog.findViewById(R.id.idPlay);
        ImageButton ibForward = (ImageButton) dialog.findViewById(R.id.idForward);
        layoutcontrollvideo = (LinearLayout) dialog.findViewById(R.id.layoutcontrollvideo);
        TimeLoop();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Seek bar units are milliseconds, so progress values can be passed straight to
                // seekTo.
                seekBar.setMax(videoView.getDuration());
                videoView.start();

            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap toggles the overlay and restarts the five-second hide countdown in both
                // directions.
                if (!statuscontrollenable) {
                    layoutcontrollvideo.setVisibility(View.VISIBLE);
                    statuscontrollenable = true;
                    time = 0;

                } else {
                    layoutcontrollvideo.setVisibility(View.INVISIBLE);
                    statuscontrollenable = false;
                    time = 0;
                }

            }
        });

        // see when click back
        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Jumps back 5000 ms (5 seconds) from the current position.
                videoView.seekTo(videoView.getCurrentPosition() - 5000);
            }
        });

        // see trigger play/pause
        ibPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The icon shows the action the next tap will perform: play while paused, pause
                // while playing.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    ibPlay.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_play_circle_outline_24));
                } else {
                    videoView.start();
                    ibPlay.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_motion_photos_paused_24));
                }
            }
        });

        // see when click forward
        ibForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the forward button in dialogWellComeScreen, this one pauses playback and
                // shows the play icon before skipping 5 seconds ahead.
                videoView.pause();
                ibPlay.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_play_circle_outline_24));
                videoView.seekTo(videoView.getCurrentPosition() + 5000);
            }
        });

        // The progress loop starts before the video is prepared; its duration check keeps it idle
        // until then.
        setHandler(videoView, seekBar, tvTime);

        // see change seekbar
        initSeekbar(seekBar, videoView, tvTime);
        return dialog;
    }


    /**
     * Same dialog as dialogWellComeScreenguild, but the video is a packaged raw resource addressed
     * by its integer id, and forward skips without pausing.
     */
    public Dialog dialogWellComeScreen(final Activity activity, String title, int raw, final ListenerResponse.DialogListener listener) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_wellcome_screen);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        // Define for res id video
        final VideoView videoView = (VideoView) dialog.findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + raw));

        // Define for res id click
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        Button but = (Button) dialog.findViewById(R.id.buttonOk);
        but.setOnClickListener(v -> {
            handlerBT.removeCallbacksAndMessages(null);
            listener.ok(dialog);
        });
        final TextView tvTime = (TextView) dialog.findViewById(R.id.tvTime);
        final RelativeLayout idLL = (RelativeLayout) dialog.findViewById(R.id.idRLControls);
        final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
        ImageButton ibBack = (ImageButton) dialog.findViewById(R.id.idBack);
        final ImageButton ibPlay = (ImageButton) dialog.findViewById(R.id.idPlay);
        ImageButton ibForward = (ImageButton) dialog.findViewById(R.id.idForward);
        layoutcontrollvideo = (LinearLayout) dialog.findViewById(R.id.layoutcontrollvideo);
        TimeLoop();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                seekBar.setMax(videoView.getDuration());
                videoView.start();

            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!statuscontrollenable) {
                    layoutcontrollvideo.setVisibility(View.VISIBLE);
                    statuscontrollenable = true;
                    time = 0;

                } else {
                    layoutcontrollvideo.setVisibility(View.INVISIBLE);
                    statuscontrollenable = false;
                    time = 0;
                }

            }
        });

        // see when click back
        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                videoView.seekTo(videoView.getCurrentPosition() - 5000);
            }
        });

        // see trigger play/pause
        ibPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (videoView.isPlaying()) {
                    videoView.pause();
                    ibPlay.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_play_circle_outline_24));
                } else {
                    videoView.start();
                    ibPlay.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_motion_photos_paused_24));
                }
            }
        });

        // see when click forward
        ibForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Skips 5000 ms ahead while leaving playback state and the play/pause icon
                // unchanged.
                videoView.seekTo(videoView.getCurrentPosition() + 5000);
            }
        });

        setHandler(videoView, seekBar, tvTime);

        // see change seekbar
        initSeekbar(seekBar, videoView, tvTime);
        return dialog;
    }

    /**
     * Only user drags seek: setHandler updates the bar with setProgress, which reports fromUser as
     * false, so the periodic update never feeds back into seekTo.
     */
    private void initSeekbar(SeekBar seekBar, VideoView videoView, TextView tvTime) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (seekBar.getId() == R.id.seekBar && fromUser) {
                    videoView.seekTo(progress);
                    // Seeking always resumes playback, even if the video was paused.
                    videoView.start();
                    int currentPosition = videoView.getCurrentPosition();
                    // Shows time remaining, not elapsed; e.g. a duration of 120000 ms at position
                    // 45000 ms displays "01:15".
                    tvTime.setText("" + convertTime(videoView.getDuration() - currentPosition));
                }
            }
        });

    }

    /**
     * First runs 500 ms after the dialog is built, then reposts itself with zero delay, so it
     * refreshes on each pass of the handler's message loop until OK clears handlerBT.
     */
    private void setHandler(final VideoView videoView, final SeekBar seekBar, final TextView tvTime) {
        final Handler mHandler = handlerBT;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Before the video is prepared the reported duration is not positive, so the bar
                // and label are left untouched.
                if (videoView.getDuration() > 0) {
                    int mCurrentPosition = videoView.getCurrentPosition();
                    seekBar.setProgress(mCurrentPosition);
                    tvTime.setText("" + convertTime(videoView.getDuration() - mCurrentPosition));
                }
                // Reposting this same runnable keeps the loop going; it stops only when
                // handlerBT's callbacks are removed.
                mHandler.postDelayed(this, 0);
            }
        }, 500);
    }

    /**
     * Converts milliseconds to "mm:ss", or to "hh:mm:ss" when at least one whole hour remains;
     * e.g. 3725000 ms gives 3725 s, then hours 1, minutes 2, seconds 5, so "01:02:05", while 65000
     * ms gives "01:05".
     */
    private String convertTime(int mill) {
        int secondIntVal = mill / 1000;
        int minutes = (secondIntVal % 3600) / 60,
                seconds = secondIntVal % 60,
                hours = (secondIntVal / 3600) % 24;
        return (hours == 0) ?
                String.format("%02d", minutes) + ":" + String.format("%02d", seconds) :
                String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }
}
