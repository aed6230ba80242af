/*
 * Filters the names of the current organization's members by the typed keyword and lists the
 * matches. onCreate places the hint and keyword first, then fills the member names from the
 * organization manager and refilters. show rebuilds the list from those names on every text
 * change, and an empty keyword lists no one.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the contacts by name (type: what to search, 0 all), starting with the given keyword and
 * showing the given hint. The contacts searched are the members of the current organization, fetched
 * as the screen opens (none without an organization).
 */
public class SearchActivity extends AppBaseActivity {

    public static void start(Context context, int type, String keyword, String hint) {
        Intent intent = new Intent(context, SearchActivity.class)
                .putExtra("type", type).putExtra("keyword", keyword).putExtra("hint", hint);
        // A non-activity context, such as the application, needs a new task, or startActivity
        // throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ListView list;
    private EditText input;
    /**
     * Holds names only, filled once in onCreate; null entries are skipped by show.
     */
    private final List<String> members = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        findViewById(R.id.search_done).setOnClickListener(v -> finish());
        list = findViewById(R.id.search_result_list);
        input = findViewById(R.id.search_input);
        input.setHint(getIntent().getStringExtra("hint"));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters, including the setText call in onCreate.
                show(s.toString().trim());
            }
        });
        // Setting the keyword fires the watcher, which calls show while members is still empty; a
        // null keyword leaves the field empty.
        input.setText(getIntent().getStringExtra("keyword"));
        show(input.getText().toString().trim());
        UserSession.Organization organization = UserSession.getInstance().getOrganization();
        if (organization != null) {
            // synced with the organizations when the main screen starts
            for (UserVo member : AppHolder.getInstance().getOrgManager().getMembers(organization.id)) {
                members.add(member.getName());
            }
            // Refilters now that members is filled, so a keyword passed in shows its matches at
            // once.
            show(input.getText().toString().trim());
        }
    }

    private void show(String keyword) {
        List<String> names = new ArrayList<>();
        for (String name : members) {
            // The test is a case-sensitive substring match: keyword "an" matches "Zhang", and an
            // empty keyword lists no one.
            if (!keyword.isEmpty() && name != null && name.contains(keyword)) {
                names.add(name);
            }
        }
        // Each call sets a new adapter, which replaces the previous list.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
