// Stand-in for the Alibaba verification SDK's BaseAlBioActivity: the base of its screens, a plain Activity.
package com.alibaba.security.biometrics.activity;

import android.app.Activity;

public class BaseAlBioActivity extends Activity {
}
