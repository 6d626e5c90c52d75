// Stand-in for ChatKit's MessagesListAdapter: a small working replacement written from this app's
// calls. A RecyclerView adapter that shows each message on the outgoing layout when its user id is
// the sender's, on the incoming one otherwise, binding text, time (HH:mm) and image.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.R;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessagesListAdapter<MESSAGE extends IMessage>
        extends RecyclerView.Adapter<MessagesListAdapter.MessageViewHolder> {

    static final int VIEW_TYPE_INCOMING = 1;
    static final int VIEW_TYPE_OUTGOING = 2;

    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> items = new ArrayList<>();

    public MessagesListAdapter(@Nullable String senderId, @Nullable MessageHolders holders,
                               @Nullable ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders != null ? holders : new MessageHolders();
        this.imageLoader = imageLoader;
    }

    /** Appends the messages after the current ones, in reverse order when reverse is true. */
    public void addToEnd(@Nullable List<MESSAGE> messages, boolean reverse) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<MESSAGE> added = new ArrayList<>(messages);
        if (reverse) {
            Collections.reverse(added);
        }
        int start = items.size();
        items.addAll(added);
        notifyItemRangeInserted(start, added.size());
    }

    /** Removes every message. */
    public void clear() {
        if (items.isEmpty()) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    public MESSAGE getItem(int position) {
        return items.get(position);
    }

    /** True when the message was written by the sender this adapter was made for. */
    public boolean isOutgoing(@NonNull IMessage message) {
        IUser user = message.getUser();
        return user != null && senderId != null && senderId.equals(user.getId());
    }

    @Override
    public int getItemViewType(int position) {
        return isOutgoing(items.get(position)) ? VIEW_TYPE_OUTGOING : VIEW_TYPE_INCOMING;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean outgoing = viewType == VIEW_TYPE_OUTGOING;
        int layout = outgoing ? holders.getOutcomingTextLayout() : holders.getIncomingTextLayout();
        View view = layout != 0
                ? LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)
                : createDefaultItemView(parent.getContext(), outgoing);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        holder.bind(items.get(position), imageLoader);
    }

    /** A plain item (image, text, time) used when no layout was given for the direction. */
    @NonNull
    private static View createDefaultItemView(@NonNull Context context, boolean outgoing) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(outgoing ? Gravity.END : Gravity.START);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView image = new ImageView(context);
        image.setId(R.id.image);
        image.setAdjustViewBounds(true);
        image.setVisibility(View.GONE);
        item.addView(image, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(context);
        text.setId(R.id.messageText);
        item.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView time = new TextView(context);
        time.setId(R.id.messageTime);
        time.setTextSize(12);
        item.addView(time, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /** Holds one item's views, found by id; any of them may be missing from the layout. */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        final TextView text;
        @Nullable
        final TextView time;
        @Nullable
        final ImageView image;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.messageText);
            time = itemView.findViewById(R.id.messageTime);
            image = itemView.findViewById(R.id.image);
        }

        void bind(@NonNull IMessage message, @Nullable ImageLoader imageLoader) {
            if (text != null) {
                String value = message.getText();
                text.setText(value);
                text.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
            }
            if (time != null) {
                Date createdAt = message.getCreatedAt();
                time.setText(createdAt != null
                        ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(createdAt) : "");
            }
            if (image != null) {
                String url = message instanceof MessageContentType.Image
                        ? ((MessageContentType.Image) message).getImageUrl() : null;
                if (!TextUtils.isEmpty(url)) {
                    image.setVisibility(View.VISIBLE);
                    if (imageLoader != null) {
                        imageLoader.loadImage(image, url, null);
                    }
                } else {
                    image.setImageDrawable(null);
                    image.setVisibility(View.GONE);
                }
            }
        }
    }
}
