/*
 * Builds the screen from two LinearLayouts of inflated rows (groups and cards), four form fields
 * and calls to RolodexRepository. current is the card in the form and groupId is the last group
 * chosen; both feed saves, moves and photo uploads. Repository calls go through run or a direct
 * subscribe, and every error reaches showError. After each successful write the affected list is
 * reloaded from the repository.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.rolodex.common.CardContent;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.utils.RolodexConverter;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The business cards (router page /app/rolodex): the groups (a tap puts the card in the form into
 * the group, or the next new card; a long tap removes the group; a name adds one), the cards (a tap
 * opens one in the form), the form (save as a new card or over the open one, new, remove), a photo
 * of a card from the album sent to be read into a card, and the open card added to the phone's
 * contacts.
 */
public class RolodexActivity extends AppBaseActivity {

    /**
     * Request code matched in onActivityResult for the picture selector's result.
     */
    private static final int REQUEST_PHOTO = 151;

    /**
     * Taken from AppHolder when the activity is constructed.
     */
    private final RolodexRepository repository = AppHolder.getInstance().getRolodexRepository();

    private LinearLayout groups;
    private LinearLayout cards;
    private EditText name;
    private EditText phone;
    private EditText company;
    private EditText job;
    /** The card in the form, null for a new one. */
    private RolodexInfoVo current;
    /**
     * Holds 0, the field default, until a group row is tapped; new cards and photo uploads use it.
     */
    private long groupId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rolodex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groups = findViewById(R.id.rolodex_groups);
        cards = findViewById(R.id.rolodex_cards);
        name = findViewById(R.id.rolodex_name);
        phone = findViewById(R.id.rolodex_phone);
        company = findViewById(R.id.rolodex_company);
        job = findViewById(R.id.rolodex_job);
        findViewById(R.id.rolodex_group_add).setOnClickListener(v -> addGroup());
        findViewById(R.id.rolodex_save).setOnClickListener(v -> save());
        findViewById(R.id.rolodex_new).setOnClickListener(v -> open(null));
        findViewById(R.id.rolodex_remove).setOnClickListener(v -> remove());
        findViewById(R.id.rolodex_photo).setOnClickListener(v -> MultiPictureSelectorActivity.startForResult(this, REQUEST_PHOTO));
        findViewById(R.id.rolodex_export).setOnClickListener(v -> export());
        initBack();
        // Each list loads once here; afterwards only writes trigger a reload.
        loadGroups();
        loadCards();
    }

    private void loadGroups() {
        disposables.add(repository.getGroupList().subscribe(list -> {
            // Each emission clears and rebuilds every row, so a reload never duplicates rows.
            groups.removeAllViews();
            for (RolodexGroupEntity group : list) {
                TextView row = addRow(groups, group.getName());
                row.setOnClickListener(v -> chooseGroup(group.getGroupId()));
                row.setOnLongClickListener(v -> {
                    // Returning true consumes the long tap, so the row's click listener does not
                    // also choose the group being deleted.
                    run(repository.deleteGroup(group.getGroupId()), result -> loadGroups());
                    return true;
                });
            }
        }, this::showError));
    }

    private void loadCards() {
        disposables.add(repository.getRolodexList().subscribe(list -> {
            cards.removeAllViews();
            for (RolodexInfo card : list) {
                TextView row = addRow(cards, getString(R.string.rolodex_card, card.getName(), card.getCompany(), card.getPhone()));
                // The full card is fetched by id and cast to RolodexInfoVo before it fills the
                // form.
                row.setOnClickListener(v -> run(repository.getCard(card.getCardId()), vo -> open((RolodexInfoVo) vo)));
            }
        }, this::showError));
    }

    private void addGroup() {
        EditText groupName = findViewById(R.id.rolodex_group_name);
        // An empty name does nothing; the field is cleared only after the group is created.
        if (!TextUtils.isEmpty(groupName.getText())) {
            run(repository.createGroup(-1, groupName.getText().toString()), result -> {
                groupName.setText("");
                loadGroups();
            });
        }
    }

    /**
     * The chosen group is remembered even with no open card; with one, the card is moved, and its
     * local group id is updated only after the move succeeds.
     */
    private void chooseGroup(long id) {
        groupId = id;
        if (current != null) {
            run(repository.moveCardsToGroup(id, Collections.singletonList(current.getCardId())), result -> current.setGroupId(id));
        }
    }

    private void open(RolodexInfoVo card) {
        // A null card clears the form and current, so the next save creates a new card.
        current = card;
        name.setText(card == null ? "" : card.getName());
        phone.setText(card == null ? "" : card.getPhone());
        company.setText(card == null ? "" : card.getCompany());
        job.setText(card == null ? "" : card.getTitle());
    }

    private void save() {
        // A phone is required; without one a toast shows and nothing is saved.
        if (TextUtils.isEmpty(phone.getText())) {
            showToast(R.string.rolodex_edit_no_phone);
            return;
        }
        CardContent content;
        try {
            // the form's fields over what the card holds besides them
            JSONObject fields = new JSONObject(current == null || TextUtils.isEmpty(current.getContent()) ? "{}" : current.getContent());
            // Example: stored content {"name":"A","workEmail":"x"} with B in the name field
            // becomes {"name":"B","workEmail":"x",...}, along with the other three form keys.
            fields.put("name", name.getText().toString());
            fields.put("personPhone", phone.getText().toString());
            fields.put("org", company.getText().toString());
            fields.put("title", job.getText().toString());
            content = new CardContent(fields.toString());
        } catch (JSONException e) {
            showError(e);
            return;
        }
        if (current == null) {
            // The saved entity is converted and opened, so the next save edits it instead of
            // creating another card.
            run(repository.saveCard("", UserSession.getInstance().getOrgId(), groupId, "", content, 1), saved -> {
                open(RolodexConverter.toRolodexInfoVo((RolodexInfo) saved));
                loadCards();
            });
        } else {
            run(repository.editCard(current, content), result -> loadCards());
        }
    }

    private void remove() {
        if (current != null) {
            // After removal the form is cleared, and the list is reloaded without the card.
            run(repository.removeCardById(current.getCardId()), result -> {
                open(null);
                loadCards();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiPictureSelectorActivity.EXTRA_PATHS);
            // the photo of the open card becomes its picture; without one it makes a new card
            String cardId = current != null ? current.getCardId() : UUID.randomUUID().toString();
            // Only the first selected path is used, and it is filed under the last chosen group.
            BCradInfo card = new BCradInfo(null, cardId, paths.get(0), null, null, groupId);
            run(repository.uploadCard(card, groupId, 2, false), result -> {
                showToast(R.string.rolodex_photo_saved);
                loadCards();
            });
        }
    }

    /** Adds the open card's items to the phone's contacts, each by the kind its key names. */
    private void export() {
        if (current == null) {
            return;
        }
        // Permission is requested at tap time; a denial shows a toast and exports nothing.
        disposables.add(new RxPermissions(this).request(Manifest.permission.WRITE_CONTACTS).subscribe(granted -> {
            if (!granted) {
                showToast(R.string.rolodex_no_contacts);
                return;
            }
            ArrayList<RolodexItemVo> phones = new ArrayList<>(), emails = new ArrayList<>(), orgs = new ArrayList<>(),
                    address = new ArrayList<>(), websites = new ArrayList<>(), socials = new ArrayList<>();
            // A JSONException thrown inside this subscriber is passed to the subscription's error
            // handler, showError.
            JSONObject fields = new JSONObject(TextUtils.isEmpty(current.getContent()) ? "{}" : current.getContent());
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                RolodexItemVo item = new RolodexItemVo(key, fields.optString(key));
                // The first matching branch wins. "personPhone" and "workFax" go to phones, "org"
                // and "title" go to orgs, and keys that match no branch, such as "name" or "note",
                // go into none of the lists.
                if (key.endsWith("Phone") || key.endsWith("Fax")) {
                    phones.add(item);
                } else if (key.endsWith("Email")) {
                    emails.add(item);
                } else if ("org".equals(key) || "title".equals(key)) {
                    orgs.add(item);
                } else if ("address".equals(key)) {
                    address.add(item);
                } else if (key.endsWith("Url")) {
                    websites.add(item);
                } else if ("qq".equals(key) || "wechat".equals(key)) {
                    socials.add(item);
                }
            }
            // The result arrives through the callback, and true shows the exported toast.
            repository.exportToContacts(this, current.getName(), phones, emails, orgs, address, websites, socials,
                    fields.optString("note"), new DataCallback<Boolean>() {
                        @Override
                        public void onDataReceived(Boolean exported) {
                            showToast(exported ? R.string.rolodex_exported : R.string.rolodex_export_failed);
                        }
                    });
        }, this::showError));
    }

    /** Runs a call of the repository, then what follows it on success. */
    private void run(Observable<?> call, Consumer<Object> then) {
        // Only success reaches then; any error from the call goes to showError instead.
        disposables.add(call.subscribe(then, this::showError));
    }

    private TextView addRow(LinearLayout list, String text) {
        // The row is inflated with the list as parent so its layout params apply, but it is not
        // attached until addView.
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_work_row, list, false);
        row.setText(text);
        list.addView(row);
        return row;
    }

    private void showError(Throwable e) {
        ErrorHandler.handleError(e, (code, message) -> showToast(message));
    }
}
