/*
 * Lets the user search for other users by keyword, above a horizontal preview of users loaded when
 * the screen opens. loadUsers requests a page from ParkRepository.getHobby, keeps the full parsed
 * list in allUsers and shows at most eight of them through the adapter. The more button passes
 * allUsers to HobbyMoreActivity. Pressing the keyboard's search key hides the result layout and
 * posts a SearchTask, which replaces the container's contents with a UserListFragment set up for a
 * nickname query.
 */
package com.milavia.yehou.main.park.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.milavia.yehou.R;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.model.UserListAttr;
import com.milavia.yehou.widget.LMRecyclerView;

import app.base.ui.EventBaseActivity;
import app.config.UserSession;
import app.ui.dialog.CenteredDialog;
import app.dynamic.data.DynamicEnjoy;
import app.dynamic.adapter.DynamicAdapter;
import app.feature.user.model.UserListType;
import app.feature.user.repository.HobbyRequest;
import app.feature.user.repository.ParkRepository;
import app.appraise.dialog.UserListFragment;
import app.net.ResponseList;
import app.util.CodeTables;
import app.util.JsonUtils;
import app.util.KeyboardUtil;
import app.util.LogUtils;
import app.util.SystemInfo;
import app.util.ToastUtils2;
import app.ui.widget.IconToast;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class QueryUserActivity extends EventBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public CenteredDialog loadingDialog;
    public ImageButton backButton;
    public EditText searchInput;
    public FrameLayout fragmentContainer;
    public LMRecyclerView recyclerView;
    public DynamicAdapter userAdapter;
    public ConstraintLayout searchResultLayout;
    public TextView moreButton;
    public UserListFragment userListFragment;
    /**
     * A subList of allUsers once loading succeeds, so it is backed by that list rather than held
     * separately.
     */
    public List<DynamicEnjoy> previewUsers = new ArrayList<>();
    /**
     * Empty until loadUsers succeeds, so tapping the more button earlier passes an empty list.
     */
    public List<DynamicEnjoy> allUsers = new ArrayList<>();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // With adjust-pan, the window is shifted rather than resized when the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.act_search_user);
        initView();
        loadUsers();
    }

    public final void initView() {
        loadingDialog = new CenteredDialog(this);
        backButton = findViewById(R.id.ib_back);
        searchInput = findViewById(R.id.et_key_query);
        fragmentContainer = findViewById(R.id.fl_user_query);
        recyclerView = findViewById(R.id.lmrv_search_user);
        searchResultLayout = findViewById(R.id.cl_user_search_result);
        moreButton = findViewById(R.id.tv_more_user);
        moreButton.setOnClickListener(this);

        if(UserSession.getInstance().getUserInfo().getGender() == 2) {
            searchInput.setHint("输入昵称或关键搜索");
        } else {
            searchInput.setHint("输入昵称或关键搜索");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        userAdapter = new DynamicAdapter(this, this);
        userAdapter.setHeaderVisible(false);
        userAdapter.setFooterVisible(false);
        userAdapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(userAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                KeyboardUtil.hideKeyboard(QueryUserActivity.this);
                QueryUserActivity.this.finish();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.logDebug("query user actionId:" + actionId);
                // Only the search action is handled, and returning false reports the action to the
                // TextView as not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString();
                    LogUtils.logDebug("query user content:" + content);
                    // An empty query shows a hint, but the task is still posted and returns at
                    // once on an empty keyword.
                    if (TextUtils.isEmpty(content)) {
                        IconToast.makeText(QueryUserActivity.this,
                                "请输入搜索关键字").show();
                    }
                    searchResultLayout.setVisibility(View.GONE);

                    // A Handler built with no arguments uses the main thread's looper here, so the
                    // fragment swap runs on a later pass of the message loop.
                    new Handler().post(new SearchTask(getSupportFragmentManager(), content));
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id chooses the target: 1 opens the tapped user's detail screen with 0 as its extra
        // argument, 2 opens the chat screen, and any other id is ignored.
        switch ((int)id) {
            case 1:
            {
                DetailActivity.start(this, userAdapter.getItem(position).getUserId(), 0);
            }
            break;

            case 2:
            {
                MessageHxUserActivity.start(this, userAdapter.getItem(position).getUserId());
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_user:
            {
                HobbyMoreActivity.start(QueryUserActivity.this, allUsers);
            }
                break;
        }
    }

    public final void loadUsers() {
        if(loadingDialog != null)
            loadingDialog.show();

        // One constant serves as both the requested page size and the preview limit.
        final int LOAD_COUNT = 8;
        HobbyRequest body = new HobbyRequest();
        {
            body.page = 2;
            body.countOfPage = LOAD_COUNT;
            // The city id is the key in CodeTables.cityNames whose value matches the saved
            // address.
            body.cityId = SystemInfo.findKeyByValue(CodeTables.cityNames,
                    UserSession.getInstance().getSettings().getAddress());
        }

        new ParkRepository().getHobby(body).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> listResponseList) {
                // The dialog is dismissed before the result check, so it also closes on failure.
                if(loadingDialog != null)
                    loadingDialog.dismiss();

                // On any result code other than 1, the server's message is shown and both lists
                // stay unchanged.
                if (listResponseList.resultCode != 1) {
                    ToastUtils2.showToast(listResponseList.resultStr);
                    return;
                }

                String data = (String)listResponseList.data;
                allUsers = JsonUtils.fromJsonList(data, DynamicEnjoy.class);
                // With 20 parsed users the preview holds the first 8; with 5 it holds all 5.
                previewUsers = allUsers.subList(0, Math.min(LOAD_COUNT, allUsers.size()));
                // addAll appends, and loadUsers runs once from onCreate, so the adapter starts
                // empty.
                userAdapter.addAll(previewUsers);
                userAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Captures the fragment manager and the keyword when it is posted, so later edits to the input
     * do not change a queued search.
     */
    public class SearchTask implements Runnable {

        public FragmentManager fragmentManager;
        public String keyword;

        public SearchTask(FragmentManager fragmentManager, String keyword) {
            this.fragmentManager = fragmentManager;
            this.keyword = keyword;
        }

        @Override
        public void run() {
            if(TextUtils.isEmpty(keyword))
                return;

            // Only the query type and keyword carry the search; city, gender, favor type and
            // online type are set to 0, nature to an empty string, and online to false.
            UserListAttr attr = new UserListAttr();
            attr.setType(UserListType.USER_LIST_TYPE_NIKENAME_QUERY);
            attr.setOnline(false);
            attr.setKeyword(keyword);
            attr.setCity(0);
            attr.setGender(0);
            attr.setFavorType(0);
            attr.setOnlineType(0);
            attr.setNature("");
            // A new fragment is made for each search, and the field keeps the latest one.
            userListFragment = new UserListFragment();
            userListFragment.resetAttr(attr);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Replacing by container removes the previous results fragment. commit schedules the
            // transaction rather than running it at once.
            transaction.replace(R.id.fl_user_query, userListFragment, "fragment_user_list");
            transaction.commit();
        }
    }
}
