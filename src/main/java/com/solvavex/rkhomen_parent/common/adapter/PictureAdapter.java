/*
 * Shows a list of e-books as a title and a cover image, and on a cover tap either opens the book
 * or offers online reading or a download. A tap with no zip URL only shows a toast. Otherwise the
 * tap builds the JSON, image, audio and media paths from the book's load URL and loads main.json
 * into the ConfigurationFile singleton to get the category. It then checks
 * Record.outline_grid_list for a stored copy, which opens from local storage through
 * TiaoZhuanClass; otherwise showDownLoadDialog lets the user read online or download. Downloads
 * depend on the orgOpen code, the end date, the Wi-Fi state and the shared Record.candown and
 * Record.canzip flags, and reach DownZip through static fields.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.utils.DownImgAsynTask;
import com.solvavex.rkhomen_parent.common.utils.DownZip;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.EbookDate;
import com.solvavex.rkhomen_parent.turnpage.ConfigurationFile;
import com.solvavex.rkhomen_parent.turnpage.Record;
import com.solvavex.rkhomen_parent.turnpage.TiaoZhuanClass;
import com.solvavex.rkhomen_parent.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PictureAdapter extends BaseAdapter {
	private Context mContext;
	private List<EbookDate> list;
	private LayoutInflater inflater;
	private int width;
	private int height;
	private ViewHolder viewHolder;
	/**
	 * Reads the "saveUserParent" preferences. Its phone value names the folder under Record.infile
	 * where downloaded books are looked up.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	private TiaoZhuanClass tiaozhuanClass;
	/**
	 * Replaced by a new DownZip each time a download starts.
	 */
	private DownZip downZip;
	
	public PictureAdapter(List<EbookDate> mlist,Context context,int _width,int _height) {
		list = mlist;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.width = _width;
		this.height = _height;
		sharePreferenceUtil = new SharePreferenceUtil(mContext.getApplicationContext(), "saveUserParent");
		tiaozhuanClass = new TiaoZhuanClass(mContext);
	}

	@Override
	public int getCount() {
		return list!=null ? list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this assumes a non-null list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = new ViewHolder();
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.acivity_book_list, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.title.setText(list.get(position).getKeChengName());
		String imgUrl = list.get(position).getKeChengImage();
		String bookid = list.get(position).getKeChengID();
		// A null or empty image URL gets a placeholder background instead of a download.
		// ImageUtils.download receives the book id along with the URL.
		if (imgUrl!=null && !imgUrl.equals("")) {
			ImageUtils.download(mContext, imgUrl, viewHolder.image, bookid);
		}else{
			viewHolder.image.setBackgroundResource(R.drawable.zanwupictrue);
		}
		// A new listener is attached on every bind, replacing the one from the row's previous
		// position, so a tap acts on the book now shown.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String zip = list.get(position).getEBookLoadZip();
				if (zip==null || zip.equals("")) {
					Toast.makeText(mContext, "图书即将上线，敬请期待！", Toast.LENGTH_SHORT).show();
				}else {
					String downurl = list.get(position).getEBookLoadZip();
					String downname = list.get(position).getEBookZipName();
					// All four resource locations hang off the same load URL. For a load URL U
					// they are U/main.json, U/image/, U/audio/ and U/media/.
					String jsonIds = list.get(position).getEBookLoadUrl()+"/main.json";
					String imageIds = list.get(position).getEBookLoadUrl()+"/image/";
					String mp3Ids = list.get(position).getEBookLoadUrl()+"/audio/";
					String mp4Ids = list.get(position).getEBookLoadUrl()+"/media/";
					String orgOpenString = list.get(position).getOrgOpen();
					String enddate = list.get(position).getEndDate();

					// The id plus an underscore is stored in a static field, so it applies to
					// every DownImgAsynTask, not just this book's.
					DownImgAsynTask.BookName= list.get(position).getKeChengID()+"_";
					String enddatetime;
					// A null end date becomes the marker "wu", which the download button treats as
					// an expired term. Otherwise the first six and last seven characters are
					// dropped, the rest is parsed as a long and Utils.formatDate formats it.
					if (enddate == null) {
						enddatetime = "wu";
					}else {
						Long time=Long.valueOf(enddate.substring(6, enddate.length()-7));
						enddatetime=Utils.formatDate(time);						
					}
					float scale = mContext.getResources().getDisplayMetrics().density;
					String categoryString;
					boolean showdialog = true;
					// main.json must be loaded before the category is read, since the category
					// comes from the JSON just loaded. The screen density is stored on the same
					// singleton. Any exception here ends the tap silently, with no toast.
					try {
						ConfigurationFile.getInstance().getJson_Url(jsonIds);
						ConfigurationFile.getInstance().density = scale;
						categoryString = ConfigurationFile.getInstance().getJsonBar().getCategory();
					} catch (Exception e) {
						return;
					}
					// the book is already stored locally: open it without asking
					for (int i = 0; i < Record.outline_grid_list.size(); i++) {
						// Matches the exact path Record.infile + phone + "/" + zip name, the same
						// path used below to open the book.
						if (Record.outline_grid_list.get(i).equals(Record.infile+sharePreferenceUtil.getPhone()+"/"+downname)) {
							showdialog = false;
							break;
						}
					}
					if (showdialog) {
						showDownLoadDialog(downurl, downname, orgOpenString, "Url",categoryString,jsonIds, imageIds, mp3Ids, mp4Ids,enddatetime);
					}else {
						String pathString = Record.infile+sharePreferenceUtil.getPhone()+"/"+downname;
						// Opens from local files with the source "Sd_Card" and the end date that
						// was computed above.
						tiaozhuanClass.tiaozhuanParse(enddatetime, "Sd_Card", categoryString, pathString+"/main.json", pathString+"/image/", pathString+"/audio/", pathString+"/media/");
					}
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		public TextView title;
		public ImageView image;
	}
	/**
	 * Builds a dialog with two buttons. Online reading passes the remote paths to tiaozhuan_Url
	 * with an empty first argument and the given source, while download runs the checks below.
	 */
	private void showDownLoadDialog(final String downurl, final String downname,
	final String orgOpen,final String source,final String GridAct,final String jsonIds,final String imageIds, final String mp3Ids, final String mp4Ids,final String enddate){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确认");
		builder.setMessage("是否在线阅读？");
		builder.setPositiveButton("在线",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tiaozhuanClass.tiaozhuan_Url("", enddate, orgOpen, source, GridAct, jsonIds, imageIds, mp3Ids, mp4Ids);
					}
			});
		builder.setNegativeButton("下载",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// orgOpen "0" refuses the download, "1" goes on to the date checks, and any
					// other value does nothing. A null orgOpen throws.
					if(orgOpen.equals("0")){
						Toast.makeText(mContext, "没有权限下载", Toast.LENGTH_SHORT).show();
					}else if (orgOpen.equals("1")){
						// The "wu" marker from a missing end date counts as expired.
						if (enddate.equals("wu")) {
							Toast.makeText(mContext, "您的使用期限已到期！", Toast.LENGTH_SHORT).show();
						}
						if (!enddate.equals("wu")) {
							Date date = new Date();
							// Both dates are reduced to yyyy-MM-dd, so the end date must be in
							// that form. A book whose end day is today still passes, because only
							// an earlier end day counts as expired.
							SimpleDateFormat timeformat1 = new SimpleDateFormat("yyyy-MM-dd");
					        String curtimeString = timeformat1.format(date);
					        java.util.Date endtimeDate = null;
					        java.util.Date curtimeDate = null;
							try {
								endtimeDate = timeformat1.parse(enddate);
								curtimeDate = timeformat1.parse(curtimeString);
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
							if(endtimeDate.getTime()<curtimeDate.getTime()){ 
								Toast.makeText(mContext, "您的使用期限已到期！", Toast.LENGTH_SHORT).show();
							}else {
								// On Wi-Fi the download starts at once. On any other network a
								// second dialog asks first and offers only a continue button.
								if(Utils.isWifiConnected(mContext)){
									// A download starts only when Record.candown and Record.canzip
									// are both true. A false canzip reports unzipping in progress,
									// and otherwise a download is reported as running.
									if(Record.candown==true && Record.canzip==true){
										down_begin();
									}else if (Record.canzip==false) {
										Toast.makeText(mContext, "正在解压缩，请稍后。。。", Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(mContext, "正在下载图书，请稍后。。。", Toast.LENGTH_SHORT).show();
									}
								}else {
									AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
									alertDialog.setTitle("提示")
									.setMessage("不是WIFI连接，土豪请随意！")
									.setPositiveButton("继续", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											if(Record.candown==true && Record.canzip==true){
												down_begin();
											}else if (Record.canzip==false) {
												Toast.makeText(mContext, "正在解压缩，请稍后。。。", Toast.LENGTH_SHORT).show();
											}else {
												Toast.makeText(mContext, "正在下载其他图书，请稍后。。。", Toast.LENGTH_SHORT).show();
											}
											
										}
									}).show();
								}
							}
						}
					}
				}
				// Sets DownZip's static text name and book name and the instance URL before
				// doDownLoadWork, then clears Record.candown, so later taps are refused until the
				// flag is true again.
				private void down_begin() {
					downZip = new DownZip(mContext);
					DownZip.txtname = null;
					DownZip.txtname = enddate;
					downZip.BookDownUrl = null;
					downZip.BookDownUrl = downurl;
					DownZip.BookDownName = null;
					DownZip.BookDownName = downname;
					downZip.doDownLoadWork();
					Record.candown = false;   
				}
			}).show();
	}
}
