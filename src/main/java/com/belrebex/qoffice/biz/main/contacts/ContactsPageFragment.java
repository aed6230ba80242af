/*
 * Shows one page of the contacts pager, whose type is stored in the arguments by newInstance and
 * read back in onCreateView. For type 1 it resolves each of the session's organizations by id,
 * lists them and checks the current one. A tap then updates UserSession, moves the check and
 * notifies a MainActivity host. Any other type sets no adapter, so the list's empty view is what
 * appears.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.adapter.OrganizationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the contacts tab. Type 1 lists the user's organizations, the current one checked;
 * tapping one makes it the current organization, which the main screen then shows. Other types
 * have no entries yet and show the empty text.
 */
public class ContactsPageFragment extends MBaseFragment {

    /**
     * The type goes into the arguments bundle, which the framework restores when it re-creates the
     * fragment, so this factory is the way pages must be made.
     */
    public static ContactsPageFragment newInstance(int type) {
        ContactsPageFragment fragment = new ContactsPageFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private OrganizationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_page, container, false);
        ListView list = view.findViewById(R.id.contacts_page_list);
        TextView empty = view.findViewById(R.id.contacts_page_empty);
        // AdapterView shows the empty view when the adapter is null or empty, which covers both an
        // unset adapter for non-1 types and a user with no organizations.
        list.setEmptyView(empty);
        // Requires arguments as set by newInstance; a fragment built any other way has none here.
        if (getArguments().getInt("type") == 1) {
            List<OrganizationVo> organizations = new ArrayList<>();
            for (UserSession.Organization org : UserSession.getInstance().getOrganizations()) {
                // Each session entry is resolved to its full OrganizationVo by id, keeping the
                // session's order.
                organizations.add(UserSession.getInstance().getOrganization(org.id));
            }
            adapter = new OrganizationAdapter(getActivity(), organizations);
            adapter.setSelectedId(UserSession.getInstance().getCurrentOrgId());
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, row, position, id) -> {
                OrganizationVo organization = adapter.getOrganization(position);
                // The session is updated before onOrganizationChanged, so the main screen reads
                // the new id when notified.
                UserSession.getInstance().setCurrentOrgId(organization.id);
                adapter.setSelectedId(organization.id);
                // Only a MainActivity host is notified; under any other activity the change is
                // stored and checked but nothing else refreshes.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onOrganizationChanged();
                }
            });
        }
        return view;
    }
}
