/*
 * Hosts a ProgramDetailFragment for the MyProgramInfo passed under the "RADIO_DATA_KEY" extra.
 * Both onCreate and onNewIntent read that extra into programInfo and then replace whatever
 * fragment is in root_container, so a new intent rebuilds the detail view for the new program.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.milavia.yehou.R;
import com.milavia.yehou.bean.MyProgramInfo;

import app.feature.base.BaseActivity;
import app.feature.park.media.ProgramDetailFragment;
import app.util.LogUtils2;

public class ProgramDetailActivity extends BaseActivity {

    private MyProgramInfo programInfo;

    public static void start(Activity activity, MyProgramInfo radioInfo) {
        if (activity == null) {
            return;
        }

        final Intent intent = new Intent(activity, ProgramDetailActivity.class);
        // readIntentData reads this same key back with getParcelableExtra.
        intent.putExtra("RADIO_DATA_KEY", radioInfo);
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_program_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentData(getIntent());
        initViews();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 重新读取数据，然后再刷新界面
        readIntentData(intent);
        initViews();
    }

    public final void readIntentData(Intent intent) {
        LogUtils2.debug(className, "initData()......");


        programInfo = intent.getParcelableExtra("RADIO_DATA_KEY");
    }

    private void initViews() {

        showProgramFragment();
    }

    public final void showProgramFragment() {
        // 显示对应的详情界面
        final ProgramDetailFragment fragment = ProgramDetailFragment.newInstance(programInfo);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // replace removes any fragment already in root_container, so repeated calls leave a single
        // detail fragment.
        transaction.replace(R.id.root_container, fragment);
        transaction.commit();
    }
}
