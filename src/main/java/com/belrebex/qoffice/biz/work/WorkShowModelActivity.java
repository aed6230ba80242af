/*
 * Shows both display options with a check on the current one and returns the tapped option to the
 * caller, which must open this screen through startForResult to receive it.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.hncy.R;

/**
 * Chooses how the workbench shows its scenes: as a list (showType 1) or as cards (2). The
 * current choice is checked; a choice returns under "showType".
 */
public class WorkShowModelActivity extends AppBaseActivity {

    public static void startForResult(Activity activity, int showType, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WorkShowModelActivity.class).putExtra("showType", showType), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_show_model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // The default 0 matches neither option, so a missing extra leaves both checks hidden;
        // INVISIBLE keeps their space so the rows do not shift.
        int showType = getIntent().getIntExtra("showType", 0);
        findViewById(R.id.show_model_list_check).setVisibility(showType == 1 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.show_model_card_check).setVisibility(showType == 2 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.show_model_list).setOnClickListener(v -> choose(1));
        findViewById(R.id.show_model_card).setOnClickListener(v -> choose(2));
    }

    private void choose(int showType) {
        // Returns the chosen value under the same key it arrived with; leaving the screen any
        // other way sets no result here.
        setResult(RESULT_OK, new Intent().putExtra("showType", showType));
        finish();
    }
}
