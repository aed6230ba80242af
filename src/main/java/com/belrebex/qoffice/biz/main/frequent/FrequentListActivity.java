/*
 * Reads the frequent users once in onCreate, copies their names into an ArrayAdapter and shows the
 * empty view when there are none; the list does not refresh later.
 */
package com.belrebex.qoffice.biz.main.frequent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * All frequent contacts of the user, by name.
 */
public class FrequentListActivity extends AppBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FrequentListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_frequent_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        List<String> names = new ArrayList<>();
        // This is a snapshot taken at creation; users added afterwards appear only when the
        // activity is created again.
        for (FrequentUserVo user : AppHolder.getInstance().getFrequentContactsManager().getFrequentUsers()) {
            names.add(user.name);
        }
        ListView list = findViewById(R.id.frequent_list);
        list.setEmptyView(findViewById(R.id.frequent_empty));
        // simple_list_item_1 displays each name string as one plain row.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
