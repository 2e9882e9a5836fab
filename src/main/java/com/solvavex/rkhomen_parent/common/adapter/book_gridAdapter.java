/*
 * Fills a grid with locally stored books, each cell showing a cover decoded from a file path and
 * the book's name. getView reuses recycled cells through a MyViewHolder kept in the view's tag and
 * reloads the bitmap on every bind.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.json.bean.EbookOutLine;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

public class book_gridAdapter extends BaseAdapter {
	private List<EbookOutLine> mList;
	private Context mContext;

	public book_gridAdapter(Context mContext, List<EbookOutLine> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, and getItem likewise returns null for it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView, so it holds only the last bound cell's holder.
	 */
	private MyViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			// Inflated with a null parent, so the layout parameters of the XML root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_book, null);
			holder.bookImage_ImageView = (ImageView) convertView.findViewById(R.id.image_book);
			holder.bookTitle_TextView = (TextView) convertView.findViewById(R.id.title_book);
			convertView.setTag(holder);
		}else {
			holder=(MyViewHolder) convertView.getTag();  
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize=2;
		// The file is decoded at half its size on every bind. decodeFile returns null if the file
		// is missing or unreadable, and the image is then cleared.
		Bitmap bm = BitmapFactory.decodeFile(mList.get(position).getBookImage(), options);
		holder.bookImage_ImageView.setImageBitmap(bm);
		holder.bookTitle_TextView.setText(mList.get(position).getBookName());
		return convertView;
	}
	private class ViewHolder{
		Button button;
	}
}
