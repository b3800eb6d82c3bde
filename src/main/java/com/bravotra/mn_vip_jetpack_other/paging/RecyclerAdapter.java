/*
 * Shows each loaded concert's name in a built-in single-text row. The PagedListAdapter base class
 * holds the current PagedList, reads items from it for binding, and uses the diff callback to turn
 * a new list into item-level updates.
 */
package com.bravotra.mn_vip_jetpack_other.paging;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAdapter extends PagedListAdapter<Concert, RecyclerAdapter.ConcertViewHolder> {

    /**
     * One shared, stateless comparator: rows are the same item when ids match and unchanged when
     * names match, so a concert whose name changed is rebound in place rather than removed and
     * inserted.
     */
    private static final DiffUtil.ItemCallback<Concert> DIFF_CALLBACK = new DiffUtil.ItemCallback<Concert>() {
        @Override
        public boolean areItemsTheSame(@NonNull Concert oldItem, @NonNull Concert newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Concert oldItem, @NonNull Concert newItem) {
            return oldItem.getName().equals(newItem.getName());
        }
    };

    public RecyclerAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public ConcertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ConcertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConcertViewHolder holder, int position) {
        // Besides returning the item, getItem tells the PagedList which position was shown, and
        // that is what starts loading the next range near the end; placeholders are off, so the
        // item is not null here.
        holder.textView.setText(getItem(position).getName());
    }

    static class ConcertViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        ConcertViewHolder(@NonNull View itemView) {
            super(itemView);
            // That layout's root is itself the TextView with id text1, so the lookup returns the
            // row view.
            textView = itemView.findViewById(android.R.id.text1);
        }
    }
}
