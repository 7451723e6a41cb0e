/*
 * Gives the Background, Font and Texture rows one shared body: onCreateView reads the list stored
 * in the fragment's arguments under the subclass's key and shows it in a horizontal RecyclerView.
 * The adapter hands each reused TextView to bindItem and sends its taps to onItemClick, and
 * subclasses may replace either. Subclasses set their listener in onAttach, which the fragment
 * lifecycle runs before onCreateView, so the listener is in place before any tap.
 */
package com.bratelor.textify.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratelor.textify.R;

import java.util.List;

/**
 * A row of the items its arguments hold under extrasKey. By default an item is a drawable id
 * shown as a thumbnail, and item 0 opens the gallery; a tap calls onItemClick with its position.
 */
abstract class ItemListFragment extends Fragment {

    private final String extrasKey;
    /**
     * Package-private so subclasses can read items in their overrides; it is null until
     * onCreateView runs.
     */
    List<?> items;

    ItemListFragment(String extrasKey) {
        this.extrasKey = extrasKey;
    }

    abstract void onItemClick(int position);

    void bindItem(TextView item, int position) {
        // Needs Integer drawable ids; FontFragment overrides this method because its items are
        // strings.
        item.setBackgroundResource((Integer) items.get(position));
        // The empty text matters because holders are reused: one that showed "Gallery" at position
        // 0 can be rebound to another position.
        item.setText(position == 0 ? "Gallery" : "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The newInstance methods set no arguments, so whoever adds the fragment must call
        // setArguments first, or getArguments returns null here.
        items = (List<?>) getArguments().get(extrasKey);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The list_item layout's root must be a TextView, since onBindViewHolder casts
                // itemView to one.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                bindItem((TextView) holder.itemView, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time rather than captured at bind time, so a
                        // holder that has shifted since binding still reports its current item.
                        onItemClick(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        return recyclerView;
    }
}
