package com.fennebex.independencedayphotoeditor.c;

import android.content.Context;

/** The text sticker type of InsertBackgroundActivity.mCurrentEditTextView: a sticker like any other. */
public class TextStickerView extends StickerView {

	public TextStickerView(Context context) {
		super(context);
	}
}
