/*
 * Base list adapter that inflates one row layout and hands each row's ViewHolder and item to the
 * subclass's customSet. The list is held by reference, so a caller can change it in place and call
 * notifyDataSetChanged, or swap it through updateListView.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类在customSet里填充每一行
 */
public abstract class ComAdapter<T> extends BaseAdapter {
	private final Context context;
	private final int layoutId;
	private List<T> datas;

	public ComAdapter(Context context, int layoutId, List<T> datas) {
		this.context = context;
		this.layoutId = layoutId;
		this.datas = datas;
	}

	public abstract void customSet(ViewHolder holder, T item, int position);

	public void updateListView(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when there is no view to recycle; recycled rows reuse the holder stored in
		// the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder = new ViewHolder(context, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		customSet(holder, getItem(position), position);
		// Returns the holder's root view rather than convertView directly.
		return holder.getConvertView();
	}
}
