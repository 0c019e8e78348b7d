/*
 * Shows a list of Emojicon entries, one EmojiconTextView per row, for any AdapterView backed by an
 * ArrayAdapter. Each constructor passes the emojicon_item layout and the items to ArrayAdapter.
 * The constructors differ only in taking a List or an array, and in whether rows use the system
 * emoji rendering flag, which defaults to false.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<Emojicon> {
	private boolean useSystemDefault = false;

	public EmojiAdapter(Context context, List<Emojicon> data) {
		super(context, R.layout.emojicon_item, data);
		this.useSystemDefault = false;
	}

	public EmojiAdapter(Context context, List<Emojicon> data, boolean useSystemDefault) {
		super(context, R.layout.emojicon_item, data);
		this.useSystemDefault = useSystemDefault;
	}

	public EmojiAdapter(Context context, Emojicon[] data) {
		super(context, R.layout.emojicon_item, data);
		this.useSystemDefault = false;
	}

	public EmojiAdapter(Context context, Emojicon[] data, boolean useSystemDefault) {
		super(context, R.layout.emojicon_item, data);
		this.useSystemDefault = useSystemDefault;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiHolder holder = null;
		// Only a freshly inflated row gets a holder and the system-default flag. A recycled row
		// keeps the holder stored in its tag, so the flag is fixed per row view when that view is
		// created.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.emojicon_item, null);
			holder = new EmojiHolder();
			holder.emojiText = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
			holder.emojiText.setUseSystemDefault(useSystemDefault);
            convertView.setTag(holder);
		}

		Emojicon emoji = getItem(position);
		// The holder is read back from the tag in both cases, so new and recycled rows follow the
		// same path from here.
		holder = (EmojiHolder) convertView.getTag();
		holder.emojiText.setText(emoji.getEmoji());
		return convertView;
	}

	class EmojiHolder {
		EmojiconTextView emojiText;
	}
}
