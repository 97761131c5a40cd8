/*
 * Robolectric tests of the park screen, the first page of the main activity (fragment tag f0),
 * each run against a fresh local server. They cover paging of the recommended and city lists, the
 * filter dialog, the shake tab with its sensor-driven match, one-tap greetings sent through the IM
 * client, and a rich home popup. Users are set up through TestSupport, and the user registered
 * last is the one the screen is viewed as. verifiedWoman is public so other test classes can get a
 * face-verified woman. Helpers find fragments by tag or by type in child fragment managers, and
 * TestSupport.await polls until asynchronous loads land.
 */
package app.appraise.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.main.park.ui.RichWebActivity;
import com.milavia.yehou.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

import app.model.UserInfo;
import app.ui.dialog.ItemPickerDialog;
import app.ui.dialog.ShakeDialog;
import app.ui.dialog.UserInfoDialog;
import app.util.JsonUtils;
import app.util.SystemInfo;
import chat.client.ChatClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ParkFragmentTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The park fragment is found under tag f0 once the main activity's pager has attached it.
     */
    private ParkFragment openPark() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        return (ParkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    /**
     * Returns -1 until the recommended page's adapter exists, so a wait on a count cannot match
     * early. The count includes extra rows such as the banner row and the VIP card.
     */
    private static int listed(ParkFragment park) {
        UserListFragment list = park.pagerAdapter.pageFragments.get(0);
        return list.adapter == null ? -1 : list.adapter.getItemCount();
    }

    /** A woman who passed face verification through the app's own calls. */
    public static UserInfo verifiedWoman(AppServer server, String phone) {
        // She is registered as gender 2 and then goes through the app's own calls. First a sample
        // face is added. Then face auth of type 1 is requested, and its result is reported back
        // through afterAuthFace. Her fresh profile is then put in the session so later screens see
        // her as verified.
        TestSupport.registeredUser(server, phone, 2);
        app.data.user.SampleFaceReq face = new app.data.user.SampleFaceReq();
        face.face_url = "face.png";
        TestSupport.value(app.data.user.UserApiCalls.addSampleFace(face));
        app.dynamic.viewmodel.ApiService api = app.net.ApiClient.getFullRetrofit().create(app.dynamic.viewmodel.ApiService.class);
        app.model.FaceTypeRequest type = new app.model.FaceTypeRequest();
        type.face_type = 1;
        // authFace returns its data as a JSON string, which is parsed into the request that
        // afterAuthFace takes.
        app.model.RealIdentityRequest done = JsonUtils.fromJson((String) TestSupport.value(api.authFace(type)).data,
                app.model.RealIdentityRequest.class);
        TestSupport.value(api.afterAuthFace(done));
        UserInfo info = JsonUtils.fromJson((String) TestSupport.value(app.net.ApiClient.getFullRetrofit()
                .create(app.data.user.UserApi.class).getUserMsg()).data, UserInfo.class);
        app.config.UserSession.getInstance().setUserInfo(info);
        // A faceAuth other than 2 fails here, inside the helper, rather than later in the caller's
        // test.
        assertEquals(2, info.getFaceAuth());
        return info;
    }

    @Test
    public void recommendedTabPagesThroughUsersAndAManPastFortyNeedsVip() {
        // The 42 women fill two pages of 20 and a short third page of 2. The man (gender 1) is
        // registered after them and is the viewer.
        for (int i = 0; i < 42; i++) {
            TestSupport.registeredUser(server, String.format("139000001%02d", i), 2);
        }
        TestSupport.registeredUser(server, "13800000001", 1);
        ParkFragment park = openPark();
        // At least 20 rows means the first page has arrived.
        TestSupport.await(() -> listed(park) >= 20);
        UserListFragment list = park.pagerAdapter.pageFragments.get(0);
        while (Shadows.shadowOf(park.getActivity()).getNextStartedActivity() != null) ;
        Intent[] opened = new Intent[2];
        // the rows are tapped as the list reaches its end: its short last page makes the page hand in the listing
        // that follows (nearbyType 1), so the end is caught when the adapter shows it, not by a later look
        list.adapter.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                androidx.paging.PagedList<?> users = list.adapter.getCurrentList();
                // The observer acts only once: when the adapter shows 44 rows and the paged list
                // has loaded entries at indexes 40 and 42. Once opened[1] is set, later
                // notifications return at once instead of tapping again.
                if (opened[1] != null || listed(park) != 44 // the banner row, 42 women and the VIP card
                        || users == null || users.size() <= 42 || users.get(40) == null || users.get(42) == null) return;
                // Position 40 must open a woman's profile and position 42 the member center; each
                // started intent is taken right after its tap.
                list.adapter.itemClickListener.onItemClick(null, null, 40, 0);
                opened[0] = Shadows.shadowOf(park.getActivity()).getNextStartedActivity();
                list.adapter.itemClickListener.onItemClick(null, null, 42, 0);
                opened[1] = Shadows.shadowOf(park.getActivity()).getNextStartedActivity();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                onChanged();
            }
        });
        // Each poll asks the paged list to load around its last item, as scrolling would, until
        // the observer has recorded both taps.
        TestSupport.await(() -> {
            if (opened[1] != null) return true;
            androidx.paging.PagedList<?> users = list.adapter.getCurrentList();
            if (users != null && users.size() > 0) users.loadAround(users.size() - 1);
            return false;
        });
        assertEquals(DetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(MemberCenterActivity.class.getName(), opened[1].getComponent().getClassName());
    }

    @Test
    public void theCityListRunsOnToOtherCitiesAndEndsWithTheirs() throws InterruptedException {
        // The session's location settings object is changed in place, so the old address is kept
        // here and set back at the end.
        app.model.LocationInfo phone = app.config.UserSession.getInstance().getSettings();
        String before = phone.getAddress();
        phone.setAddress("蚌埠市"); // where the phone is, as a location fix sets it; the app's calls tell the server
        java.util.Set<String> elsewhere = new java.util.HashSet<>();
        // The 21 women in the first city make a page of 20 and a short page of 1. Their ids are
        // exactly what the list must finally show.
        for (int i = 0; i < 21; i++) {
            elsewhere.add(TestSupport.registeredUser(server, String.format("139000004%02d", i), 2).getImuserId());
        }
        app.config.UserSession.getInstance().setLoginToken(null); // signed out, so the next sign-in's calls don't move her
        phone.setAddress("北京市");
        // The 22 women in the second city make a page of 20 and a short page of 2. The man
        // registered after them is the viewer.
        for (int i = 0; i < 22; i++) {
            TestSupport.registeredUser(server, String.format("139000003%02d", i), 2);
        }
        TestSupport.registeredUser(server, "13800000009", 1);
        ParkFragment park = openPark();
        // Tab 1 is the list for the phone's current city.
        TestSupport.tap(park.tabLayout.getTabAt(1).view); // 北京市
        UserListFragment list = park.pagerAdapter.pageFragments.get(1);
        TestSupport.await(() -> list.adapter != null && list.adapter.getItemCount() == 20);

        // scrolled to its end (20, then a short page of 2), the list runs on to the women of other cities (20, then 1)
        TestSupport.await(() -> {
            // Scrolling to the last row on each poll triggers the next page. The wait ends when
            // the adapter's current list holds exactly the other city's women.
            list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
            return elsewhere.equals(shown(list));
        });
        // whose short last page is the list's end: the rows stay and no more pages are asked for
        int asked = server.requests("home/homelist");
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25); // the pages come back on OkHttp's threads
        }
        assertEquals(asked, server.requests("home/homelist"));
        assertEquals(elsewhere, shown(list));
        phone.setAddress(before);
    }

    /**
     * A set ignores order, so comparing two of them checks only which users are listed.
     */
    private static java.util.Set<String> shown(UserListFragment list) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (app.feature.user.model.UserBaseBean u : list.adapter.getCurrentList()) {
            ids.add(u.getImuserId());
        }
        return ids;
    }

    @Test
    public void filterChoiceIsWhatTheListAsksFor() {
        // Two men, one of them a VIP, and two women are registered. The last woman is the viewer,
        // so her list starts as the banner row plus the two men, 3 rows.
        UserInfo vip = TestSupport.registeredUser(server, "13800000002", 1);
        server.setVip(vip.getImuserId(), true);
        TestSupport.registeredUser(server, "13800000003", 1);
        UserInfo woman = TestSupport.registeredUser(server, "13900000008", 2);
        TestSupport.registeredUser(server, "13900000004", 2);
        ParkFragment park = openPark();
        TestSupport.await(() -> listed(park) == 3);

        // lastClickTime is reset before each click so that quick successive clicks are all
        // handled.
        SystemInfo.lastClickTime = 0;
        park.preferenceButton.performClick();
        ShadowLooper.idleMainLooper();
        FilterDialog filter = (FilterDialog) park.getChildFragmentManager().findFragmentByTag("PARKPREFERENCE_FRAGMENT");
        filter.onItemClick(null, null, 1, 0); // 只看VIP
        SystemInfo.lastClickTime = 0;
        filter.getView().findViewById(R.id.confirm_text).performClick();

        // With only VIPs shown, the banner row and the VIP remain, and the VIP sits at index 1 of
        // the paged list.
        TestSupport.await(() -> listed(park) == 2);
        assertEquals(vip.getImuserId(), park.pagerAdapter.pageFragments.get(0).adapter.getCurrentList().get(1).getImuserId());

        // the gender choice: 女 lists the women, then 男 the men again
        filterGender(park, R.id.female);
        // With the female filter the list holds the banner row and the other woman; the viewer
        // herself is not listed.
        TestSupport.await(() -> listed(park) == 2 && woman.getImuserId().equals(park.pagerAdapter.pageFragments.get(0).adapter.getCurrentList().get(1).getImuserId()));
        filterGender(park, R.id.male);
        TestSupport.await(() -> listed(park) == 3);
    }

    /**
     * Opens the filter dialog afresh, taps the gender button with the given id and confirms, so
     * the list reloads with that filter.
     */
    private static void filterGender(ParkFragment park, int choice) {
        SystemInfo.lastClickTime = 0;
        park.preferenceButton.performClick();
        ShadowLooper.idleMainLooper();
        FilterDialog filter = (FilterDialog) park.getChildFragmentManager().findFragmentByTag("PARKPREFERENCE_FRAGMENT");
        filter.getView().findViewById(choice).performClick();
        SystemInfo.lastClickTime = 0;
        filter.getView().findViewById(R.id.confirm_text).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the dialog's texts take the real font's height, so it fits the screen
    public void shakeMeetsAUserWhereLikeOpensTheProfileAndPassTheChat() {
        // One woman and the viewing man are registered, so a shake can only meet her.
        UserInfo woman = TestSupport.registeredUser(server, "13900000005", 2);
        TestSupport.registeredUser(server, "13800000006", 1);
        ShakeFragment shake = shakeThePhone(openPark());

        // Each poll advances the main looper 300 ms, letting the delayed match and its dialog come
        // through.
        TestSupport.await(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return shakeDialog(shake) != null;
        });
        // the woman met carries the woman's icon by her age
        Bitmap icon = ((BitmapDrawable) shakeDialog(shake).ageText.getCompoundDrawables()[0]).getBitmap();
        // The age label's leading drawable must be the woman icon; the two bitmaps are compared
        // pixel by pixel.
        assertTrue(icon.sameAs(((BitmapDrawable) shake.getResources().getDrawable(R.drawable.ic_weman, null)).getBitmap()));
        TestSupport.tap(shakeDialog(shake).getView().findViewById(R.id.likeText));
        Intent started = Shadows.shadowOf(shake.getActivity()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(woman.getImuserId(), started.getStringExtra("USERID"));

        // The same dialog is found again after the like, so its pass button is the next tap.
        TestSupport.tap(shakeDialog(shake).getView().findViewById(R.id.passText));
        Intent chat = Shadows.shadowOf(shake.getActivity()).getNextStartedActivity();
        assertEquals(MessageHxUserActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(woman.getImuserId(), chat.getStringExtra("NET_ID_KEY"));
    }

    @Test
    public void aShakeThatMeetsNobodyLetsTheUserShakeAgain() {
        // Only the viewer is registered, so the shake meets nobody.
        TestSupport.registeredUser(server, "13800000009", 1);
        ShakeFragment shake = shakeThePhone(openPark());
        // The loading dialog, a UserInfoDialog, must first appear and then go away on its own.
        TestSupport.await(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return shakeLoading(shake) != null;
        });

        // nobody else is in the park: the loading dialog goes and shaking works again
        TestSupport.await(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return shakeLoading(shake) == null;
        });
        // The shake listener being registered with the sensor manager again means a new shake will
        // be detected.
        assertTrue(Shadows.shadowOf(shake.sensorManager).hasListener(shake.shakeListener));
    }

    /** Opens the shake tab and shakes the phone once. */
    private static ShakeFragment shakeThePhone(ParkFragment park) {
        // Tab 2 is the shake tab. Its fragment counts as ready only once its view exists, because
        // the test then reaches its listener.
        park.tabLayout.getTabAt(2).select();
        TestSupport.await(() -> shake(park) != null);
        ShakeFragment shake = shake(park);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The two accelerometer readings are -40 and +40 on the x axis, a swing of 80.
        android.hardware.SensorEvent second = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{40, 0, 0}).build();
        shake.shakeListener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{-40, 0, 0}).build());
        // the second reading 100 ms later; a swing of 80 still counts as a shake if a slow machine stretches that to 400 ms
        shake.lastShakeTime = System.currentTimeMillis() - 100;
        shake.shakeListener.onSensorChanged(second);
        return shake;
    }

    /**
     * Gives the first UserInfoDialog among the shake fragment's children, or null once it has
     * gone.
     */
    private static UserInfoDialog shakeLoading(ShakeFragment shake) {
        for (Fragment f : shake.getChildFragmentManager().getFragments()) {
            if (f instanceof UserInfoDialog) return (UserInfoDialog) f;
        }
        return null;
    }

    private static ShakeFragment shake(ParkFragment park) {
        for (Fragment f : park.getChildFragmentManager().getFragments()) {
            // A ShakeFragment without a view yet is skipped.
            if (f instanceof ShakeFragment && f.getView() != null) return (ShakeFragment) f;
        }
        return null;
    }

    private static ShakeDialog shakeDialog(ShakeFragment shake) {
        for (Fragment f : shake.getChildFragmentManager().getFragments()) {
            if (f instanceof ShakeDialog && f.getView() != null) return (ShakeDialog) f;
        }
        return null;
    }

    @Test
    public void verifiedWomanGreetsFiveMenThroughTheIm() {
        // Six men are registered, and the match dialog must offer five of them.
        for (int i = 0; i < 6; i++) {
            TestSupport.registeredUser(server, "1380000010" + i, 1);
        }
        UserInfo woman = verifiedWoman(server, "13900000007");
        // The IM client is logged in as her, so the greeting is sent through the chat SDK.
        ChatClient.getInstance().login(woman.getNimAccid(), woman.getNimToken());
        ParkFragment park = openPark();
        SystemInfo.lastClickTime = 0;
        park.helloButton.performClick();
        ShadowLooper.idleMainLooper();
        MatchDialog match = (MatchDialog) park.getChildFragmentManager().findFragmentByTag("ONEHELLO_FRAGMENT");
        // Waits until the dialog has five users and the greeting text it will send.
        TestSupport.await(() -> match.userList != null && match.userList.size() == 5 && match.greetingText != null);
        String greeting = match.greetingText;
        match.inviteButton.performClick();
        TestSupport.await(() -> match.getDialog() == null);

        // The first listed man's conversation must end with that greeting. The server must also
        // count one one-tap greeting for her.
        String man = match.userList.get(0).userId;
        EMConversation sent = EMClient.getInstance().chatManager().getConversation(man);
        assertNotNull(sent);
        assertEquals(greeting, ((EMTextMessageBody) sent.getLastMessage().getBody()).getMessage());
        assertTrue(JsonUtils.fromJson((String) TestSupport.value(app.net.ApiClient.getFullRetrofit()
                .create(app.data.user.UserApi.class).getUserMsg()).data, UserInfo.class).getOneButtonSayHiCount() == 1);
    }

    @Test
    public void aRichHomePopupOpensItsPage() {
        TestSupport.registeredUser(server, "13800000071", 1);
        server.addHomePopup(2, "新春活动", null, null, "<p>活动详情</p>");
        // With this flag set, the park shows the server's home popup in an ItemPickerDialog.
        app.util.SpUtil.put("HOMEPOP_KEY", true); // as the splash sets it
        ParkFragment park = openPark();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ItemPickerDialog);
        while (Shadows.shadowOf(park.getActivity()).getNextStartedActivity() != null) ;

        ((ItemPickerDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 0, 0);
        // Tapping the popup's first item opens RichWebActivity. The notice it carries must hold
        // the popup's HTML.
        TestSupport.await(() -> Shadows.shadowOf(park.getActivity()).peekNextStartedActivity() != null);
        Intent rich = Shadows.shadowOf(park.getActivity()).getNextStartedActivity();
        assertEquals(RichWebActivity.class.getName(), rich.getComponent().getClassName());
        assertEquals("<p>活动详情</p>", ((app.feature.user.model.NoticeItem) rich.getSerializableExtra("notice")).content);
    }
}
