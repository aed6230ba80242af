/*
 * Lets the user filter a member list by a name substring and toggle members on or off, then return
 * the chosen ones. start packs the members and the already-chosen members into the intent.
 * onCreate copies them into members and selected, wires the list, the search box and the done
 * button, then calls show("") to list everyone. show rebuilds shown in the same order as the
 * adapter rows, so a row position indexes shown. Taps change selected, which outlives each search
 * and is what done returns.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.IntentWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the given members by name and picks some: tapping a result toggles it, "done" returns
 * the picked members (with the ones given as already picked) under "selectList".
 */
public class CommonSearchActivity extends AppBaseActivity {
    /**
     * Every member passed in; only onCreate fills it, and show filters it without changing it.
     */
    private final List<PinyinMemberAble> members = new ArrayList<>();
    /**
     * Members picked so far, kept across keyword changes; contains and remove match members by
     * their equals.
     */
    private final ArrayList<PinyinMemberAble> selected = new ArrayList<>();
    /**
     * Members matching the current keyword, where row i of the list is shown.get(i).
     */
    private final List<PinyinMemberAble> shown = new ArrayList<>();
    private ListView list;

    public static void start(Activity activity, List<PinyinMemberAble> members, List<PinyinMemberAble> selected, int requestCode) {
        Bundle extras = new Bundle();
        // Copies of both lists go into the extras rather than the caller's own list objects.
        IntentWrapper.putExtra(extras, "members", new ArrayList<>(members));
        IntentWrapper.putExtra(extras, "selected", new ArrayList<>(selected));
        activity.startActivityForResult(new Intent(activity, CommonSearchActivity.class).putExtras(extras), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_search;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        List<PinyinMemberAble> given = (List<PinyinMemberAble>) IntentWrapper.getExtra(getIntent(), "members");
        // The selected extra is read only when members were given; otherwise both lists stay
        // empty.
        if (given != null) {
            members.addAll(given);
            selected.addAll((List<PinyinMemberAble>) IntentWrapper.getExtra(getIntent(), "selected"));
        }
        list = findViewById(R.id.search_result_list);
        // Multiple-choice mode gives each row a check state, which show sets from selected.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            PinyinMemberAble member = shown.get(position);
            // remove returns false when the member was not picked, so one tap adds it and a second
            // tap on the same row removes it again.
            if (!selected.remove(member)) {
                selected.add(member);
            }
        });
        EditText input = findViewById(R.id.search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so "  Li " filters as "Li"; an empty box lists every named
                // member.
                show(s.toString().trim());
            }
        });
        findViewById(R.id.search_done).setOnClickListener(v -> {
            Intent data = new Intent();
            Bundle extras = new Bundle();
            IntentWrapper.putExtra(extras, "selectList", selected);
            data.putExtras(extras);
            setResult(RESULT_OK, data);
            finish();
        });
        // Initial fill: contains("") is true for any non-null name, so every named member is
        // listed.
        show("");
    }

    private void show(String keyword) {
        shown.clear();
        List<String> names = new ArrayList<>();
        for (PinyinMemberAble member : members) {
            // Members with a null name never appear; the match is a case-sensitive substring test.
            if (member.getName() != null && member.getName().contains(keyword)) {
                shown.add(member);
                names.add(member.getName());
            }
        }
        // A new adapter resets every row's check state, so the loop below restores the checks from
        // selected.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < shown.size(); i++) {
            list.setItemChecked(i, selected.contains(shown.get(i)));
        }
    }
}
