/*
 * Plays a video whose address, preview-image address and live flag arrive as intent extras, and
 * shows the preview image over it until playback has passed 500 ms. A Handler on the activity's
 * thread polls the video about once a second through updateImageVisibility. The same Handler hides
 * the live-mode stop button after a delay. onCreate reads the extras and makes the Handler,
 * onResume looks up the views, wires them and starts loading, and onPause drops all pending
 * Handler messages.
 */
package quarinex.wow.threetempo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.video.VideoViewEx;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Views are looked up and wired in onResume rather than onCreate, so every return to the
 * foreground rebuilds the controller and listeners and reloads the video.
 */
public class LandVideoActivity extends Activity {
    //----------------------------------------------------------------------
    // 型定義(コントローラ定義を含む)
    //----------------------------------------------------------------------
    // コントローラ定義
    public class PlaybackControls extends android.widget.MediaController
            implements MediaPlayer.OnPreparedListener {

        // コンストラクタ
        public PlaybackControls(Context ctx) {
            super(ctx);
        }
        public  PlaybackControls(Context ctx, AttributeSet attrs) {
            super(ctx, attrs);
        }
        public  PlaybackControls(Context ctx, boolean useFastForward) {
            super(ctx, useFastForward);
        }

        /**
         * Does nothing; the listener that starts playback is a separate anonymous one set on the
         * video view in onResume.
         */
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // 未使用
        }
        /**
         * In non-live mode the stop button shows and hides together with the standard controls, so
         * its visibility follows this controller.
         */
        @Override
        public void show(int timeout) {
            // ベースクラスを呼び出す
            super.show(timeout);

            // 停止ボタンを表示する
            if(stopButton != null) {
                stopButton.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void hide() {
            // ベースクラスを呼び出す
            super.hide();

            // 停止ボタンを非表示にする
            if(stopButton != null) {
                stopButton.setVisibility(View.GONE);
            }
        }
    }

    //----------------------------------------------------------------------
    // 外部に公開する定数定義
    //----------------------------------------------------------------------
    // インテントのエクストラデータキー
    public static final String LIVE = "LIVE";
    /**
     * Extra keys read in onCreate; LIVE is read as a boolean and the two URLs are taken from
     * toString of whatever value is stored.
     */
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String VIDEO_URL = "VIDEO_URL";

    //----------------------------------------------------------------------
    // メンバ変数定義
    //----------------------------------------------------------------------
    // 動画再生情報
    private boolean isLive = false;
    /**
     * These defaults stay in place when the matching extra is absent.
     */
    private String imageUrl = "";
    private String videoUrl = "";

    // 動画再生パネル
    private RelativeLayout layout = null;
    private VideoViewEx videoView = null;
    private PlaybackControls controller = null;

    private NetworkImageView imageView = null;
    private Button playButton = null;
    private Button stopButton = null;
    private Button extendButton = null;

    //----------------------------------------------------------------------
    // 内部プライベート定数定義
    //----------------------------------------------------------------------
    // 遅延間隔
    private static final int UPDATE_DELAY_MS = 1000;
    /**
     * Used only in live mode, where a tap shows the stop button for 2000 ms.
     */
    private static final int STOP_HIDE_DELAY_MS = 2000;
    // メッセージ種別定義
    private static final int MSG_HIDE_STOP_BUTTON = 0x01;
    /**
     * The Handler dispatches on these codes; any other code is ignored.
     */
    private static final int MSG_UPDATE_CONTROLS = 0x02;
    // ハンドラ
    private Handler handler = null;

    //----------------------------------------------------------------------
    // 内部メッセージ処理
    //----------------------------------------------------------------------
    // 画像の表示状態を更新する
    private void updateImageVisibility() {
        // Hides the image once the video is playing and past 500 ms, and otherwise checks again
        // after UPDATE_DELAY_MS. For example, a first check at 300 ms reschedules, and a check at
        // 1300 ms hides the image and stops the polling. A paused or stopped video shows the image
        // and keeps polling.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                if (videoView.getCurrentPosition() > 500) {
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    // Without a Handler the poll simply ends here.
                    if (handler == null) return;
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROLS, UPDATE_DELAY_MS);
                }
            } else {
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                if (handler == null) return;
                handler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROLS, UPDATE_DELAY_MS);
            }
        }
        else {
            // With no video view the image is shown and nothing is rescheduled.
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video_view);
		
		// Only the three known keys are read from the copied intent's extras; any other key is
		// skipped.
		Intent intent = new Intent(getIntent());
		Bundle bundle = intent.getExtras();
		if (bundle != null) {			
			for (String key : bundle.keySet()) {
				if (key.equals(LandVideoActivity.LIVE)) {
                    isLive = bundle.getBoolean(key);
                }
				else if (key.equals(LandVideoActivity.IMAGE_URL)) {
					imageUrl = bundle.get(key).toString();
				}
				else if (key.equals(LandVideoActivity.VIDEO_URL)) {
					videoUrl = bundle.get(key).toString();
				}
			}
		}
		
        // ハンドラを初期化
        handler  = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The no-argument Handler is bound to the thread running onCreate, so these view
                // updates run on the UI thread.
                switch (msg.what) {
                    case MSG_HIDE_STOP_BUTTON:
                        if(stopButton != null) {
                            stopButton.setVisibility(View.GONE);
                        }
                        break;
                    case MSG_UPDATE_CONTROLS:
                        updateImageVisibility();
                        break;
                }
            }
        };
	}

    @Override
    protected void onResume() {
        super.onResume();

        // レイアウト情報を取得
        layout = (RelativeLayout) findViewById(R.id.lyLayout);

        // 通常の動画再生ビューを構築
        videoView = (VideoViewEx) findViewById(R.id.vwVideo);
        if(videoView != null) {
            // 動画再生を開始する
            Uri uriPath = Uri.parse(videoUrl);
            // Runs on every resume, so the URI is set again each time the activity comes back to
            // the front.
            videoView.pause();
            videoView.setVideoURI(uriPath);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only once the player reports it is prepared.
                    if (videoView != null) {
                        videoView.start();
                    }
                }
            });

        	videoView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
    	        	// In live mode each tap toggles the stop button. Clearing the pending hide
    	        	// before scheduling a new one gives every newly shown button a full 2000 ms.
    	        	if(event.getAction() == MotionEvent.ACTION_DOWN) {
	                    if (isLive) {
                            if (stopButton.getVisibility() == View.GONE) {
                                stopButton.setVisibility(View.VISIBLE);
                                // 一定時間後に停止ボタンを非表示にする
                                handler.removeMessages(MSG_HIDE_STOP_BUTTON);
                                handler.sendEmptyMessageDelayed(MSG_HIDE_STOP_BUTTON, STOP_HIDE_DELAY_MS);
                            }
                            else {
                                stopButton.setVisibility(View.GONE);
                            }
                        }
    	        	}

                    // Returning false leaves the touch unconsumed, so the view's own touch
                    // handling still runs.
                    return false;
				}
            });

            // 画面制御メッセージを受け取る
            if(handler != null) {
                // Starts the polling chain that removes the preview image.
                handler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROLS, UPDATE_DELAY_MS);
            }
        }

        // 各種コントロールビューを構築
        controller = new PlaybackControls(this);
        controller.setAnchorView(videoView);
        // Live playback gets no media controller, so its stop button can only be shown by tapping.
        videoView.setMediaController(isLive ? null : controller);

        imageView = (NetworkImageView) findViewById(R.id.ivImage);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The Volley image loader fetches the preview image into the view.
        imageView.setImageUrl(imageUrl, VolleySingleton.getImageLoader());

        playButton = (Button) findViewById(R.id.btPlay);
        // The play button stays hidden until the stop button is pressed.
        playButton.setVisibility(View.GONE);
        playButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Uri uriPath = Uri.parse(videoUrl);
                videoView.pause();
                videoView.setVideoURI(uriPath);

                playButton.setVisibility(View.GONE);

                // 画面制御メッセージを受け取る
                if (handler == null) return;
                // Schedules another image check a second after the video is reloaded.
                handler.sendEmptyMessageDelayed(MSG_UPDATE_CONTROLS, UPDATE_DELAY_MS);

            }
        });

        stopButton = (Button) findViewById(R.id.btStop);
        stopButton.setVisibility(View.GONE);
        stopButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // 再生を停止する
                videoView.stopPlayback();
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        });

        extendButton = (Button) findViewById(R.id.btExtend);
        extendButton.setOnClickListener (new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Closes this screen and returns to whatever activity launched it.
                LandVideoActivity.this.finish();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // 画面制御メッセージを停止する(onResumeで再開)
        if (handler != null) {
            // Both message types are dropped so no view updates run while the activity is paused;
            // onResume schedules a new check.
            handler.removeMessages(MSG_UPDATE_CONTROLS);
            handler.removeMessages(MSG_HIDE_STOP_BUTTON);
        }
    }
}
