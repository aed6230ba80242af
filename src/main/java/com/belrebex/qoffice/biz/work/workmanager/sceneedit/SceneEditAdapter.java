/*
 * Presents the scene-edit screen as one vertical list of sections, where each section is a single
 * row whose view type comes from SceneSection.getType(). onCreateViewHolder picks a header holder
 * or a nested-list holder by that type. onBindViewHolder hands the section's cards to list holders
 * only, because header rows need no binding. The shared SceneEditListener is passed to both list
 * holders so their add, delete and reorder actions reach the owner of the card lists, and setItems
 * swaps in a whole new section list and redraws every row.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

import java.util.List;

public class SceneEditAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor or setItems; a null list counts as zero rows.
     */
    private List<SceneSection> items;
    private Context            context;

    private SceneEditListener  listener;

    public SceneEditAdapter(List<SceneSection> items, Context context, SceneEditListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<SceneSection> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    // 1, 2: section headers; 3: selected card list; 4: unselected card list
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            return new SelectedListHolder(context, LayoutInflater.from(context)
                    .inflate(R.layout.item_scene_edit_list, parent, false), listener);

        } else if (viewType == 4) {
            return new UnSelectedListHolder(context, LayoutInflater.from(context)
                    .inflate(R.layout.item_scene_edit_list, parent, false), listener);

        } else if (viewType == 1) {
            return new SelectedHeadHolder(context, LayoutInflater.from(context)
                    .inflate(R.layout.item_scene_edit_header, parent, false));

        } else {
            // Reached for type 2 and also for any other unknown type, so an unexpected type shows
            // as an unselected header.
            return new UnSelectedHeadHolder(context, LayoutInflater.from(context)
                    .inflate(R.layout.item_scene_edit_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectedListHolder) {
            SelectedListHolder listHolder = (SelectedListHolder) holder;
            // Unchecked cast: type 3 and 4 sections must carry HomeCardVo cards. The nested holder
            // keeps the returned list as its own items.
            listHolder.setItems((List<HomeCardVo>) items.get(position).getCards());

        } else if (holder instanceof UnSelectedListHolder) {
            UnSelectedListHolder listHolder = (UnSelectedListHolder) holder;
            listHolder.setItems((List<HomeCardVo>) items.get(position).getCards());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItemCount, this does not check for null, but RecyclerView only asks for
        // positions below the count, so a null list never gets here.
        return items.get(position).getType();
    }

}
