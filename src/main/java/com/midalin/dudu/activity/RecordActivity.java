/*
 * Voice recording screen: each time the AutoRecorderButton finishes a recording, a playback bar
 * appears whose width grows with the clip's length, and tapping the bar plays the newest file
 * through MediaManager. Every recorded file path is collected so that onDestroy can delete those
 * files on a background thread. The title bar's left view closes the screen.
 */
package com.midalin.dudu.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.view.AutoRecorderButton;
import com.midalin.dudu.common.view.MediaManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends Activity {
    @ViewInject(R.id.tv_global_title_left)
    protected TextView tv_global_title_left;
    @ViewInject(R.id.tv_global_title)
    protected TextView tv_global_title;

    @ViewInject(R.id.tv_recorder_time)
    private TextView tv_recorder_time;
    @ViewInject(R.id.tv_play_recorder)
    TextView tv_play_recorder;
    /**
     * Read from the display in initView and used only to derive maxRecorderLength.
     */
    private int screenWidth = 0;
    /**
     * Bar width in pixels for a clip of time seconds or longer; shorter clips get a proportional
     * share of it.
     */
    private int maxRecorderLength;

    /**
     * 录音时间
     */
    private int time = 25;
    /**
     * Paths of every clip recorded while this screen is open, kept so onDestroy can delete the
     * files.
     */
    private List<String> str_list = new ArrayList<String>();

    @ViewInject(R.id.btn_audioBtn)
    AutoRecorderButton btn_audioBtn;
    @ViewInject(R.id.ll_recorder)
    private LinearLayout ll_recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_record);
        // Injection must follow setContentView so the annotated views can be found in the layout,
        // and must precede initView, which uses them.
        ViewUtils.inject(this);
        // Runs before the listener is attached, so maxRecorderLength is already set when the first
        // recording finishes.
        initView();

        btn_audioBtn
                .setAudioFinishRecorderListener(new AutoRecorderButton.AudioFinishRecorderListener() {

                    @Override
                    public void onFinish(float seconds, final String filePath) {
                        ll_recorder.setVisibility(View.VISIBLE);
                        // The cast truncates, so a clip of 4.8 seconds is shown as 4s.
                        tv_recorder_time.setText((int) seconds + "s");

                        int recorderLength;
                        // The quotient reaches 1 once seconds is at least time (25), and those
                        // clips get the full width; for example, 10 seconds on a 1080-pixel-wide
                        // screen gives (1080 − 300) × 0.4 = 312 pixels.
                        if ((int) (seconds / time) >= 1) {
                            recorderLength = maxRecorderLength;
                        } else {
                            recorderLength = (int) (maxRecorderLength * (seconds / time));
                        }
                        tv_play_recorder.setWidth(recorderLength);
                        str_list.add(filePath);
                        // Replaces the previous click listener, so tapping the bar always plays
                        // the file from the latest recording.
                        tv_play_recorder.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MediaManager.playSound(filePath,
                                        new MediaPlayer.OnCompletionListener() {
                                            // Nothing is done when playback completes.
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                            }
                                        });

                            }
                        });
                    }
                });
    }

    private void initView() {
        WindowManager wn = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wn.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // On a display narrower than 300 pixels this value is negative.
        maxRecorderLength = screenWidth - 300;

        tv_global_title.setText("语音发布车源");
        tv_global_title.setVisibility(View.VISIBLE);
        tv_global_title_left.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_global_title_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_global_title_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The files are deleted on a separate thread so that file I/O stays off the UI thread; the
        // thread still reads str_list after the activity has gone.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // With no recordings there is nothing to delete.
                if (str_list == null || str_list.size() == 0) {

                } else {
                    for (int i = 0; i < str_list.size(); i++) {
                        File file = new File(str_list.get(i));
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }).start();
        super.onDestroy();
    }
}
