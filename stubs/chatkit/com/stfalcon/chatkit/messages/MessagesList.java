// Stand-in for ChatKit's MessagesList: a small working replacement written from this app's calls.
// A vertical RecyclerView for a MessagesListAdapter, filled from the bottom and kept scrolled to
// the newest (last) message when messages are appended.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

public class MessagesList extends RecyclerView {

    private final AdapterDataObserver scrollToEndObserver = new AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Adapter<?> adapter = getAdapter();
            if (adapter != null && positionStart + itemCount == adapter.getItemCount()) {
                scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    };

    public MessagesList(@NonNull Context context) {
        this(context, null);
    }

    public MessagesList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagesList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
    }

    /** Shows the adapter's messages. */
    public <MESSAGE extends IMessage> void setAdapter(@Nullable MessagesListAdapter<MESSAGE> adapter) {
        setAdapter((Adapter<?>) adapter);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter<?> old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(scrollToEndObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(scrollToEndObserver);
        }
    }
}
