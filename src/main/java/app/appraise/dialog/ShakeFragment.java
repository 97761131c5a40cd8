/*
 * Runs a shake-to-match screen. An accelerometer listener watches for a sudden change between
 * readings; a shake vibrates the device and passes control to shakeHandler. The handler
 * unregisters the listener, starts the star animation, shows a loading dialog and asks the
 * repository for a matched user. On success a match dialog for the first user appears after one
 * second. On failure or an empty result, resetShake closes the loading dialog and listens again.
 * onResume registers the listener and onPause removes it; the listenerPaused flag keeps onResume
 * from registering it while the match dialog has opened another screen.
 */
package app.appraise.dialog;

import android.app.Service;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.base.ui.BaseFragment;
import app.feature.user.model.ConversationUser;
import app.feature.user.repository.ParkRepository;
import app.net.ResponseList;
import app.ui.dialog.ShakeDialog;
import app.ui.dialog.UserInfoDialog;
import app.ui.widget.StarView;
import app.util.JsonUtils;

import com.milavia.yehou.R;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ShakeFragment extends BaseFragment {
    public SensorManager sensorManager;
    public Vibrator vibrator;
    public StarView shakeView;
    public List<ConversationUser> users = new ArrayList<>();

    public LinearLayout container;
    public Sensor accelerometer;
    /**
     * True after the match dialog's pass or like action opens another screen; it stops onResume
     * from registering the listener until the dialog's close action sets it back to false.
     */
    public boolean listenerPaused = false;
    /**
     * Time in milliseconds of the last accepted sensor event. It starts at 0, so the first event
     * gives a huge interval and a near-zero speed, and mainly seeds lastX, lastY and lastZ.
     */
    public long lastShakeTime;
    public float lastX;
    public float lastY;
    public float lastZ;
    /**
     * Minimum gap in milliseconds between evaluated sensor events; an event arriving less than 70
     * ms after the last accepted one is dropped.
     */
    public int shakeThreshold = 70;

    public ImageView leftIcon;
    public ImageView rightIcon;

    public static ShakeFragment newInstance() {
        ShakeFragment fragment = new ShakeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout attributes on the layout's root element are
        // not applied.
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.fragment_shake, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the StarView that initViews created and added to the spot container.
        shakeView.stop();
    }

    @Override
    public void onPause() {
        leftIcon.clearAnimation();
        rightIcon.clearAnimation();

        // The null check covers the case where initSensors has not run; removing the listener
        // stops accelerometer reads while the fragment is paused.
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The left icon slides from 100 px to 0 px along X over one second, reverses and repeats
        // forever; the fill settings keep the offsets applied at both ends.
        TranslateAnimation a1 = new TranslateAnimation(100f, 0f, 0f, 0f);/*动画效果为X轴的移动*/
        a1.setDuration(1000);/*动画时间间隔*/
        a1.setRepeatCount(Animation.INFINITE);
        a1.setRepeatMode(Animation.REVERSE);
        a1.setFillBefore(true);
        a1.setFillAfter(true);
        leftIcon.startAnimation(a1);

        // The right icon moves between 50 px and 100 px in the same one-second reversing rhythm.
        TranslateAnimation a2 = new TranslateAnimation(50f, 100f, 0f, 0f);/*动画效果为X轴的移动*/
        a2.setDuration(1000);/*动画时间间隔*/
        a2.setRepeatCount(Animation.INFINITE);
        a2.setRepeatMode(Animation.REVERSE);//图片的移动的方式,复原
        a2.setFillBefore(true);
        a2.setFillAfter(true);
        rightIcon.startAnimation(a2);

        // Skipped while a pass or like action has left the match dialog open, so returning from
        // that screen does not re-arm shake detection.
        if (!listenerPaused && sensorManager != null) {
            sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }

        super.onResume();
    }

    public SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentTime = System.currentTimeMillis();
            long diffTime = currentTime - lastShakeTime;
            // A gap of exactly 0 ms is not dropped here; it then gives an infinite or NaN speed,
            // which fails the range check below.
            if (0 < diffTime && diffTime < shakeThreshold) {
                return;
            }
            lastShakeTime = currentTime;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;

            // Change in readings per interval, scaled by 10000. Example: deltas 12, 16, 0 give a
            // magnitude of 20. Over 80 ms that is 20 / 80 * 10000 = 2500, which is in range and
            // counts as a shake. The same change over 200 ms gives 1000 and is ignored.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;

            // 使用侦测到的加速度信息，判断是否达到了摇一摇的条件
            if (speed >= 2000 && speed <= 500000) {
                // 摇到了，就给个震动提示
                vibrator.vibrate(500);

                // Message code 0 hands the rest of the work to shakeHandler, which runs it on its
                // looper rather than inside the sensor callback.
                shakeHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Processes message 0 from the sensor listener. It is built with the no-argument constructor,
     * so it runs on the looper of the thread that constructs the fragment.
     */
    public Handler shakeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                shakeView.setVisibility(View.VISIBLE);
                // Runs progressRunnable at once to start the stars.
                delayHandler.postDelayed(progressRunnable, 0);

                if (sensorManager != null) {
                    // The listener is removed so further shakes do not start more requests while
                    // the fetch and the match dialog are up. The dialog's close action, or a
                    // failed or empty fetch, registers it again.
                    sensorManager.unregisterListener(shakeListener);
                }

                // Stays up until showMatchDialog or resetShake dismisses it; it is passed along so
                // that each result path can close it.
                final UserInfoDialog loadingDialog = UserInfoDialog.newInstance();
                loadingDialog.show(getChildFragmentManager(), "fragment_dlg_shake_loading");

                // Each shake creates a new repository and a new observer.
                ParkRepository parkRepository = new ParkRepository();
                // This fragment is the lifecycle owner here, so the observer is removed when the
                // fragment is destroyed. Every shake creates a new repository and a new observer.
                parkRepository.shakeItToUser().observe(ShakeFragment.this, new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> response) {

                        switch (response.resultCode) {
                            case 1: // 请求成功

                                // response.data is read as a JSON array string, and the parsed
                                // list replaces the users field.
                                users = JsonUtils.fromJsonList((String) response.data, ConversationUser.class);
                                Handler handler = new Handler();
                                // The match dialog appears one second later, so the star animation
                                // stays visible in the meantime.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMatchDialog(users,loadingDialog);
                                    }
                                },1000);


                                break;
                            case 2:
                                // Result code 2 opens the token-expired dialog, then resets the
                                // shake state so detection resumes.
                                showTokenExpiredDialog();
                                resetShake(loadingDialog);
                                break;
                            default:
                                Toast.makeText(getActivity(), response.resultStr, Toast.LENGTH_SHORT).show();
                                resetShake(loadingDialog);
                                break;
                        }
                    }

                });
            }
        }
    };

    public Handler delayHandler = new Handler();
    /**
     * Posted once per shake. It starts the StarView if needed and adds 25 stars; once the view
     * reports 50 or more, it clears any pending shakeHandler messages.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!shakeView.isRunning())
                shakeView.start();

            shakeView.addStars(25);
            if (shakeView.getStarNums() >= 50) {
                shakeHandler.removeCallbacksAndMessages(null);
            }
        }
    };


    public void initSensors(){
        // Called from initViews, so the sensor and vibrator are ready before onResume first
        // registers the listener.
        sensorManager = (SensorManager) getActivity().getSystemService(Service.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
    }

    /**
     * With a null or empty list the loading dialog is closed and the sensor listener is
     * registered again.
     */
    public final void showMatchDialog(final List<ConversationUser> users,UserInfoDialog loadingDialog) {
        if (users != null && users.size() > 0) {
            if(loadingDialog!=null) loadingDialog.dismiss();

            // Only the first user in the list is offered.
            final ShakeDialog shakeDialog = ShakeDialog.newInstance(users.get(0));
            // Because the dialog is not cancelable, it closes only through onClose, the one place
            // that re-registers the listener on the success path.
            shakeDialog.setCancelable(false);
            shakeDialog.setActionListener(new ShakeDialog.ShakeListener() {
                @Override
                public void onClose() {
                    listenerPaused = false;
                    if (sensorManager != null) {
                        sensorManager.registerListener(shakeListener, accelerometer,
                                SensorManager.SENSOR_DELAY_UI);
                    }
                    shakeDialog.dismiss();
                    shakeView.setVisibility(View.GONE);
                }

                @Override
                public void onPass() {
                    // Opening the chat screen leaves the dialog up; the flag keeps onResume from
                    // re-arming detection when the user comes back.
                    listenerPaused = true;
                    MessageHxUserActivity.start(getActivity(), users.get(0).userId);
                }

                @Override
                public void onLike() {
                    listenerPaused = true;
                    DetailActivity.start(getActivity(), users.get(0).userId,0);
                }
            });

            shakeDialog.show(getChildFragmentManager(), "fragment_dlg_shake_loading");
        } else {
            resetShake(loadingDialog);
        }
    }

    /**
     * Shared failure path: closes the loading dialog, hides the stars and re-arms the listener
     * only if the fragment is resumed.
     */
    private void resetShake(UserInfoDialog loadingDialog) {
        if (loadingDialog != null) loadingDialog.dismiss();
        shakeView.setVisibility(View.GONE);
        // While paused, onResume registers it again.
        if (sensorManager != null && isResumed()) {
            sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 初始化View
     */
    public final void initViews(View view) {
        // The StarView is built in code and added to the spot container from the layout.
        container = view.findViewById(R.id.spot);
        shakeView = new StarView(getActivity());
        container.addView(shakeView);

        leftIcon = (ImageView) view.findViewById(R.id.iv_shake_left);
        rightIcon = (ImageView) view.findViewById(R.id.iv_shake_right);

        // Sensors are set up last, after the views exist.
        initSensors();
    }
}
