/*
 * Fills a person card from its launch extras. The name shown is the NAME extra. The mobile comes
 * from looking up the UID extra in the router's OrganizationService, done only when that service
 * exists and the uid is all digits.
 */
package com.belrebex.qoffice.biz.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.hncy.R;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.OrganizationService;
import com.sankuai.waimai.router.Router;

import butterknife.BindView;

/**
 * A person's card behind /app/personDetail: the name ("NAME") and, where the organisation module knows the
 * person ("UID"), the mobile number.
 */
public class PersonDetailActivity extends AppBaseActivity {

    /**
     * Package-private so the ButterKnife binding class can assign it.
     */
    @BindView(R.id.person_detail_name)
    TextView nameTv;
    @BindView(R.id.person_detail_mobile)
    TextView mobileTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra("UID");
        String name = getIntent().getStringExtra("NAME");
        IUserVo user = null;
        OrganizationService organizationService = Router.getService(OrganizationService.class, "");
        if (organizationService != null && !TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
            user = organizationService.getUserByUid(Long.parseLong(uid));
        }
        // The looked-up name replaces NAME only when NAME is empty and the lookup found someone;
        // otherwise NAME is shown as given.
        nameTv.setText(TextUtils.isEmpty(name) && user != null ? user.getName() : name);
        // When the user is unknown, the mobile field is set to an empty string.
        mobileTv.setText(user == null ? "" : user.getMobile());
    }
}
