/*
 * Shows one organization's members as plain text rows and opens a person's card on tap. The
 * members come from the list OrgManager last synced and are sorted per the contacts setting. The
 * members list and the row strings are built in the same order, so a row's position indexes
 * straight into members.
 */
package com.belrebex.qoffice.biz.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.data.OrgManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.launcher.PersonDetailLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * An organization's contacts behind /app/contacts/organization (ContactDetailLauncher: "orgId" as text,
 * "orgName"): its members with their mobiles, as last synced (by name when the contacts settings say so);
 * a row opens the person's card.
 */
public class OrganizationMembersActivity extends AppBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_members;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orgId = getIntent().getStringExtra("orgId");
        ((TextView) findViewById(R.id.org_members_title)).setText(getIntent().getStringExtra("orgName"));
        ListView listView = findViewById(R.id.org_members_list);
        // A missing orgId, or one that is not all digits, yields an empty list instead of being
        // parsed. The copy matters because getMembers hands back OrgManager's own cached list and
        // sortAsChosen sorts in place.
        final List<UserVo> members = TextUtils.isEmpty(orgId) || !TextUtils.isDigitsOnly(orgId) ? new ArrayList<UserVo>()
                : new ArrayList<>(AppHolder.getInstance().getOrgManager().getMembers(Long.parseLong(orgId)));
        OrgManager.sortAsChosen(members);
        List<String> rows = new ArrayList<>();
        for (UserVo member : members) {
            // Two spaces separate name and mobile; an empty or null mobile leaves just the name.
            rows.add(TextUtils.isEmpty(member.mobile) ? member.name : member.name + "  " + member.mobile);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The uid is passed as text, which PersonDetailActivity parses back after checking that it
        // is all digits.
        listView.setOnItemClickListener((parent, view, position, id) -> PersonDetailLauncher.openPersonDetail(
                this, members.get(position).name, String.valueOf(members.get(position).uid)));
    }
}
