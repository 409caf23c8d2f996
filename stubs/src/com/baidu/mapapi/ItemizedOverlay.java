package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map SDK's ItemizedOverlay: onTap(index) is how a run taps an item. */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();
	private OnFocusChangeListener listener;

	public ItemizedOverlay(Drawable marker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) items.add(createItem(i));
	}

	public Item getItem(int i) {
		return items.get(i);
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		this.listener = listener;
	}

	public boolean onTap(int index) {
		if (listener != null) listener.onFocusChanged(this, items.get(index));
		return true;
	}

	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}
}
