/*
 * An Android dialog that lists the names of an ad's filter words. The words are taken from the
 * DislikeInfo when the dialog is built, and onCreate turns them into a ListView. A tap passes the
 * matching FilterWord to the listener set by setOnDislikeItemClick, if there is one, and then
 * closes the dialog.
 */
package com.mivoria.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * CSJSdk's own dislike dialog: lists the ad's filter words; a tap reports the word and closes.
 */
public class DislikeDialog extends Dialog {
    private final List<FilterWord> words;
    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        words = dislikeInfo.getFilterWords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        // Names keep the order of words, so a tapped position indexes straight back into words.
        for (FilterWord word : words) names.add(word.getName());
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // With no listener set, the tap only closes the dialog.
            if (onDislikeItemClick != null) onDislikeItemClick.onItemClick(words.get(position));
            dismiss();
        });
        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
