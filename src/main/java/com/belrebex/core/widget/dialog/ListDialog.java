package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog listing menu entries; a tap goes to the item click listener.
 */
public class ListDialog extends Dialog {

    private final ListView listView;

    public ListDialog(Context context, String[] items) {
        super(context);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        setContentView(listView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public ListView getListView() {
        return listView;
    }

    /** A titled list whose taps go to the listener. */
    public ListDialog(Context context, String title, String[] items, AdapterView.OnItemClickListener listener) {
        this(context, items);
        setTitle(title);
        setOnItemClickListener(listener);
    }
}
