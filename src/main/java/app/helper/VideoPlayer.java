/*
 * Drives one MediaPlayer at a time for a TextureView or SurfaceView and reports its state to the
 * dispatcher as bare messages. load() releases any previous player, builds a new one, attaches the
 * view's surface and prepares it asynchronously. Playback begins in onPrepared when
 * playWhenPrepared is set; play() and an early start() set that flag, while pause() and release()
 * clear it. prepared guards the calls that need a ready player, and onError clears it. release()
 * is the only method that frees the MediaPlayer, and load() calls it first.
 */
package app.helper;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import app.util.MessageDispatcher;

import java.io.IOException;

/**
 * Plays one URL (video or voice) with MediaPlayer on a TextureView or SurfaceView, and sends its
 * state to the dispatcher as Message.what: 61696 preparing, 61697 prepared, 61698 buffering,
 * 61699 buffered, 61703 ended or failed, 61712 playing, 61713 paused.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    public static final int STATE_PREPARING = 61696;
    public static final int STATE_PREPARED = 61697;
    public static final int STATE_BUFFERING = 61698;
    public static final int STATE_BUFFERED = 61699;
    /**
     * ENDED is sent for normal completion and for every failure alike, so the code alone does not
     * tell a listener which of the two happened.
     */
    public static final int STATE_ENDED = 61703;
    public static final int STATE_PLAYING = 61712;
    public static final int STATE_PAUSED = 61713;

    private final View view;
    private final MessageDispatcher dispatcher;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;

    public VideoPlayer(View view, MessageDispatcher dispatcher) {
        this.view = view;
        this.dispatcher = dispatcher;
    }

    /** Loads the URL and plays it as soon as it is prepared. */
    public void play(String url, boolean loop) {
        load(url, loop);
        // The flag is set after load() because load() calls release(), which clears it; setting it
        // before load() would lose it.
        playWhenPrepared = true;
    }

    /** Loads the URL; start() plays it. */
    public void load(String url, boolean loop) {
        // Releasing first means only one player exists and prepared never refers to an earlier
        // source.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setLooping(loop);
        // The surface is attached before preparation so video frames have a target. If the view's
        // surface is not ready yet, the listener or callback added inside attachSurface attaches
        // it later.
        attachSurface();
        try {
            player.setDataSource(url);
            player.prepareAsync();
            // PREPARING is sent only after prepareAsync has been accepted. If setting the source
            // or preparing throws, ENDED is sent instead, and player stays non-null but
            // unprepared.
            send(STATE_PREPARING);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            send(STATE_ENDED);
        }
    }

    public void start() {
        // Before preparation, start() only records the request, and onPrepared calls start()
        // again. This makes start() right after load() behave like play().
        if (player != null && prepared) {
            player.start();
            send(STATE_PLAYING);
        } else {
            playWhenPrepared = true;
        }
    }

    /**
     * Same as start(), so a resume that comes before preparation is also deferred.
     */
    public void resume() {
        start();
    }

    public void pause() {
        // The flag is cleared even when nothing is playing, so a pause during preparation cancels
        // the pending automatic start.
        playWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
            send(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        // Returns false until onPrepared has run and after onError, whatever the player itself
        // reports.
        return player != null && prepared && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Both flags are reset even when there is no player, so the next playback always waits for
        // a fresh preparation.
        prepared = false;
        playWhenPrepared = false;
    }

    private void attachSurface() {
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            if (textureView.isAvailable()) {
                player.setSurface(new Surface(textureView.getSurfaceTexture()));
            }
            // setSurfaceTextureListener replaces any earlier listener on the view. The callback
            // reads the player field when it fires, so it targets whichever player is current at
            // that moment.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (player != null) {
                        player.setSurface(new Surface(surface));
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true tells the TextureView to release the SurfaceTexture itself
                    // once it is destroyed.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        } else if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                player.setDisplay(holder);
            }
            // The callback reads the player field when the surface is created, so the display goes
            // to whichever player is current at that moment.
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    if (player != null) {
                        player.setDisplay(surfaceHolder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                }
            });
        }
    }

    /**
     * Without a dispatcher the player still works but reports nothing.
     */
    private void send(int state) {
        if (dispatcher != null) {
            dispatcher.sendEmptyMessage(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        send(STATE_PREPARED);
        // An earlier play() or start() makes preparation lead straight into playback, so PLAYING
        // is sent right after PREPARED.
        if (playWhenPrepared) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A looping player is not reported as ended, so ENDED is sent here only for one-shot
        // playback.
        if (!mp.isLooping()) {
            send(STATE_ENDED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Clearing prepared makes start(), pause() and isPlaying() treat the player as not ready
        // until the next load(). Returning true marks the error as handled, so MediaPlayer does
        // not also call onCompletion.
        prepared = false;
        send(STATE_ENDED);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            send(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            send(STATE_BUFFERED);
        }
        // Returning false leaves the info unhandled; only the start and end of buffering are
        // passed on.
        return false;
    }
}
