package app.dynamic.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dynamic.adapter.DynamicViewHolder;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StationDynamicFragmentTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the station page of the main screen and waits for the square tab's first row. */
    static DynamicViewHolder firstRow(MainActivity activity) {
        activity.viewPager.setCurrentItem(1);
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        Fragment station = activity.getSupportFragmentManager().findFragmentByTag("f1");
        TestSupport.await(() -> station.getChildFragmentManager().findFragmentByTag("f1") != null);
        DynamicFragment square = (DynamicFragment) station.getChildFragmentManager().findFragmentByTag("f1");
        RecyclerView list = square.recyclerView;
        TestSupport.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        return (DynamicViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void squareShowsPublishedDynamicsWithTheirPhotos() {
        TestSupport.registeredUser(server, "13800000031", 1);
        TestSupport.dynamic(server, "first walk");
        TestSupport.dynamic(server, "evening tea");
        TestSupport.registeredUser(server, "13800000032", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        DynamicViewHolder row = firstRow(activity);
        assertEquals("evening tea", row.contentText.getText().toString());
        assertEquals(View.VISIBLE, row.mediaBanner.getVisibility());
        assertTrue(row.nicknameText.getText().toString().startsWith("u"));
    }
}
