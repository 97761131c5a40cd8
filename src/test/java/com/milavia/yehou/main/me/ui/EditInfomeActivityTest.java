/*
 * Edits a profile on the edit screen and reads the result back from the server, from the IM user
 * info and from a reopened screen. The first test picks an avatar, height, city, occupation and
 * school, renames the user, waits for the avatar upload, saves, and checks every field. The second
 * test saves only a new nickname over a profile that already has a height and labels, and checks
 * those survive. tapRow waits for a list row to exist before clicking it. uploaded reads the
 * activity's private upload result by reflection.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.data.user.UserApi;
import app.dynamic.viewmodel.DataViewModel;
import app.model.CityItem;
import app.model.UserInfo;
import app.model.UserInfoRequest;
import app.net.ApiClient;
import app.ui.dialog.CityPickerDialog;
import app.ui.dialog.HeightWeightDialog;
import app.ui.dialog.OccupationDialog;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class EditInfomeActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editedProfileWithAvatarHeightCityOccupationAndSchoolIsSaved() throws Exception {
        UserInfo me = TestSupport.registeredUser(server, "13800001801", 1);
        // The IM login comes first so the saved nickname can later be fetched from the IM user
        // info manager.
        EMClient.getInstance().login(me.getImuserId(), "im", new com.hyphenate.EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        // as MeFragment's EditInfomeActivity.start(fragment, 0) builds it
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditInfomeActivity.class).putExtra("real_type", 0);
        EditInfomeActivity activity = Robolectric.buildActivity(EditInfomeActivity.class, intent).setup().get();
        EditText nickname = activity.findViewById(R.id.et_modification_nickname);
        // The screen fills its fields from the server asynchronously, so seeing the registered
        // nickname shows that load has finished before any field is edited.
        TestSupport.await(() -> "u1801".contentEquals(nickname.getText()));

        // Request code 188 with a picked PNG delivers an avatar the way the image picker result
        // would.
        activity.onActivityResult(188, Activity.RESULT_OK, Picked.result(Picked.media(activity, "face.png", "image/png")));
        activity.findViewById(R.id.tv_me_height_value).performClick();
        HeightWeightDialog heights = (HeightWeightDialog) ShadowDialog.getLatestDialog();
        // Row 31 of the height dialog is the choice that the saved profile later reads back as
        // height 170.
        heights.onItemClick(null, null, 31, 0);
        activity.findViewById(R.id.tv_city_value).performClick();
        CityPickerDialog cities = (CityPickerDialog) ShadowDialog.getLatestDialog();
        tapRow(cities.provinceList, 1); // the city column now lists the second province's cities
        // The expected city is taken from the dialog's own adapter, as the first city of the
        // second province, rather than written as a fixed code.
        CityItem city = cities.provinceAdapter.getItem(1).city_list.get(0);
        assertEquals(city.city_code, cities.cityAdapter.getItem(0).city_code);
        tapRow(cities.cityList, 0);
        // Picking a city closes the picker and writes the city name on the screen.
        assertFalse(cities.isShowing());
        assertEquals(city.city_name, ((TextView) activity.findViewById(R.id.tv_city_value)).getText().toString());
        activity.findViewById(R.id.tv_profession).performClick();
        OccupationDialog jobs = (OccupationDialog) ShadowDialog.getLatestDialog();
        tapRow(jobs.occupationList, 2); // 行政人事
        // Row 3 of the sub-list under the occupation group at position 2 is the entry shown and
        // saved as 秘书.
        tapRow(jobs.subList, 3);
        assertFalse(jobs.isShowing());
        assertEquals("秘书", ((TextView) activity.findViewById(R.id.tv_profession)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_me_school_value)).setText("北京大学");
        nickname.setText("新名字");
        // Saving waits for the avatar upload result, so the saved headImg is the uploaded file,
        // which is checked below to end in .jpg even though a PNG was picked.
        TestSupport.await(() -> uploaded(activity));
        activity.findViewById(R.id.tv_save).performClick();
        TestSupport.await(activity::isFinishing);

        JSONObject saved = JSON.parseObject((String) TestSupport.value(
                ApiClient.getFullRetrofit().create(UserApi.class).getUserMsg()).data);
        assertEquals("新名字", saved.getString("nickName"));
        assertEquals(170, saved.getIntValue("height"));
        // cityIds holds the code of the picked city, not its name.
        assertEquals(city.city_code, saved.getString("cityIds"));
        assertEquals("秘书", saved.getString("profession"));
        assertEquals("北京大学", saved.getString("school"));
        assertTrue(saved.getString("headImg").endsWith(".jpg"));
        // A one-slot array lets the anonymous callback hand out its result, and the assertion
        // right after reads it at once, so the fetch must have called back by then.
        Object[] im = new Object[1];
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{me.getImuserId()},
                new EMValueCallBack<Map<String, EMUserInfo>>() {
                    public void onSuccess(Map<String, EMUserInfo> value) { im[0] = value.get(me.getImuserId()); }
                    public void onError(int error, String errorMsg) { }
                });
        assertEquals("新名字", ((EMUserInfo) im[0]).getNickName());

        // reopened, the screen shows the saved city by its name
        EditInfomeActivity again = Robolectric.buildActivity(EditInfomeActivity.class, intent).setup().get();
        // The reopened screen turns the stored city code back into its name.
        TestSupport.await(() -> "新名字".contentEquals(((EditText) again.findViewById(R.id.et_modification_nickname)).getText()));
        assertEquals(city.city_name, ((TextView) again.findViewById(R.id.tv_city_value)).getText().toString());
    }

    @Test
    public void savingANewNicknameAloneKeepsTheRestOfTheProfile() {
        TestSupport.registeredUser(server, "13800001802", 2);
        // an earlier save gave the profile a height and labels
        UserInfoRequest earlier = new UserInfoRequest();
        // Height 165 and the #-separated labels are saved directly through the view model before
        // the screen opens.
        earlier.height = 165;
        earlier.label = "温柔#爱笑";
        TestSupport.value(new DataViewModel().editUserMsg(earlier));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditInfomeActivity.class).putExtra("real_type", 0);
        EditInfomeActivity activity = Robolectric.buildActivity(EditInfomeActivity.class, intent).setup().get();
        EditText nickname = activity.findViewById(R.id.et_modification_nickname);
        TestSupport.await(() -> "u1802".contentEquals(nickname.getText()));

        nickname.setText("新名字");
        activity.findViewById(R.id.tv_save).performClick();
        TestSupport.await(activity::isFinishing);

        // The server profile must still hold the earlier height and labels, so a save that changes
        // only the nickname must not blank them.
        UserInfo saved = TestSupport.serverUser();
        assertEquals("新名字", saved.getNickName());
        assertEquals(165, saved.getHeight());
        assertEquals("温柔#爱笑", saved.getLabel());
    }

    private static void tapRow(RecyclerView list, int position) {
        // RecyclerView rows exist only after layout, which may not have happened yet, so the row
        // is polled for first.
        TestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling the main looper runs whatever the click posted, such as filling the next column
        // or dismissing the dialog.
        ShadowLooper.idleMainLooper();
    }

    private static boolean uploaded(EditInfomeActivity activity) {
        try {
            // uploadResult is private on the activity, so it is read by reflection, and a non-null
            // value means the upload has answered.
            java.lang.reflect.Field f = EditInfomeActivity.class.getDeclaredField("uploadResult");
            f.setAccessible(true);
            return f.get(activity) != null;
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
